/*
 * Shows the hotspot guide dialog inside a bare Robolectric FragmentActivity and checks it through
 * its listener callbacks and its views. The test shows the fragment and idles the main looper. It
 * then pages the ViewPager forward with the next arrow, steps back once, goes forward again and
 * closes. At each step it checks which arrows and whether the close button are visible.
 */
package com.alderen.alpha1.flyingpig.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alderen.alpha1.flyingpig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hotspot guide tells its listener it is shown, pages through its seven images and closes from the last one. */
@RunWith(RobolectricTestRunner.class)
public class HotpotDialogFragmentTest {

    @Test
    public void guidePagesToTheLastImageAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotpotDialogFragment guide = new HotpotDialogFragment();
        // Single-element arrays let the anonymous listener set flags that the test reads
        // afterwards, since captured locals must be effectively final.
        final boolean[] shown = {false};
        final boolean[] dismissed = {false};
        guide.setHotDialogListener(new HotpotDialogFragment.HotDialogListener() {
            @Override
            public void onScroll(boolean last) {
            }

            @Override
            public void onShow() {
                shown[0] = true;
            }

            @Override
            public void onDissmiss() {
                dismissed[0] = true;
            }
        });
        guide.show(activity, "hotpot");
        // The fragment transaction started by show runs on the main looper; until it is idled,
        // onShow has not fired and getView is still null.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown[0]);

        View root = guide.getView();
        ViewPager pager = root.findViewById(R.id.vp_dobby_hot_pot);
        View previous = root.findViewById(R.id.iv_previous);
        View next = root.findViewById(R.id.iv_next);
        View close = root.findViewById(R.id.ubt_tv_close);
        // Seven pages means indexes 0 to 6; on page 0 both the previous arrow and the close button
        // are hidden.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(View.GONE, previous.getVisibility());
        assertEquals(View.GONE, close.getVisibility());

        // Six clicks move from index 0 to 6, the last page, where next is hidden and close
        // appears.
        for (int i = 0; i < 6; i++) {
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, pager.getCurrentItem());
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());

        previous.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, pager.getCurrentItem());
        assertEquals(View.GONE, close.getVisibility());

        // Going back to the last page makes close visible again, so its click dismisses the guide,
        // fires onDissmiss and detaches the fragment.
        next.performClick();
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
        assertFalse(guide.isAdded());
    }
}
