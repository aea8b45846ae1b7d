/*
 * Shows live-stream search results. Each row gets a cover, a name, a status label, time text and a
 * view count. The status label comes from comparing the item's code with LiveStatusEnum codes.
 * Binding tags each row with its position, and onClick, set on every row, passes that tag to the
 * registered OnClickItem.
 */
package com.example.bjchaoyang.Adapter.homeseach;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.SeachResultGson;
import com.example.bjchaoyang.GsonBean.tools.GlideUtil;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.common.LiveStatusEnum;

import java.util.List;

public class SeachLiveAdapter extends RecyclerView.Adapter<SeachLiveAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Kept by reference and read on each bind; a null list makes getItemCount throw.
     */
    private List<SeachResultGson.DataBean.LiveListBean> live;


    public SeachLiveAdapter(List<SeachResultGson.DataBean.LiveListBean> live, Context context) {
        this.live = live;
        this.context = context;
    }
    @Override
    public SeachLiveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       SeachLiveAdapter.ViewHolder holder =
        new SeachLiveAdapter.ViewHolder(LayoutInflater
               .from(context).inflate
                         (R.layout.item_play, parent,
                          false));
        // Every row shares this adapter as its click listener, so the position comes from the view
        // tag.
        holder.itemView.setOnClickListener(this);
        return holder;
    }
 @Override
 public void onBindViewHolder(SeachLiveAdapter.ViewHolder holder, int position) {

     // A null or empty cover URL clears the cover a recycled holder still shows.
     if (!TextUtils.isEmpty(live.get(position).getCoverUrl())) {
         GlideUtil.getInstance().intoDefault(context, live.get(position).getCoverUrl(),holder.home_play_img);
      } else {
         Glide.with(context).clear(holder.home_play_img);
      }
      holder.home_play_title.setText(live.get(position).getLiveName());
      // LIVING and ENDED have their labels; the remaining status, UNSTART, has its own.
      if (live.get(position).getLiveStatus() == LiveStatusEnum.LIVING.getCode()) {
            holder.home_play_state.setText(LiveStatusEnum.LIVING.getName());
      }else if (live.get(position).getLiveStatus() == LiveStatusEnum.ENDED.getCode()) {
          holder.home_play_state.setText(LiveStatusEnum.ENDED.getName());
       } else {
          holder.home_play_state.setText(LiveStatusEnum.UNSTART.getName());
       }
      holder.tv_live_time.setText(live.get(position).getLiveTimeStr());
      // Concatenating an empty string passes a String to setText, so a numeric count is never read
      // as a resource id.
      holder.tv_view_num.setText(live.get(position).getViewNum()+"");
     // Position at bind time, read back by onClick.
     holder.itemView.setTag(position);

 }

    @Override
    public int getItemCount() {
        return live.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView home_play_title, home_play_state, tv_live_time, tv_view_num;
        private ImageView home_play_img;
        public ViewHolder(View view) {
            super(view);
            // The holder fields map to differently named view ids in item_play; for example,
            // home_play_img is R.id.img_playa.
            home_play_img = (ImageView) view.findViewById(R.id.img_playa);
            home_play_title = (TextView) view.findViewById(R.id.text_playb);
            home_play_state = (TextView) view.findViewById(R.id.tv_live_status);
            tv_live_time = (TextView) view.findViewById(R.id.tv_live_time);
            tv_view_num = (TextView) view.findViewById(R.id.tv_view_num);
        }

    }

    @Override
    public void onClick(View view) {
        if (onClickItem != null) {
            // With no listener the click is dropped. The cast unboxes the Integer set during
            // binding.
            onClickItem.OnClickListion(view, (int) view.getTag());

        }
    }

    private OnClickItem onClickItem;

    public interface OnClickItem {
        void OnClickListion(View view, int postion);
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;

    }
}
