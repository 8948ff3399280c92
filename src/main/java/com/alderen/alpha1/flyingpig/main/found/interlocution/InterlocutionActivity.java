/*
 * Shows the user's custom question-and-answer entries fetched through InterlocutionModel. From
 * here an entry can be opened for editing, deleted (by swipe menu or long-press popup), or its
 * question and text answer posted to a remote statement endpoint. onRefresh fills mList and also
 * interlocutionQuestList, which holds each entry's first query text at the same index. Both delete
 * paths remove the same index from the two lists so they stay paired. The editor screen receives
 * interlocutionQuestList in a bundle, and an ADD_INTERLO_SUCCESS event reloads everything. A
 * StateView switches between loading, content, empty and retry views.
 */
package com.alderen.alpha1.flyingpig.main.found.interlocution;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.base.AuthLive;
import com.alderen.alpha1.flyingpig.base.BaseApplication;
import com.alderen.alpha1.flyingpig.base.BaseNewActivity;
import com.alderen.alpha1.flyingpig.data.model.InterlocutionItemModel;
import com.alderen.alpha1.flyingpig.data.model.JsonNewCallback;
import com.alderen.alpha1.flyingpig.eventbus.EventBusUtil;
import com.alderen.alpha1.flyingpig.eventbus.modle.Event;
import com.alderen.alpha1.flyingpig.utils.DialogUtil;
import com.alderen.alpha1.flyingpig.utils.HmacShalUtil;
import com.alderen.alpha1.flyingpig.utils.ImageUtils;
import com.alderen.alpha1.flyingpig.utils.RequestUtil;
import com.alderen.alpha1.flyingpig.utils.SCADAHelper;
import com.alderen.alpha1.flyingpig.widget.ActivityRoute;
import com.alderen.alpha1.flyingpig.widget.Divider;
import com.alderen.alpha1.flyingpig.widget.PopupWindowList;
import com.alderen.alpha1.flyingpig.widget.RecyclerItemClickListener;
import com.alderen.alpha1.flyingpig.widget.RecyclerOnItemLongListener;
import com.alderen.alpha1.flyingpig.widget.StateView;
import com.alderen.alpha1.flyingpig.widget.actionbar.SecondTitleBarViewTv;
import com.alderen.alpha1.flyingpig.widget.loading.LoadingDialog;
import com.alderen.baselib.customView.NewCircleImageView;
import com.alderen.baselib.model1E.UserModel;
import com.alderen.baselib.utils.SPUtils;
import com.ubtech.utilcode.utils.LogUtils;
import com.ubtech.utilcode.utils.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InterlocutionActivity extends BaseNewActivity implements SwipeItemClickListener {
    /**
     * Main-thread handler; onDestroy removes every pending callback and message on it so nothing
     * runs after the activity is gone.
     */
    Handler mHander = new Handler(Looper.getMainLooper());

    @BindView(R.id.rl_titlebar)
    SecondTitleBarViewTv rl_titlebar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ll_recycler)
    RelativeLayout ll_recycler;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_interlocution;
    }

    InterlocutionAdapter adapter;
    private ArrayList<InterlocutionItemModel> mList;
    /**
     * Parallel to mList: index i holds the first strQuery of entry i, or null when that entry has
     * no queries. It is passed to AddInterloctionNewActivity under the bundle key "list".
     */
    private ArrayList<String> interlocutionQuestList;//问题列表

    /**
     * Builds one red "delete" item, dp_65 wide and full row height, on the right side of each row.
     * Adapter position 1 returns early and so gets no swipe menu.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width;
            if (position == 1){
                return;
            }
            width = getResources().getDimensionPixelSize(R.dimen.dp_65);
            SwipeMenuItem deleteItem = new SwipeMenuItem(InterlocutionActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.ubt_text_color_red))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };

    /**
     * Handles taps on the swipe menu. The menu is closed first; then only item 0 of the right-side
     * menu (direction -1) acts. It asks the server to delete the row's strDocId, and on success
     * removes the same index from mList and interlocutionQuestList so the two lists keep their
     * pairing.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {

        // 点击右侧菜单的第一项时删除该条目。
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            final int direction = menuBridge.getDirection();// 左侧还是右侧菜单。
            final int adapterPosition = menuBridge.getAdapterPosition();// RecyclerView的Item的position。
            final int position = menuBridge.getPosition();// 菜单的Item的position。
            if (direction == -1) {// 右侧菜单
                if (position == 0) {
                    requestModel.deleteInterlocRequest(mList.get(adapterPosition).strDocId, new JsonNewCallback<String>(String.class) {
                        @Override
                        public void onSuccess(String response) {
                            ToastUtils.showShortToast("删除成功");
                            LoadingDialog.dismiss(InterlocutionActivity.this);
                            mList.remove(adapterPosition);
                            interlocutionQuestList.remove(adapterPosition);
							// Removing the last entry switches to the empty layout, whose tap
							// opens the editor.
							if (mList.size() > 0) {
								mStateView.showContent();
							} else {
								mStateView.showEmpty();
							}
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            LoadingDialog.dismiss(InterlocutionActivity.this);
                            ToastUtils.showShortToast(errorMsg);
                        }
                    });

                    // The loading dialog is shown after the request is queued; both callbacks
                    // dismiss it.
                    LoadingDialog.show(InterlocutionActivity.this);

                }
            }
        }
    };


    /**
     * Built in onCreate just before the first onRefresh, and released in onDestroy.
     */
    InterlocutionModel requestModel;

    /**
     * Created lazily by showFirstGuide and reused on later calls.
     */
    Dialog picDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state view must be set up here because onRefresh, called at the end of onCreate,
        // immediately calls showLoading on it.
        initStateView(ll_recycler, false);
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                onRefresh();
            }
        });

        mStateView.setEmptyResource(R.layout.adapter_interloc_empty);
		// Tapping the empty layout opens the editor with no "item" extra and no "list" bundle,
		// unlike the other ways of opening it.
		mStateView.setOnEmptyClickListener(new StateView.OnEmptyClickListener() {
			@Override
			public void onEmptyClick() {
				ActivityRoute.toAnotherActivity(InterlocutionActivity.this, AddInterloctionNewActivity.class, false);
			}
		});

        rl_titlebar.setTitleText(getString(R.string.ubt_custom_answer));
        rl_titlebar.setTvRightName("玩法");
        rl_titlebar.setTvRightColor(getResources().getColor(R.color.ubt_white));
        rl_titlebar.setRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRoute.toAnotherActivity(InterlocutionActivity.this,InterlocutionWayActivity.class,false);
            }
        });
        rl_titlebar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The lists must exist before the adapter is built, because the adapter is given mList and
        // later edits to it are shown through notify calls.
        mList = new ArrayList<>();
        interlocutionQuestList=new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        //加item上下间距
        Divider mDivider = new Divider(new ColorDrawable(getResources().getColor(R.color.ubt_main_bg_color)), 1);
        mDivider.setHeight((int) getResources().getDimension(R.dimen.dp_12));
        recycler.addItemDecoration(mDivider);
        // A long press opens the action popup and sets select = 1 on the row; the popup's dismiss
        // listener sets it back to 0. A plain click on a type 1 entry opens the editor as for a
        // new entry; any other type also passes the entry as "item".
        adapter = new InterlocutionAdapter(this, mList, new RecyclerOnItemLongListener() {
            @Override
            public void onItemLongClick(View view, int pos) {
                showPopWindows(view, pos);
                mList.get(pos).select = 1;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(View view, int pos) {
                if(mList.get(pos).type==1){
                    Intent intent = new Intent(InterlocutionActivity.this, AddInterloctionNewActivity.class);
                    Bundle data = new Bundle();
                    data.putSerializable("list", interlocutionQuestList);
                    intent.putExtra("bundle", data);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(InterlocutionActivity.this, AddInterloctionNewActivity.class);
                intent.putExtra("item", mList.get(pos));
				Bundle data = new Bundle();
				data.putSerializable("list", interlocutionQuestList);
				intent.putExtra("bundle", data);
                startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
        // requestModel has to be assigned before onRefresh, which uses it right away.
        requestModel = new InterlocutionModel();
        onRefresh();
    }

	/**
	 * Reloads the whole list. The TypeToken supplies the generic List type so JsonNewCallback can
	 * parse the array into InterlocutionItemModel objects. Any exception thrown inside either
	 * callback is caught and discarded.
	 */
	public void onRefresh() {
		LogUtils.d("hdf", "InterlocutionActivity:onRefresh()");
		mStateView.showLoading();
		Type listType = new TypeToken<List<InterlocutionItemModel>>() {
		}.getType();
		requestModel.getInterlocutionRequest(new JsonNewCallback<List<InterlocutionItemModel>>(listType) {
			@Override
			public void onSuccess(List<InterlocutionItemModel> response) {
				try {
					LoadingDialog.dismiss(InterlocutionActivity.this);
					mList.clear();
					mList.addAll(response);
					adapter.notifyDataSetChanged();
					// Rebuilt only when the response is non-empty. For example, three entries
					// whose second has no vQueries give [q0, null, q2].
					interlocutionQuestList.clear();
					if (mList.size() > 0) {
						mStateView.showContent();
						// The first-time guide is considered only after a non-empty load.
						checkGuide();
						for (int i = 0; i < response.size(); i++) {
							interlocutionQuestList.add(response.get(i).vQueries != null && response.get(i).vQueries.size() > 0 ? response.get(i).vQueries.get(0).strQuery : null);
						}
					} else {
						mStateView.showEmpty();
					}

				}catch (Exception e){}

			}

			@Override
			public void onError(String errorMsg) {
				try {
					ToastUtils.showShortToast(errorMsg);
					LoadingDialog.dismiss(InterlocutionActivity.this);
					// On error the retry view is shown; its retry click calls onRefresh again.
					mStateView.showRetry();

				}catch (Exception e){}

			}
		});
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestModel.release();
        mHander.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true lets the base class deliver events to onReceiveEvent.
        return true;
    }

	@Override
	protected void onReceiveEvent(Event event) {
		super.onReceiveEvent(event);
		// The editor reports a saved entry with ADD_INTERLO_SUCCESS, and the list is then fetched
		// again from the server.
		if (event.getCode() == EventBusUtil.ADD_INTERLO_SUCCESS) {
			onRefresh();
		}
	}

    @Override
    public void onItemClick(View itemView, int position) {
        LogUtils.d("hdf", "position:" + position);
        if (mList.get(position).type == 1) {
            Intent intent = new Intent(this, AddInterloctionNewActivity.class);
            Bundle data = new Bundle();
            data.putSerializable("list", interlocutionQuestList);
            intent.putExtra("bundle", data);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent(this, AddInterloctionNewActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("list", interlocutionQuestList);
        intent.putExtra("bundle", data);
        intent.putExtra("item", mList.get(position));
        startActivity(intent);
    }

    @OnClick({R.id.ll_add})
    void ll_add() {
        Intent intent = new Intent(this, AddInterloctionNewActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("list", interlocutionQuestList);
        intent.putExtra("bundle", data);
        startActivity(intent);
    }

    /**
     * Popup version of the swipe delete. pos comes from the long-pressed row, and on success that
     * index is removed from both lists before the state view is updated.
     */
    private void deleteAlarm(final int pos) {
        requestModel.deleteInterlocRequest(mList.get(pos).strDocId, new JsonNewCallback<String>(String.class) {
            @Override
            public void onSuccess(String response) {
                ToastUtils.showShortToast("删除成功");
                LoadingDialog.dismiss(InterlocutionActivity.this);
                mList.remove(pos);
                interlocutionQuestList.remove(pos);
                adapter.notifyDataSetChanged();
                if (mList.size() > 0) {
                    mStateView.showContent();
                } else {
                    mStateView.showEmpty();
                }
            }

            @Override
            public void onError(String errorMsg) {
                LoadingDialog.dismiss(InterlocutionActivity.this);
                ToastUtils.showShortToast(errorMsg);
            }
        });
        LoadingDialog.show(InterlocutionActivity.this);
    }

    /**
     * Popup order decides the action: index 0 submits the entry to the shared space through
     * addCreate, and index 1 deletes it. The popup is modal and anchored to the pressed row, and
     * dismissing it clears that row's select flag and refreshes only that row.
     */
    private void showPopWindows(View view, final int pos) {
        List<String> list = new ArrayList<>();
        list.add("同步到众创空间");
        list.add(getString(R.string.delete_interloc));
        final PopupWindowList mPopupWindowList = new PopupWindowList(view.getContext());
        mPopupWindowList.setDissListener(new PopupWindowList.DissListener() {
            @Override
            public void onDissListener() {
                mList.get(pos).select = 0;
                adapter.notifyItemChanged(pos);
            }
        });
        mPopupWindowList.setAnchorView(view);
        mPopupWindowList.setItemData(list);
        mPopupWindowList.setModal(true);
        mPopupWindowList.show();
        mPopupWindowList.setOnItemClickListener(new RecyclerItemClickListener(this) {
            @Override
            protected void onItemClick(View view, int pos1) {
                LogUtils.d("hdf", "view:" + view.getWidth() + "," + getResources().getDimension(R.dimen.dp_125));
                mPopupWindowList.hide();
                switch (pos1) {
                    case 0:
                        addCreate(pos);
                        break;
                    case 1:
                        deleteAlarm(pos);
                        break;
                }
            }
        });
    }

    /**
     * Builds the submission from the entry's first query and the strText of the first answer whose
     * iType is 0. It rejects the entry when the question is empty, the answer is empty, or the
     * question is over 20 characters; a 20-character question passes and a 21-character one is
     * refused. Every early return dismisses the loading dialog shown on entry.
     */
    private void addCreate(int pos) {
		LoadingDialog.show(this);
        String askString = mList.get(pos).vQueries != null && mList.get(pos).vQueries.size() > 0 ? mList.get(pos).vQueries.get(0).strQuery : null;
        String answerString = null;
        if (mList.get(pos).vAnswers != null && mList.get(pos).vAnswers.size() > 0)
            for (int i = 0; i < mList.get(pos).vAnswers.size(); i++) {
                if (mList.get(pos).vAnswers.get(i).iType == 0) {
                    answerString = mList.get(pos).vAnswers.get(i).strText;
                    break;
                }
            }

        if (TextUtils.isEmpty(askString)) {
            ToastUtils.showShortToast("请先设置问句");
			LoadingDialog.dismiss(this);
            return;
        }
        if (TextUtils.isEmpty(answerString)) {
            ToastUtils.showShortToast("请先设置回复");
			LoadingDialog.dismiss(this);
            return;
        }
		
        if (askString.length() > 20) {
            ToastUtils.showShortToast("众创空间问句字数不能超过20字，请修改");
			LoadingDialog.dismiss(this);
            return;
        }

        // The request body is a JSON object with "question" and "answer" keys.
        JSONObject object = new JSONObject();
        try {
            object.put("question", askString);
            object.put("answer", answerString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Analytics events mark the submit attempt here and, in onResponse, any response received,
        // whatever its status.
        SCADAHelper.recordEvent("app_zcqa_submit");
        // The request URL carries the parameters returned by HmacShalUtil.getUrlHmacParam(null),
        // appended to the path.
        new RequestUtil().postUI(this, "https://api.service.example/api/app/statement/add" + HmacShalUtil.getUrlHmacParam(null), object.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LoadingDialog.dismiss(InterlocutionActivity.this);
                // A network failure goes to onFail(-1), which shows the generic network toast.
                onFail(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SCADAHelper.recordEvent("app_zcqa_submit_success");
                LogUtils.d("AddCreateActivity", "onResponse:" + response);
				LoadingDialog.dismiss(InterlocutionActivity.this);
                try {
                    // The body must be JSON with a boolean "status". When it is true, a toast is
                    // shown and an ADD_CREATE event with data -1 is posted. When it is false,
                    // nothing happens. A parse error or a missing key goes to onFail(-1).
                    JSONObject object = new JSONObject(response.body().string());
                    boolean success = object.getBoolean("status");
                    if (success) {
                        ToastUtils.showShortToast("添加成功");
						Event event = new Event(EventBusUtil.ADD_CREATE);
						event.setData(-1);
						EventBusUtil.sendEvent(event);
                    }
                } catch (Exception e) {
                    onFail(-1);
                }
            }
        });
    }

    //检查显示首次引导
    public void checkGuide() {
        // Shows the guide at most once. The in-memory flag is checked first; then it is set and
        // also saved under "interloction_guide" before the dialog appears, so later refreshes
        // return early.
        if (BaseApplication.getInstance().HASINTERLOCTIONGUIDE) {
            return;
        }

        try {
            if (mList.size() > 0) {

                BaseApplication.getInstance().HASINTERLOCTIONGUIDE = true;
                SPUtils.getInstance().put("interloction_guide", true);
                showFirstGuide();
            }
        } catch (Exception e) {
            LogUtils.d("hdf", e.getMessage());
        }

    }

    //显示引导
    public void showFirstGuide() {
		
        // The dialog and its avatar are set up only on first use; the "know" view closes it.
        if (picDialog == null) {

            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_interloction_guide, null);

            picDialog = DialogUtil.getMenuDialog(this, dialogView);
            dialogView.findViewById(R.id.iv_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picDialog.dismiss();
                }
            });
			NewCircleImageView ivHead = (NewCircleImageView) dialogView.findViewById(R.id.iv_ask);
			UserModel userModel = (UserModel) SPUtils.getInstance().readObject("sp_user_info");
			String useavatar = AuthLive.getInstance().getUserAvatar();
			// The avatar comes from AuthLive; when that is an empty string, the image from the
			// stored UserModel is used if one exists.
			if (useavatar.length() == 0 && userModel != null) {
				useavatar = userModel.getUserImage();

			}
			ImageUtils.showDefaultIcon(this, ivHead, useavatar);

        }

        // Checking isShowing keeps a repeated call from showing the same dialog twice.
        if (!picDialog.isShowing()) {
            picDialog.show();
        }

    }

	/**
	 * A 401 posts SERVER_RESPONSE_UNAUTHORIZED on the event bus; any other code shows the network
	 * failure toast. Every call in this class passes -1.
	 */
	private void onFail(int code) {
		if (code == 401) {
			Event event = new Event(EventBusUtil.SERVER_RESPONSE_UNAUTHORIZED);
			EventBusUtil.sendEvent(event);
		} else {
			ToastUtils.showShortToast("操作失败，请检查当前网络设置");
		}
		
	}
}
