/*
 * Shows CommonLabelEnum labels in a RecyclerView, with a null entry in the list standing for a
 * group header. getItemViewType returns a layout resource id, and onCreateViewHolder inflates that
 * id directly. setListItems rebuilds the list from CommonLabelEnum.myLabelValues() and inserts a
 * null wherever the label type changes. Row clicks come to the adapter itself, which passes the
 * row's tagged enum to the registered listener.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.main.CommonLabelEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineLabelAdapter extends RecyclerView.Adapter<MineLabelAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<CommonLabelEnum>  datas = new ArrayList<>();
    /**
     * Each layout id doubles as the view type, so a view type is never translated before
     * inflation.
     */
    static final int VIEW_TYPE_GROUP = R.layout.mine_label_group;
    static final int VIEW_TYPE_ITEM = R.layout.mine_label_item;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CommonLabelEnum data);
    }


    public MineLabelAdapter(Context context) {
        this.context = context;
    }

    public MineLabelAdapter(Context context, List<CommonLabelEnum> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bind(datas.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is a group header and gets the group layout.
        if (datas.get(position) == null) {
            return VIEW_TYPE_GROUP;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {

        return datas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView labelIcon;
        TextView labelText;
        SwitchButton switchButton;
        ImageView gotoIv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Header rows get this listener too, but they are never tagged, so onClick ignores
            // them.
            itemView.setOnClickListener(MineLabelAdapter.this);
            labelIcon = (ImageView) itemView.findViewById(R.id.iv_label_icon);
            labelText = (TextView) itemView.findViewById(R.id.tv_label_text);
            switchButton = (SwitchButton) itemView.findViewById(R.id.sb_sel);
            gotoIv = (ImageView) itemView.findViewById(R.id.iv_goto);
        }

        /**
         * A null entry (a header) leaves the row untouched. A real label sets its icon, title and
         * tag, and the tag is what onClick reads later.
         */
        public void bind(CommonLabelEnum commonLabelEnum) {
            if (commonLabelEnum != null) {
                labelIcon.setImageResource(commonLabelEnum.getIconRes());
                labelText.setText(commonLabelEnum.getTitleRes());
                itemView.setTag(commonLabelEnum);

                // Only DEVICE_MANAGE shows a switch; every other label shows the forward arrow.
                // Both branches set both views, because recycled holders keep their old
                // visibility.
                if (commonLabelEnum == CommonLabelEnum.DEVICE_MANAGE) {
                    switchButton.setVisibility(View.VISIBLE);
                    gotoIv.setVisibility(View.GONE);
                } else {
                    switchButton.setVisibility(View.GONE);
                    gotoIv.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The click is forwarded only when a listener is set and the row carries a CommonLabelEnum
        // tag, which leaves out headers and rows never bound.
        if (mOnItemClickListener != null
                && v.getTag() != null
                && v.getTag() instanceof CommonLabelEnum) {
            mOnItemClickListener.onItemClick(v, (CommonLabelEnum) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    // Inserts a null group header before each run of labels of the same type
    public  void setListItems(){
        // clear() empties the list currently held, which may be the list passed to the
        // constructor. The field is then replaced with a fresh mutable copy, because Arrays.asList
        // alone cannot grow when headers are inserted.
        datas.clear();
        datas = new ArrayList<>(Arrays.asList(CommonLabelEnum.myLabelValues()));
        int lastType = -1;
        // length grows with each insert, so the loop also reaches the labels that inserts push
        // right. After an insert at i, the same label sits at i+1 and matches lastType, so it is
        // not headed twice. For types [1,1,2] the list becomes [null,A,B,null,C].
        for (int i = 0, length = datas.size(); i < length; i++) {
            CommonLabelEnum labelEnum = datas.get(i);
            int type = labelEnum.getType();
            if (lastType == -1 || lastType != type) {
                datas.add(i, null);
                length ++ ;
            }
            lastType = type;
        }


        // The whole list may have changed, so a full refresh is requested instead of per-item
        // notifications.
        notifyDataSetChanged();
    }
}
