/*
 * Caches a row's child views. The row is inflated once and tagged with its holder; on reuse, get
 * takes the holder back from the tag and updates its position. getView stores findViewById results
 * per id in a SparseArray, and setText and setImageResource chain on top of it.
 */
package com.alderen.alpha1.flyingpig.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行的 View 缓存：按 id 缓存子 View，行 View 以 tag 持有自己。
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recovers this holder from a recycled row.
        mConvertView.setTag(this);
    }

    /** 复用 convertView 或新建一行 */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A convertView passed here must have been made by this class, so its tag is a ViewHolder;
        // layoutId and context are not used on reuse.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // Storing the result lets later calls for the same id on this row skip the tree
            // search.
            mViews.put(viewId, view);
        }
        // The unchecked cast means a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }
}
