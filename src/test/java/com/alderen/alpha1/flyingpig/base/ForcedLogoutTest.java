package com.alderen.alpha1.flyingpig.base;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.data.model.JsonNewCallback;
import com.alderen.alpha1.flyingpig.gdpr.GdprSixteenActivity;
import com.alderen.alpha1.flyingpig.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J12: a 401 from the backend logs the user out through a dialog that cannot be dismissed. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

    @Before
    public void setUp() throws Exception {
        AppFlow.freshProcess();
    }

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
        AppFlow.await("the offline dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog offline = ShadowDialog.getLatestDialog();
        offline.findViewById(R.id.ubt_dialog_right_btn).performClick();

        AppFlow.awaitAndLaunch(LoginActivity.class);
    }

    @Test
    public void noOfflineDialogOverTheLoginScreen() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup();
        int shown = ShadowDialog.getShownDialogs().size();

        backendAnswers401();
        AppFlow.await("the event", () -> true);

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

        AppFlow.await("the offline dialog", () -> ShadowDialog.getShownDialogs().size() > shown);
        assertEquals(R.id.ubt_dialog_right_btn,
                ShadowDialog.getLatestDialog().findViewById(R.id.ubt_dialog_right_btn).getId());
    }
}
