/*
 * Feeds a ViewPager one guide page per GuidModelEnum entry in the given list. instantiateItem
 * inflates a fresh guid_item view, fills its title, subtitle and image from the entry at that
 * position, adds it to the container and returns the view itself as the page key. isViewFromObject
 * and destroyItem depend on that, comparing and removing that same view object.
 */
package com.alderen.alpha1.flyingpig.start;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alderen.alpha1.flyingpig.R;

import java.util.List;

public class GuidAdapter extends PagerAdapter{
    private Context mContext;
    private List<GuidModelEnum> mData;

    public GuidAdapter(Context context, List<GuidModelEnum> data) {
        mContext = context;
        mData = data;
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null root, so the view stays unattached until addView below; the
        // container holds it until destroyItem removes it.
        View view = View.inflate(mContext, R.layout.guid_item, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_guid_title);
        TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_guid_subtitle);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_guid);
        GuidModelEnum model = mData.get(position);

        tvTitle.setText(model.getTitleRes());
        tvSubtitle.setText(model.getSubTitleRes());
        ivIcon.setImageResource(model.getIconRes());
        container.addView(view);
        return view;
    }
}
