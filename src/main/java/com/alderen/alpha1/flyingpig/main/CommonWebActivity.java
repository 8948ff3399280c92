/*
 * Web page screen whose address comes from the launching Intent's KEY_URL extra, read in
 * processWeb before control passes to the parent; the toolbar is titled as system messages.
 */
package com.alderen.alpha1.flyingpig.main;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseWebActivity;

/**
 * 通用网页：显示 Intent 中 KEY_URL 指定的页面（系统消息详情等）
 */
public class CommonWebActivity extends BaseWebActivity {

    public static final String KEY_URL = "KEY_URL";

    private String url;

    @Override
    protected void processWeb() {
        // 先取出地址，父类加载页面时 getURL() 才有值
        url = getIntent().getStringExtra(KEY_URL);
        super.processWeb();
    }

    @Override
    protected String getURL() {
        // Null if the Intent carried no KEY_URL extra.
        return url;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.system_message;
    }
}
