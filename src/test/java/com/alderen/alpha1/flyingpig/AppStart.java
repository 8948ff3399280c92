/*
 * Drives the app from its launch intent through each screen it opens by itself, saving a PNG of
 * every screen. Each step launches the next started intent, stops the previous activity, settles
 * the main looper, saves a shot, then waits for the next start. The shot counter mShot numbers the
 * files and also caps the run. The guide screen is the only one given user input: the last page
 * plus the enter tap, which also costs one extra shot.
 */
package com.alderen.alpha1.flyingpig;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alderen.alpha1.flyingpig.start.NewGuidActivity;
import com.alderen.stubhost.StubHostRule;
import com.alderen.stubhost.ble.BleRobot;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as README's start command runs it (not a test: surefire's default patterns skip
 * this class; {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}).
 * The stand-ins of stubs/ serve, a BLE robot advertises, the manifest's application is up and its
 * launcher activity is launched; each activity the app starts by itself is launched in turn, as a
 * new user sees it (on the guide the user swipes to the last page and taps "enter"). A PNG of each
 * screen goes to target/screens/NN-ActivityName.png; the screen it ends on is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * As a ClassRule, it is applied once around the whole class, not per test.
     */
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    /** An activity that starts nothing for this long (real time) is where the start ends. */
    private static final long QUIET_MS = 4000;
    /**
     * Caps the number of saved PNGs, not of activities; the guide's extra shot counts too.
     */
    private static final int MAX_SCREENS = 12;

    private final File mDir = new File("target/screens");
    /**
     * Count of PNGs saved so far; save bumps it before naming each file.
     */
    private int mShot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so no permission prompt stops the start.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The robot advertises before the launcher activity starts, so it is already there when
        // the first screen comes up.
        new BleRobot("FlyPig", "UBT0001", "APPKEY01:TOKEN01", "DSN0001", "GUID-0001", "1.2.3", "H1", true)
                .addWifi("home", "secret88", -40)
                .advertise();
        mDir.mkdirs();
        // Old PNGs are removed, so the folder holds only this run's screens; failed deletes are
        // ignored.
        File[] old = mDir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }

        // With no launch intent the loop never runs, and "nothing" is printed.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> shown = null;
        String log = "";
        while (next != null && mShot < MAX_SCREENS) {
            // The new activity is set up first; only then is the one shown before paused and
            // stopped.
            ActivityController<? extends Activity> controller = launch(next);
            if (shown != null) {
                leave(shown);
            }
            shown = controller;
            Activity activity = shown.get();
            log += (log.isEmpty() ? "" : " -> ") + activity.getClass().getSimpleName();
            // Gives the new screen 200 ms of looper time to lay out before its shot.
            settle(200);
            save(activity, "");
            next = runUntilNextActivity();
            // The guide starts nothing on its own, so only when the quiet time ran out with no
            // start on that screen is it paged and tapped.
            if (next == null && activity instanceof NewGuidActivity) {
                // 新用户滑到引导的最后一页，点“进入”
                ViewPager pager = activity.findViewById(R.id.vp_new_guid);
                // Jumps straight to the last page without animation, so the enter button is on
                // screen.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                settle(200);
                save(activity, "-last");
                activity.findViewById(R.id.tv_enter_guid).performClick();
                next = runUntilNextActivity();
            }
        }
        // shown is null only when the loop never ran.
        Activity last = shown == null ? null : shown.get();
        System.out.println("AppStart: " + log);
        System.out.println("AppStart: ended on " + (last == null ? "nothing" : last.getClass().getName())
                + (last != null && last.isFinishing() ? " (finishing)" : "")
                + "; " + mShot + " screens in " + mDir.getAbsolutePath());
    }

    /**
     * An intent without a component is resolved through the package manager to the activity class
     * it would open.
     */
    private ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            name = info.activityInfo.name;
        }
        // A name that is not an Activity subclass throws ClassCastException here.
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static void leave(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        // An activity that is already destroyed needs no further steps.
        if (activity.isDestroyed()) {
            return;
        }
        controller.pause().stop();
        // Only a finishing activity is destroyed; others stay stopped, like the back stack.
        if (activity.isFinishing()) {
            controller.destroy();
        }
    }

    /** Runs the main looper (and its clock) and lets background threads work, until an activity is started. */
    private Intent runUntilNextActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The quiet time counts from this call and is not reset: each pass advances the looper 100
        // ms and sleeps 50 ms, so at most about 80 passes, up to about 8 s of looper time, fit in
        // 4 s.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                // ARouter 在到达时回调 onArrival（关闭调用的界面），先把它跑完
                settle(100);
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void settle(long ms) throws InterruptedException {
        // For 200 ms this gives 4 passes: 200 ms of looper time and about 100 ms of real sleep.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    private void save(Activity activity, String suffix) throws IOException {
        // Names are padded to two digits, for example the third shot of the guide with suffix
        // "-last" is 03-NewGuidActivity-last.
        String name = String.format("%02d-%s%s", ++mShot, activity.getClass().getSimpleName(), suffix);
        draw(activity.getWindow().getDecorView(), new File(mDir, name + ".png"));
        // Only the newest dialog is drawn, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            draw(dialog.getWindow().getDecorView(), new File(mDir, name + "-dialog.png"));
        }
    }

    private static void draw(View view, File file) throws IOException {
        // An unlaid view has no size, and createBitmap throws on a zero width or height, so it is
        // skipped.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // The pixels come from the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
