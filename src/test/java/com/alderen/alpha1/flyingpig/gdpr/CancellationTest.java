/*
 * Checks account cancellation on GDPRLogoutActivity, opened with type 1, for an account the
 * backend stub knows. A wrong erase word only shows a toast and leaves the account in place. The
 * full word deletes the account on the backend, returns to LoginActivity with a success toast and
 * empties the stored login token.
 */
package com.alderen.alpha1.flyingpig.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.login.LoginActivity;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.stubhost.AppCoreBackendStub;
import com.alderen.stubhost.StubHostRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account cancellation from the cancellation page; the erase word has to be typed right. */
@RunWith(RobolectricTestRunner.class)
public class CancellationTest {
    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @Before
    public void setUp() throws Exception {
        AppFlow.freshProcess();
    }

    @Test
    public void typingTheEraseWordCancelsTheAccountAndLogsOut() throws Exception {
        // The account must exist on the backend beforehand: the check after the wrong word expects
        // it to still be there.
        AppFlow.usedBefore("qq-cancel-1");
        GDPRLogoutActivity page = Robolectric.buildActivity(GDPRLogoutActivity.class,
                new Intent(AppFlow.app(), GDPRLogoutActivity.class).putExtra("type", 1)).setup().get();
        page.findViewById(R.id.tv_logout).performClick();
        Dialog erase = ShadowDialog.getLatestDialog();
        EditText word = erase.findViewById(R.id.et_erase);

        // Only the first character of the erase word; the erase button refuses it with the
        // please-input-right-spell toast and cancels nothing.
        word.setText("注");
        erase.findViewById(R.id.tv_erase).performClick();
        assertEquals(AppFlow.app().getString(R.string.please_input_right_spell), ShadowToast.getTextOfLatestToast());
        assertTrue(AppCoreBackendStub.hasAccount("qq-cancel-1"));

        word.setText("注销");
        erase.findViewById(R.id.tv_erase).performClick();

        // Cancellation ends by starting LoginActivity, so awaiting that launch also covers the
        // backend reply before the toast, account and token are checked.
        AppFlow.awaitAndLaunch(LoginActivity.class);
        assertEquals(AppFlow.app().getString(R.string.cancellation_success), ShadowToast.getTextOfLatestToast());
        assertFalse(AppCoreBackendStub.hasAccount("qq-cancel-1"));
        assertEquals("", SPUtils.getInstance().getString("sp_login_token"));
    }
}
