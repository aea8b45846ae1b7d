/*
 * Binds the user's often-used services into rows showing a name and a Glide-loaded icon, and
 * reports row clicks to one registered listener. The adapter itself is the click listener for
 * every row. Each bind writes the row's position into the item view's tag, and onClick reads that
 * tag back to pass the position on. Clicks do nothing until a listener is set through
 * setOnCLickItem.
 */
package com.example.bjchaoyang.Fragment.editserver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.Adapter.service.TitleAdapter;
import com.example.bjchaoyang.GsonBean.ServerListGson;
import com.example.bjchaoyang.R;

import java.util.List;

public class EditServerTitleAdapter extends RecyclerView.Adapter<EditServerTitleAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * The list is held by reference, not copied. getItemCount and binding read it directly, so it
     * must be non-null.
     */
    private List<ServerListGson.DataBean.OftenUseServiceListBean> oftenUseServiceList;
    /**
     * The listener field is typed as TitleAdapter.OnClick, not the OnClick interface declared
     * below.
     */
    private TitleAdapter.OnClick onClick;

    public EditServerTitleAdapter(Context context, List<ServerListGson.DataBean.OftenUseServiceListBean> oftenUseServiceList) {
        this.context = context;
        this.oftenUseServiceList = oftenUseServiceList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.server_edit_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Only one listener object is shared by all rows, so the row's identity has to travel in
        // its tag.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title_name.setText(oftenUseServiceList.get(position).getServiceName());
        Glide.with(context).load(oftenUseServiceList.get(position).getIconFocus()).into(holder.title_img);
        // The tag is rewritten on every bind, so a recycled view reports the position it currently
        // shows, not the one it was created for.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return oftenUseServiceList.size();
    }

    @Override
    public void onClick(View v) {
        if (onClick != null) {
            // The cast and unboxing assume the tag was set by onBindViewHolder. Bound rows always
            // carry an Integer position.
            onClick.setOnClick(v, (Integer) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView title_img;
        private TextView title_name;
        public ViewHolder(View itemView) {
            super(itemView);
            title_img = itemView.findViewById(R.id.server_edit_img);
            title_name = itemView.findViewById(R.id.server_edit_name);
        }
    }
    /**
     * Passing null turns click reporting off again, because onClick checks for null.
     */
    public void setOnCLickItem(TitleAdapter.OnClick onClick) {
        this.onClick = onClick;
    }
    /**
     * Callers register through setOnCLickItem with TitleAdapter.OnClick, so this nested interface
     * is not the type that setter accepts.
     */
    public interface OnClick {
        void setOnClick(View view, int i);
    }
}
