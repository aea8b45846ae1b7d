/*
 * Base for the two channel grids. It inflates the row layout the subclass passes in, shows each
 * channel's name, and turns taps and long presses into onItemClick and onItemLongClick with the
 * holder's current position. The list passed in is kept by reference, so addData and removeData
 * change the caller's list and then tell the view exactly what changed. The caller's list and this
 * adapter must stay in step, or positions will disagree.
 */
package com.example.bjchaoyang.Fragment.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.ChannelGson;
import com.example.bjchaoyang.R;

import java.util.List;

/**
 * 已选/未选频道共用：频道名、增删，以及把点击与长按交给子类。数据列表与 SelectActivity 共用。
 */
public abstract class ChannelRecycleAdapter extends RecyclerView.Adapter<ChannelRecycleAdapter.MyViewHolder> {

    Context context;
    List<ChannelGson.DataBean> data;
    /**
     * Row layout resource; it must contain the select_channel_name and delelte views that
     * MyViewHolder looks up.
     */
    private final int layout;

    ChannelRecycleAdapter(Context context, List<ChannelGson.DataBean> data, int layout) {
        this.context = context;
        this.data = data;
        this.layout = layout;
    }

    abstract void onItemClick(MyViewHolder holder, int pos);

    abstract void onItemLongClick(MyViewHolder holder, int pos);

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        // Listeners are set once per holder, not on each bind, and read the position at tap time
        // so they follow moves; a holder being removed reports NO_POSITION and is skipped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemLongClick(holder, holder.getAdapterPosition());
                }
                // Returning false leaves the long press unconsumed, so the click listener can
                // still fire when the finger lifts.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(data.get(position).getChannelName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * position must be within 0..size, and size appends; an out-of-range index throws from the
     * list before any notify.
     */
    public void addData(ChannelGson.DataBean item, int position) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * position must be within 0..size-1, as List.remove(int) throws otherwise.
     */
    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        // The delete icon of a selected channel, the add icon of an unselected one.
        ImageView delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.select_channel_name);
            delete = itemView.findViewById(R.id.delelte);
        }
    }
}
