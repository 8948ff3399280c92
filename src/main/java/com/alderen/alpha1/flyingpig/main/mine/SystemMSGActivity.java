/*
 * Shows the user's system messages in a list fetched from the server, with loading, empty and
 * retry states around the list. Tapping an item opens its url in CommonWebActivity and, if its
 * status is "0", reports it as read. Long-pressing highlights the item and offers a delete popup.
 * The shared mList is both the adapter's data and the record of read status, so each server reply
 * edits it and then notifies the adapter. After a delete or a read report, sendReadMSG() posts an
 * event once every message is read.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.data.model.SystemMSGModel;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.main.CommonWebActivity;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.alpha1.flyingpig.utils.UbtLog;
import com.alderen.alpha1.flyingpig.widget.PopupWindowList;
import com.alderen.alpha1.flyingpig.widget.RecyclerItemClickListener;
import com.alderen.alpha1.flyingpig.widget.RecyclerOnItemLongListener;
import com.alderen.alpha1.flyingpig.widget.StateView;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewImg;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.ubtech.utilcode.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */

public class SystemMSGActivity extends BaseNewActivity {

    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewImg rl_titlebar;

    @BindView(R.id.rl_msg)
    RelativeLayout rl_msg;

    @BindView(R.id.recycler_view)
    RecyclerView recycler;
    private static final String TAG = "SystemMSGActivity";
    /**
     * This is the same list instance the adapter is built with, so changes here show up after a
     * notify call. After onCreate it is only cleared and refilled, never reassigned.
     */
    private ArrayList<SystemMSGModel> mList;
    SystemMsgAdapter adapter;

    Gson gson = new Gson();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_system_msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStateView(rl_msg, false);
        mStateView.setEmptyResource(R.layout.adapter_system_msg_empty);
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry starts a new fetch and shows the spinner until the reply picks content,
                // empty or retry again.
                refresh();
                mStateView.showLoading();
            }
        });
        rl_titlebar.setTitleText(getString(R.string.system_message));
        rl_titlebar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created before the adapter below, which is given this list.
        mList = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        recycler.setHasFixedSize(true);
        adapter = new SystemMsgAdapter(this, mList, new RecyclerOnItemLongListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                //展示删除
                showPopWindows(view, position);
                // select = 1 marks the pressed row; the popup's dismiss listener sets it back to
                // 0.
                mList.get(position).select = 1;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(View view, int position) {
                // Only items with status "0" are reported, and the page opens either way without
                // waiting for the report.
                if (mList.get(position).status.equals("0")) {
                    report(position);
                }

                Intent intent = new Intent(SystemMSGActivity.this, CommonWebActivity.class);
                intent.putExtra("KEY_URL", mList.get(position).url);
                startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);

        refresh();
        mStateView.showLoading();
    }

    public void refresh() {
        // The query part from HmacShalUtil.getUrlHmacParam(null) is appended to the path, and the
        // request body is the empty JSON object.
        String url = "https://api.service.example/api/app/sysInfo/getSysInfo" + HmacShalUtil.getUrlHmacParam(null);

        RequestUtil requestUtil = new RequestUtil();
        requestUtil.postUI(SystemMSGActivity.this, url, "{}", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure the list is left as it was, and the retry view replaces
                // whatever state was showing.
                ToastUtils.showShortToast("操作失败，请检查当前网络设置");
                mStateView.showRetry();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject responObj = new JSONObject(response.body().string());
                    Log.i("MyTag", "systemInfo:" + responObj);
                    // "models" holds the JSON array of messages. If parsing throws, mList keeps
                    // its earlier contents and the retry view is shown.
                    List<SystemMSGModel> list = gson.fromJson(responObj.getString("models"), new TypeToken<List<SystemMSGModel>>() {
                    }.getType());
                    // Clearing and then adding replaces the old messages in place, keeping the
                    // list instance the adapter was given.
                    mList.clear();
                    mList.addAll(list);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    UbtLog.d(TAG, "getSysInfo parse failed:" + e);
                    mStateView.showRetry();
                    return;
                }
                // Reached only after a successful parse; an empty array leads to the empty layout
                // set in onCreate.
                if (mList.size() > 0) {
                    mStateView.showContent();
                } else {
                    mStateView.showEmpty();
                }
            }
        });
    }


    //展示删除
    private void showPopWindows(final View view, final int deletePosition) {
        // The popup offers a single entry, so any item click in it means delete.
        List<String> list = new ArrayList<>();
        list.add("删除该消息");
        final PopupWindowList mPopupWindowList = new PopupWindowList(view.getContext());
        mPopupWindowList.setDissListener(new PopupWindowList.DissListener() {
            @Override
            public void onDissListener() {
                // Undoes the long-press highlight on the same position whenever the popup closes,
                // however it is closed.
                mList.get(deletePosition).select = 0;
                adapter.notifyItemChanged(deletePosition);
            }
        });
        mPopupWindowList.setAnchorView(view);
        mPopupWindowList.setItemData(list);
        mPopupWindowList.setModal(true);
        mPopupWindowList.show();
        mPopupWindowList.setOnItemClickListener(new RecyclerItemClickListener(this) {
            @Override
            protected void onItemClick(View view1, int position) {
                // The popup is hidden before the request starts. The item sent for deletion is the
                // one at deletePosition, captured at long-press time.
                mPopupWindowList.hide();
                deleteMsg(deletePosition);
            }
        });

    }

    //删除消息
    private void deleteMsg(final int deletePosition) {
        LoadingDialog.show(this);
        JSONObject object = new JSONObject();
        try {
            // If put fails, the body is sent without an id.
            object.put("id", mList.get(deletePosition).id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtil requestUtil = new RequestUtil();
        String url = "https://api.service.example/api/app/sysInfo/delSysInfo" + HmacShalUtil.getUrlHmacParam(null);
        requestUtil.postUI(SystemMSGActivity.this, url, object.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LoadingDialog.dismiss(SystemMSGActivity.this);
                ToastUtils.showShortToast("操作失败，请检查当前网络设置");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LoadingDialog.dismiss(SystemMSGActivity.this);
                String body = response.body().string();
                UbtLog.d(TAG, "onResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // The item is removed only when the server's boolean status is true; a missing
                    // field or bad JSON is swallowed and the list stays unchanged.
                    if (jsonObject.getBoolean("status")) {
                        // Removes by index, taking the list order to be the same as at the long
                        // press. For example, with three messages a successful delete at position
                        // 1 leaves two, so the content view stays.
                        mList.remove(deletePosition);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
                // The state view is refreshed on every reply, whether or not the item was deleted.
                if (mList.size() > 0) {
                    mStateView.showContent();
                } else {
                    mStateView.showEmpty();
                }
                // Removing the last unread message can leave all the rest read, so the check runs
                // here too.
                sendReadMSG();
            }
        });
    }

    //告诉后台已读消息
    private void report(final int reportPosition) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", mList.get(reportPosition).id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtil requestUtil = new RequestUtil();
        final String url = "https://api.service.example/api/app/sysInfo/reportStatus" + HmacShalUtil.getUrlHmacParam(null);
        requestUtil.postUI(SystemMSGActivity.this, url, object.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LoadingDialog.dismiss(SystemMSGActivity.this);
                ToastUtils.showShortToast("操作失败，请检查当前网络设置");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string, since an OkHttp response body can be
                // consumed only once.
                String body = response.body().string();
                LoadingDialog.dismiss(SystemMSGActivity.this);
                UbtLog.d(TAG, "onResponse:" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getBoolean("status")) {
                        // Marking "1" locally fits the read test in onItemClick and sendReadMSG,
                        // which treat any status other than "0" as read.
                        mList.get(reportPosition).status = "1";
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
                sendReadMSG();
            }
        });
    }

    //通知消息已全部读完
    public void sendReadMSG() {
        // Walks from the start and stops at the first status "0"; the event fires only on reaching
        // the last index with no unread item found. For example, statuses "1","0","1" stop at
        // index 1 with no event, while "1","1" send it at index 1. An empty list never enters the
        // loop, so no event is sent.
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).status.equals("0")) {
                if (i == mList.size() - 1) {
                    EventBusUtil.sendEvent(new Event(EventBusUtil.READ_SYSTEM_MSG));
                }
            } else {
                break;
            }
        }
    }


}
