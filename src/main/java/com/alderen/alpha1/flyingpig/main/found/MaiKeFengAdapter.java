/*
 * Shows a list of strings, one per row, in adapter_maikefeng rows. The view_top view appears only
 * on the first row, so the list gets a top element without a separate item type.
 */
package com.alderen.alpha1.flyingpig.main.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;

import java.util.List;

public class MaiKeFengAdapter extends RecyclerView.Adapter<MaiKeFengAdapter.ViewHolder> {

    private Context context;
    private List<String> list;

    /**
     * The list is kept by reference, and getItemCount reads its size on each call.
     */
    public MaiKeFengAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_maikefeng, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_text.setText(list.get(position));

        // Both branches are needed because holders are recycled. A holder bound at position 0 and
        // later reused at position 5 would otherwise keep view_top visible.
        if (position == 0) {
            holder.view_top.setVisibility(View.VISIBLE);
        } else {
            holder.view_top.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_text;
        View view_top;

        public ViewHolder(View view) {
            super(view);
            tv_text = view.findViewById(R.id.tv_text);
            view_top = view.findViewById(R.id.view_top);

        }
    }
}
