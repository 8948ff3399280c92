/*
 * Checks the MVPBaseActivity frame with a minimal subclass that supplies only a title, a one-text
 * layout and a preload listener. The first test covers the toolbar title, the content placed in
 * the frame, the hidden empty layout, the attached presenter, the status-bar color, the top-tip
 * bar and toolbar back. A subclass that opts into preload shows that the loader runs off the main
 * thread and that its result reaches the screen. A last test finishes activities through
 * ActivityTool.
 */
package com.alderen.baselib.mvp;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.alderen.baselib.ConfigureBaseLib;
import com.alderen.baselib.R;
import com.alderen.baselib.utils.ActivityTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MVPBaseActivityTest {

    public static class FramePresenter extends BasePresenterImpl<FrameActivity> {
    }

    /**
     * Records the toolbar back press and the preload result in fields that the tests read
     * directly.
     */
    public static class FrameActivity extends MVPBaseActivity<FrameActivity, FramePresenter> {
        boolean leftBack;
        Object preloaded;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Theme, title and listener are set before super.onCreate so they are in place when
            // the base class creates its frame and any preload.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            setTitle("配网");
            setPreLoadListener(new PreLoadListener<String>() {
                @Override
                public String onBackgroundProcess() {
                    // Reports whether the loader ran on a thread named main; the preload test
                    // expects robots:false.
                    return "robots:" + Thread.currentThread().getName().equals("main");
                }

                @Override
                public void onResultOk(String o) {
                    preloaded = o;
                    // Content is shown only once the result arrives, so the loading state lasts
                    // until then.
                    showContentView();
                }
            });
            super.onCreate(savedInstanceState);
        }

        @Override
        public int getContentViewId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void onToolbarLeftBack() {
            leftBack = true;
        }
    }

    /**
     * The same screen with preload switched on, which is its only difference from FrameActivity.
     */
    public static class PreloadActivity extends FrameActivity {
        @Override
        protected boolean needPreload(Bundle savedInstanceState) {
            return true;
        }
    }

    @Before
    public void setUp() {
        // Initialises the base library with the Robolectric application before any activity is
        // built in a test.
        ConfigureBaseLib.getInstance().init(RuntimeEnvironment.getApplication(), false);
    }

    /** Toolbar, content inside base_content, presenter attached, blue status bar, back closes. */
    @Test
    public void baseFrameWrapsContent() {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();

        assertEquals("配网", activity.getCustomToolbar().getmTxtMiddleTitle().getText().toString());
        assertTrue(activity.getContentView().findViewById(android.R.id.text1) instanceof TextView);
        assertEquals(View.GONE, activity.getEmptyLayout().getVisibility());
        assertTrue(activity.mPresenter.isAttachView());
        // The status bar color is compared as the int that parseColor gives for #239FED.
        assertEquals(Color.parseColor("#239FED"), activity.getWindow().getStatusBarColor());

        activity.setTopTip(true, "蓝牙未打开", R.drawable.ic_return_deep);
        assertEquals("蓝牙未打开", ((TextView) activity.findViewById(R.id.tv_top_tip)).getText().toString());
        // Clicking the close icon hides the whole tip bar, not only its text.
        activity.findViewById(R.id.iv_top_tip_cha).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_top_tip).getVisibility());

        activity.getCustomToolbar().getmIvLeft().performClick();
        assertTrue(activity.leftBack);
        // Back on the toolbar both calls the onToolbarLeftBack hook and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** C1 preload: loading shows while the loader runs off the main thread; the data then reaches the screen. */
    @Test
    public void preloadDeliversDataOnMainThread() throws Exception {
        // Only create() is run, so the screen can be checked in its loading state before the
        // result lands.
        FrameActivity activity = Robolectric.buildActivity(PreloadActivity.class).create().get();
        // The empty layout is expected to be of type 2 right after create, before the loader
        // returns.
        assertEquals(2, activity.getEmptyLayout().getEmptyType());

        long deadline = SystemClock.uptimeMillis() + 5000;
        // The loader runs on another thread and its result is delivered through the main looper,
        // so the loop sleeps to let the loader run and idles the looper to deliver the result, for
        // up to five seconds.
        while (activity.preloaded == null && SystemClock.uptimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("robots:false", activity.preloaded);
        assertEquals(View.VISIBLE, activity.getContentView().getVisibility());
    }

    @Test
    public void activityToolFinishesOthers() {
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class).setup().get();

        // The class passed here is the test class, not the built activity, so the activity is
        // expected to be finished.
        ActivityTool.finishExcActivity(MVPBaseActivityTest.class);

        assertTrue(activity.isFinishing());
    }
}
