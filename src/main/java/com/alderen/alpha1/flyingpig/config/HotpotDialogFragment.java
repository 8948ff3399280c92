/*
 * Shows a full-screen dialog with a transparent background that pages through seven guide images
 * in a ViewPager, with previous, next and close controls. The pager and controls are found in
 * onCreateView and wired in onViewCreated. refreshGuidIndicator then keeps the controls in step
 * with the current page after every page change, click and resume, and tells the listener whether
 * the last page is showing. An optional HotDialogListener hears when the dialog shows, when the
 * page changes and when it is dismissed. show and dismiss(activity) add and remove the fragment
 * through the activity's FragmentManager.
 */
package com.alderen.alpha1.flyingpig.config;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alderen.alpha1.flyingpig.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导Fragment
 *
 */
public class HotpotDialogFragment extends DialogFragment implements View.OnClickListener {
    private View mIvPrevious;
    private View mTvClose;
    private View mIvNext;
    private ViewPager mViewPager;
    /**
     * Number of pages, taken from the adapter in initView; refreshGuidIndicator treats count - 1
     * as the last page.
     */
    private int count;
    private HotDialogListener hotDialogListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotpot_guid, container);
        mViewPager = view.findViewById(R.id.vp_dobby_hot_pot);
        mIvPrevious = view.findViewById(R.id.iv_previous);
        mTvClose = view.findViewById(R.id.ubt_tv_close);
        mIvNext = view.findViewById(R.id.iv_next);
        Window window = getDialog().getWindow();
        // A color value of 0 is fully transparent, so only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Set here, since DialogFragment shows the dialog in onStart, before onResume.
        getDialog().setOnShowListener((dialog) -> {
            if (hotDialogListener != null) {
                hotDialogListener.onShow();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The host activity is the inflation context for every page.
        HotpotGuidAdapter adapter = new HotpotGuidAdapter(getActivity(), initData());
        mViewPager.setAdapter(adapter);
        count = adapter.getCount();
        mIvPrevious.setOnClickListener(this);
        mIvNext.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and setCurrentItem calls both arrive here, so the controls follow either.
                refreshGuidIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * List order is page order: the preview is page 0 and the six steps follow, for seven pages in
     * all.
     */
    private List<Integer> initData() {
        List<Integer> imgList = new ArrayList<>();
        imgList.add(R.drawable.guide_preview);
        imgList.add(R.drawable.guide_step_1);
        imgList.add(R.drawable.guide_step_2);
        imgList.add(R.drawable.guide_step_3);
        imgList.add(R.drawable.guide_step_4);
        imgList.add(R.drawable.guide_step_5);
        imgList.add(R.drawable.guide_step_6);
        return imgList;
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;

        // Width fills the parent and height is the full display height in pixels, so the dialog
        // covers the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        refreshGuidIndicator();
        // Touches outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
        // The dismiss listener is reinstalled on every resume, replacing the earlier one.
        getDialog().setOnDismissListener(dialogInterface -> {
            if (hotDialogListener != null) {
                hotDialogListener.onDissmiss();
            }
            // dismiss() removes the fragment after the listener has been told.
            dismiss();
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_previous:
                goPrevious();
                break;
            case R.id.ubt_tv_close:
                // Through the dialog, so its dismiss listener tells hotDialogListener and removes
                // the fragment; DialogFragment.dismiss() would clear that listener first.
                getDialog().dismiss();
                break;
            case R.id.iv_next:
                goNext();
                break;
        }
        // Runs after every click, close included, so hotDialogListener.onScroll fires on each
        // click as well as on page changes.
        refreshGuidIndicator();
    }

    /**
     * Next is hidden on the last page and previous on the first, and hidden views take no clicks,
     * so these moves stay within 0 to count - 1.
     */
    private void goNext() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    private void goPrevious() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    /**
     * Needs onCreateView to have run, since mViewPager is used without a check; only the control
     * views are null-checked. Example with seven pages: page 0 hides previous; page 6 hides next,
     * shows close and passes true to onScroll; pages 1 to 5 show previous and next and hide close.
     */
    public void refreshGuidIndicator() {
        int currentItem = mViewPager.getCurrentItem();

        if (mIvPrevious != null) {
            if (currentItem == 0) {
                mIvPrevious.setVisibility(View.GONE);
            } else {
                mIvPrevious.setVisibility(View.VISIBLE);
            }
        }
        if (mIvNext != null) {
            if (currentItem == count - 1) {
                mIvNext.setVisibility(View.GONE);
            } else {
                mIvNext.setVisibility(View.VISIBLE);
            }
        }
        if (mTvClose != null) {
            if (currentItem == count - 1) {
                mTvClose.setVisibility(View.VISIBLE);
            } else {
                mTvClose.setVisibility(View.GONE);
            }
        }
        if (hotDialogListener != null) {
            hotDialogListener.onScroll(currentItem == count - 1);
        }
    }

    public void setHotDialogListener(HotDialogListener hotDialogListener) {
        this.hotDialogListener = hotDialogListener;
    }

    /**
     * 通过不同TAG显示多个Dialogfragment
     * 等同于dialog.show()
     *
     * @param activity fragmentActivity
     * @param TAG      String
     */
    public void show(FragmentActivity activity, String TAG) {
        // Nothing is shown for an activity that is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // An instance that is already added is removed first, so the add below does not meet a
        // fragment that is already present.
        if (isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this).commit();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, TAG);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, where commit would throw.
        transaction.commitAllowingStateLoss();
        transaction.show(this);
    }

    public void dismiss(FragmentActivity activity) {
        // super.dismiss() closes the dialog; the fragment is then removed only if it is still
        // added.
        super.dismiss();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this).commit();
        }
    }

    public interface HotDialogListener {
        /**
         * last is true when the current page is the final one.
         */
        void onScroll(boolean last);

        void onShow();

        void onDissmiss();
    }
}
