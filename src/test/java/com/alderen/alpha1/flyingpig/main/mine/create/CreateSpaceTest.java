/*
 * Covers the creation space screens after the app is started for one account. The first test
 * checks the explanation text and adds a question and answer on AddCreateActivity. It then checks
 * the toast and the list row that follow, the view opened from that row, and deletion through the
 * long-press popup's first entry. A second test saves with no answer and expects a prompt, with
 * the add screen left open.
 */
package com.alderen.alpha1.flyingpig.main.mine.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.main.MainTestSupport;
import com.alderen.stubhost.StubHostRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Creation space – a submitted Q&A shows up in "my Q&A", opens read-only, and is deleted by long press. */
@RunWith(RobolectricTestRunner.class)
public class CreateSpaceTest {

    @ClassRule
    public static final StubHostRule HOST = new StubHostRule();

    @Before
    public void setUp() {
        MainTestSupport.startApp("create-account");
    }

    @Test
    public void addSeeAndDeleteAQuestion() throws Exception {
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        TextView explain = create.findViewById(R.id.tv_explain);
        assertTrue(explain.getText().toString().startsWith("玩法："));

        // tv_create_add records the intent for the add screen, which is built next from that
        // intent.
        create.findViewById(R.id.tv_create_add).performClick();
        Intent addIntent = shadowOf(create).getNextStartedActivity();
        AddCreateActivity add = Robolectric.buildActivity(AddCreateActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_setquest)).setText("猪小飞最喜欢什么颜色");
        ((EditText) add.findViewById(R.id.et_answerset)).setText("粉红色，和我的鼻子一样");
        // The counter reads 10/20 because the question set above is 10 characters long (3+3+2+2);
        // 20 is the limit the counter shows.
        assertEquals("10/20", ((TextView) add.findViewById(R.id.tv_questcount)).getText().toString());
        add.findViewById(R.id.tv_save).performClick();
        // The add screen finishing marks the submit as done, and the success toast is checked
        // after it.
        MainTestSupport.idleUntil(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        RecyclerView list = create.findViewById(R.id.recycler);
        // The create screen built before adding is the one whose list is polled here until the new
        // row appears.
        MainTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        MainTestSupport.row(list, 0).performClick();
        Intent seeIntent = shadowOf(create).getNextStartedActivity();
        // SeeCreateActivity is built from the row's intent and must show back exactly the question
        // and answer that were submitted.
        SeeCreateActivity see = Robolectric.buildActivity(SeeCreateActivity.class, seeIntent).setup().get();
        assertEquals("猪小飞最喜欢什么颜色", ((TextView) see.findViewById(R.id.et_setquest)).getText().toString());
        assertEquals("粉红色，和我的鼻子一样", ((TextView) see.findViewById(R.id.et_answerset)).getText().toString());

        MainTestSupport.row(list, 0).performLongClick();
        // Popup entry 0 deletes here; both the empty list and the 删除成功 toast confirm it.
        MainTestSupport.tapPopupEntry(0);
        MainTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyAnswerIsNotSubmitted() {
        // Built without an intent, the add screen is used on its own with only a question set.
        AddCreateActivity add = Robolectric.buildActivity(AddCreateActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_setquest)).setText("你好");
        add.findViewById(R.id.tv_save).performClick();
        // With the answer left empty, saving stops at the 请先设置回复 prompt and the screen does not
        // finish.
        assertEquals("请先设置回复", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
    }
}
