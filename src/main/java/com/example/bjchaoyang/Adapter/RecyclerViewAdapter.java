/*
 * Shows the service entries as fuwu_recy_item rows of icon and name. Each row's position is stored
 * as its view tag when bound. The adapter, registered as every row's click listener, passes the
 * clicked view and that position to the listener given to setOnClickItem.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.fuwuGosn;
import com.example.bjchaoyang.R;

import java.util.List;

/*
*服务页Recyclerview
*
*
* */


public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;

    private List<fuwuGosn.DataBean> fuwuGosnList;


    public RecyclerViewAdapter(List<fuwuGosn.DataBean> fuwuGosnList, Context context) {

        this.fuwuGosnList = fuwuGosnList;
        this.context = context;
    }


    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fuwu_recy_item, parent, false));
        // Every row shares this adapter as its click listener; the tag identifies which row was
        // clicked.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.fuwu_name.setText(fuwuGosnList.get(position).getServiceName());
        // Glide loads the getIconFocus image into the row's icon view.
        Glide.with(context).load(fuwuGosnList.get(position).getIconFocus()).into(holder.fuwu_img);
        // The tag is the bind-time position that onClick casts back to Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return fuwuGosnList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fuwu_img;
        TextView fuwu_name;

        public ViewHolder(View itemView) {
            super(itemView);
            fuwu_img = (ImageView) itemView.findViewById(R.id.fuwu_img);
            fuwu_name = (TextView) itemView.findViewById(R.id.fuwu_name);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener set through setOnClickItem, clicks are ignored.
        if (onClickItem!=null){
            onClickItem.OnClickListion(v, (Integer) v.getTag());
        }
    }


    //item的监听器
    private  RecyclerViewAdapterDT.OnClickItem onClickItem;
    public void setOnClickItem(RecyclerViewAdapterDT.OnClickItem onClickItem) {
        this.onClickItem=onClickItem;
    }

}
