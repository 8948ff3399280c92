/*
 * Shows one submitted entry read-only, reusing the add screen's field ids but binding them as
 * plain TextViews. It fills the question, the reply and their "n/max" counters from the
 * CreateModel passed in the Intent. A null field is shown as empty text. With no model, the texts
 * and counters keep their layout defaults.
 */
package com.alderen.alpha1.flyingpig.main.mine.create;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.data.model.CreateModel;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;
import com.alderen.alpha1.flyingpig.widget.dialog.UbtDialog;

/**
 * 查看一条已提交的众创问答（只读），Intent 的 KEY_ITEM 是 CreateModel。
 */
public class SeeCreateActivity extends BaseNewActivity {

    /**
     * CreateListFragment puts the model under this same key.
     */
    public static final String KEY_ITEM = "item";

    @BindView(R.id.et_setquest)
    TextView et_setquest;
    @BindView(R.id.tv_questcount)
    TextView tv_questcount;
    @BindView(R.id.et_answerset)
    TextView et_answerset;
    @BindView(R.id.tv_answercount)
    TextView tv_answercount;
    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewTv rl_titlebar;
    @BindView(R.id.tv_save)
    TextView tv_save;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_see_create;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rl_titlebar.setTitleText(getString(R.string.create_message));
        rl_titlebar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CreateModel model = getIntent().getParcelableExtra(KEY_ITEM);
        if (model != null) {
            // Null fields become "" so length() below cannot fail. For example, a 12-character
            // question shows "12/20".
            String question = model.question == null ? "" : model.question;
            String answer = model.answer == null ? "" : model.answer;
            et_setquest.setText(question);
            et_answerset.setText(answer);
            tv_questcount.setText(question.length() + "/" + AddCreateActivity.MAX_QUESTION);
            tv_answercount.setText(answer.length() + "/" + AddCreateActivity.MAX_ANSWER);
        }
        // This runs whether or not a model arrived. The disabled button shows a status label
        // instead of a save action.
        tv_save.setText("审核中");
        tv_save.setEnabled(false);
    }

    @OnClick(R.id.tv_ask_explain)
    void tv_ask_explain() {
        showExplain("问句是你要问猪小飞的问题，不能超过" + AddCreateActivity.MAX_QUESTION + "个字。");
    }

    @OnClick(R.id.tv_answer_explain)
    void tv_answer_explain() {
        showExplain("回复是猪小飞听到问句后的回答，提交后约2周审核，审核采纳后对猪小飞说问句即可听到。");
    }

    private void showExplain(String msg) {
        new UbtDialog(this).builder().setMsg(msg).setPositiveButton(getString(R.string.i_know_text), v -> { }).show();
    }
}
