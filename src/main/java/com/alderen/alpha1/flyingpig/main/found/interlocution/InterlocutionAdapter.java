/*
 * Shows custom question-and-answer items in a RecyclerView, one row each with the first query and
 * the first text answer. The adapter keeps the list object the caller passes, so the caller
 * changes that list and then notifies the adapter. Taps and long presses go to
 * RecyclerOnItemLongListener with the row's current position, and rows whose select is 1 get a
 * highlighted background.
 */
package com.alderen.alpha1.flyingpig.main.found.interlocution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.data.model.InterlocutionItemModel;
import com.alderen.alpha1.flyingpig.widget.RecyclerOnItemLongListener;

import java.util.ArrayList;

/**
 * 自定义问答列表：每行显示问句和文字回复，select==1 的行（长按弹出菜单时）高亮。
 */
public class InterlocutionAdapter extends RecyclerView.Adapter<InterlocutionAdapter.InterlocutionHolder> {

    private Context mContext;
    private ArrayList<InterlocutionItemModel> mList;
    /**
     * May be null; then taps do nothing and long presses are only consumed.
     */
    private RecyclerOnItemLongListener mListener;

    public InterlocutionAdapter(Context context, ArrayList<InterlocutionItemModel> list, RecyclerOnItemLongListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public InterlocutionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_interlocution, parent, false);
        return new InterlocutionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final InterlocutionHolder holder, int position) {
        InterlocutionItemModel item = mList.get(position);
        String question = "";
        // Rows with no queries show an empty question.
        if (item.vQueries != null && !item.vQueries.isEmpty()) {
            question = item.vQueries.get(0).strQuery;
        }
        String answer = "";
        if (item.vAnswers != null) {
            // The first answer with iType 0 is shown; answers of other types are skipped.
            for (int i = 0; i < item.vAnswers.size(); i++) {
                if (item.vAnswers.get(i).iType == 0) {
                    answer = item.vAnswers.get(i).strText;
                    break;
                }
            }
        }
        holder.tvQuestion.setText(question);
        holder.tvAnswer.setText(answer);
        // select == 1 gives the highlight color; any other value gives the normal card background.
        holder.itemView.setBackgroundColor(mContext.getResources().getColor(
                item.select == 1 ? R.color.main_line_color : R.color.main_card_bg));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // rows may have moved since binding. NO_POSITION means the row is being removed,
                // and the click is dropped.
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
                // Returning true consumes the long press, so it does not also count as a click.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class InterlocutionHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion;
        TextView tvAnswer;

        InterlocutionHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tv_question);
            tvAnswer = itemView.findViewById(R.id.tv_answer);
        }
    }
}
