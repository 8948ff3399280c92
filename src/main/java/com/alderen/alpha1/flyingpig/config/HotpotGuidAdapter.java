/*
 * Supplies one pager page for each drawable id in the list, and each page inflates
 * hotpot_guid_item to show that image. The inflated view is itself the page key. This is why
 * isViewFromObject compares by identity and destroyItem casts the key back to a View to remove it.
 */
package com.alderen.alpha1.flyingpig.config;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.alderen.alpha1.flyingpig.R;

import java.util.List;

public class HotpotGuidAdapter extends PagerAdapter {
    private Context mContext;
    private List<Integer> mData;

    public HotpotGuidAdapter(Context mContext, List<Integer> list) {
        this.mContext = mContext;
        this.mData = list;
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
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is inflated on every instantiation, and none are reused.
        View view = View.inflate(mContext, R.layout.hotpot_guid_item, null);
        ImageView imageView = view.findViewById(R.id.iv_hotpot_guid);
        imageView.setImageResource(mData.get(position));

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
