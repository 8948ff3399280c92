/*
 * Adds a reminder through its add screen and removes it again while signed in with a bound robot.
 * The note text and four wheel positions are set, and the save is awaited through the screen
 * finishing and the success toast. The list row is then checked for the note and the time before
 * the long-press dialog deletes it. The sign-out after the test keeps this account from carrying
 * over to later tests.
 */
package com.alderen.alpha1.flyingpig.main.found.remind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.main.BoundRobots;
import com.alderen.alpha1.flyingpig.main.MainTestSupport;
import com.alderen.stubhost.StubHostRule;
import com.weigan.loopview.LoopView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Schedule reminders on the robot – add one for tomorrow afternoon, then delete it. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @After
    public void signOut() {
        BoundRobots.signOut();
    }

    @Test
    public void addAndDelete() throws Exception {
        BoundRobots.signInWithRobots("remind-account", "FP0000000031", "v1.0.3");
        RemindActivity reminders = Robolectric.buildActivity(RemindActivity.class).setup().get();
        RecyclerView list = reminders.findViewById(R.id.recycler);

        MainTestSupport.click(reminders.findViewById(R.id.ll_add));
        // The add button only records an intent on the list activity, and the add screen is built
        // from it, since Robolectric starts no activity by itself.
        Intent addIntent = shadowOf(reminders).getNextStartedActivity();
        AddRemindActivity add = Robolectric.buildActivity(AddRemindActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.ed_msg)).setText("带猪小飞去公园");
        ((LoopView) add.findViewById(R.id.loopView_date)).setCurrentPosition(1);
        ((LoopView) add.findViewById(R.id.loopView_am)).setCurrentPosition(1);
        ((LoopView) add.findViewById(R.id.loopView_hour)).setCurrentPosition(2);
        ((LoopView) add.findViewById(R.id.loopView_minute)).setCurrentPosition(15);
        // Wheel positions set above are date 1, am/pm 1, hour 2 and minute 15; the assertion below
        // expects these to come out as 15:15.
        MainTestSupport.click(add.findViewById(R.id.tv_right));
        MainTestSupport.idleUntil(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The list fills in asynchronously, so its count is polled until the new row is there.
        MainTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("带猪小飞去公园", ((TextView) MainTestSupport.row(list, 0).findViewById(R.id.tv_remind_note)).getText().toString());
        String when = ((TextView) MainTestSupport.row(list, 0).findViewById(R.id.tv_remind_time)).getText().toString();
        // Only the last five characters are compared because the time text holds more before the
        // HH:mm part; with the positions above they read 15:15.
        assertEquals("15:15", when.substring(when.length() - 5));

        MainTestSupport.row(list, 0).performLongClick();
        // The long press brings up a confirm dialog, and clicking its confirm view deletes the row
        // that the count poll below waits on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        MainTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 0);
    }
}
