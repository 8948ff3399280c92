/*
 * Binds a list of SystemMSGModel rows to inflated item views and forwards taps and long presses,
 * by adapter position, to the listener given at construction. The list is kept by reference and
 * not copied. Whoever owns it must change it and then notify this adapter, since getItemCount and
 * onBindViewHolder read its current contents. Highlighting a row is driven only by each model's
 * select field.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.data.model.SystemMSGModel;
import com.alderen.alpha1.flyingpig.widget.RecyclerOnItemLongListener;

import java.util.ArrayList;

/**
 * 系统消息列表：未读（status 为 "0"）的消息显示红点，select==1 的行（长按弹出删除时）高亮。
 */
public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgAdapter.MsgHolder> {

    private Context mContext;
    private ArrayList<SystemMSGModel> mList;
    private RecyclerOnItemLongListener mListener;

    public SystemMsgAdapter(Context context, ArrayList<SystemMSGModel> list, RecyclerOnItemLongListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public MsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_system_msg, parent, false);
        return new MsgHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MsgHolder holder, int position) {
        SystemMSGModel model = mList.get(position);
        holder.tvTitle.setText(model.title);
        holder.tvContent.setText(model.content);
        holder.tvTime.setText(model.createTime);
        // A null status or any value other than "0" hides the dot. INVISIBLE rather than GONE
        // keeps the dot's space, so row layout does not shift.
        holder.ivUnread.setVisibility("0".equals(model.status) ? View.VISIBLE : View.INVISIBLE);
        // The background is set on every bind because recycled views keep the last colour. Any
        // select value other than 1, including 0, gives the normal card background.
        holder.itemView.setBackgroundColor(mContext.getResources().getColor(
                model.select == 1 ? R.color.main_line_color : R.color.main_card_bg));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not taken from the bind-time
                // argument, because rows may have moved since binding. NO_POSITION means the row
                // is being removed or is not laid out yet, so nothing is forwarded.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onItemClick(v, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onItemLongClick(v, pos);
                }
                // Returns true even when nothing was forwarded, so the long press is always
                // consumed and no click fires after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class MsgHolder extends RecyclerView.ViewHolder {
        ImageView ivUnread;
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;

        MsgHolder(View itemView) {
            super(itemView);
            ivUnread = itemView.findViewById(R.id.iv_msg_unread);
            tvTitle = itemView.findViewById(R.id.tv_msg_title);
            tvContent = itemView.findViewById(R.id.tv_msg_content);
            tvTime = itemView.findViewById(R.id.tv_msg_time);
        }
    }
}
