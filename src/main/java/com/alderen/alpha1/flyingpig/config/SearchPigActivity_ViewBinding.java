/*
 * Connects SearchPigActivity to its layout. The constructor finds the logo image, tip text and
 * start button under the given root view and fails if any of them is missing or of the wrong type.
 * Button clicks are routed through a debouncing listener to the activity's onClick. unbind clears
 * these fields and the listener and may run only once; a second call throws IllegalStateException.
 */
package com.alderen.alpha1.flyingpig.config;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alderen.alpha1.flyingpig.R;

public class SearchPigActivity_ViewBinding implements Unbinder {
    private SearchPigActivity target;

    private View btnSetNetView;

    @UiThread
    public SearchPigActivity_ViewBinding(SearchPigActivity target) {
        // Uses the window's decor view as the root, so the lookup covers the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchPigActivity_ViewBinding(final SearchPigActivity target, View source) {
        this.target = target;

        target.mGifImg = Utils.findRequiredViewAsType(source, R.id.ubt_img_set_net_logo, "field 'mGifImg'",
            ImageView.class);
        target.tvSetNetTip = Utils.findRequiredViewAsType(source, R.id.ubt_tv_set_net_tips, "field 'tvSetNetTip'",
            TextView.class);
        View view;
        target.btnSetNet = Utils.castView(
          view = Utils.findRequiredView(source,
            R.id.ubt_btn_start_set_net, "field 'btnSetNet' and method 'onClick'"), R.id.ubt_btn_start_set_net,
          "field 'btnSetNet'", TextView.class);
        // Kept so that unbind can still remove the click listener after the target's field has
        // been cleared.
        btnSetNetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchPigActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGifImg = null;
        target.tvSetNetTip = null;
        target.btnSetNet = null;


        btnSetNetView.setOnClickListener(null);
        btnSetNetView = null;

    }
}
