/*
 * Shows activity entries in a RecyclerView, one item_activity row per element of the supplied
 * list. onCreateViewHolder inflates each row and registers the adapter as its click listener.
 * onBindViewHolder fills the cover, title, begin and end times, turns the numeric type and status
 * codes into labels, and stores the position as the view's tag. onClick reads that tag back and
 * forwards the view and position to the listener from setOnClickItem; until one is set, clicks are
 * ignored.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.ActivityGson;
import com.example.bjchaoyang.GsonBean.tools.GlideUtil;
import com.example.bjchaoyang.R;

import java.util.List;

/*
 *活动页Recyclerview
 *
 *
 * */


public class RecyclerViewActivityAdapter extends RecyclerView.Adapter<RecyclerViewActivityAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Held by reference, not copied; its size is the item count and positions index it directly.
     */
    private List<ActivityGson.DataBean> activityGsonlist;

    public RecyclerViewActivityAdapter(List<ActivityGson.DataBean> activityGsonlist, Context context) {
        this.activityGsonlist = activityGsonlist;
        this.context = context;
    }


    @Override
    public RecyclerViewActivityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the parent supply layout parameters while the RecyclerView
        // attaches the row itself.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity, parent, false));
        // One adapter instance listens to every row; the tag set in onBindViewHolder tells the
        // rows apart.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewActivityAdapter.ViewHolder holder, int position) {
        GlideUtil.getInstance().intoDefault(context,activityGsonlist.get(position).getCoverUrl(),holder.img_activity) ;
        holder.text_activity.setText(activityGsonlist.get(position).getTitle());
        holder.text_activitya.setText(activityGsonlist.get(position).getBeginTime());
        holder.text_activityb.setText(activityGsonlist.get(position).getEndTime());
        // Type codes 1 to 4 give the lottery, registration, notice and vote labels; any other code
        // leaves the label's current text in place.
        switch (activityGsonlist.get(position).getActivityType()){
            case 1:
                holder.hd_ye_type.setText("抽奖活动");
                break;
            case 2:
                holder.hd_ye_type.setText("活动报名");
                break;
            case 3:
                holder.hd_ye_type.setText("活动通知");
                break;
            case 4:
                holder.hd_ye_type.setText("活动投票");
                break;
        }
        // Only status 3, ended, shows rl_activity_end. Statuses 1 and 2 hide it explicitly because
        // a recycled holder keeps whatever visibility its previous row left.
        switch (activityGsonlist.get(position).getActivityStatus()){
            case 1:
                holder.hd_status.setText("进行中");
                holder.rl_activity_end.setVisibility(View.GONE);
                break;
            case 2:
                holder.hd_status.setText("未开始");
                holder.rl_activity_end.setVisibility(View.GONE);
                break;
            case 3:
                holder.hd_status.setText("已结束");
                holder.rl_activity_end.setVisibility(View.VISIBLE);
                break;
        }
        // For example the fourth row gets tag 3, which onClick casts back to Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return activityGsonlist.size();
    }

    @Override
    public void onClick(View v) {
        if (onClickItem!=null){
            onClickItem.OnClickListion(v, (Integer) v.getTag());
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_activity;
        private TextView text_activity;
        private TextView text_activitya;
        private TextView text_activityb;
        private TextView hd_ye_type,hd_status;
        private RelativeLayout rl_activity_end;
        public ViewHolder(View itemView) {
            super(itemView);
            img_activity = itemView.findViewById(R.id.img_activity);
            text_activity = itemView.findViewById(R.id.text_activity);
            text_activitya = itemView.findViewById(R.id.text_activitya);
            text_activityb = itemView.findViewById(R.id.text_activityb);
            hd_ye_type = itemView.findViewById(R.id.hd_ye_type);
            hd_status = itemView.findViewById(R.id.mText_play);
            rl_activity_end = itemView.findViewById(R.id.rl_activity_end);
        }
    }


    //item的监听器
    public interface  OnClickItem{
        void OnClickListion(View view,int position);
    }
    /**
     * The field and the setter take RecyclerViewAdapterDT.OnClickItem, so callers must pass that
     * type.
     */
    private  RecyclerViewAdapterDT.OnClickItem onClickItem;
    public void setOnClickItem(RecyclerViewAdapterDT.OnClickItem onClickItem) {
        this.onClickItem=onClickItem;
    }

}
