/*
 * Shows each item's title in a cyb_item row of a RecyclerView and reports row taps. Every row's
 * itemView uses the adapter as its click listener and carries its bound position as a tag. onClick
 * reads that tag back and hands the view and position to the OnClick callback set through
 * setonClickItem.
 */
package com.example.bjchaoyang.Adapter.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.CybGson;
import com.example.bjchaoyang.R;

import java.util.List;

public class CybAdapter extends RecyclerView.Adapter<CybAdapter.ViewHolder> implements View.OnClickListener {

    private List<CybGson.DataBean> data;
    private Context context;

    public CybAdapter(List<CybGson.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cyb_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(data.get(position).getTitle());
        // The tag is rewritten on every bind, so a recycled row reports its current position and
        // not the one it was first created for.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // The callback is called without a null check, so setonClickItem must have been called
            // before any row can be tapped.
            onClickListion.setOnClickListion(v, (int) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.cyb_item);
        }
    }

    private OnClick onClickListion;

    public void setonClickItem(OnClick onClickListion) {
        this.onClickListion = onClickListion;
    }

    public interface OnClick {
        void setOnClickListion(View view, int position);
    }
}
