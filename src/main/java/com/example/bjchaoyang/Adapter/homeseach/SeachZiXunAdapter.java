/*
 * Binds search-result news items into a RecyclerView with two row layouts chosen by image count.
 * Items with zero or one image use item_xihuan through OneViewHolder, and items with two or more
 * use item_more_xihuan through TwoViewHolder. getItemViewType picks the type, and
 * onCreateViewHolder inflates the matching layout and makes the adapter itself each row's click
 * listener. onBindViewHolder fills the text and images and stores the adapter position as the
 * row's tag. onClick reads that tag back and passes the click and position to the OnClickItem
 * registered through setOnClickItem, if there is one.
 */
package com.example.bjchaoyang.Adapter.homeseach;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.SeachResultGson;
import com.example.bjchaoyang.GsonBean.tools.GlideUtil;
import com.example.bjchaoyang.R;

import java.util.List;

public class SeachZiXunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Backing list read directly by every binding method. It is stored by reference, not copied,
     * so a caller that changes it must notify the adapter.
     */
    private List<SeachResultGson.DataBean.NewsListBean> news;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder. one also
     * serves as the largest image count that still uses the single-image layout.
     */
    private int zero = 0;
    private int one = 1;
    /**
     * Listener for row clicks. It stays null until setOnClickItem is called, and clicks are
     * dropped while it is null.
     */
    private OnClickItem onClickItem;

    public SeachZiXunAdapter(List<SeachResultGson.DataBean.NewsListBean> news, Context context) {
        this.news = news;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate;
        // Any type other than zero falls to the multi-image layout, so only the two codes from
        // getItemViewType are expected here.
        if (viewType == zero) {
            inflate = inflater.inflate(R.layout.item_xihuan, parent, false);
            viewHolder = new OneViewHolder(inflate);
            // One adapter instance listens for every row; onClick tells rows apart by the position
            // tag set when binding.
            viewHolder.itemView.setOnClickListener(this);
        } else {
            inflate = inflater.inflate(R.layout.item_more_xihuan, parent, false);
            viewHolder = new TwoViewHolder(inflate);
            viewHolder.itemView.setOnClickListener(this);

        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder class rather than the view type. The two agree because
        // onCreateViewHolder built the holder from that type.
        if (holder instanceof OneViewHolder) {
            OneViewHolder oneViewHolder = (OneViewHolder) holder;
            oneViewHolder.home_xihuan_title.setText(news.get(position).getTitle());
            oneViewHolder.home_xihuan_time.setText(news.get(position).getNewsTime());
            // The image is loaded only when there is exactly one. For an item with no images,
            // home_xihuan_img is cleared of the picture a recycled holder still shows.
            if (news.get(position).getImgList().size() == 1) {
                GlideUtil.getInstance().intoDefault(context, news.get(position).getImgList().get(0).getUrl(), oneViewHolder.home_xihuan_img);
            } else {
                Glide.with(context).clear(oneViewHolder.home_xihuan_img);
            }
            // Tagging on each bind keeps the tag current for a recycled row. onClick casts this
            // tag to int, so a row has to be bound before it is clicked.
            holder.itemView.setTag(position);

        } else {
            TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
            twoViewHolder.home_xihuan_morename.setText(news.get(position).getTitle());
            twoViewHolder.home_xihuan_moretime.setText(news.get(position).getNewsTime());
            // Each slot is loaded only when its URL is non-empty. An item with 4 or more images
            // shows its first three; with two, the third slot is cleared.
            if (news.get(position).getImgList().size() == 1) {
                if (!TextUtils.isEmpty(news.get(position).getImgList().get(0).getUrl())) {
                    GlideUtil.getInstance().intoDefault(context, news.get(position).getImgList().get(0).getUrl(), twoViewHolder.home_xihuan_one_img);
                }

            } else if (news.get(position).getImgList().size() == 2) {
                if (!TextUtils.isEmpty(news.get(position).getImgList().get(0).getUrl())) {
                    GlideUtil.getInstance().intoDefault(context, news.get(position).getImgList().get(0).getUrl(), twoViewHolder.home_xihuan_one_img);
                }

                if (!TextUtils.isEmpty(news.get(position).getImgList().get(1).getUrl())) {
                    GlideUtil.getInstance().intoDefault(context, news.get(position).getImgList().get(1).getUrl(), twoViewHolder.home_xihuan_two_img);
                }
                Glide.with(context).clear(twoViewHolder.home_xihuan_three_img);

            } else if (news.get(position).getImgList().size() >= 3) {
                if (!TextUtils.isEmpty(news.get(position).getImgList().get(0).getUrl())) {
                    GlideUtil.getInstance().intoDefault(context, news.get(position).getImgList().get(0).getUrl(), twoViewHolder.home_xihuan_one_img);
                }

                if (!TextUtils.isEmpty(news.get(position).getImgList().get(1).getUrl())) {
                    GlideUtil.getInstance().intoDefault(context, news.get(position).getImgList().get(1).getUrl(), twoViewHolder.home_xihuan_two_img);
                }

                if (!TextUtils.isEmpty(news.get(position).getImgList().get(2).getUrl())) {
                    GlideUtil.getInstance().intoDefault(context, news.get(position).getImgList().get(2).getUrl(), twoViewHolder.home_xihuan_three_img);
                }
            }
            holder.itemView.setTag(position);
        }

    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item with an empty image list (size 0) or with one image gets type zero, and
        // an item with 2 images gets type one. getImgList must return a non-null list for every
        // item, since its size is read here and again while binding.
        if (news.get(position).getImgList().size() <= one) {
            return zero;
        } else {
            return one;
        }
    }

    /**
     * Holder for the single-image layout. It looks up its three views once, so binding does no
     * view searches.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {
        private TextView home_xihuan_title;
        private TextView home_xihuan_time;
        private ImageView home_xihuan_img;

        public OneViewHolder(View itemView) {
            super(itemView);
            home_xihuan_title = itemView.findViewById(R.id.home_xihuan_title);
            home_xihuan_time = itemView.findViewById(R.id.home_xihuan_time);
            home_xihuan_img = itemView.findViewById(R.id.home_xihuan_img);
        }

    }

    /**
     * Holder for the multi-image layout, with a title, a time and up to three image slots filled
     * in list order.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {
        private TextView home_xihuan_morename,home_xihuan_moretime;
        private ImageView home_xihuan_one_img, home_xihuan_two_img, home_xihuan_three_img;

        public TwoViewHolder(View itemView) {
            super(itemView);
            home_xihuan_morename = itemView.findViewById(R.id.home_xihuan_morename);
            home_xihuan_moretime = itemView.findViewById(R.id.home_xihuan_moretime);
            home_xihuan_one_img = itemView.findViewById(R.id.home_xihuan_one_img);
            home_xihuan_two_img = itemView.findViewById(R.id.home_xihuan_two_img);
            home_xihuan_three_img = itemView.findViewById(R.id.home_xihuan_three_img);
        }
    }
    @Override
    public void onClick(View v) {
        // Forwards the row view and the position stored as its tag at the last bind.
        if(onClickItem!=null){
            onClickItem.OnClickListion(v,(int)v.getTag());
        }
    }
    public void setOnClickItem(OnClickItem onClickItem){
        this.onClickItem=onClickItem;
    }
    /**
     * Callback for row clicks. position is an index into the list passed to the constructor.
     */
    public interface OnClickItem{
        public void OnClickListion(View v, int position);
    }
}
