/*
 * Lists the guide pages in display order, each holding a title string id, a subtitle string id and
 * a drawable id. NewGuidActivity passes values() to GuidAdapter, so adding a constant adds a page.
 */
package com.alderen.alpha1.flyingpig.start;

import com.alderen.alpha1.flyingpig.R;

public enum GuidModelEnum {
    GUID_1(R.string.guid_title1,R.string.guid_title1_sub,R.drawable.img_launcher_page_1),
    GUID_2(R.string.guid_title2,R.string.guid_title2_sub,R.drawable.img_launcher_page_2),
    GUID_3(R.string.guid_title3,R.string.guid_title3_sub,R.drawable.img_launcher_page_3),
    GUID_4(R.string.guid_title4,R.string.guid_title4_sub,R.drawable.img_launcher_page_4);

    private int titleRes;
    private int subTitleRes;
    private int iconRes;

    GuidModelEnum(int titleRes, int subTitleRes, int iconRes) {
        this.titleRes = titleRes;
        this.subTitleRes = subTitleRes;
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * The setters change the enum constant itself, which is shared across the whole process, so
     * any later page built from that constant shows the change.
     */
    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getSubTitleRes() {
        return subTitleRes;
    }

    public void setSubTitleRes(int subTitleRes) {
        this.subTitleRes = subTitleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
