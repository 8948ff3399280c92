/*
 * Checks the forced logout path. A backend answer with code 401, or code -503 through
 * JsonNewCallback, should lead to an offline dialog whose right button opens LoginActivity. Each
 * test first builds a screen, and the screen built decides the outcome: over the login screen no
 * dialog may appear. The callbacks receive canned JSON directly through onSuccess or onResponse,
 * so no request is made. The test instance subscribes to the bus only in the test that must see
 * the 401 event.
 */
package com.alderen.alpha1.flyingpig.base;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.data.model.JsonNewCallback;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.gdpr.GdprSixteenActivity;
import com.alderen.alpha1.flyingpig.login.LoginActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A 401 from the backend logs the user out through a dialog that cannot be dismissed. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {
    /**
     * Holds only event codes; the login-screen test waits until 401 appears here.
     */
    private final List<Integer> mEvents = new ArrayList<>();

    /** Registered after the application, so an event reaches it once the application has handled it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event event) {
        mEvents.add(event.getCode());
    }

    @Before
    public void setUp() throws Exception {
        AppFlow.freshProcess();
    }

    /**
     * The empty onDataSuccess means only the base class's handling of the body matters. Here
     * status is false and code is the string "401".
     */
    private static void backendAnswers401() {
        new JsonCallback<String>(String.class) {
            @Override
            protected void onDataSuccess(String data) {
            }
        }.onSuccess("{\"status\":false,\"code\":\"401\"}");
    }

    @Test
    public void a401ShowsTheOfflineDialogWhoseButtonLogsOut() throws Exception {
        Robolectric.buildActivity(GdprSixteenActivity.class).setup();

        backendAnswers401();
        // getLatestDialog is null until some dialog has been shown, so existence is checked before
        // isShowing.
        AppFlow.await("the offline dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog offline = ShadowDialog.getLatestDialog();
        offline.findViewById(R.id.ubt_dialog_right_btn).performClick();

        // Passes only if tapping the dialog's button started LoginActivity.
        AppFlow.awaitAndLaunch(LoginActivity.class);
    }

    @Test
    public void noOfflineDialogOverTheLoginScreen() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The count is taken before the 401 so that any dialog shown in response would raise it.
        int shown = ShadowDialog.getShownDialogs().size();
        EventBusUtil.register(this);

        backendAnswers401();
        // The comparison below is only meaningful once the 401 has been handled, which this wait
        // ensures.
        AppFlow.await("the 401 handled", () -> mEvents.contains(401));

        // An unchanged count means the 401 produced no dialog over the login screen.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** The Q&A host's code -503 (JsonNewCallback) ends in the same forced logout. */
    @Test
    public void qaHostRejectingTheTokenAlsoForcesTheLogout() throws Exception {
        Robolectric.buildActivity(GdprSixteenActivity.class).setup();
        int shown = ShadowDialog.getShownDialogs().size();

        new JsonNewCallback<String>(String.class) {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(String message) {
            }
        }.onResponse("{\"code\":-503}", 1);

        // Waits for a dialog beyond those already shown, since the latest dialog alone could be an
        // older one.
        AppFlow.await("the offline dialog", () -> ShadowDialog.getShownDialogs().size() > shown);
        ArrayList<View> text = new ArrayList<>();
        // The decor view is searched for the token_conflict string; exactly one view must hold it,
        // proving this is the offline dialog.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(text,
                AppFlow.app().getString(R.string.token_conflict), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, text.size());
    }
}
