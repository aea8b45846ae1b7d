/*
 * Shows live-stream entries in a RecyclerView, each with a cover image, name, status label, time
 * and view count. Every row's tap goes to this adapter, which reads the position stored as the
 * row's tag during binding and passes it to the listener set through setOnClickLive; with no
 * listener a tap does nothing.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.PlayGson;
import com.example.bjchaoyang.GsonBean.tools.GlideUtil;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.common.LiveStatusEnum;

import java.util.List;

public class RecyclerViewPlayAdapter extends RecyclerView.Adapter<RecyclerViewPlayAdapter.ViewHodler> implements View.OnClickListener {

    private List<PlayGson.DataBean> playGsonlist;
    private Context context;
    private OnClickLive onClickLive;

    public RecyclerViewPlayAdapter(List<PlayGson.DataBean> playGsonlist, Context context) {
        this.playGsonlist = playGsonlist;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_play, parent, false);
        ViewHodler viewHolder = new ViewHodler(view);
        // One listener serves all rows; rows are told apart only by the tag set in
        // onBindViewHolder.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler holder, int position) {
        GlideUtil.getInstance().intoDefault(context, playGsonlist.get(position).getCoverUrl(), holder.img_playa);
        holder.text_playb.setText(playGsonlist.get(position).getLiveName());
        // The status code maps to a label: living or not started by exact code, and any other
        // code, unknown ones included, shows the ended label.
        if(playGsonlist.get(position).getLiveStatus() == LiveStatusEnum.LIVING.getCode()){
            holder.tv_live_status.setText(LiveStatusEnum.LIVING.getName());
        } else if (playGsonlist.get(position).getLiveStatus() == LiveStatusEnum.UNSTART.getCode()){
            holder.tv_live_status.setText(LiveStatusEnum.UNSTART.getName());
        } else {
            holder.tv_live_status.setText(LiveStatusEnum.ENDED.getName());
        }
        holder.tv_live_time.setText(playGsonlist.get(position).getLiveTimeStr());
        // Converted to a String because TextView.setText(int) would treat the number as a string
        // resource id.
        holder.tv_view_num.setText(String.valueOf(playGsonlist.get(position).getViewNum()));
        // Refreshed on every bind so a reused row reports its current index; onClick casts it back
        // to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return playGsonlist.size();
    }

    @Override
    public void onClick(View view) {
        if (onClickLive != null) {
            // Passes the bound index, for example 0 for the first row.
            onClickLive.onClickLive(view, (int) view.getTag());
        }
    }

    public class ViewHodler extends RecyclerView.ViewHolder {

        private ImageView img_playa;
        private TextView text_playb, tv_live_status, tv_live_time, tv_view_num;

        public ViewHodler(View view) {
            super(view);
            img_playa = view.findViewById(R.id.img_playa);
            text_playb = view.findViewById(R.id.text_playb);
            tv_live_status = view.findViewById(R.id.tv_live_status);
            tv_live_time = view.findViewById(R.id.tv_live_time);
            tv_view_num = view.findViewById(R.id.tv_view_num);
        }
    }

    public void setOnClickLive(OnClickLive onClickLive) {
        this.onClickLive = onClickLive;
    }

    /**
     * Callback for a tapped live row; position indexes the list given to the constructor.
     */
    public interface OnClickLive {
        void onClickLive(View v, int position);
    }
}
