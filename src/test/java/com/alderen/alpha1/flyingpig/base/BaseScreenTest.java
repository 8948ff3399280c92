/*
 * Checks two services reached from a base screen, using GdprSixteenActivity as the host: the
 * permission dialog and the customer-service chat launch. The dialog test shows the dialog for the
 * microphone group, reads its tip and taps its right button. It expects an intent for the app's
 * details page in system settings. The chat test stores a user on the application before starting
 * the chat, then checks that the started intent carries that user's id. Both catch the started
 * intent with AppFlow.awaitStarted.
 */
package com.alderen.alpha1.flyingpig.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.alderen.alpha1.flyingpig.AppFlow;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.gdpr.GdprSixteenActivity;
import com.alderen.alpha1.flyingpig.utils.SobotUtil;
import com.alderen.baselib.model1E.UserModel;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.conversation.SobotChatActivity;
import com.yanzhenjie.permission.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Base-screen services (the permission dialog) and customer-service chat. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    @Before
    public void setUp() throws Exception {
        AppFlow.freshProcess();
    }

    @Test
    public void permissionDialogNamesTheGroupAndLeadsToTheAppSettings() throws Exception {
        GdprSixteenActivity screen = Robolectric.buildActivity(GdprSixteenActivity.class).setup().get();

        screen.showPermissionDialog(Permission.MICROPHONE);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tip = dialog.findViewById(R.id.core_sub_dialog_sub_tips);
        // The tip must equal the microphone string resource, so the group passed to
        // showPermissionDialog is what selects the text.
        assertEquals(AppFlow.app().getString(R.string.microphone_permission_tip), tip.getText().toString());
        dialog.findViewById(R.id.core_sub_dialog_right).performClick();
        Intent settings = AppFlow.awaitStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The details-settings action takes a package: uri, so its scheme-specific part must be
        // this app's package name.
        assertEquals(AppFlow.app().getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void chatOpensForTheSignedInUser() throws Exception {
        // Gson fills only userId and nickName; every other field of the model keeps its default.
        UserModel user = new com.google.gson.Gson().fromJson("{\"userId\":100123,\"nickName\":\"猪小飞主人\"}", UserModel.class);
        // The uid assertion below depends on this user being set before the chat is started.
        BaseApplication.getInstance().setUserModel(user);
        GdprSixteenActivity screen = Robolectric.buildActivity(GdprSixteenActivity.class).setup().get();

        SobotUtil.startSobotChat(screen);

        Intent chat = AppFlow.awaitStarted();
        assertEquals(SobotChatActivity.class.getName(), chat.getComponent().getClassName());
        Information info = (Information) chat.getSerializableExtra(SobotChatActivity.EXTRA_INFO);
        // The numeric userId 100123 must come through as the string "100123" in the chat's
        // Information extra.
        assertEquals("100123", info.getUid());
    }
}
