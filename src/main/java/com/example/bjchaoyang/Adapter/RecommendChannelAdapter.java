/*
 * Shows recommended channels or special topics as icon-and-name cards and reports each tap to one
 * OnItemClick listener with the tapped position. The adapter itself is the click listener for
 * every item view. onBindViewHolder stores the position in the view's tag and onClick reads it
 * back, so the reported position is the one from the row's latest bind.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.HomeDynamicModule;
import com.example.bjchaoyang.GsonBean.tools.GlideUtil;
import com.example.bjchaoyang.R;

import java.util.List;

public class RecommendChannelAdapter extends RecyclerView.Adapter<RecommendChannelAdapter.ViewHodler> implements View.OnClickListener {
    private List<HomeDynamicModule.RecommendChannel> recommendChannels;
    private Context context;
    private OnItemClick onItemClick;

    public RecommendChannelAdapter(List<HomeDynamicModule.RecommendChannel> recommendChannels, Context context) {
        this.recommendChannels = recommendChannels;
        this.context = context;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_channel, parent, false);
        ViewHodler viewHodler = new ViewHodler(view);
        // One shared listener is registered per created holder instead of a new one per bind. The
        // position arrives through the tag instead.
        viewHodler.itemView.setOnClickListener(this);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        HomeDynamicModule.RecommendChannel recommendChannel = recommendChannels.get(position);
        String channelIcon, channelName = "";
        // Recommend type 2 shows the special topic's icon and name; any other type, null included,
        // shows the channel's.
        if ("2".equals(recommendChannel.getRecommendType() + "")) {
            channelIcon = recommendChannel.getSpecialIcon();
            channelName = recommendChannel.getSpecialName();
        } else {
            channelIcon = recommendChannel.getChannelIcon();
            channelName = recommendChannel.getChannelName();
        }
        GlideUtil.getInstance().intoDefault(context, channelIcon, holder.channel_icon, 2.0F, 1.0F, true, 2);
        // An empty name hides the label but keeps its space. The else branch makes it visible
        // again for recycled rows.
        if (TextUtils.isEmpty(channelName)) {
            holder.channel_name.setVisibility(View.INVISIBLE);
        } else {
            holder.channel_name.setVisibility(View.VISIBLE);
            holder.channel_name.setText(channelName);
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return recommendChannels == null ? 0 : recommendChannels.size();
    }

    @Override
    public void onClick(View view) {
        if (onItemClick != null) {
            // The cast assumes onBindViewHolder has already set an Integer tag. With no listener
            // set, taps are ignored.
            onItemClick.onClick(view, (Integer) view.getTag());
        }
    }

    /**
     * Replacing the listener takes effect on the next tap, because onClick reads the field each
     * time.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(View view, int position);
    }

    public class ViewHodler extends RecyclerView.ViewHolder {

        private ImageView channel_icon;
        private TextView channel_name;

        public ViewHodler(View itemView) {
            super(itemView);
            channel_icon = itemView.findViewById(R.id.channel_icon);
            channel_name = itemView.findViewById(R.id.channel_name);
        }
    }
}
