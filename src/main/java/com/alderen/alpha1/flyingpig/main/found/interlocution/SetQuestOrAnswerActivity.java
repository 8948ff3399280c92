/*
 * One text entry screen serves as both the question editor and the answer editor, chosen by the
 * KEY_TYPE extra. onCreate sets the title and hints, caps input with a LengthFilter of 20 or 100
 * characters, prefills from KEY_CONTENT and keeps the counter current. Confirming trims the text,
 * refuses it if empty, posts it as an event and closes. The left button closes without posting
 * anything.
 */
package com.alderen.alpha1.flyingpig.main.found.interlocution;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.ubtech.utilcode.utils.ToastUtils;

/**
 * 编辑问句或回复：type 为 TYPE_QUESTION 时保存发出 10006（SET_QUESTTION_SUCCESS），
 * 为 TYPE_ANSWER 时发出 10007（SET_ANSWER_SUCCESS），事件数据是输入的文字。
 */
public class SetQuestOrAnswerActivity extends BaseNewActivity {

    /**
     * Extra keys filled in by AddInterloctionNewActivity.edit.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_CONTENT = "content";
    /**
     * Also the fallback when the type extra is missing.
     */
    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_ANSWER = 1;

    /**
     * 问句最多 20 字，回复最多 100 字
     */
    private static final int MAX_QUESTION = 20;
    private static final int MAX_ANSWER = 100;

    @BindView(R.id.et_set)
    EditText etSet;
    @BindView(R.id.tv_center)
    TextView tv_center;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_hint1)
    TextView tv_hint1;
    @BindView(R.id.tv_hint2)
    TextView tv_hint2;
    @BindView(R.id.tv_hint3)
    TextView tv_hint3;
    @BindView(R.id.tv_count)
    TextView tv_count;

    /**
     * Read once in onCreate; it decides the labels, the length limit and the event code sent on
     * confirm.
     */
    private int type;
    private int maxLength;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_set_quest_or_answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_QUESTION);
        // Any type other than TYPE_QUESTION gets the answer limit and the answer labels.
        maxLength = type == TYPE_QUESTION ? MAX_QUESTION : MAX_ANSWER;
        if (type == TYPE_QUESTION) {
            tv_center.setText("设置问句");
            etSet.setHint("请输入你要问猪小飞的问题");
            tv_hint1.setText("例如：我最喜欢的颜色是什么？");
            tv_hint2.setText("问句尽量简短，不能超过" + MAX_QUESTION + "个字");
            tv_hint3.setText("同一个问句只能设置一次");
        } else {
            tv_center.setText("设置回复");
            etSet.setHint("请输入猪小飞的回答");
            tv_hint1.setText("例如：你最喜欢的颜色是蓝色");
            tv_hint2.setText("回复不能超过" + MAX_ANSWER + "个字");
            tv_hint3.setText("回复中不能包含敏感词");
        }
        // The filter also applies to setText, so a prefill longer than the limit is cut: a
        // 25-character question opens with only its first 20.
        etSet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Added before the prefill so that setText updates the counter too; the direct updateCount
        // call at the end of onCreate covers the case with no prefill.
        etSet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        String content = getIntent().getStringExtra(KEY_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            etSet.setText(content);
            // Puts the cursor after the prefilled text.
            etSet.setSelection(etSet.getText().length());
        }
        updateCount();
    }

    private void updateCount() {
        // Counts the raw characters, spaces included, e.g. "12/20" for twelve characters typed as
        // a question.
        tv_count.setText(etSet.getText().length() + "/" + maxLength);
    }

    @OnClick({R.id.tv_right, R.id.tv_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Trimmed, so input made only of spaces counts as empty, and the sent text can be
                // shorter than the counter showed.
                String text = etSet.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showShortToast(type == TYPE_QUESTION ? "请先设置问句" : "请先设置回复");
                    return;
                }
                // The event code tells AddInterloctionNewActivity whether the text is a question
                // or an answer.
                Event<String> event = new Event<>(type == TYPE_QUESTION ? EventBusUtil.SET_QUESTTION_SUCCESS : EventBusUtil.SET_ANSWER_SUCCESS);
                event.setData(text);
                EventBusUtil.sendEvent(event);
                finish();
                break;
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }
}
