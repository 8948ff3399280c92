/*
 * Takes a new user from the QQ button on LoginActivity through the backend login to the GDPR gate:
 * pact dialog, age question, guardian questions, and the cancellation page reached by refusing the
 * pact. qqLoginToPactDialog answers the QQ activity result with a fresh account, waits for the
 * pact dialog and checks the stored login type and token. agreeToPact then opens the age screen.
 * Each test branches from there and ends on the bind search screen, the login screen or the age
 * screen again.
 */
package com.alderen.alpha1.flyingpig.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.config.SearchPigActivity;
import com.alderen.alpha1.flyingpig.gdpr.GDPRLogoutActivity;
import com.alderen.alpha1.flyingpig.gdpr.GdprGuardianActivity;
import com.alderen.alpha1.flyingpig.gdpr.GdprGuardianConfirmActivity;
import com.alderen.alpha1.flyingpig.gdpr.GdprSixteenActivity;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.stubhost.StubHostRule;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** QQ sign-in, the backend login exchange, and the GDPR gate a new user passes. */
@RunWith(RobolectricTestRunner.class)
public class LoginGdprTest {
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();
    /**
     * Counter appended to the QQ account name; being static it keeps growing across the tests of
     * this class, so each sign-in uses an account no earlier test used.
     */
    private static int sUser;

    @Before
    public void setUp() throws Exception {
        AppFlow.freshProcess();
    }

    /** Signs a new user in with QQ on the login screen and returns the pact dialog the gate shows. */
    private Dialog qqLoginToPactDialog() throws Exception {
        AppFlow.makeQqPresent();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ubt_btn_qq_login).performClick();
        // The QQ button starts the QQ activity for a result; its intent is taken from the shadow
        // so the same intent can be answered below.
        Intent toQq = shadowOf(login).getNextStartedActivityForResult().intent;
        assertNotNull(toQq);
        AppFlow.drainStarted();
        // Answers with RESULT_OK as the QQ app would; the backend login that follows is covered by
        // the wait below.
        shadowOf(login).receiveResult(toQq, Activity.RESULT_OK, AppFlow.qqAnswer("qq-login-" + (++sUser)));

        AppFlow.await("the pact dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_pact_content) != null);
        // Login type 1 is what this QQ path stores, and a non-empty token shows the backend
        // exchange succeeded.
        assertEquals(1, SPUtils.getInstance().getInt("sp_login_type"));
        assertTrue(SPUtils.getInstance().getString("sp_login_token").length() > 0);
        return ShadowDialog.getLatestDialog();
    }

    private GdprSixteenActivity agreeToPact(Dialog pact) throws Exception {
        TextView content = pact.findViewById(R.id.tv_pact_content);
        // The pact text must contain the privacy policy string before it is agreed to.
        assertTrue(content.getText().toString().contains(AppFlow.app().getString(R.string.privacy_policy)));
        pact.findViewById(R.id.tv_agree).performClick();
        return AppFlow.awaitAndLaunch(GdprSixteenActivity.class);
    }

    @Test
    public void qqLoginThenSixteenPlusLeadsToTheBindScreen() throws Exception {
        GdprSixteenActivity sixteen = agreeToPact(qqLoginToPactDialog());

        // Answering sixteen or older skips the guardian screens and goes straight to the bind
        // search.
        sixteen.findViewById(R.id.tv_is_sixteen).performClick();

        Intent bind = AppFlow.awaitStarted();
        assertEquals(SearchPigActivity.class.getName(), bind.getComponent().getClassName());
        // Reached from the gate, the bind screen is opened with needSkip set to true.
        assertTrue(bind.getBooleanExtra("needSkip", false));
    }

    @Test
    public void underSixteenWithAGuardianConfirmsThroughTheGuardian() throws Exception {
        GdprSixteenActivity sixteen = agreeToPact(qqLoginToPactDialog());
        // Under sixteen leads to the guardian question screen instead of binding.
        sixteen.findViewById(R.id.tv_no_sixteen).performClick();
        GdprGuardianActivity guardian = AppFlow.awaitAndLaunch(GdprGuardianActivity.class);
        guardian.findViewById(R.id.tv_has_guardian).performClick();
        GdprGuardianConfirmActivity confirm = AppFlow.awaitAndLaunch(GdprGuardianConfirmActivity.class);

        confirm.findViewById(R.id.tv_is_guardian).performClick();

        // With the guardian's confirmation the flow ends on the same bind screen as the
        // sixteen-plus path.
        Intent bind = AppFlow.awaitStarted();
        assertEquals(SearchPigActivity.class.getName(), bind.getComponent().getClassName());
    }

    @Test
    public void withoutAGuardianTheUserIsLoggedOut() throws Exception {
        GdprSixteenActivity sixteen = agreeToPact(qqLoginToPactDialog());
        sixteen.findViewById(R.id.tv_no_sixteen).performClick();
        GdprGuardianActivity guardian = AppFlow.awaitAndLaunch(GdprGuardianActivity.class);

        // Having no guardian logs the user out: LoginActivity starts again and the stored token is
        // emptied.
        guardian.findViewById(R.id.tv_no_use).performClick();

        AppFlow.awaitAndLaunch(LoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("sp_login_token"));
    }

    /** Refusing the pact twice leads to the cancellation page, whose "keep using" returns to the age question. */
    @Test
    public void refusingThePactLeadsToTheCancellationPage() throws Exception {
        Dialog pact = qqLoginToPactDialog();
        // The first refusal only brings up a reminder dialog; that dialog's own disagree button is
        // the second refusal.
        pact.findViewById(R.id.tv_disagree).performClick();
        Dialog remind = ShadowDialog.getLatestDialog();
        assertNotNull(remind.findViewById(R.id.core_tv_remind_content));

        remind.findViewById(R.id.tv_disagree).performClick();

        GDPRLogoutActivity cancel = AppFlow.awaitAndLaunch(GDPRLogoutActivity.class);
        cancel.findViewById(R.id.tv_use).performClick();
        AppFlow.awaitAndLaunch(GdprSixteenActivity.class);
        // Keep using starts the age screen and also finishes the cancellation page.
        assertTrue(cancel.isFinishing());
    }

    /** Without the WeChat app the WeChat button only says so. */
    @Test
    public void weChatLoginNeedsTheWeChatApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.ubt_btn_wechat_login).performClick();

        assertEquals(AppFlow.app().getString(R.string.ubt_wx_uninstalled), ShadowToast.getTextOfLatestToast());
    }
}
