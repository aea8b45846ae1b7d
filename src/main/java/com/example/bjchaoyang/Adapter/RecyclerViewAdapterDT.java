/*
 * Binds a list of news items to a RecyclerView in four row layouts, chosen per item by its
 * list-layout value: 2 gives a title with one image, 4 a big image, 3 text only, and any other
 * value a title over three thumbnails. getItemViewType picks the type, onCreateViewHolder inflates
 * the matching layout and makes this adapter the row's click listener, and onBindViewHolder fills
 * the holder from the item at that position. Each bind stores the position as the row's tag, which
 * onClick reads back and passes to the listener set through setOnClickItem. Rows of news type 2
 * also open an image-set page when a thumbnail is tapped.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.Fragment.DetailsActivity;
import com.example.bjchaoyang.GsonBean.dynamicGson;
import com.example.bjchaoyang.GsonBean.tools.GlideUtil;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;

import java.util.List;

public class RecyclerViewAdapterDT extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View-type values compared with each item's getListLayout(); a value outside these three
     * falls to the three-thumbnail layout in onCreateViewHolder.
     */
    private static final int RIGHT_IMAGE = 2;
    private static final int BIG_IMAGE = 4;
    private static final int PURE_WORD = 3;
    /**
     * Held by reference, not copied, so getItemCount and every bind read the caller's list as it
     * is at that moment.
     */
    private List<dynamicGson.DataBean.NewsListBean> newsList;
    private Context context;
    /**
     * Receiver of row taps; it may stay null, and then onClick does nothing.
     */
    private OnClickItem onClickItem;

    public RecyclerViewAdapterDT(List<dynamicGson.DataBean.NewsListBean> newsList, Context context) {
        this.newsList=newsList;
        this.context=context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater= LayoutInflater.from(context);
        if (viewType== RIGHT_IMAGE){
            View view=inflater.inflate(R.layout.one_img_item,parent,false);
            RecyclerView.ViewHolder holder=new OneViewHolder(view);
            // Every holder sends its row tap to onClick below, which relies on the position tag
            // that onBindViewHolder sets.
            holder.itemView.setOnClickListener(this);
            return holder;
        }else if (viewType==BIG_IMAGE){
            View view=inflater.inflate(R.layout.big_image_item,parent,false);
            RecyclerView.ViewHolder holder=new BigViewHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        }else if (viewType==PURE_WORD){
            View view=inflater.inflate(R.layout.none_img_item,parent,false);
            RecyclerView.ViewHolder holder=new NoneImgViewHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        }else {
            View view=inflater.inflate(R.layout.more_img_item,parent,false);
            RecyclerView.ViewHolder holder=new TwoViewHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OneViewHolder){
            OneViewHolder oneViewHolder=(OneViewHolder)holder;
            oneViewHolder.title.setText(newsList.get(position).getTitle());
            oneViewHolder.time.setText(newsList.get(position).getNewsTime());
            // Only the first image is loaded. A null or empty image list clears the picture that a
            // recycled holder still shows.
            if (newsList.get(position).getImgList()==null||newsList.get(position).getImgList().size()<=0){
                Glide.with(context).clear(oneViewHolder.img);
            }else {

                GlideUtil.getInstance().intoDefault(context,newsList.get(position).getImgList().get(0).getUrl(),oneViewHolder.img);
            }
        }else if (holder instanceof TwoViewHolder){

            final TwoViewHolder twoViewHolder=(TwoViewHolder)holder;
            twoViewHolder.name.setText(newsList.get(position).getTitle());
            twoViewHolder.time.setText(newsList.get(position).getNewsTime());

            // Thumbnails load only when the item has at least three images; with fewer, the three
            // image views are not touched here.
            if(newsList.get(position).getImgList()==null||newsList.get(position).getImgList().size()<3){

            }else {
                GlideUtil.getInstance().intoDefault(context,newsList.get(position).getImgList().get(0).getUrl(),twoViewHolder.oneimg);
                GlideUtil.getInstance().intoDefault(context,newsList.get(position).getImgList().get(1).getUrl(),twoViewHolder.twoimg);
                GlideUtil.getInstance().intoDefault(context,newsList.get(position).getImgList().get(2).getUrl(),twoViewHolder.threeimg);
            }
            /*
            * 图集相关*/
            if (newsList.get(position).getImgList() == null || newsList.get(position).getImgList().size() <= 3 || newsList.get(position).getNewsType() != 2) {
                // No count for these rows, nor the count of a row this holder showed before.
                twoViewHolder.tuji_size.setText("");
                twoViewHolder.tuji_text.setVisibility(View.GONE);
            } else {
                // For example, a news-type-2 item with five images shows "5 图"; an item with
                // exactly three images takes the branch above.
                twoViewHolder.tuji_size.setText(newsList.get(position).getImgList().size()+" 图");
                twoViewHolder.tuji_text.setVisibility(View.VISIBLE);
            }
            // For news type 2 the image-set label is made visible even where the block above hid
            // it, so a type-2 item with exactly three images shows the label with an empty count.
            if(newsList.get(position).getNewsType() == 2){
                twoViewHolder.tuji_text.setVisibility(View.VISIBLE);
                //图集专题功能，直接跳转到图集页面
                twoViewHolder.oneimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {   //图集点击事件
                        // position is the final argument of this bind, so the tap reads the item
                        // that was at that index when the row was bound.
                        String mid = newsList.get(position).getId();//相当于targetId
                        Intent intent = new Intent(context, DetailsActivity.class);
                        // currentIndex is 1, 2 or 3 to match the tapped thumbnail; the item id
                        // goes both into the URL and into the message_id extra.
                        intent.putExtra("details", Urls.H5_BASE_HOST+"/tujswiper.html?targetId=" + mid + "&deviceType=" + UrlParams.getDeviceType()+"&newsType=2"+"&currentIndex=1");
                        intent.putExtra("message_id", newsList.get(position).getId());
                        context.startActivity(intent);
                    }
                });
                twoViewHolder.twoimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                        public void onClick(View v) {   //图集点击事件
                        String mid = newsList.get(position).getId();//相当于targetId
                        Intent intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("details", Urls.H5_BASE_HOST+"/tujswiper.html?targetId=" + mid + "&deviceType=" + UrlParams.getDeviceType()+"&newsType=2"+"&currentIndex=2");
                        intent.putExtra("message_id", newsList.get(position).getId());
                        context.startActivity(intent);
                    }
                });
                twoViewHolder.threeimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {   //图集点击事件
                        String mid = newsList.get(position).getId();//相当于targetId
                        Intent intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("details", Urls.H5_BASE_HOST+"/tujswiper.html?targetId=" + mid + "&deviceType=" + UrlParams.getDeviceType()+"&newsType=2"+"&currentIndex=3");
                        intent.putExtra("message_id", newsList.get(position).getId());
                        context.startActivity(intent);
                    }
                });
            }else {
                twoViewHolder.tuji_text.setVisibility(View.GONE);
                // A recycled image-set row's thumbnails would still open that set; taps go to the row again.
                twoViewHolder.oneimg.setOnClickListener(null);
                twoViewHolder.oneimg.setClickable(false);
                twoViewHolder.twoimg.setOnClickListener(null);
                twoViewHolder.twoimg.setClickable(false);
                twoViewHolder.threeimg.setOnClickListener(null);
                twoViewHolder.threeimg.setClickable(false);
            }
        }else if (holder instanceof BigViewHolder){
            BigViewHolder bigViewHolder=(BigViewHolder)holder;
            bigViewHolder.title.setText(newsList.get(position).getTitle());
            bigViewHolder.time.setText(newsList.get(position).getNewsTime());
            if (newsList.get(position).getImgList()==null||newsList.get(position).getImgList().size()<=0){
                Glide.with(context).clear(bigViewHolder.img);
            }else {
                GlideUtil.getInstance().intoDefault(context,newsList.get(position).getImgList().get(0).getUrl(),bigViewHolder.img);
            }
        }else if (holder instanceof NoneImgViewHolder){
            NoneImgViewHolder noneImgViewHolder=(NoneImgViewHolder)holder;
            noneImgViewHolder.title.setText(newsList.get(position).getTitle());
            noneImgViewHolder.time.setText(newsList.get(position).getNewsTime());
        }
        // Set on every bind so a recycled row reports its current index; onClick casts this tag
        // back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own list-layout value is the view type, so equal values always share a holder
        // class and can reuse each other's rows.
        return newsList.get(position).getListLayout();
    }

    @Override
    public void onClick(View v) {
        if (onClickItem!=null){
            // The tag holds the index from the latest bind; tapping the third row passes 2.
            onClickItem.OnClickListion(v,(int)v.getTag());
        }
    }

    public class OneViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView time;
        private ImageView img;
        private final TextView message_kuainews;

        public OneViewHolder(View view) {
            super(view);
            title=(TextView)view.findViewById(R.id.message_title_one);
            time=(TextView)view.findViewById(R.id.message_time_one);
            img=(ImageView)view.findViewById(R.id.message_img_one);
            message_kuainews = (TextView)view.findViewById(R.id.message_kuainews);
        }

    }
    public class TwoViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView time;
        private ImageView oneimg;
        private ImageView twoimg;
        private ImageView threeimg;

        private TextView tuji_text;
        private final TextView tuji_size;


        public TwoViewHolder(View view) {
            super(view);
            name=(TextView)view.findViewById(R.id.message_title_more);
            time=(TextView)view.findViewById(R.id.message_time_more);
            oneimg=(ImageView)view.findViewById(R.id.more_img_one);
            twoimg=(ImageView)view.findViewById(R.id.more_img_two);
            threeimg=(ImageView)view.findViewById(R.id.more_img_three);
            tuji_text = (TextView)view.findViewById(R.id.tuji_text);
            tuji_size = (TextView)view.findViewById(R.id.tuji_size);
            // Sets the count badge's background alpha to 100 out of 255, so the badge is partly
            // see-through.
            tuji_size.getBackground().setAlpha(100);
        }
    }
    public class BigViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView time;
        private ImageView img;

        BigViewHolder(View view) {
            super(view);
            img=(ImageView)view.findViewById(R.id.big_image);
            time=(TextView)view.findViewById(R.id.big_time);
            title=(TextView)view.findViewById(R.id.big_title);
        }
    }
    public class NoneImgViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView time;
        private final TextView message_kuainews;

        public NoneImgViewHolder(View view) {
            super(view);
            title=(TextView)view.findViewById(R.id.message_title_one);
            time=(TextView)view.findViewById(R.id.message_time_one);
            message_kuainews = (TextView)view.findViewById(R.id.message_kuainews);
        }

    }
    /**
     * Implemented by the screen that uses this adapter to react to a tapped row; position indexes
     * the news list.
     */
    public interface OnClickItem{
        void OnClickListion(View v,int position);
    }
    public void setOnClickItem(OnClickItem onClickItem){
        this.onClickItem=onClickItem;
    }


}
