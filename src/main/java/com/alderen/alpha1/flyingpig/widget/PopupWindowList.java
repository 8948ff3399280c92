/*
 * Popup list of text options shown below an anchor View. It is built from one RecyclerView created
 * in the constructor and reused as the popup content on every show. Call setAnchorView before
 * show. Items, modality and the click listener can change between shows. Taps are reported through
 * the RecyclerItemClickListener attached to the list, and any dismissal calls DissListener.
 */
package com.alderen.alpha1.flyingpig.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 长按菜单：在 anchor 下方弹出一列文字选项，点击由 setOnItemClickListener 给出的监听处理。
 * 关闭时回调 DissListener。
 */
public class PopupWindowList {
    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private final List<String> mItems = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private View mAnchorView;
    private boolean mModal;
    private DissListener mDissListener;
    private RecyclerItemClickListener mItemClickListener;

    public interface DissListener {
        void onDissListener();
    }

    public PopupWindowList(Context context) {
        mContext = context;
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setBackgroundColor(Color.parseColor("#4C4C4C"));
        mRecyclerView.setAdapter(new ItemAdapter());
    }

    public void setDissListener(DissListener listener) {
        mDissListener = listener;
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    /**
     * The items are copied, so later changes to the caller's list do not show until this is called
     * again. Null clears the list.
     */
    @SuppressWarnings("NotifyDataSetChanged")
    public void setItemData(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /** 为 true 时弹窗获取焦点，点外部关闭 */
    public void setModal(boolean modal) {
        mModal = modal;
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        // The previous listener is detached, so only one listener reports taps.
        if (mItemClickListener != null) {
            mRecyclerView.removeOnItemTouchListener(mItemClickListener);
        }
        mItemClickListener = listener;
        mRecyclerView.addOnItemTouchListener(listener);
    }

    public void show() {
        // show fails fast without an anchor, because the popup is positioned relative to it.
        if (mAnchorView == null) {
            throw new IllegalStateException("PopupWindowList: call setAnchorView before show");
        }
        // The PopupWindow is built once and reused. Its width is 140dp in pixels, for example 420
        // at density 3.
        if (mPopupWindow == null) {
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140,
                    mContext.getResources().getDisplayMetrics());
            mPopupWindow = new PopupWindow(mRecyclerView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The listener field is read at dismissal time, so a listener set after the first show
            // still fires.
            mPopupWindow.setOnDismissListener(() -> {
                if (mDissListener != null) {
                    mDissListener.onDissListener();
                }
            });
        }
        // Modality is applied on every show, so a setModal call between shows takes effect.
        mPopupWindow.setFocusable(mModal);
        mPopupWindow.setOutsideTouchable(mModal);
        // Opens just below the anchor, shifted right by half its width.
        mPopupWindow.showAsDropDown(mAnchorView, mAnchorView.getWidth() / 2, 0, Gravity.START);
    }

    public void hide() {
        // Does nothing if the popup was never shown or is already hidden.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Builds each row as a padded white TextView in code, with no layout resource.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getContext().getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        /**
         * Reads the shared item list, so setItemData followed by its refresh updates the rows.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
