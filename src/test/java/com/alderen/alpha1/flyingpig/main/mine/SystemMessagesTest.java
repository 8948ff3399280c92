/*
 * Checks the system message list for an account whose only message comes from binding a robot
 * during setup. The test registers itself on the event bus to collect event codes and opens the
 * list, then waits for one unread row. Clicking that row records a web-page intent; the test then
 * waits for the read event code and for the unread mark to hide. Finally it deletes the row
 * through the popup's first entry and unregisters.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.config.BindFlyPigProxy;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.CommonWebActivity;
import com.alderen.alpha1.flyingpig.main.MainTestSupport;
import com.alderen.stubhost.StubHostRule;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The backend's messages are listed, opening one marks it read (all read → 10013), long press deletes. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    /**
     * Event codes received while registered; JUnit builds a new test instance for each test, so
     * the list starts empty each time.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * Called by the event bus for each posted Event while this object is registered; only the code
     * is kept.
     */
    @Subscribe
    public void onEvent(Event event) {
        events.add(event.getCode());
    }

    @Before
    public void setUp() throws Exception {
        MainTestSupport.startApp("msg-account");
        // binding a robot leaves a message on the account
        final boolean[] bound = {false};
        // The callback reports through bound[0] because an anonymous class can capture only
        // effectively final locals, and a one-element array can still be written.
        new BindFlyPigProxy().bindFlyPig("FlyPig_A1", "H1", "S1", "猪小飞", "SN0000000001", new BindFlyPigProxy.BindFlyPigCallback() {
            @Override
            public void onError(String msg, int code) {
                // A failed bind raises an AssertionError carrying the backend's message.
                throw new AssertionError(msg);
            }

            @Override
            public void onSuccess(String result) {
                bound[0] = true;
            }
        });
        // Setup returns only after the bind succeeded, so the message exists before the list
        // screen is built.
        MainTestSupport.idleUntil(() -> bound[0]);
    }

    @Test
    public void readAndDeleteAMessage() throws Exception {
        // Registered before the screen is built, so no event posted while the row is opened is
        // missed.
        EventBusUtil.register(this);
        SystemMSGActivity screen = Robolectric.buildActivity(SystemMSGActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        MainTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = MainTestSupport.row(list, 0);
        assertEquals("绑定成功", ((TextView) row.findViewById(R.id.tv_msg_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_msg_unread).getVisibility());

        row.performClick();
        // The row click records an intent for the shared web page, with KEY_URL pointing at the
        // message page for this message's id.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("KEY_URL").contains("sysMsg.html?id="));
        // Marking read is awaited through READ_SYSTEM_MSG arriving on the bus; once it arrives,
        // the first row's unread dot is expected to be INVISIBLE.
        MainTestSupport.idleUntil(() -> events.contains(EventBusUtil.READ_SYSTEM_MSG));
        assertEquals(View.INVISIBLE, MainTestSupport.row(list, 0).findViewById(R.id.iv_msg_unread).getVisibility());

        MainTestSupport.row(list, 0).performLongClick();
        // On this screen, popup entry 0 is the one that deletes the message.
        MainTestSupport.tapPopupEntry(0);
        MainTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        EventBusUtil.unregister(this);
    }
}
