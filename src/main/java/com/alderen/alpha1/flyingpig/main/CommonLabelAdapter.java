/*
 * Shows a list of CommonLabelEnum entries in a RecyclerView, one row per entry with an icon and a
 * title, and reports row taps. When a row is bound, its entry is stored as the row view's tag. The
 * adapter is itself the click listener of every row, so onClick reads that tag back and passes it
 * to the listener given through setOnItemClickListener. Which divider a row shows depends on
 * whether it is the last row.
 */
package com.alderen.alpha1.flyingpig.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;

import java.util.ArrayList;
import java.util.List;

public class CommonLabelAdapter extends RecyclerView.Adapter<CommonLabelAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Starts empty, so an adapter built with the one-argument constructor shows no rows; the
     * two-argument constructor points this field at the caller's own list object.
     */
    private List<CommonLabelEnum> datas = new ArrayList<>();

    private Context context;

    public CommonLabelAdapter(Context context) {
        this.context = context;
    }
    public CommonLabelAdapter(Context context, List<CommonLabelEnum> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_label_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(datas.get(position));
        // Both views are set in each branch because holders are reused: with three entries,
        // position 2 shows only view_curline_last and positions 0 and 1 show only view_curline.
        if (position == datas.size()-1){//最后显示分隔线
            holder.view_curline.setVisibility(View.GONE);
            holder.view_curline_last.setVisibility(View.VISIBLE);
        }else {
            holder.view_curline.setVisibility(View.VISIBLE);
            holder.view_curline_last.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored; the tag read here is the entry that bind last
        // put on this row.
        if(mOnItemClickListener != null){
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (CommonLabelEnum) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView labelIcon;
        TextView labelText;
        View view_curline_last;
        View view_curline;

        public ViewHolder(View itemView){
            super(itemView);
            // Registered once per holder rather than on every bind, since the clicked entry comes
            // from the tag and not from the holder.
            itemView.setOnClickListener(CommonLabelAdapter.this);
            labelIcon = (ImageView) itemView.findViewById(R.id.iv_label_icon);
            labelText = (TextView) itemView.findViewById(R.id.tv_label_text);
            view_curline_last= itemView.findViewById(R.id.view_curline_last);
            view_curline= itemView.findViewById(R.id.view_curline);
        }

        public void bind(CommonLabelEnum clbe){
            if (clbe != null) {
                labelIcon.setImageResource(clbe.getIconRes());
                labelText.setText(clbe.getTitleRes());
                itemView.setTag(clbe);
                // Every entry other than LOOK_FORWARD sets the normal colour again, which a reused
                // row needs after it has shown LOOK_FORWARD.
                if (clbe == CommonLabelEnum.LOOK_FORWARD){
                    labelText.setTextColor(ContextCompat.getColor(context,R.color.ubt_skip_txt_unenable_color));
                }else{
                    labelText.setTextColor(ContextCompat.getColor(context,R.color.ubt_tips_txt_color));
                }

            }
        }
    }



    /**
     * 提供set方法用于设置监听
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    //定义接口
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view,CommonLabelEnum data);
    }

}
