/*
 * Binds a list of service entries to RecyclerView rows that use the server_list_item layout,
 * showing each entry's service name and a Glide-loaded icon. Each row is inflated once with the
 * adapter as its click listener, and every bind stamps the row with its current position as a tag.
 * A tap reads the tag and calls the OnClick callback set through setOnCLickItem. When no callback
 * has been set, taps do nothing.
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

public class ServiceYiAdapter extends RecyclerView.Adapter<ServiceYiAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Null until setOnCLickItem assigns it, and onClick skips forwarding while it is null.
     */
    private ServiceYiAdapter.OnClick onClick;
    /**
     * Kept by reference from the constructor, and must be non-null because getItemCount calls size
     * on it.
     */
    private List<ServerListGson.DataBean.AllServiceListBean> allServiceList;


    public ServiceYiAdapter(Context context, List<ServerListGson.DataBean.AllServiceListBean> allServiceList) {
        this.context = context;
        this.allServiceList = allServiceList;
    }

    @Override
    public ServiceYiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.server_list_item, parent,false);

        ServiceYiAdapter.ViewHolder holder=new ServiceYiAdapter.ViewHolder(view);

        // Set here once per created holder rather than on every bind, so the click position comes
        // from the tag written in onBindViewHolder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceYiAdapter.ViewHolder holder, int position) {
        holder.name.setText(allServiceList.get(position).getServiceName());
        Glide.with(context).load(allServiceList.get(position).getIcon()).into(holder.img);
        // The tag is rewritten on each bind because recycled holders move between positions. A
        // holder bound at 0 and then reused at 5 reports 5.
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
            // The cast to int works only because onBindViewHolder stores the position as an
            // Integer tag.
            onClick.setOnClick(v,(int) v.getTag());
        }
    }


    public interface OnClick{
        void setOnClick(View v,int position);
    }
    /**
     * Overwrites any earlier callback, and null disables forwarding.
     */
    public void setOnCLickItem(ServiceYiAdapter.OnClick onClick) {
        this.onClick = onClick;
    }
}
