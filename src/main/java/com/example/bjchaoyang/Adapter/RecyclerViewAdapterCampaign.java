/*
 * Shows recent activities as item_campaign rows with a cover image, title, begin and end times,
 * and labels derived from numeric type and status codes. Each bound row stores its position as the
 * view tag. The adapter, set as every row's click listener in onCreateViewHolder, hands the
 * clicked view and that position to the listener from setOnClickItem.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.CampaignGson;
import com.example.bjchaoyang.GsonBean.tools.GlideUtil;
import com.example.bjchaoyang.R;

import java.util.List;

/* 近期活动的RecyclerView适配器
 *
 *
 *
 *
 * */


public class RecyclerViewAdapterCampaign extends RecyclerView.Adapter<RecyclerViewAdapterCampaign.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Held by reference; positions index it directly and its size is the item count.
     */
    private List<CampaignGson.DataBean> campaignGson;

    public RecyclerViewAdapterCampaign(List<CampaignGson.DataBean> dataBeans, Context context) {
        this.campaignGson = dataBeans;
        this.context = context;
    }

    @Override
    public RecyclerViewAdapterCampaign.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewAdapterCampaign.ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_campaign, parent, false));
        // One listener serves all rows; the tag set during binding tells the rows apart.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapterCampaign.ViewHolder holder, int position) {
        GlideUtil.getInstance().intoDefault(context,campaignGson.get(position).getCoverUrl(),holder.img_campaign);
        holder.text_campaign.setText(campaignGson.get(position).getTitle());
        holder.text_campaign1.setText(campaignGson.get(position).getBeginTime());
        holder.text_campaign2.setText(campaignGson.get(position).getEndTime());
        // Codes 1 to 4 select the lottery, registration, notice or vote label; other codes leave
        // the label's text as it was.
        switch (campaignGson.get(position).getActivityType()){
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
        // Status 1 is ongoing, 2 not started and 3 ended; only the label changes, and other values
        // leave it unchanged.
        switch (campaignGson.get(position).getActivityStatus()){
            case 1:
                holder.hd_status.setText("进行中");
                break;
            case 2:
                holder.hd_status.setText("未开始");
                break;
            case 3:
                holder.hd_status.setText("已结束");
                break;
        }
        // Example: the row at position 2 gets tag 2, which onClick casts back to Integer 2.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return campaignGson.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (onClickItem!=null){
            onClickItem.OnClickListion(v, (Integer) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_campaign;
        private TextView text_campaign, text_campaign1, text_campaign2,hd_type,hd_status;
        public ViewHolder(View itemView) {
            super(itemView);
            img_campaign = itemView.findViewById(R.id.img_campaign);
            text_campaign = itemView.findViewById(R.id.text_campaign);
            text_campaign1 = itemView.findViewById(R.id.text_campaign1);
            text_campaign2 = itemView.findViewById(R.id.text_campaign2);
            hd_type = itemView.findViewById(R.id.hd_type);
            // The status label is found under the id mText_play.
            hd_status = itemView.findViewById(R.id.mText_play);
        }
    }



    //item的监听器
    public interface  OnClickItem{
        void OnClickListion(View view,int position);
    }
    /**
     * The field and the setter use RecyclerViewAdapterDT.OnClickItem, so callers pass that type
     * rather than the interface declared above.
     */
    private  RecyclerViewAdapterDT.OnClickItem onClickItem;
    public void setOnClickItem(RecyclerViewAdapterDT.OnClickItem onClickItem) {
        this.onClickItem=onClickItem;
    }

}
