/*
 * Grid of channels not yet chosen, drawn with the unselected row layout. It only forwards taps and
 * long presses, with the row's current position, to the OnItemClickListener; moving a channel to
 * the selected list is left to that listener.
 */
package com.example.bjchaoyang.Fragment.select;

import android.content.Context;

import com.example.bjchaoyang.GsonBean.ChannelGson;
import com.example.bjchaoyang.R;

import java.util.List;

/**
 * 未选频道：点击加入已选。数据列表与 SelectActivity 共用。
 */
public class UnSelectedRecycleAdapter extends ChannelRecycleAdapter {

    /**
     * Null until set, and taps and long presses are dropped until then.
     */
    private OnItemClickListener onItemClickListener;

    public UnSelectedRecycleAdapter(Context context, List<ChannelGson.DataBean> data) {
        super(context, data, R.layout.item_select_unselected);
    }

    @Override
    void onItemClick(MyViewHolder holder, int pos) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holder, pos);
        }
    }

    @Override
    void onItemLongClick(MyViewHolder holder, int pos) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemLongClickListener(holder, pos);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(MyViewHolder holder, int pos);

        void onItemLongClickListener(MyViewHolder holder, int pos);
    }
}
