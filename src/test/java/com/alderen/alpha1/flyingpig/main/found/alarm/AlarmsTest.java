/*
 * Drives the alarm screens end to end under Robolectric, with the StubHostRule held for the whole
 * class. The test signs in with a bound robot, opens the add screen from the list's add button,
 * sets wheel positions and saves, then waits for the list to show the new row. It flips that row's
 * switch and rebuilds the list screen until a reread row shows the switch off. Finally it deletes
 * the row through the long-press confirm dialog, and the sign-out after each test clears the
 * sign-in.
 */
package com.alderen.alpha1.flyingpig.main.found.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.main.BoundRobots;
import com.alderen.alpha1.flyingpig.main.MainTestSupport;
import com.alderen.stubhost.StubHostRule;
import com.suke.widget.SwitchButton;
import com.weigan.loopview.LoopView;

import java.time.Duration;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Alarms on the robot – add one for tomorrow 07:30, switch it off, delete it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * A class rule wraps the whole class once, so the host it sets up is shared by every test here
     * rather than rebuilt per test.
     */
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @After
    public void signOut() {
        // Runs after the test whether it passed or failed, so a failed assertion does not leave
        // this account signed in for later tests in the same process.
        BoundRobots.signOut();
    }

    @Test
    public void addSwitchOffAndDelete() throws Exception {
        // Sign-in happens before the list activity is built, so its setup runs with this account
        // and robot already in place.
        BoundRobots.signInWithRobots("alarm-account", "FP0000000021", "v1.0.3");
        AlarmListActivity alarms = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        RecyclerView list = alarms.findViewById(R.id.recycler);

        MainTestSupport.click(alarms.findViewById(R.id.ll_add));
        // Under Robolectric the add button only records an intent; the add activity is built from
        // that intent here, so any extras it carries reach AddAlarmActivity.
        Intent addIntent = shadowOf(alarms).getNextStartedActivity();
        AddAlarmActivity add = Robolectric.buildActivity(AddAlarmActivity.class, addIntent).setup().get();
        ((LoopView) add.findViewById(R.id.loopView_date)).setCurrentPosition(1);
        ((LoopView) add.findViewById(R.id.loopView_hour)).setCurrentPosition(7);
        ((LoopView) add.findViewById(R.id.loopView_minute)).setCurrentPosition(30);
        // Saving uses the wheel positions set just above: date 1, hour 7 and minute 30, which the
        // list row later shows back as 07:30.
        MainTestSupport.click(add.findViewById(R.id.tv_right));
        // The add screen finishing marks the save as done; the toast check after it relies on no
        // later toast replacing the success one.
        MainTestSupport.idleUntil(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The list updates asynchronously, so the row count is polled until exactly one row exists
        // instead of being read once.
        MainTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("07:30", ((TextView) MainTestSupport.row(list, 0).findViewById(R.id.tv_alarm_time)).getText().toString());
        SwitchButton on = MainTestSupport.row(list, 0).findViewById(R.id.sb_alarm_sel);
        // A newly saved alarm starts switched on.
        assertTrue(on.isChecked());

        on.toggle();
        // Advancing the main looper by one second lets the switch's slide complete, so its change
        // listener fires before the list is reread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the switch is written in the background: the robot's list, read again, has it off
        RecyclerView again = null;
        // Tries at most 20 rebuilt list screens, 50 ms apart, and stops as soon as a reread row
        // shows the switch off; again is null only before the first pass, so at least one rebuild
        // always happens.
        for (int i = 0; i < 20 && (again == null || switchOf(again).isChecked()); i++) {
            Thread.sleep(50);
            RecyclerView reread = Robolectric.buildActivity(AlarmListActivity.class).setup().get().findViewById(R.id.recycler);
            // Each fresh screen loads its rows on its own, so it is idled until its single row is
            // present before the switch is read.
            MainTestSupport.idleUntil(() -> reread.getAdapter().getItemCount() == 1);
            again = reread;
        }
        // If all 20 rereads still showed the switch on, this assertion fails.
        assertFalse(switchOf(again).isChecked());

        // Copied into an effectively final local so the lambda below can capture it, since again
        // is reassigned inside the loop.
        RecyclerView last = again;
        MainTestSupport.row(last, 0).performLongClick();
        // Confirming the latest dialog, the one the long press opened, performs the delete that
        // the count poll below waits for.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        MainTestSupport.idleUntil(() -> last.getAdapter().getItemCount() == 0);
    }

    /**
     * Reads the switch of the first row only, so it assumes the list holds just the one alarm this
     * test made.
     */
    private static SwitchButton switchOf(RecyclerView list) {
        return MainTestSupport.row(list, 0).findViewById(R.id.sb_alarm_sel);
    }
}
