/*
 * Displays service entries as RecyclerView rows inflated from server_list_item, setting each row's
 * name text and loading its icon URL through Glide. Holders are created once with the adapter
 * registered as their click listener, and every bind records the row's position as the view tag.
 * On a tap, onClick turns that tag back into an int and hands it with the view to the OnClick
 * callback from setOnCLickItem. Taps before a callback is registered are dropped.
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

public class ServiceZhengAdapter extends RecyclerView.Adapter<ServiceZhengAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Remains null until setOnCLickItem runs, and the null check in onClick guards it.
     */
    private ServiceZhengAdapter.OnClick onClick;
    /**
     * The constructor keeps the caller's list itself, not a copy, and the list must not be null
     * because getItemCount calls size on it.
     */
    private List<ServerListGson.DataBean.AllServiceListBean> allServiceList;


    public ServiceZhengAdapter(Context context, List<ServerListGson.DataBean.AllServiceListBean> allServiceList) {
        this.context = context;
        this.allServiceList = allServiceList;
    }

    @Override
    public ServiceZhengAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.server_list_item, parent,false);

        ServiceZhengAdapter.ViewHolder holder=new ServiceZhengAdapter.ViewHolder(view);

        // Attached once when the holder is made and not on every bind, so the position must come
        // from the view tag.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceZhengAdapter.ViewHolder holder, int position) {
        holder.name.setText(allServiceList.get(position).getServiceName());
        Glide.with(context).load(allServiceList.get(position).getIcon()).into(holder.img);
        // The tag is refreshed on each bind since holders are reused. A holder shown at 4 and
        // later rebound at 11 reports 11 when tapped.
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
            // Unboxes the Integer tag written by onBindViewHolder.
            onClick.setOnClick(v,(int) v.getTag());
        }
    }


    public interface OnClick{
        void setOnClick(View v,int position);
    }
    /**
     * Replaces the previous callback, and passing null stops clicks from being forwarded.
     */
    public void setOnCLickItem(ServiceZhengAdapter.OnClick onClick) {
        this.onClick = onClick;
    }
}
