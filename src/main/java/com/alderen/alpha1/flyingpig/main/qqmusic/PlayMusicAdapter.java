/*
 * Renders a list of PlayMusicModel items in a RecyclerView as two kinds of row, chosen by each
 * item's itemType. Type 0 rows show an order label, the media name, an optional play time and a
 * divider line. Any other type shows an album header with a count title. Taps on type 0 rows go to
 * the supplied listener together with the adapter position. The adapter reads the list it was
 * given directly, so changes to that list appear only after the caller notifies the adapter.
 */
package com.alderen.alpha1.flyingpig.main.qqmusic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.data.model.PlayMusicModel;
import com.alderen.alpha1.flyingpig.utils.CommendUtil;
import com.alderen.alpha1.flyingpig.widget.RecyclerOnItemLongListener;

import java.util.List;

public class PlayMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<PlayMusicModel> mList;
    private RecyclerOnItemLongListener listener;

    public PlayMusicAdapter(Context mContext, List<PlayMusicModel> list, RecyclerOnItemLongListener listener) {
        this.mContext = mContext;
        this.mList = list;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own itemType is used as the view type: 0 means a track row and any other
        // value means a header.
        return mList.get(position).itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than 0 gets the header layout, so onBindViewHolder must use the
        // same test to pick the cast.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_playmusic, parent, false);
            return new PlayMusicHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_playmusic_header, parent, false);
        return new PlayMusicHolderHeader(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayMusicModel model = mList.get(position);
        if (getItemViewType(position) == 0) {
            PlayMusicHolder musicHolder = (PlayMusicHolder) holder;
            // A null or empty name is shown as an empty string, so a recycled row never keeps the
            // previous item's text.
            musicHolder.tv_msg.setText(TextUtils.isEmpty(model.mediaName) ? "" : model.mediaName);
            // The position includes any header rows above this item, so the order label counts
            // them as well.
            musicHolder.tv_num.setText(CommendUtil.getOrderFromPosition(position));
            // A null or empty play time hides the time view, leaving no empty gap in the row.
            musicHolder.tv_time.setVisibility(TextUtils.isEmpty(model.playtime) ? View.GONE : View.VISIBLE);
            musicHolder.tv_time.setText(TextUtils.isEmpty(model.playtime) ? "" : model.playtime);
            // Only the last item of the whole list hides its divider. The else branch is needed
            // because recycled rows may arrive with the divider hidden.
            if (position == mList.size() - 1) {
                musicHolder.view_curline.setVisibility(View.GONE);
            } else {
                musicHolder.view_curline.setVisibility(View.VISIBLE);
            }
            musicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the value captured when the row was bound, and it is sent
                        // only when a listener was supplied.
                        listener.onItemClick(v, position);
                    }
                }
            });
        } else {
            PlayMusicHolderHeader musicHolderHeader = (PlayMusicHolderHeader) holder;
            musicHolderHeader.tv_title.setText(TextUtils.isEmpty(model.albumName) ? "" : model.albumName);
            musicHolderHeader.tv_count.setText(TextUtils.isEmpty(model.count_title) ? "" : model.count_title);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class PlayMusicHolderHeader extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_count;

        public PlayMusicHolderHeader(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_count = itemView.findViewById(R.id.tv_count);
        }
    }

    public class PlayMusicHolder extends RecyclerView.ViewHolder {
        private TextView tv_num, tv_msg, tv_time;
        private View view_curline;

        public PlayMusicHolder(View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            tv_time = itemView.findViewById(R.id.tv_time);
            // The divider field is looked up under the view_curline_last id.
            view_curline = itemView.findViewById(R.id.view_curline_last);
        }
    }

}
