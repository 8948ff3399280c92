/*
 * Lets the user write a question and a reply, each limited by an input length filter with a live
 * "n/max" counter, and then POSTs both as JSON. A draft survives leaving the screen. onPause
 * writes both fields as JSON into SP unless a submission has succeeded, and clears the entry when
 * both fields are empty; onCreate restores that draft before it sets the counters. A successful
 * response sets submitted, clears the cache, sends ADD_CREATE and finishes, in that order.
 */
package com.alderen.alpha1.flyingpig.main.mine.create;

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
import com.alderen.alpha1.flyingpig.request.NewHttpEntity;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;
import com.alderen.alpha1.flyingpig.widget.dialog.UbtDialog;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.baselib.utils.SPUtils;
import com.ubtech.utilcode.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 众创空间添加问答：问句不超过 20 字，回复不超过 100 字，提交到 statement/add，
 * 成功后发出 10022（ADD_CREATE，数据 -1）。没提交就离开时草稿存进 SP "createCache"，下次打开时恢复。
 */
public class AddCreateActivity extends BaseNewActivity {

    /**
     * These are package-visible so SeeCreateActivity can show the same limits in its counters.
     */
    static final int MAX_QUESTION = 20;
    static final int MAX_ANSWER = 100;
    private static final String KEY_CACHE = "createCache";

    @BindView(R.id.et_setquest)
    EditText et_setquest;
    @BindView(R.id.tv_questcount)
    TextView tv_questcount;
    @BindView(R.id.et_answerset)
    EditText et_answerset;
    @BindView(R.id.tv_answercount)
    TextView tv_answercount;
    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewTv rl_titlebar;
    @BindView(R.id.tv_save)
    TextView tv_save;

    /**
     * This is set only on a successful response. It stops the onPause that runs while finishing
     * from writing the submitted text back into the cache that was just cleared.
     */
    private boolean submitted = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_create;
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
        // LengthFilter cuts both typed and pasted input. It also applies to the setText calls in
        // restoreCache, so a cached draft longer than the limit is cut to 20 or 100 characters.
        et_setquest.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_QUESTION)});
        et_answerset.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_ANSWER)});
        et_setquest.addTextChangedListener(new CountWatcher(tv_questcount, MAX_QUESTION));
        et_answerset.addTextChangedListener(new CountWatcher(tv_answercount, MAX_ANSWER));
        // Restoring after the watchers are attached lets them update the counters for the restored
        // text.
        restoreCache();
        // The counters are set explicitly because the watchers fire only on a change. With no
        // draft nothing is set, and these lines show "0/20" and "0/100".
        tv_questcount.setText(et_setquest.getText().length() + "/" + MAX_QUESTION);
        tv_answercount.setText(et_answerset.getText().length() + "/" + MAX_ANSWER);
    }

    private void restoreCache() {
        // A missing cache and a cleared one (onPause writes "" when both fields are empty) both
        // mean there is nothing to restore.
        String cache = SPUtils.getInstance().getString(KEY_CACHE);
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(cache);
            // optString gives "" for a missing key, so a cache holding only one key leaves the
            // other field empty.
            et_setquest.setText(object.optString("question"));
            et_answerset.setText(object.optString("answer"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (submitted) {
            return;
        }
        // The text is saved untrimmed, unlike on submit. A field holding only spaces is therefore
        // not empty here and does get cached.
        String question = et_setquest.getText().toString();
        String answer = et_answerset.getText().toString();
        if (TextUtils.isEmpty(question) && TextUtils.isEmpty(answer)) {
            SPUtils.getInstance().put(KEY_CACHE, "");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("question", question);
            object.put("answer", answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // SAVE_CREATE_CACHE is sent after every non-empty save, and onPause can run many times, so
        // the event can arrive repeatedly for one draft.
        SPUtils.getInstance().put(KEY_CACHE, object.toString());
        EventBusUtil.sendEvent(new Event(EventBusUtil.SAVE_CREATE_CACHE));
    }

    @OnClick(R.id.tv_save)
    void onClick(View view) {
        // The text is trimmed, so a field of spaces alone counts as empty and blocks the submit
        // with a toast.
        final String question = et_setquest.getText().toString().trim();
        final String answer = et_answerset.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            ToastUtils.showShortToast("请先设置问句");
            return;
        }
        if (TextUtils.isEmpty(answer)) {
            ToastUtils.showShortToast("请先设置回复");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("question", question);
            object.put("answer", answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks below dismiss this dialog, including the failure path.
        LoadingDialog.show(this);
        SCADAHelper.recordEvent("app_zcqa_submit");
        String url = NewHttpEntity.ADD_CREATE_MSG + HmacShalUtil.getUrlHmacParam(null);
        new RequestUtil().postUI(this, url, object.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LoadingDialog.dismiss(AddCreateActivity.this);
                ToastUtils.showShortToast("操作失败，请检查当前网络设置");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is dismissed before parsing so it closes whichever branch follows.
                LoadingDialog.dismiss(AddCreateActivity.this);
                try {
                    JSONObject result = new JSONObject(response.body().string());
                    // A body that is not JSON, or whose "status" is missing or not a boolean,
                    // throws into the catch. It then gets the same "submit failed" toast as status
                    // false.
                    if (result.getBoolean("status")) {
                        SCADAHelper.recordEvent("app_zcqa_submit_success");
                        // This must come before finish(). Finishing triggers onPause, which checks
                        // this flag.
                        submitted = true;
                        SPUtils.getInstance().put(KEY_CACHE, "");
                        ToastUtils.showShortToast("提交成功");
                        // CreateActivity switches to its list page on ADD_CREATE, and
                        // CreateListFragment reloads its list on it.
                        Event event = new Event(EventBusUtil.ADD_CREATE);
                        event.setData(-1);
                        EventBusUtil.sendEvent(event);
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showShortToast("提交失败，请重试");
            }
        });
    }

    @OnClick(R.id.tv_ask_explain)
    void tv_ask_explain() {
        showExplain("问句是你要问猪小飞的问题，不能超过" + MAX_QUESTION + "个字，例如：猪小飞你最喜欢吃什么？");
    }

    @OnClick(R.id.tv_answer_explain)
    void tv_answer_explain() {
        showExplain("回复是猪小飞听到问句后的回答，不能超过" + MAX_ANSWER + "个字，不能包含敏感词。");
    }

    private void showExplain(String msg) {
        // The positive button's handler is empty, so the dialog only shows the message.
        new UbtDialog(this).builder().setMsg(msg).setPositiveButton(getString(R.string.i_know_text), v -> { }).show();
    }

    /**
     * Writes "length/max" after every edit, for example "7/20" after seven characters in the
     * question. The LengthFilter counts in the same units, so the counter cannot go past max.
     */
    private static class CountWatcher implements TextWatcher {
        private final TextView countView;
        private final int max;

        CountWatcher(TextView countView, int max) {
            this.countView = countView;
            this.max = max;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            countView.setText(s.length() + "/" + max);
        }
    }
}
