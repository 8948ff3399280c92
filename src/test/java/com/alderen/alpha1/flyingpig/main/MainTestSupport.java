package com.alderen.alpha1.flyingpig.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.baselib.ConfigureBaseLib;
import com.ubtech.utilcode.utils.Utils;
import com.alderen.baselib.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

/** Helpers for the screens after login: the signed-in app on this test's Application, waiting for replies, lists. */
public final class MainTestSupport {

    private MainTestSupport() {
    }

    /**
     * Robolectric makes a new Application per test; the base library (SP, context) is pointed at it and the
     * backend token of {@code account} is stored as the sign-in would.
     */
    public static void startApp(String account) {
        ConfigureBaseLib.getInstance().init(RuntimeEnvironment.getApplication(), false);
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().put("sp_login_token", account);
        // ButterKnife drops a click until the main looper re-enables clicks; a previous test's looper is gone.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // screens of earlier tests are never destroyed and stay on the process-wide bus: start with a new bus
        try {
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            com.alderen.alpha1.flyingpig.eventbus.EventBusUtil.register(com.alderen.alpha1.flyingpig.base.BaseApplication.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until {@code done} holds (replies of the stand-in servers arrive on other threads). */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The dialog shown last. */
    public static android.app.Dialog lastDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Waits for the app to start {@code screen} (directly or through ARouter) and returns its intent. */
    public static android.content.Intent nextStarted(Class<?> screen) throws Exception {
        final android.content.Intent[] found = {null};
        idleUntil(() -> {
            android.content.Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A tap, then the main looper runs (ButterKnife re-enables clicks there). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at {@code position}, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps entry {@code position} of the last popup list (long-press menus). */
    public static void tapPopupEntry(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) popup.getContentView();
        View entry = row(list, position);
        float x = entry.getLeft() + entry.getWidth() / 2f;
        float y = entry.getTop() + entry.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
