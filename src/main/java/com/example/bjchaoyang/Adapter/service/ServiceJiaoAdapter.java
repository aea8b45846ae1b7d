/*
 * Shows a list of service entries as RecyclerView rows built from the server_list_item layout,
 * each with a name and an icon that Glide loads. onCreateViewHolder inflates a row and attaches
 * the adapter as its click listener, and onBindViewHolder fills the row and tags it with its
 * position. onClick reads that tag and passes the view and position to the OnClick callback
 * registered through setOnCLickItem. If no callback is set, taps are ignored.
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

public class ServiceJiaoAdapter extends RecyclerView.Adapter<ServiceJiaoAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Stays null until setOnCLickItem is called, and onClick checks for null before using it.
     */
    private ServiceJiaoAdapter.OnClick onClick;
    /**
     * The constructor stores this reference without copying it, and it must not be null because
     * getItemCount calls size on it.
     */
    private List<ServerListGson.DataBean.AllServiceListBean> allServiceList;


    public ServiceJiaoAdapter(Context context, List<ServerListGson.DataBean.AllServiceListBean> allServiceList) {
        this.context = context;
        this.allServiceList = allServiceList;
    }

    @Override
    public ServiceJiaoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.server_list_item, parent,false);

        ServiceJiaoAdapter.ViewHolder holder=new ServiceJiaoAdapter.ViewHolder(view);

        // The listener is attached once per holder rather than on every bind, so each click has to
        // find its row position from the view tag.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceJiaoAdapter.ViewHolder holder, int position) {
        holder.name.setText(allServiceList.get(position).getServiceName());
        Glide.with(context).load(allServiceList.get(position).getIcon()).into(holder.img);
        // The tag is set again on every bind because holders are recycled. A row first bound at 2
        // and later reused at 9 reports 9 when tapped.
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
            // The cast relies on the Integer tag that onBindViewHolder stored on this item view.
            onClick.setOnClick(v,(int) v.getTag());
        }
    }


    public interface OnClick{
        void setOnClick(View v,int position);
    }
    /**
     * Replaces any earlier callback, and passing null turns click forwarding off.
     */
    public void setOnCLickItem(ServiceJiaoAdapter.OnClick onClick) {
        this.onClick = onClick;
    }
}
