/*
 * Shows video entries in one row layout. Each holder's cover view is sized to fill its parent when
 * created, and each bind loads the cover with Glide and fills the title, time and view count. Rows
 * call this adapter's onClick, which reads the position stored in the row tag at bind time and
 * passes it to the registered OnItemClick.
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
import com.bumptech.glide.request.RequestOptions;
import com.example.bjchaoyang.GsonBean.HomeDynamicModule;
import com.example.bjchaoyang.R;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHodler> implements View.OnClickListener {

    /**
     * May be null, in which case getItemCount reports zero rows and no bind runs.
     */
    private List<HomeDynamicModule.VideoModule> videoModules;
    private Context context;

    public VideoAdapter(List<HomeDynamicModule.VideoModule> videoModules, Context context) {
        this.videoModules = videoModules;
        this.context = context;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        ViewHodler hodler = new ViewHodler(view);
        hodler.itemView.setOnClickListener(this);
        return hodler;
    }

    @Override
    public void onBindViewHolder(ViewHodler hodler, int position) {
        HomeDynamicModule.VideoModule videoModule = videoModules.get(position);
        // A failed load shows R.mipmap.error, dontAnimate skips the fade-in, and
        // skipMemoryCache(false) keeps the memory cache in use.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.error)
                .dontAnimate()
                .skipMemoryCache(false);
        Glide.with(context).load(videoModule.getCoverUrl())
                .apply(options).into(hodler.video_cover);
        // Set on every bind so the cover scales down to fit inside the view without cropping,
        // matching adaptImageView.
        hodler.video_cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        hodler.video_cover.setAdjustViewBounds(true);
        hodler.video_title.setText(videoModule.getTitle());
        hodler.video_time.setText(videoModule.getNewsTime());
        // Concatenating an empty string makes the count a String, so setText never treats a number
        // as a resource id.
        hodler.view_num.setText(videoModule.getViewNum() + "");
        // Position at bind time, read back by onClick.
        hodler.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return videoModules == null ? 0 : videoModules.size() ;
    }

    @Override
    public void onClick(View v) {
        // Clicks with no listener set are ignored.
        if (onItemClick != null) {
            onItemClick.onClick(v, (int) v.getTag());
        }
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(View view, int position);
    }

    /**
     * Called once per holder from its constructor. It sets both dimensions to MATCH_PARENT on the
     * layout params, which inflating with a parent has already supplied.
     */
    private void adaptImageView(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        private ImageView video_cover;
        private TextView video_title, video_time, view_num;

        public ViewHodler(View itemView) {
            super(itemView);

            video_cover = itemView.findViewById(R.id.video_cover);
            adaptImageView(video_cover);
            video_title = itemView.findViewById(R.id.video_title);
            video_time = itemView.findViewById(R.id.video_time);
            view_num = itemView.findViewById(R.id.view_num);
        }
    }
}
