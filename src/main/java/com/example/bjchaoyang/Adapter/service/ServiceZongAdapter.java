/*
 * Renders service entries into RecyclerView rows from server_list_item, with the service name as
 * text and the icon fetched by Glide. The adapter registers itself as the click listener of every
 * created row, and each bind records the row position in the view tag. onClick forwards the tapped
 * view and that position to the callback installed with setOnCLickItem. Without a callback, taps
 * have no effect.
 */
package com.example.bjchaoyang.Adapter.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.ServerListGson;
import com.example.bjchaoyang.R;

import java.util.List;

public class ServiceZongAdapter extends RecyclerView.Adapter<ServiceZongAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Null until setOnCLickItem provides a callback, and onClick tests for null before calling it.
     */
    private ServiceZongAdapter.OnClick onClick;
    /**
     * The constructor stores this reference directly, and it must not be null because getItemCount
     * calls size on it.
     */
    private List<ServerListGson.DataBean.AllServiceListBean> allServiceList;


    public ServiceZongAdapter(Context context, List<ServerListGson.DataBean.AllServiceListBean> allServiceList) {
        this.context = context;
        this.allServiceList = allServiceList;
    }

    @Override
    public ServiceZongAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.server_list_item, parent,false);

        ServiceZongAdapter.ViewHolder holder=new ServiceZongAdapter.ViewHolder(view);

        // Registered once per holder instead of during binding, so the position is read back from
        // the tag at click time.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceZongAdapter.ViewHolder holder, int position) {
        holder.name.setText(allServiceList.get(position).getServiceName());
        Glide.with(context).load(allServiceList.get(position).getIcon()).into(holder.img);
        // The tag is updated on every bind because recycled holders change position. A holder
        // bound at 1 and reused at 6 reports 6.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return allServiceList.size();
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{
        private ImageView img;
        private TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img=itemView.findViewById(R.id.server_list_img);
            name=itemView.findViewById(R.id.server_list_name);
        }
    }

    @Override
    public void onClick(View v) {
        if(onClick!=null){
            // Depends on the Integer tag stored by onBindViewHolder for the cast to int.
            onClick.setOnClick(v,(int) v.getTag());
        }
    }


    public interface OnClick{
        void setOnClick(View v,int position);
    }
    /**
     * A later call replaces this callback, and null switches forwarding off.
     */
    public void setOnCLickItem(ServiceZongAdapter.OnClick onClick) {
        this.onClick = onClick;
    }
}
