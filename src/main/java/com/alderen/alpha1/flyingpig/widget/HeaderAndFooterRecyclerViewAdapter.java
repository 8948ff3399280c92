/*
 * Wraps an inner adapter and puts header Views before its items and footer Views after them. Every
 * header and footer gets its own negative view type, which onCreateViewHolder maps back to a list
 * index. An observer registered on the inner adapter shifts its change notifications by the header
 * count. Adding or removing headers or footers refreshes the whole list.
 */
package com.alderen.alpha1.flyingpig.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 给任意 RecyclerView.Adapter 加头部和尾部 View：位置依次为头部、内部 Adapter 的条目、尾部。
 * 内部 Adapter 的数据变化会转发出来。
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types run from MIN_VALUE upward, one per header. Footer types start one past the last
     * possible header type plus the header count. With 2 headers they are MIN+3 onward, so they
     * never clash with header types.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE + 1;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    /**
     * Inner positions are shifted by the current header count. A move is reported as a full
     * refresh rather than translated.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter() {
    }

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (header == null) {
            // Null headers are rejected, because a header needs a real View to hand to its
            // ViewHolder.
            throw new RuntimeException("header is null");
        }
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /** 第一个头部，没有时为 null */
    public View getHeaderView() {
        return mHeaderViews.isEmpty() ? null : mHeaderViews.get(0);
    }

    /** 第一个尾部，没有时为 null */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public void removeHeaderView(View view) {
        // Removing a View that was never added leaves the list as it is but still refreshes.
        mHeaderViews.remove(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        mFooterViews.remove(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    private int innerCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isTypeOfHeader(viewType)) {
            // The header index is the offset from TYPE_HEADER_VIEW, matching getItemViewType.
            return new ViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_VIEW));
        }
        if (isTypeOfFooter(viewType)) {
            // For example, with 2 headers, type MIN+4 gives footer index 4 − 3 = 1.
            return new ViewHolder(mFooterViews.get(viewType - (TYPE_FOOTER_VIEW + getHeaderViewsCount())));
        }
        // Other types come only from inner positions, so the inner adapter is present whenever
        // this is reached.
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    // 头部类型为 TYPE_HEADER_VIEW + i，尾部类型为 TYPE_FOOTER_VIEW + 头部数 + i，二者不重叠
    private boolean isTypeOfHeader(int viewType) {
        return viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + getHeaderViewsCount()
                && !isTypeOfFooter(viewType);
    }

    private boolean isTypeOfFooter(int viewType) {
        int first = TYPE_FOOTER_VIEW + getHeaderViewsCount();
        return viewType >= first && viewType < first + getFooterViewsCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderViewsCount();
        // Header and footer Views are fixed, so only inner positions are bound, with the header
        // offset removed.
        if (position >= headerCount && position < headerCount + innerCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headerCount);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getFooterViewsCount() + innerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderViewsCount();
        int inner = innerCount();
        if (position < headerCount) {
            return TYPE_HEADER_VIEW + position;
        }
        if (position < headerCount + inner) {
            int innerType = mInnerAdapter.getItemViewType(position - headerCount);
            // Inner types in the range reserved for headers and footers are rejected, since they
            // would be mistaken for them.
            if (innerType >= TYPE_HEADER_VIEW && innerType < TYPE_HEADER_VIEW + 1000) {
                throw new IllegalArgumentException("your adapter's return value of getViewTypeCount() must > Integer.MIN_VALUE + 1000");
            }
            return innerType;
        }
        // For example, with 2 headers and 5 inner items, position 8 gives MIN+1+2+1, which is
        // footer index 1.
        return TYPE_FOOTER_VIEW + headerCount + (position - headerCount - inner);
    }

    /**
     * Plain holder for header and footer Views; they need no binding.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
