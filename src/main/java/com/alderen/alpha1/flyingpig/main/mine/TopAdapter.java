/*
 * Adapter that fills each row of the layout passed in by the caller with one MineTopData item,
 * writing only its name into tv_title.
 */
package com.alderen.alpha1.flyingpig.main.mine;

import android.content.Context;

import com.alderen.alpha1.flyingpig.R;
import com.alderen.alpha1.flyingpig.common.adapter.CommonAdaper;
import com.alderen.alpha1.flyingpig.common.adapter.ViewHolder;

import java.util.List;

public class TopAdapter extends CommonAdaper<MineTopData> {
    public TopAdapter(Context context, List<MineTopData> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, MineTopData data, int position) {
        holder.setText(R.id.tv_title, data.getName());
    }
}
