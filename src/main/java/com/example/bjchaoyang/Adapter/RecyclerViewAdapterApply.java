/*
 * Shows the policy entries as item_apply rows with cover image, title, begin time and end time,
 * one row per element of the list passed in. It registers no click listener and sets no tag, so
 * its rows do not report clicks.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.ApplyGson;
import com.example.bjchaoyang.GsonBean.tools.GlideUtil;
import com.example.bjchaoyang.R;

import java.util.List;

//活动政策Adapter
public class RecyclerViewAdapterApply extends RecyclerView.Adapter<RecyclerViewAdapterApply.ViewHolder> {

    private Context context;
    /**
     * Kept by reference; its size is the row count and each position indexes it directly.
     */
    private List<ApplyGson.DataBean> applyGsonList;

    public RecyclerViewAdapterApply(List<ApplyGson.DataBean> applyGsonList,Context context) {
        this.context = context;
        this.applyGsonList =applyGsonList;
    }

    @Override
    public RecyclerViewAdapterApply.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent still
        // supplies layout parameters.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_apply,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapterApply.ViewHolder holder, int position) {
        GlideUtil.getInstance().intoDefault(context,applyGsonList.get(position).getCoverUrl(),holder.img_apply);
        // Title, begin time and end time go to text_apply, text_applyb and text_applyc;
        // text_applya and mText_apply are looked up in the holder but not filled here.
        holder.text_apply.setText(applyGsonList.get(position).getTitle());
        holder.text_applyb.setText(applyGsonList.get(position).getBeginTime());
        holder.text_applyc.setText(applyGsonList.get(position).getEndTime());
    }

    @Override
    public int getItemCount() {
        return applyGsonList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_apply;
        private TextView text_apply,mText_apply,text_applya,text_applyb,text_applyc;
        public ViewHolder(View itemView) {
            super(itemView);
            img_apply =itemView.findViewById(R.id.img_apply);
            text_apply =itemView.findViewById(R.id.text_apply);
            mText_apply =itemView.findViewById(R.id.mText_apply);
            text_applya =itemView.findViewById(R.id.text_applya);
            text_applyb =itemView.findViewById(R.id.text_applyb);
            text_applyc =itemView.findViewById(R.id.text_applyc);
        }
    }
}
