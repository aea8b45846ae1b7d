/*
 * Shows a list of XihuanGson.DataBean items in two row layouts. getItemViewType picks a type from
 * each item's list layout code, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills its title, time and up to three images. Every row has this adapter as its
 * click listener. Binding stores the row's position in the view tag, and onClick reads that tag
 * back to call the registered listener. The constructor keeps references to the list and context,
 * and every call reads them.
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
import com.example.bjchaoyang.GsonBean.XihuanGson;
import com.example.bjchaoyang.GsonBean.tools.GlideUtil;
import com.example.bjchaoyang.R;

import java.util.List;

public class RecyclerViewXihuan extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    /**
     * View-type ids: single is returned for items whose list layout code is 2, and more for any
     * other code. onCreateViewHolder compares against single, so the two values must differ.
     */
    private int single = 0;
    private int more = 1;



    /**
     * Read directly on every bind and count; a null list makes getItemCount throw.
     */
    private List<XihuanGson.DataBean> xihuanGsonList;
    private Context context;

    public RecyclerViewXihuan(List<XihuanGson.DataBean> xihuanGsonList, Context context) {
        this.xihuanGsonList = xihuanGsonList ;
        this.context  = context ;
    }

    /**
     * 创建ViewHolder
     *也就是将自定义布局传递给ViewHolder进行绑定
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Any viewType other than single, including more, gets the multi-image layout.
        if (viewType == single) {
            View view = layoutInflater.inflate(R.layout.item_xihuan, parent, false);
            RecyclerView.ViewHolder holder = new OneViewHolder(view);
            // The adapter itself handles clicks, and onClick learns the position only from the tag
            // set during binding.
            holder.itemView.setOnClickListener(this);
            return holder;
        }else {
            View view = layoutInflater.inflate(R.layout.item_more_xihuan, parent, false);
            RecyclerView.ViewHolder holder = new MoreViewHolder(view);
            holder.itemView.setOnClickListener(this);
            return holder;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The branch follows the holder's class, which onCreateViewHolder chose from the view
        // type, so an item whose layout code is 2 always lands here.
        if (viewHolder instanceof OneViewHolder) {
            OneViewHolder oneViewHolder = (OneViewHolder) viewHolder;
            oneViewHolder.home_xihuan_title.setText(xihuanGsonList.get(position).getTitle());
            oneViewHolder.home_xihuan_time.setText(xihuanGsonList.get(position).getNewsTime());
            // An empty image list clears the picture a recycled holder still shows.
            if (xihuanGsonList.get(position).getImgList().size() > 0) {
                GlideUtil.getInstance().intoDefault(context, xihuanGsonList.get(position).getImgList().get(0).getUrl(),oneViewHolder.home_xihuan_img);
            } else {
                Glide.with(context).clear(oneViewHolder.home_xihuan_img);
            }
            // The tag is the position at bind time; if items shift without a rebind, a click
            // reports the older position.
            oneViewHolder.itemView.setTag(position);
        }else {
            MoreViewHolder holder = (MoreViewHolder) viewHolder;
            holder.home_xihuan_morename.setText(xihuanGsonList.get(position).getTitle());
            holder.home_xihuan_moretime.setText(xihuanGsonList.get(position).getNewsTime());
            // Exactly two images fill two slots and clear the third; three or more fill all three.
            // Fewer than two clear every slot.
            if (xihuanGsonList.get(position).getImgList().size() == 2) {
                GlideUtil.getInstance().intoDefault(context, xihuanGsonList.get(position).getImgList().get(0).getUrl(),holder.home_xihuan_one_img);
                GlideUtil.getInstance().intoDefault(context, xihuanGsonList.get(position).getImgList().get(1).getUrl(),holder.home_xihuan_two_img);
                Glide.with(context).clear(holder.home_xihuan_three_img);
            }else if (xihuanGsonList.get(position).getImgList().size() >= 3) {
                GlideUtil.getInstance().intoDefault(context, xihuanGsonList.get(position).getImgList().get(0).getUrl(),holder.home_xihuan_one_img);
                GlideUtil.getInstance().intoDefault(context, xihuanGsonList.get(position).getImgList().get(1).getUrl(),holder.home_xihuan_two_img);
                GlideUtil.getInstance().intoDefault(context, xihuanGsonList.get(position).getImgList().get(2).getUrl(),holder.home_xihuan_three_img);
            }else {
                Glide.with(context).clear(holder.home_xihuan_one_img);
                Glide.with(context).clear(holder.home_xihuan_two_img);
                Glide.with(context).clear(holder.home_xihuan_three_img);
            }

            holder.itemView.setTag(position);
        }

    }

    @Override
    public int getItemCount() {

        return xihuanGsonList.size();
    }

    @Override
    public int getItemViewType(int position) {
            // Example: layout code 2 gives single and item_xihuan; codes 1 or 3 give more and
            // item_more_xihuan.
            if (xihuanGsonList.get(position).getListLayout() == 2) {

                return single;
            }else {

                return more;
            }

    }
    @Override
    public void onClick(View view) {
        // Clicks arriving before a listener is set are dropped. The cast unboxes the Integer
        // stored in onBindViewHolder.
        if (onClickItem != null) {
            onClickItem.OnClickListion(view, (int) view.getTag());

        }
    }

    /**
     * Its type is RecyclerViewAdapterDT.OnClickItem, the type setOnClickItem takes, so callers
     * register a listener of that type rather than the OnClickItem declared here.
     */
    private RecyclerViewAdapterDT.OnClickItem onClickItem;

    public interface OnClickItem{
        void OnClickListion(View view,int postion);
    }

    public void setOnClickItem(RecyclerViewAdapterDT.OnClickItem onClickItem) {
        this.onClickItem = onClickItem;

    }

    /**
     * Holder for the single-image layout; its views are looked up once and reused on each rebind.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {
        private TextView home_xihuan_title, home_xihuan_stick, home_xihuan_time;
        private ImageView home_xihuan_img;

        public OneViewHolder(View itemView) {
            super(itemView);
            home_xihuan_title = itemView.findViewById(R.id.home_xihuan_title);
            home_xihuan_time = itemView.findViewById(R.id.home_xihuan_time);
            home_xihuan_img = itemView.findViewById(R.id.home_xihuan_img);
        }
    }
    /**
     * Holder for the multi-image layout, whose three image slots onBindViewHolder fills or clears
     * by image count.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {
        private TextView home_xihuan_morename, home_xihuan_moretime;
        private ImageView home_xihuan_one_img, home_xihuan_two_img, home_xihuan_three_img;
        public MoreViewHolder(View itemView) {
            super(itemView);
            home_xihuan_morename = itemView.findViewById(R.id.home_xihuan_morename);
            home_xihuan_moretime = itemView.findViewById(R.id.home_xihuan_moretime);
            home_xihuan_one_img = itemView.findViewById(R.id.home_xihuan_one_img);
            home_xihuan_two_img = itemView.findViewById(R.id.home_xihuan_two_img);
            home_xihuan_three_img = itemView.findViewById(R.id.home_xihuan_three_img);
        }
    }
}
