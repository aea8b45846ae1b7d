/*
 * Shows activity search results. Each row gets a cover image, a title, begin and end times, and
 * two labels: a type label and a status label, each chosen from a numeric code. Binding tags each
 * row with its position, and onClick passes that tag to the registered OnClickItem.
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

import java.util.List;

/**
 *
 * 搜索活动适配器
 */

public class SeachHDAdapter extends RecyclerView.Adapter<SeachHDAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Kept by reference and read on each bind; a null list makes getItemCount throw.
     */
    private List<SeachResultGson.DataBean.ActivityListBean> mDataList;


    public SeachHDAdapter(List<SeachResultGson.DataBean.ActivityListBean> mDataList, Context context) {
        this.mDataList = mDataList;
        this.context = context;
    }

    @Override
    public SeachHDAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_campaign, parent, false));
        // The adapter listens on every row and takes the position from the tag set in
        // onBindViewHolder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

      @Override
    public void onBindViewHolder(SeachHDAdapter.ViewHolder holder, int position) {

          // A null or empty cover URL clears the cover a recycled holder still shows.
          if (!TextUtils.isEmpty(mDataList.get(position).getCoverUrl())) {
              GlideUtil.getInstance().intoDefault(context, mDataList.get(position).getCoverUrl(),holder.img_campaign);
        } else {
              Glide.with(context).clear(holder.img_campaign);
        }


        holder.text_campaign.setText(mDataList.get(position).getTitle());
        holder.text_campaign1.setText(mDataList.get(position).getBeginTime());
        holder.text_campaign2.setText(mDataList.get(position).getEndTime());
        // Type codes 1 to 4 each map to one label. Any other code leaves hd_type unchanged, so a
        // recycled row keeps the label of the item it showed before. Example: code 2 shows 活动报名,
        // while code 5 leaves the previous text.
        switch (mDataList.get(position).getActivityType()) {
            case 1:
                holder.hd_type.setText("抽奖活动");
                break;
            case 2:
                holder.hd_type.setText("活动报名");
                break;
            case 3:
                holder.hd_type.setText("活动通知");
                break;
            case 4:
                holder.hd_type.setText("活动投票");
                break;
        }
        // Status codes 1, 2 and 3 each set a label on mText_play. Any other code leaves the
        // current text, as with the type switch.
        switch (mDataList.get(position).getActivityStatus()) {
            case 1:
                holder.mText_play.setText("进行中");
                break;
            case 2:
                holder.mText_play.setText("未开始");
                break;
            case 3:
                holder.mText_play.setText("已结束");
                break;
        }
          // Position at bind time, read back in onClick.
          holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
            return mDataList.size();
    }

    /**
     * hd_type and mText_play receive the labels chosen by the two switches in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_campaign;
        private TextView text_campaign, text_campaign1, text_campaign2,mText_play,hd_type;
        public ViewHolder(View view) {
            super(view);
            img_campaign = (ImageView) view.findViewById(R.id.img_campaign);
            text_campaign = (TextView) view.findViewById(R.id.text_campaign);
            text_campaign1 = (TextView) view.findViewById(R.id.text_campaign1);
            text_campaign2 = (TextView) view.findViewById(R.id.text_campaign2);
            hd_type = (TextView) view.findViewById(R.id.hd_type);
            mText_play = (TextView) view.findViewById(R.id.mText_play);
        }

    }

    @Override
    public void onClick(View view) {
        if (onClickItem != null) {
            // With no listener set the click is dropped.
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
