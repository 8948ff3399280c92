/*
 * Supplies the pages of a ViewPager banner from a list of BannerModel entries. Each page is
 * inflated from a shared item layout and shows the entry's image resource. Tapping it records a
 * named event through SCADAHelper and opens a screen chosen by the entry's type. The page view
 * itself is the key object handed to the pager, so instantiateItem adds and returns it,
 * isViewFromObject compares by equality and destroyItem removes it from the container.
 */
package com.alderen.alpha1.flyingpig.main.found;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.data.model.BannerModel;
import com.alderen.alpha1.flyingpig.main.mine.NewBeginnerActivity;
import com.alderen.alpha1.flyingpig.main.mine.create.CreateActivity;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.alpha1.flyingpig.widget.HResizableImageView;

import java.util.List;

public class FoundBannerAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private Context context;

    private List<BannerModel> banners;

    /**
     * The context must be an Activity, because the tap handlers cast it to one before routing; the
     * inflater is derived from it once here.
     */
    public FoundBannerAdapter(Context context, List<BannerModel> banners) {
        this.context = context;
        this.banners = banners;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages, so the pager has no position to instantiate.
        if (banners == null || banners.isEmpty()) {
            return 0;
        }
        return banners.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = mInflater.inflate(R.layout.common_item_banner, container, false);
        HResizableImageView hResizableImageView = view.findViewById(R.id.image);

        hResizableImageView.setTag(position);
        final BannerModel bean = banners.get(position);
        // img holds a drawable resource id, since it goes straight to setImageResource.
        hResizableImageView.setImageResource(bean.img);

        hResizableImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 records the tutorial event and opens NewBeginnerActivity, type 1 records
                // its own event and opens CreateActivity, and any other type does nothing on tap.
                switch (bean.type) {
                    case 0:
                        SCADAHelper.recordEvent("app_banner_tutorial");
                        ActivityRoute.toAnotherActivity((Activity) context, NewBeginnerActivity.class, false);
                        break;
                    case 1:
                        SCADAHelper.recordEvent("app_banner_zcqa");
                        ActivityRoute.toAnotherActivity((Activity) context, CreateActivity.class, false);
                        break;
                    default:
                        break;
                }
            }
        });

        // The inflated page doubles as the key object returned to the pager, which destroyItem and
        // isViewFromObject both rely on.
        container.addView(view, 0);
        return view;

    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }


}
