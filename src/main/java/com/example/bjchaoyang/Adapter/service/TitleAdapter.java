/*
 * Shows frequently used services as RecyclerView rows from the server_title_item layout, each with
 * a service name and the icon from getIconFocus loaded through Glide. Every created row gets the
 * adapter as its click listener, and every bind writes the row position into the view tag. onClick
 * reads the tag back and passes the view and position to the OnClick callback set by
 * setOnCLickItem. With no callback set, taps are ignored.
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

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Unset, and so null, until setOnCLickItem is called, and onClick checks it before calling it.
     */
    private OnClick onClick;
    /**
     * Held by reference from the constructor, and must be non-null because getItemCount calls size
     * on it.
     */
    private List<ServerListGson.DataBean.OftenUseServiceListBean> oftenUseServiceList;


    public TitleAdapter(Context context, List<ServerListGson.DataBean.OftenUseServiceListBean> oftenUseServiceList) {
        this.context = context;
        this.oftenUseServiceList = oftenUseServiceList;
    }

    @Override
    public TitleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.server_title_item, parent,false);

        TitleAdapter.ViewHolder holder=new TitleAdapter.ViewHolder(view);

        // Attached once per holder instead of in every bind, so clicks recover their position from
        // the tag.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TitleAdapter.ViewHolder holder, int position) {
        holder.title_name.setText(oftenUseServiceList.get(position).getServiceName());
        // The image uses the focus variant of the icon rather than getIcon.
        Glide.with(context).load(oftenUseServiceList.get(position).getIconFocus()).into(holder.title_img);
        // The tag is reset each bind because holders are recycled. A holder first used at 0 and
        // later at 3 reports 3.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return oftenUseServiceList.size();
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{
        private ImageView title_img;
        private TextView title_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title_img=itemView.findViewById(R.id.server_title_img);
            title_name=itemView.findViewById(R.id.server_title_name);
        }
    }


    @Override
    public void onClick(View v) {
        if(onClick!=null){
            // The int cast relies on the Integer tag that onBindViewHolder stored.
            onClick.setOnClick(v,(int) v.getTag());
        }
    }


    public interface OnClick{
        void setOnClick(View v,int position);
    }
    /**
     * Replaces any earlier callback, and null turns forwarding off.
     */
    public void setOnCLickItem(TitleAdapter.OnClick onClick) {
        this.onClick = onClick;
    }
}
