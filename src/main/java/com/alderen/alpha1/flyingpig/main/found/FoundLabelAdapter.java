/*
 * Shows CommonLabelEnum entries as icon-and-title rows, with the colour or gray icon chosen by a
 * single flag for the whole list. onBindViewHolder stores each row's label as the item view's tag,
 * and the adapter itself is the click listener for every row, reading that tag back in onClick and
 * forwarding it to the registered item listener. updateUI switches the flag and rebinds all rows.
 */
package com.alderen.alpha1.flyingpig.main.found;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.main.CommonLabelEnum;

import java.util.List;

public class FoundLabelAdapter extends RecyclerView.Adapter<FoundLabelAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Kept as the caller's list, not a copy, so later edits to it show only after a notify call.
     */
    private List<CommonLabelEnum> datas;
    private boolean isHighlight;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public FoundLabelAdapter(Context context, List<CommonLabelEnum> datas, boolean isHighlight) {
        this.context = context;
        this.datas = datas;
        this.isHighlight = isHighlight;
    }

    public void updateUI(boolean isHighlight) {
        this.isHighlight = isHighlight;
        // A full rebind is needed because every visible row's icon depends on the flag.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.found_label_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(FoundLabelAdapter.ViewHolder holder, int position) {
        // Both branches set the same title and tag; only the icon differs, for example isHighlight
        // false gives getIconGrayRes.
        if (isHighlight) {
            holder.labelIcon.setImageResource(datas.get(position).getIconRes());
            holder.labelText.setText(datas.get(position).getTitleRes());
            holder.itemView.setTag(datas.get(position));
        } else {
            holder.labelIcon.setImageResource(datas.get(position).getIconGrayRes());
            holder.labelText.setText(datas.get(position).getTitleRes());
            holder.itemView.setTag(datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView labelIcon;
        TextView labelText;

        public ViewHolder(View view) {
            super(view);
            labelIcon = view.findViewById(R.id.iv_label_icon);
            labelText = view.findViewById(R.id.tv_label_text);
        }
    }

    /**
     * 定义接口,供外部实现
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CommonLabelEnum label);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks before setOnItemClickListener is called are dropped silently.
        if (mOnItemClickListener != null) {
            // The cast relies on onBindViewHolder having set a CommonLabelEnum as the tag.
            mOnItemClickListener.onItemClick(v, (CommonLabelEnum) v.getTag());
        }
    }

}
