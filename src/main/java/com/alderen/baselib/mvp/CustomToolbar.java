/*
 * Extends the AppCompat Toolbar with a left text and back icon, a centered title and a right text,
 * which it looks up by ID once its XML children are inflated. Callers then show, hide, retitle,
 * recolor or wire click handlers on these child views. Every setter and hider works on the cached
 * references, so the toolbar must come from a layout that contains all four IDs, and it must have
 * finished inflating before any of them is called. MVPBaseActivity configures it this way during
 * its onCreate.
 */
package com.alderen.baselib.mvp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alderen.baselib.R;

/**
 * 自定义的ToolBar控制类
 */

public class CustomToolbar  extends Toolbar {

    /**
     * These four references are null until onFinishInflate runs; they are filled only from the
     * inflated layout, not by any constructor.
     */
    private TextView mTxtLeftTitle;
    private TextView mTxtMiddleTitle;
    private TextView mTxtRightTitle;
    private ImageView mIvLeft;
    public CustomToolbar(Context context) {
        this(context,null);
    }
    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById searches this toolbar's own children, so these views must be nested inside
        // it in XML; a missing ID leaves its field null.
        mTxtLeftTitle = (TextView)findViewById(R.id.txt_left_title);
        mTxtMiddleTitle = (TextView)findViewById(R.id.txt_main_title);
        mTxtRightTitle = (TextView)findViewById(R.id.txt_right_title);
        mIvLeft= (ImageView) findViewById(R.id.iv_left);
    }

    /**
     * The base Toolbar title is set to a single space, so its built-in title area shows nothing
     * readable while the centered TextView carries the real text.
     */
    public void setMainTitle(String text){
        setTitle(" ");  //主标题一定要用setTitle方法，设置为空格
        mTxtMiddleTitle.setVisibility(VISIBLE);
        mTxtMiddleTitle.setText(text);
    }
    public  void hideTitle(){
        mTxtMiddleTitle.setVisibility(GONE);
    }
    public void hideLeftBack(){
        mTxtLeftTitle.setVisibility(GONE);
        mIvLeft.setVisibility(GONE);
    }
    public void hideRight(){
        mTxtRightTitle.setVisibility(GONE);
    }

    public void setMainTitleColor(@ColorInt int color){
        mTxtMiddleTitle.setTextColor(color);
    }

    public void setLeftTitleText(String text){
        mTxtLeftTitle.setVisibility(VISIBLE);
        mTxtLeftTitle.setText(text);
    }

    public void setLeftTitleColor(@ColorInt int color){
        mTxtLeftTitle.setTextColor(color);
    }

    public void setLeftTitleDrawable(@DrawableRes int drId){
        Drawable img = ContextCompat.getDrawable(getContext(),drId);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size; the drawable goes to the left of the text.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        mTxtLeftTitle.setCompoundDrawables(img,null,null,null);
    }


    public void setLeftTitleClickListener(View.OnClickListener listener){
        // The left text and the back icon get the same listener, so a tap on either one triggers
        // it.
        mTxtLeftTitle.setOnClickListener(listener);
        mIvLeft.setOnClickListener(listener);
    }
    public void setRightTitleText(String text){
        mTxtRightTitle.setVisibility(VISIBLE);
        mTxtRightTitle.setText(text);
    }
    public void setRightTitleText(@StringRes int text){
        mTxtRightTitle.setVisibility(VISIBLE);
        mTxtRightTitle.setText(text);
    }

    public void setRightTitleColor(@ColorInt int color){
        mTxtRightTitle.setTextColor(color);
    }

    public void enableRightTitle(boolean isEnable){
        mTxtRightTitle.setEnabled(isEnable);
    }

    public void setRightTitleColor(@ColorInt int color,boolean isEnable){
        mTxtRightTitle.setTextColor(color);
        mTxtRightTitle.setEnabled(isEnable);
    }

    public void setRightTitleDrawable(@DrawableRes int drId){
        Drawable img = ContextCompat.getDrawable(getContext(),drId);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        // Uses the same bounds rule as setLeftTitleDrawable, but the drawable sits to the right of
        // the text.
        mTxtRightTitle.setCompoundDrawables(null,null,img,null);
    }

    public void setRightTitleClickListener(View.OnClickListener listener){
        mTxtRightTitle.setOnClickListener(listener);
    }

    /**
     * These getters expose the cached child views so MVPBaseActivity can restyle them for its
     * status bar types.
     */
    public ImageView getmIvLeft() {
        return mIvLeft;
    }

    public TextView getmTxtLeftTitle() {
        return mTxtLeftTitle;
    }

    public TextView getmTxtMiddleTitle() {
        return mTxtMiddleTitle;
    }

    public TextView getmTxtRightTitle() {
        return mTxtRightTitle;
    }

}
