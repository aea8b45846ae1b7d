/*
 * Shows live posts in a RecyclerView with a single row layout. Each row holds an avatar, a name,
 * an audit time, a description and either a picture or a video player, depending on the post's
 * file type. onBindViewHolder fills the row and tags it with its position. onClick, which the
 * adapter handles for every row, passes that position to the OnClickItem set through
 * setOnClickItem.
 */
package com.example.bjchaoyang.Adapter.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.LiveImageTextGson;
import com.example.bjchaoyang.R;

import java.util.List;

public class LiveImageTextAdapter extends RecyclerView.Adapter<LiveImageTextAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<LiveImageTextGson.DataBean> data;
    private OnClickItem onClickItem;

    public LiveImageTextAdapter(Context context, List<LiveImageTextGson.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public LiveImageTextAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View itemView = LayoutInflater.from(context).inflate(R.layout.live_imagetext_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        String userHead = data.get(position).getUserHead();
        // Loading is skipped when the avatar URL is null or empty, since TextUtils.isEmpty is true
        // for both.
        if (!TextUtils.isEmpty(userHead)) {
            Glide.with(context).load(userHead).into(viewHolder.live_headImg);
        }
        viewHolder.live_name.setText(data.get(position).getUserName());
        viewHolder.live_time.setText(data.get(position).getAuditTime());
        viewHolder.live_text.setText(data.get(position).getDesc());
        //fileType，1图片2视频3其他
        if (data.get(position).getFileType() == 1) {
            //fileUrl视频或图片地址
            Glide.with(context).load(data.get(position).getFileUrl()).into(viewHolder.live_image);
            // Each branch sets the visibility of both live_image and live_videoplayer. That way a
            // recycled row that showed a video does not keep its player when it now shows a
            // picture, and the reverse.
            viewHolder.live_image.setVisibility(View.VISIBLE);
            viewHolder.live_videoplayer.setVisibility(View.GONE);
        } else if (data.get(position).getFileType() == 2) {
            //coverUrl 缩略图封面地址
            if (TextUtils.isEmpty(data.get(position).getCoverUrl())) {
                // Without a cover URL, the R.mipmap.place image fills the player's thumbnail, so a
                // recycled row's thumbnail is always replaced.
                Glide.with(context).load(R.mipmap.place).into(viewHolder.live_videoplayer.thumbImageView);
            } else {
                Glide.with(context).load(data.get(position).getCoverUrl()).into(viewHolder.live_videoplayer.thumbImageView);
            }
            if (!TextUtils.isEmpty(data.get(position).getFileUrl())) {
                // Prepares the player in normal window mode with an empty title. setUp runs on
                // every bind, so a recycled player takes the new URL.
                viewHolder.live_videoplayer.setUp(data.get(position).getFileUrl(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
                viewHolder.live_videoplayer.setVisibility(View.VISIBLE);
            } else {
                // The message appears on every bind of such a row, so it shows again each time the
                // row scrolls back into view.
                Toast.makeText(context, "播放地址为空!", Toast.LENGTH_LONG).show();
                viewHolder.live_videoplayer.setVisibility(View.GONE);
            }
            viewHolder.live_image.setVisibility(View.GONE);
        } else {
            // Any other fileType, such as 3, hides both media views and leaves only the text
            // fields.
            viewHolder.live_image.setVisibility(View.GONE);
            viewHolder.live_videoplayer.setVisibility(View.GONE);
        }
        // onClick casts this tag to int, so the position must be stored here on every bind.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (onClickItem != null) {
            onClickItem.OnClickListion(v, (int) v.getTag());
        }
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface OnClickItem {
        public void OnClickListion(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView live_headImg, live_image;
        private TextView live_name, live_time, live_text;
        private JZVideoPlayerStandard live_videoplayer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            live_headImg = itemView.findViewById(R.id.live_headImg);
            live_name = itemView.findViewById(R.id.live_name);
            live_time = itemView.findViewById(R.id.live_time);
            live_text = itemView.findViewById(R.id.live_text);
            live_image = itemView.findViewById(R.id.live_image);
            live_videoplayer = itemView.findViewById(R.id.live_videoplayer);
        }
    }
}
