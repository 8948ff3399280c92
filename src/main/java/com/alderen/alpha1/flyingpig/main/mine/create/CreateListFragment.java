/*
 * Loads the user's entries with a signed POST, parses "models" with Gson into mList, and sorts
 * them by CreateModel's own ordering. The adapter reads mList directly. A StateView over rl_layout
 * shows loading, retry, empty or content. A long press marks the row with select=1 and opens a
 * one-item popup; dismissing the popup resets select to 0, and choosing the item sends a delete
 * for that row's sid. After a successful delete the same model object is removed locally.
 * mRefreshed lets an ADD_CREATE reload that happens while hidden stand in for the first lazy load.
 */
package com.alderen.alpha1.flyingpig.main.mine.create;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.BaseNewFragment;
import com.alderen.alpha1.flyingpig.data.model.CreateModel;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.request.NewHttpEntity;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.widget.PopupWindowList;
import com.alderen.alpha1.flyingpig.widget.RecyclerItemClickListener;
import com.alderen.alpha1.flyingpig.widget.StateView;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ubtech.utilcode.utils.ToastUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我在众创空间提交的问答：列表（statement/list，新的在前），点开查看，长按删除（statement/delete），
 * 收到 10022（ADD_CREATE）时重新加载。
 */
public class CreateListFragment extends BaseNewFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;

    private final ArrayList<CreateModel> mList = new ArrayList<>();
    private CreateAdapter adapter;
    private StateView mStateView;
    private final Gson gson = new Gson();
    /**
     * refresh() sets this and nothing clears it, so lazyLoadData loads only if no refresh has run
     * yet.
     */
    private boolean mRefreshed;

    @Override
    protected int getLayoutId() {
        return R.layout.fra_create_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // The retry view re-runs refresh, which is also what any failed load leads to.
        mStateView = StateView.inject(rl_layout, false);
        mStateView.setEmptyResource(R.layout.adapter_create_empty);
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                refresh();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CreateAdapter();
        recycler.setAdapter(adapter);
    }

    @Override
    protected void lazyLoadData() {
        // 10022 reloads the list while it is still hidden; showing it then must not load it a second time
        if (!mRefreshed) {
            refresh();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        super.onMessageEvent(event);
        // ADD_CREATE reloads and replaces the whole list rather than inserting the new entry.
        if (event.getCode() == EventBusUtil.ADD_CREATE) {
            refresh();
        }
    }

    public void refresh() {
        // This is set before the request goes out, so a lazy load that arrives while the request
        // is in flight does not start a second one.
        mRefreshed = true;
        mStateView.showLoading();
        String url = NewHttpEntity.GET_CREATE_MSG + HmacShalUtil.getUrlHmacParam(null);
        // The list endpoint is sent an empty JSON object as its body.
        new RequestUtil().postUI(getActivity(), url, "{}", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showShortToast("操作失败，请检查当前网络设置");
                mStateView.showRetry();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    // A missing "models" key throws and shows retry. A JSON null value is read as
                    // the text "null", which Gson turns into null, and that is handled below as an
                    // empty list.
                    List<CreateModel> list = gson.fromJson(object.getString("models"), new TypeToken<List<CreateModel>>() {
                    }.getType());
                    // The list is cleared, not appended to, so repeated loads do not duplicate
                    // rows. Any select highlight on the old rows is dropped.
                    mList.clear();
                    if (list != null) {
                        mList.addAll(list);
                    }
                    // The order comes from CreateModel's compareTo.
                    Collections.sort(mList);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any exception while reading or parsing ends in the retry view, and the
                    // empty/content choice below is skipped.
                    mStateView.showRetry();
                    return;
                }
                // An empty result shows the adapter_create_empty layout instead of the list.
                if (mList.isEmpty()) {
                    mStateView.showEmpty();
                } else {
                    mStateView.showContent();
                }
            }
        });
    }

    /**
     * The position is captured at long-press time. The dismiss reset and the delete both use it
     * later.
     */
    private void showPopWindows(View view, final int position) {
        List<String> list = new ArrayList<>();
        list.add("删除");
        final PopupWindowList popupWindowList = new PopupWindowList(view.getContext());
        popupWindowList.setDissListener(new PopupWindowList.DissListener() {
            @Override
            public void onDissListener() {
                // The list may have been reloaded or shortened while the popup was open. An index
                // past the end is skipped rather than risking an out-of-bounds get.
                if (position < mList.size()) {
                    mList.get(position).select = 0;
                    adapter.notifyItemChanged(position);
                }
            }
        });
        popupWindowList.setAnchorView(view);
        popupWindowList.setItemData(list);
        popupWindowList.setModal(true);
        popupWindowList.show();
        // Delete is the only item, so the clicked pos is ignored and the long-pressed position is
        // used.
        popupWindowList.setOnItemClickListener(new RecyclerItemClickListener(getActivity()) {
            @Override
            protected void onItemClick(View view1, int pos) {
                popupWindowList.hide();
                delete(position);
            }
        });
    }

    private void delete(final int position) {
        // The model is taken now, so the removal after the response targets this object rather
        // than whatever sits at the index by then.
        final CreateModel model = mList.get(position);
        LoadingDialog.show(getActivity());
        JSONObject object = new JSONObject();
        try {
            // The server identifies the entry to delete only by its sid.
            object.put("sid", model.sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SCADAHelper.recordEvent("app_zcqa_delete");
        String url = NewHttpEntity.DELETE_CREATE_MSG + HmacShalUtil.getUrlHmacParam(null);
        new RequestUtil().postUI(getActivity(), url, object.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After a network failure the row stays in the list, and its highlight is cleared
                // only through the popup's dismiss listener.
                LoadingDialog.dismiss(getActivity());
                ToastUtils.showShortToast("操作失败，请检查当前网络设置");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LoadingDialog.dismiss(getActivity());
                try {
                    JSONObject result = new JSONObject(response.body().string());
                    if (result.getBoolean("status")) {
                        mList.remove(model);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShortToast("删除成功");
                    } else {
                        ToastUtils.showShortToast("删除失败");
                    }
                } catch (Exception e) {
                    ToastUtils.showShortToast("删除失败");
                }
                // This runs after both success and failure. It only switches to the empty view and
                // never back to content.
                if (mList.isEmpty()) {
                    mStateView.showEmpty();
                }
            }
        });
    }

    private class CreateAdapter extends RecyclerView.Adapter<CreateAdapter.CreateHolder> {
        /**
         * Dates use a fixed pattern and locale. createTime is read as epoch milliseconds through
         * new Date(long).
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        @NonNull
        @Override
        public CreateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CreateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_create, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final CreateHolder holder, int position) {
            CreateModel model = mList.get(position);
            holder.tvQuestion.setText(model.question);
            holder.tvAnswer.setText(model.answer);
            holder.tvTime.setText(format.format(new Date(model.createTime)));
            holder.itemView.setBackgroundColor(getResources().getColor(
                    model.select == 1 ? R.color.main_line_color : R.color.main_card_bg));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), SeeCreateActivity.class);
                    // CreateModel goes in as a Parcelable under KEY_ITEM. SeeCreateActivity reads
                    // it back with getParcelableExtra under the same key.
                    intent.putExtra(SeeCreateActivity.KEY_ITEM, mList.get(pos));
                    startActivity(intent);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        // Returning false when the row has no position leaves the press
                        // unconsumed.
                        return false;
                    }
                    // The highlight (main_line_color) stays until the popup's dismiss listener
                    // sets select back to 0.
                    mList.get(pos).select = 1;
                    notifyItemChanged(pos);
                    showPopWindows(v, pos);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class CreateHolder extends RecyclerView.ViewHolder {
            TextView tvQuestion;
            TextView tvAnswer;
            TextView tvTime;

            CreateHolder(View itemView) {
                super(itemView);
                tvQuestion = itemView.findViewById(R.id.tv_question);
                tvAnswer = itemView.findViewById(R.id.tv_answer);
                tvTime = itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
