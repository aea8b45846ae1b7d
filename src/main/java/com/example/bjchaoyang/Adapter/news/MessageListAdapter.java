/*
 * Binds a list of news items to a RecyclerView and picks one of four row layouts from each item's
 * listLayout value. onCreateViewHolder inflates the layout and holder for that type and makes the
 * adapter the click listener of each row. onBindViewHolder fills the title, time, images and
 * labels, then stores the position as the row's tag. A row tap reads that tag back and passes the
 * view and position to the listener set by setOnClickItem, if one is set. For gallery items
 * (newsType 2) in the multi-image layout, each of the three thumbnails opens DetailsActivity on
 * its own, at a matching start index.
 */
package com.example.bjchaoyang.Adapter.news;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.Adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.Fragment.DetailsActivity;
import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.GsonBean.tools.GlideUtil;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The list is held by reference, and getItemCount, getItemViewType and every bind read it
     * directly, so a caller that changes it must notify the adapter.
     */
    private List<MessageListGson.DataBean> data;
    private Context context;

    public MessageListAdapter(List<MessageListGson.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * These match what getItemViewType returns from getListLayout. Any other value, for example 1,
     * falls through to the more_img_item layout and TwoViewHolder.
     */
    private static final int RIGHT_IMAGE = 2;//右侧图
    private static final int PURE_WORD = 3;//纯文字
    private static final int BIG_IMAGE = 4;//大图

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        // Each branch pairs one layout file with the holder class whose constructor looks up that
        // layout's view ids.
        if (viewType == RIGHT_IMAGE) {
            View view;
            view = inflater.inflate(R.layout.one_img_item, parent, false);
            holder = new OneViewHolder(view);
            // Only itemView gets this listener. The position tag it later reads is set at the end
            // of onBindViewHolder.
            holder.itemView.setOnClickListener(this);
        } else if (viewType == BIG_IMAGE) {                            //大图
            View view;
            view = inflater.inflate(R.layout.big_image_item, parent, false);
            holder = new BigViewHolder(view);
            holder.itemView.setOnClickListener(this);
        } else if (viewType == PURE_WORD) {                            //纯文字
            View view;
            view = inflater.inflate(R.layout.none_img_item, parent, false);
            holder = new NoneImgViewHolder(view);
            holder.itemView.setOnClickListener(this);
        } else {
            View view;
            view = inflater.inflate(R.layout.more_img_item, parent, false);
            holder = new TwoViewHolder(view);
            holder.itemView.setOnClickListener(this);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
        // The holder's class picks the branch. The holder was created for
        // getItemViewType(position), so it matches the item's listLayout.
        if (holders instanceof OneViewHolder) {
            // Both branches set the visibility, so a recycled holder never keeps the previous
            // item's label. A flag of 2 shows it.
            if (data.get(position).getSimpleNewsFlag() == 2) {
                ((OneViewHolder) holders).message_kuainews.setVisibility(View.VISIBLE);
            } else {
                ((OneViewHolder) holders).message_kuainews.setVisibility(View.GONE);
            }
            OneViewHolder holder = (OneViewHolder) holders;
            holder.title.setText(data.get(position).getTitle());
            holder.time.setText(data.get(position).getNewsTime());
            // Only the first image is shown here; a null or empty list clears the picture that a
            // recycled holder still shows.
            if (data.get(position).getImgList() != null && data.get(position).getImgList().size() > 0) {
                GlideUtil.getInstance().intoDefault(context, data.get(position).getImgList().get(0).getUrl(), holder.img);
            } else {
                Glide.with(context).clear(holder.img);
            }

        } else if (holders instanceof TwoViewHolder) {
            // In this holder the title view is the field called name.
            TwoViewHolder holder = (TwoViewHolder) holders;
            holder.name.setText(data.get(position).getTitle());
            holder.time.setText(data.get(position).getNewsTime());
            // Thumbnails load only when there are at least three images, with indices 0, 1 and 2
            // filling the one, two and three views. With fewer images this block leaves the three
            // image views as they were.
            if (data.get(position).getImgList() != null && data.get(position).getImgList().size() >= 3) {
                GlideUtil.getInstance().intoDefault(context, data.get(position).getImgList().get(0).getUrl(), holder.oneimg);
                GlideUtil.getInstance().intoDefault(context, data.get(position).getImgList().get(1).getUrl(), holder.twoimg);
                GlideUtil.getInstance().intoDefault(context, data.get(position).getImgList().get(2).getUrl(), holder.threeimg);
            }
            // The count label needs more than three images and newsType 2. For example, 5 images
            // gives "5 图"; other rows get no count.
            if (data.get(position).getImgList() != null && data.get(position).getImgList().size() > 3
                    && data.get(position).getNewsType() == 2) {
                holder.tuji_size.setText(data.get(position).getImgList().size() + " 图");
                holder.tuji_text.setVisibility(View.VISIBLE);
            } else {
                holder.tuji_size.setText("");
                holder.tuji_text.setVisibility(View.GONE);
            }
            // This overrides the visibility set just above: for newsType 2 the label is always
            // visible, so the size check only decides whether the count text is shown.
            if (data.get(position).getNewsType() == 2) {
                holder.tuji_text.setVisibility(View.VISIBLE);
                // Each listener looks up the item through the position captured at bind time. It
                // passes currentIndex 1, 2 or 3 to match the thumbnail that was tapped.
                holder.oneimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = data.get(position).getId();
                        Intent intent = new Intent(context, DetailsActivity.class);
                        // For an id "42" the URL is H5_BASE_HOST +
                        // "/tujswiper.html?targetId=42&deviceType=" + the device type +
                        // "&newsType=2&currentIndex=1".
                        intent.putExtra("details", Urls.H5_BASE_HOST + "/tujswiper.html?targetId=" + id + "&deviceType=" + UrlParams.getDeviceType()
                                + "&newsType=2&currentIndex=1");
                        // The raw id is also passed as message_id, next to the built URL.
                        intent.putExtra("message_id", data.get(position).getId());
                        context.startActivity(intent);
                    }
                });
                // Same URL as the first thumbnail, but with currentIndex=2.
                holder.twoimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = data.get(position).getId();
                        Intent intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("details", Urls.H5_BASE_HOST + "/tujswiper.html?targetId=" + id + "&deviceType=" + UrlParams.getDeviceType()
                                + "&newsType=2&currentIndex=2");
                        intent.putExtra("message_id", data.get(position).getId());
                        context.startActivity(intent);
                    }
                });
                // Same URL again, with currentIndex=3 for the third thumbnail.
                holder.threeimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = data.get(position).getId();
                        Intent intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("details", Urls.H5_BASE_HOST + "/tujswiper.html?targetId=" + id + "&deviceType=" + UrlParams.getDeviceType()
                                + "&newsType=2&currentIndex=3");
                        intent.putExtra("message_id", data.get(position).getId());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.tuji_text.setVisibility(View.GONE);
                // A recycled gallery row's thumbnails would still open that gallery; taps go to the row again.
                holder.oneimg.setOnClickListener(null);
                // setOnClickListener also makes a view clickable, even when given null.
                // setClickable(false) is needed afterwards so that a tap on the thumbnail reaches
                // the row's itemView.
                holder.oneimg.setClickable(false);
                holder.twoimg.setOnClickListener(null);
                holder.twoimg.setClickable(false);
                holder.threeimg.setOnClickListener(null);
                holder.threeimg.setClickable(false);
            }
        } else if (holders instanceof BigViewHolder) {
            // The big-image layout shows only the first image. An empty or null list clears the
            // view, just as OneViewHolder does.
            BigViewHolder holder = (BigViewHolder) holders;
            holder.title.setText(data.get(position).getTitle());
            holder.time.setText(data.get(position).getNewsTime());
            if (data.get(position).getImgList() != null && data.get(position).getImgList().size() > 0) {
                GlideUtil.getInstance().intoDefault(context, data.get(position).getImgList().get(0).getUrl(), holder.img);
            } else {
                Glide.with(context).clear(holder.img);
            }

        } else if (holders instanceof NoneImgViewHolder) {
            // The same flag-2 rule as OneViewHolder, with both branches set so that recycled rows
            // are reset.
            if (data.get(position).getSimpleNewsFlag() == 2) {
                ((NoneImgViewHolder) holders).message_kuainews.setVisibility(View.VISIBLE);
            } else {
                ((NoneImgViewHolder) holders).message_kuainews.setVisibility(View.GONE);
            }
            NoneImgViewHolder holder = (NoneImgViewHolder) holders;
            holder.title.setText(data.get(position).getTitle());
            holder.time.setText(data.get(position).getNewsTime());

        }
        // This is set for every holder type after binding. onClick unboxes this Integer to int.
        holders.itemView.setTag(position);
    }


    @Override
    public int getItemViewType(int position) {
        // The server's listLayout value is used directly as the view type. onCreateViewHolder maps
        // 2, 3 and 4 to their layouts and every other value to the multi-image one.
        return data.get(position).getListLayout();
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows. data itself is dereferenced here, so it must not be null.
        return data.size();
    }

    public class OneViewHolder extends RecyclerView.ViewHolder {
        private TextView title, time;
        private ImageView img;
        private final TextView message_kuainews;

        public OneViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.message_title_one);
            time = (TextView) itemView.findViewById(R.id.message_time_one);
            img = (ImageView) itemView.findViewById(R.id.message_img_one);
            // message_kuainews is shown or hidden in onBindViewHolder according to the item's
            // simpleNewsFlag.
            message_kuainews = (TextView) itemView.findViewById(R.id.message_kuainews);
        }
    }

    public class TwoViewHolder extends RecyclerView.ViewHolder {
        private TextView name, time;
        private ImageView oneimg, twoimg, threeimg;
        private TextView tuji_text;
        private final TextView tuji_size;

        public TwoViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.message_title_more);
            time = (TextView) itemView.findViewById(R.id.message_time_more);
            oneimg = (ImageView) itemView.findViewById(R.id.more_img_one);
            twoimg = (ImageView) itemView.findViewById(R.id.more_img_two);
            threeimg = (ImageView) itemView.findViewById(R.id.more_img_three);
            tuji_text = (TextView) itemView.findViewById(R.id.tuji_text);
            tuji_size = (TextView) itemView.findViewById(R.id.tuji_size);
            // setAlpha takes 0 to 255, so 100 leaves the count label's background about 39%
            // opaque. Because the drawable is changed here, this is done once per holder and not
            // on every bind.
            tuji_size.getBackground().setAlpha(100);
        }
    }

    public class BigViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView time;
        private TextView title;

        BigViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.big_image);
            time = (TextView) view.findViewById(R.id.big_time);
            title = (TextView) view.findViewById(R.id.big_title);
        }
    }

    public class NoneImgViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private final TextView message_kuainews;
        private TextView time;

        public NoneImgViewHolder(View itemView) {
            super(itemView);
            // These are the same ids that OneViewHolder uses, so none_img_item must define
            // message_title_one, message_time_one and message_kuainews as well.
            title = (TextView) itemView.findViewById(R.id.message_title_one);
            time = (TextView) itemView.findViewById(R.id.message_time_one);
            message_kuainews = (TextView) itemView.findViewById(R.id.message_kuainews);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come before setOnClickItem has been called are ignored. The tag cast relies on
        // onBindViewHolder having set an Integer position.
        if (onClickItem != null) {
            onClickItem.OnClickListion(v, (int) v.getTag());
        }
    }

    /**
     * The stored listener has the type RecyclerViewAdapterDT.OnClickItem, so callers pass an
     * instance of that interface to setOnClickItem.
     */
    private RecyclerViewAdapterDT.OnClickItem onClickItem;

    public void setOnClickItem(RecyclerViewAdapterDT.OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface OnClickItem {
        void OnClickListion(View view, int position);
    }
}
