/*
 * Creates or edits one custom question-and-answer pair and submits it through InterlocutionModel.
 * onCreate takes the optional item and the list of existing questions from the intent, pulls out
 * the first query and the first text answer, and shows them. Tapping either row opens
 * SetQuestOrAnswerActivity, and the new text comes back as an event that onReceiveEvent stores and
 * redisplays. save checks both values and looks for duplicates, then sends an add or an update
 * request. requestModel lives from onCreate until onDestroy releases it.
 */
package com.alderen.alpha1.flyingpig.main.found.interlocution;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.data.model.InterlocutionItemModel;
import com.alderen.alpha1.flyingpig.data.model.JsonNewCallback;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.ubtech.utilcode.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 添加/编辑自定义问答：Intent 带 "item" 时为编辑，"bundle" 中的 "list" 是已有的问句，
 * 用来拒绝重复的问句。保存成功后发出 10008（ADD_INTERLO_SUCCESS），列表页据此刷新。
 */
public class AddInterloctionNewActivity extends BaseNewActivity {

    private TextView tvQuestion;
    private TextView tvAnswer;

    /**
     * Null while adding; when editing, its first query id and strDocId go into the update request.
     */
    private InterlocutionItemModel mItem;
    /**
     * Questions that already exist; it starts empty so the contains() check in save works when the
     * caller passes no bundle.
     */
    private ArrayList<String> mQuestList = new ArrayList<>();
    /**
     * Both start as empty strings rather than null, so showTexts shows its placeholders, save's
     * isEmpty checks catch unset values, and mQuestion.equals in save never runs on null.
     */
    private String mQuestion = "";
    private String mAnswer = "";
    private InterlocutionModel requestModel;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_interlocution_new;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Turned on so onReceiveEvent gets the text that SetQuestOrAnswerActivity posts back.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestModel = new InterlocutionModel();
        mItem = getIntent().getParcelableExtra("item");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Only a value stored under "list" replaces the empty default; it is cast unchecked to a
        // list of strings.
        if (bundle != null && bundle.getSerializable("list") != null) {
            mQuestList = (ArrayList<String>) bundle.getSerializable("list");
        }
        if (mItem != null) {
            // Only the first query is edited; an item with no queries starts with an empty
            // question.
            if (mItem.vQueries != null && !mItem.vQueries.isEmpty()) {
                mQuestion = mItem.vQueries.get(0).strQuery;
            }
            if (mItem.vAnswers != null) {
                // Picks the first answer whose iType is 0, the same one the list row shows; if no
                // answer has that type, mAnswer stays empty and save asks for one.
                for (int i = 0; i < mItem.vAnswers.size(); i++) {
                    if (mItem.vAnswers.get(i).iType == 0) {
                        mAnswer = mItem.vAnswers.get(i).strText;
                        break;
                    }
                }
            }
        }
        TextView tvCenter = findViewById(R.id.tv_center);
        tvCenter.setText(mItem == null ? "添加问答" : "编辑问答");
        tvQuestion = findViewById(R.id.tv_question);
        tvAnswer = findViewById(R.id.tv_answer);
        showTexts();
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.rl_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current value is passed along so the editor opens prefilled.
                edit(SetQuestOrAnswerActivity.TYPE_QUESTION, mQuestion);
            }
        });
        findViewById(R.id.rl_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit(SetQuestOrAnswerActivity.TYPE_ANSWER, mAnswer);
            }
        });
    }

    private void showTexts() {
        tvQuestion.setText(TextUtils.isEmpty(mQuestion) ? "点击设置问句" : mQuestion);
        tvAnswer.setText(TextUtils.isEmpty(mAnswer) ? "点击设置回复" : mAnswer);
    }

    /**
     * Starts the editor without waiting for a result; the new value returns only through the event
     * handled in onReceiveEvent.
     */
    private void edit(int type, String content) {
        Intent intent = new Intent(this, SetQuestOrAnswerActivity.class);
        intent.putExtra(SetQuestOrAnswerActivity.KEY_TYPE, type);
        intent.putExtra(SetQuestOrAnswerActivity.KEY_CONTENT, content);
        startActivity(intent);
    }

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        // The event data is cast to String, which matches what SetQuestOrAnswerActivity puts into
        // it.
        if (event.getCode() == EventBusUtil.SET_QUESTTION_SUCCESS) {
            mQuestion = (String) event.getData();
            showTexts();
        } else if (event.getCode() == EventBusUtil.SET_ANSWER_SUCCESS) {
            mAnswer = (String) event.getData();
            showTexts();
        }
    }

    private void save() {
        // The question is checked first, so only one toast appears when both values are missing.
        if (TextUtils.isEmpty(mQuestion)) {
            ToastUtils.showShortToast("请先设置问句");
            return;
        }
        if (TextUtils.isEmpty(mAnswer)) {
            ToastUtils.showShortToast("请先设置回复");
            return;
        }
        // 编辑时问句没改不算重复
        String oldQuestion = null;
        // oldQuestion stays null when adding, and the non-empty mQuestion never equals null, so
        // any listed question is refused. Editing item "A" with list ["A","B"]: keeping "A"
        // passes, while changing it to "B" is refused.
        if (mItem != null && mItem.vQueries != null && !mItem.vQueries.isEmpty()) {
            oldQuestion = mItem.vQueries.get(0).strQuery;
        }
        if (!mQuestion.equals(oldQuestion) && mQuestList.contains(mQuestion)) {
            ToastUtils.showShortToast("保存失败，已存在相同问句");
            return;
        }
        SCADAHelper.recordEvent("app_qa_save");
        // Each callback below dismisses this dialog first, on error as well as on success.
        LoadingDialog.show(this);
        JsonNewCallback<String> callback = new JsonNewCallback<String>(String.class) {
            @Override
            public void onError(String msg) {
                LoadingDialog.dismiss(AddInterloctionNewActivity.this);
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onSuccess(String data) {
                LoadingDialog.dismiss(AddInterloctionNewActivity.this);
                SCADAHelper.recordEvent("app_qa_save_success");
                ToastUtils.showShortToast("保存成功");
                EventBusUtil.sendEvent(new Event(EventBusUtil.ADD_INTERLO_SUCCESS));
                finish();
            }
        };
        if (mItem == null) {
            requestModel.addInterlocutionRequest(mQuestion, mAnswer, callback);
        } else {
            // An item without queries sends an empty question id.
            String questID = mItem.vQueries != null && !mItem.vQueries.isEmpty() ? mItem.vQueries.get(0).strItemId : "";
            requestModel.updateInterlocutionRequest(mQuestion, questID, mAnswer, mItem.strDocId, callback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the request model created in onCreate.
        requestModel.release();
    }
}
