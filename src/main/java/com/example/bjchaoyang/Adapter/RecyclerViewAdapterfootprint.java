/*
 * Lists footprint entries in a RecyclerView, one item_footprint row per entry showing its title
 * and news time.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.FootprintGson;
import com.example.bjchaoyang.R;

import java.util.List;

public class RecyclerViewAdapterfootprint extends RecyclerView.Adapter<RecyclerViewAdapterfootprint.ViewHolder> {

    private List<FootprintGson.DataBean> footprintGsonList;
    private Context context;

    public RecyclerViewAdapterfootprint(List<FootprintGson.DataBean> footprintGsonList, Context context) {
        this.footprintGsonList = footprintGsonList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_footprint, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Title and time come from the entry at the same index; the image view is looked up in the
        // holder but not set here.
        holder.text_footprint.setText(footprintGsonList.get(position).getTitle());
        holder.text_footprintyi.setText(footprintGsonList.get(position).getNewsTime());
    }

    @Override
    public int getItemCount() {
        // Read from the caller's list on each call, so the row count follows that list's current
        // size.
        return footprintGsonList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_footprint;
        private TextView text_footprint, text_footprintyi;

        public ViewHolder(View view) {
            super(view);
            img_footprint = view.findViewById(R.id.img_footprint);
            text_footprint = view.findViewById(R.id.text_footprint);
            text_footprintyi = view.findViewById(R.id.text_footprintyi);
        }
    }
}
