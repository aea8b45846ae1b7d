/*
 * Shows service search results as rows with a name and an icon. Binding stores each row's position
 * in its view tag. The adapter is set as every row's click listener, reads the tag back and calls
 * the registered OnClickItem with it.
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
import com.example.bjchaoyang.R;

import java.util.List;

public class SeachFuWuAdapter extends RecyclerView.Adapter<SeachFuWuAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Read on each bind and count; a null list makes getItemCount throw.
     */
    private List<SeachResultGson.DataBean.ServiceListBean> service;
    private Context context;


    public SeachFuWuAdapter(List<SeachResultGson.DataBean.ServiceListBean> service, Context context) {
        this.service = service;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.seach_result, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One shared listener serves all rows, so the position has to come from the tag, not from
        // the holder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.seach_fuwu_title.setText(service.get(position).getServiceName());
        // A null or empty icon URL clears the icon a recycled holder still shows.
        if (!TextUtils.isEmpty(service.get(position).getIcon())) {
            Glide.with(context).load(service.get(position).getIcon()).into(holder.seach_fuwu_img);
        } else {
            Glide.with(context).clear(holder.seach_fuwu_img);
        }


        // Position at bind time; rows that move without being rebound report their old position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return service.size();
    }

    @Override
    public void onClick(View view) {
        if (onClickItem != null) {
            // Without a listener the click is dropped. The cast unboxes the Integer set in
            // onBindViewHolder.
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

    /**
     * Views are looked up once per holder and held in final fields for every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView seach_fuwu_title;
        private final ImageView seach_fuwu_img;

        public ViewHolder(View view) {
            super(view);
            seach_fuwu_title = (TextView) view.findViewById(R.id.seach_fuwu_title);
            seach_fuwu_img = (ImageView)view.findViewById(R.id.seach_fuwu_img);
        }
    }

}
