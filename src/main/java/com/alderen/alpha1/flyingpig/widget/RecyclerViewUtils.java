/*
 * Static helpers for a RecyclerView whose adapter may be a HeaderAndFooterRecyclerViewAdapter.
 * Each method first reads the view's adapter. The header and footer methods do nothing for any
 * other adapter or for none, while the position methods fall back to the holder's own position.
 * With that adapter, a header or footer is added only when none exists and removed one per call,
 * and positions are shifted down by the header count so they index the data items.
 */
package com.alderen.alpha1.flyingpig.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {

    public static void setHeaderView(RecyclerView recyclerView, View header) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }

        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter =
                (HeaderAndFooterRecyclerViewAdapter) adapter;
        // Adds only when no header exists; a call made while a header is present leaves the
        // existing one in place and ignores the new view.
        if (headerAndFooterRecyclerViewAdapter.getHeaderViewsCount() == 0) {
            headerAndFooterRecyclerViewAdapter.addHeaderView(header);
        }
    }

    public static void setFooterView(RecyclerView recyclerView, View footer) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }

        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter =
                (HeaderAndFooterRecyclerViewAdapter) adapter;
        if (headerAndFooterRecyclerViewAdapter.getFooterViewsCount() == 0) {
            // Same guard as for headers: an existing footer is kept and the new one is ignored.
            headerAndFooterRecyclerViewAdapter.addFooterView(footer);
        }
    }

    public static void removeFooterView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }

        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter =
                (HeaderAndFooterRecyclerViewAdapter) adapter;
        if (headerAndFooterRecyclerViewAdapter.getFooterViewsCount() > 0) {
            // Removes whichever view getFooterView returns, one per call.
            headerAndFooterRecyclerViewAdapter.removeFooterView(headerAndFooterRecyclerViewAdapter.getFooterView());
        }
    }

    public static void removeHeaderView(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }

        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter =
                (HeaderAndFooterRecyclerViewAdapter) adapter;
        if (headerAndFooterRecyclerViewAdapter.getHeaderViewsCount() > 0) {
            // Removes whichever view getHeaderView returns, one per call.
            headerAndFooterRecyclerViewAdapter.removeHeaderView(headerAndFooterRecyclerViewAdapter.getHeaderView());
        }
    }

    public static int getLayoutPosition(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return viewHolder.getLayoutPosition();
        }

        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter =
                (HeaderAndFooterRecyclerViewAdapter) adapter;
        // With one header, layout position 3 maps to item 2 and the header itself maps to -1;
        // footers do not shift item positions.
        int headerCount = headerAndFooterRecyclerViewAdapter.getHeaderViewsCount();
        if (headerCount > 0) {
            return viewHolder.getLayoutPosition() - headerCount;
        } else {
            return viewHolder.getLayoutPosition();
        }
    }

    public static int getAdapterPosition(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return viewHolder.getAdapterPosition();
        }

        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter =
                (HeaderAndFooterRecyclerViewAdapter) adapter;
        // Same shift as in getLayoutPosition, applied to the adapter position, which can differ
        // from the layout position while adapter changes are pending.
        int headerCount = headerAndFooterRecyclerViewAdapter.getHeaderViewsCount();
        if (headerCount > 0) {
            return viewHolder.getAdapterPosition() - headerCount;
        } else {
            return viewHolder.getAdapterPosition();
        }
    }
}
