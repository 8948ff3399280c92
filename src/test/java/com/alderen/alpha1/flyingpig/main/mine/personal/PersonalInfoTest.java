/*
 * Starts the app for one account, then uses AppFlow to prepare a fresh process that had signed in
 * before. It opens the profile, checks the shown name and platform, and logs out. After logout the
 * login screen must be the next activity started, the stored login token must be empty, and the
 * voice cloud's LoginProxy must report no token.
 */
package com.alderen.alpha1.flyingpig.main.mine.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.login.LoginActivity;
import com.alderen.alpha1.flyingpig.main.BoundRobots;
import com.alderen.alpha1.flyingpig.main.MainTestSupport;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.stubhost.StubHostRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile shows the voice-cloud account; logging out drops the sign-in and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @After
    public void signOut() {
        // Runs even when an assertion fails, so the sign-in made in this test does not carry over.
        BoundRobots.signOut();
    }

    @Test
    public void showsTheAccountAndLogsOut() throws Exception {
        MainTestSupport.startApp("personal-account");
        // The fresh process is prepared before the earlier sign-in is applied, and the profile is
        // built only after both.
        AppFlow.freshProcess();
        AppFlow.signedInBefore("qq-personal");

        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("猪小飞主人", ((TextView) personal.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("QQ", ((TextView) personal.findViewById(R.id.tv_platform)).getText().toString());

        MainTestSupport.click(personal.findViewById(R.id.btn_logout));
        MainTestSupport.nextStarted(LoginActivity.class);
        // After logout an empty string, not null, is expected under sp_login_token.
        assertEquals("", SPUtils.getInstance().getString("sp_login_token"));
        assertFalse("the voice cloud's sign-in is gone too", com.tencent.ai.tvs.LoginProxy.getInstance().isTokenExist());
    }
}
