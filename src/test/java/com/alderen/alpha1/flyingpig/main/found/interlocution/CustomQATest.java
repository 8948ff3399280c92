/*
 * Exercises the custom question-and-answer flow. Before each test the app is started for one
 * account and a voice-cloud login object is saved under sp_tvs_info. The test opens the editor
 * from the list, fills the question and the answer each through its own text screen, and saves. It
 * then checks the saved answer, dismisses the guide dialog, checks that saving the same question
 * again is refused and leaves the editor open, changes only the answer of the existing row, and
 * deletes it through the popup's second entry. Each screen is built by hand from the intent its
 * predecessor recorded.
 */
package com.alderen.alpha1.flyingpig.main.found.interlocution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.data.model.TVSLoginInfo;
import com.alderen.alpha1.flyingpig.main.MainTestSupport;
import com.alderen.baselib.utils.SPUtils;
import com.alderen.stubhost.StubHostRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Custom Q&A – add through the question and answer editors, refuse a duplicate question, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class CustomQATest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @Before
    public void setUp() {
        MainTestSupport.startApp("qa-account");
        TVSLoginInfo login = new TVSLoginInfo();
        login.setAppId("qa-app");
        login.setOpenId("qa-open-id");
        login.setAccessToken("qa-access-token");
        login.setTvsId("qa-tvs-id");
        login.setLoginType("WX");
        // Stored before any screen is built in the test, so every screen built later finds the
        // object already under sp_tvs_info.
        SPUtils.getInstance().saveObject("sp_tvs_info", login);
    }

    /** Opens the editor from {@code from}, sets question and answer through their editors, saves. */
    private AddInterloctionNewActivity edit(Activity from, String question, String answer) {
        // Takes the intent the last click recorded on from, so the caller must click the add
        // button or a row right before calling; with no click, getNextStartedActivity gives null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        AddInterloctionNewActivity editor = Robolectric.buildActivity(AddInterloctionNewActivity.class, intent).setup().get();
        // A null question or answer skips that text screen entirely, which is how the edit step
        // retypes only the answer.
        if (question != null) {
            type(editor, R.id.rl_question, question);
        }
        if (answer != null) {
            type(editor, R.id.rl_answer, answer);
        }
        // The editor is returned in whatever state the save left it, so callers either wait for it
        // to finish or assert that it stayed open.
        MainTestSupport.click(editor.findViewById(R.id.tv_right));
        return editor;
    }

    private void type(AddInterloctionNewActivity editor, int row, String text) {
        // Clicking the row records the intent that the next statement consumes, so these two steps
        // must stay in this order.
        MainTestSupport.click(editor.findViewById(row));
        SetQuestOrAnswerActivity set = Robolectric.buildActivity(SetQuestOrAnswerActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        ((EditText) set.findViewById(R.id.et_set)).setText(text);
        // The text screen's confirm is pressed only after the EditText holds the text, so the
        // entered value is in place when the confirm acts.
        MainTestSupport.click(set.findViewById(R.id.tv_right));
    }

    @Test
    public void addRefuseDuplicateEditAndDelete() throws Exception {
        InterlocutionActivity screen = Robolectric.buildActivity(InterlocutionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler);

        MainTestSupport.click(screen.findViewById(R.id.ll_add));
        // The question here is reused unchanged further down to trigger the duplicate refusal.
        AddInterloctionNewActivity added = edit(screen, "你叫什么名字", "我叫猪小飞");
        MainTestSupport.idleUntil(added::isFinishing);
        MainTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("我叫猪小飞", ((TextView) MainTestSupport.row(list, 0).findViewById(R.id.tv_answer)).getText().toString());
        // the first entry brings the one-time guide
        Dialog guide = ShadowDialog.getLatestDialog();
        // After the first save, the guide is the latest dialog; tapping its iv_know view closes
        // it.
        assertTrue(guide.isShowing());
        MainTestSupport.click(guide.findViewById(R.id.iv_know));
        assertFalse(guide.isShowing());

        MainTestSupport.click(screen.findViewById(R.id.ll_add));
        // The question text is the same as the first entry's but the answer differs, and the save
        // is still refused, so the duplicate check goes by the question.
        AddInterloctionNewActivity duplicate = edit(screen, "你叫什么名字", "猪小飞");
        assertEquals("保存失败，已存在相同问句", ShadowToast.getTextOfLatestToast());
        // A refused save keeps the editor open instead of finishing it.
        assertFalse(duplicate.isFinishing());

        // Clicking the existing row opens the editor for that entry, and edit passes null for the
        // question so only the answer is retyped.
        MainTestSupport.click(MainTestSupport.row(list, 0));
        AddInterloctionNewActivity edited = edit(screen, null, "我的名字是猪小飞");
        MainTestSupport.idleUntil(edited::isFinishing);
        // Waits on the row's text rather than the count, because the count is 1 both before and
        // after the edit; the count check below confirms the edit replaced the entry instead of
        // adding one.
        MainTestSupport.idleUntil(() -> "我的名字是猪小飞".contentEquals(
                ((TextView) MainTestSupport.row(list, 0).findViewById(R.id.tv_answer)).getText()));
        assertEquals(1, list.getAdapter().getItemCount());

        MainTestSupport.row(list, 0).performLongClick();
        // On this screen, entry index 1 of the long-press popup is the one that deletes.
        MainTestSupport.tapPopupEntry(1);
        MainTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 0);
    }
}
