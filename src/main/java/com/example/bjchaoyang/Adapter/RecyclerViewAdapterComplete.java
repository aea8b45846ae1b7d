/*
 * Shows completed items, choosing one of two row layouts for each entry from its displayOrder.
 * getItemViewType decides the type, and onCreateViewHolder inflates item_complete or
 * iten_completea to match. onBindViewHolder calls getItemViewType again to pick the holder cast,
 * so all three must agree on the same threshold. One-image rows get a title, newTime and cover;
 * three-image rows get a title and up to three images from imgList.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.CompleteGson;
import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.R;

import java.util.List;

//办理完成的RecyclerViewAdapter适配器，有两种布局；
//根据后台的displayOrder判断当<5时使用Viewholder；>=5时使用ViewholderA布局；

public class RecyclerViewAdapterComplete extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Kept by reference; both the view type and the bound data are read from it by position.
     */
    private List<CompleteGson.DataBean> completeGson;

    public RecyclerViewAdapterComplete(List<CompleteGson.DataBean> dataBeans, Context context) {
        this.context = context;
        this.completeGson = dataBeans;
    }

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final static int ONE_IMAGE = 0;

    private final static int THREE_IMAGES = 1;

    /**
     * displayOrder below 5 uses the one-image layout, and 5 or more uses the three-image layout.
     * For example, 4 gives ONE_IMAGE and 5 gives THREE_IMAGES.
     */
    @Override
    public int getItemViewType(int position) {
        if (completeGson.get(position).getDisplayOrder() < 5) {
            return ONE_IMAGE;
        } else {
            return THREE_IMAGES;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == ONE_IMAGE) {

            return new ViewHolder(View.inflate(context, R.layout.item_complete,
                    null));
        } else {

            // Every viewType other than ONE_IMAGE gets the three-image holder.
            return new ViewHolderA(View.inflate(context, R.layout.iten_completea,
                    null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {


        // Deriving the type again from the position keeps the cast in step with the holder created
        // for that type; a mismatch would throw ClassCastException.
        switch (getItemViewType(position)) {
            case ONE_IMAGE:
                ViewHolder viewHolder = (ViewHolder) holder;
                // One-image layout: the title goes to text_complete, getNewTime to text_completea,
                // and Glide loads the cover URL into img_complete.
                viewHolder.texe_complete.setText(completeGson.get(position).getTitle());
                viewHolder.text_completea.setText(completeGson.get(position).getNewTime());
                Glide.with(context).load(completeGson.get(position).getCoverUrl()).into(viewHolder.img_complete);
                break;

            case THREE_IMAGES:

                // Holders of this class are only created in onCreateViewHolder's non-ONE_IMAGE
                // branch, so this cast matches THREE_IMAGES.
                ViewHolderA viewHolderA = (ViewHolderA) holder;
                viewHolderA.mText_complete.setText(completeGson.get(position).getTitle());
                // Every pass loads this row's first, second and third image into the three image
                // views; a missing one (or a missing list) loads nothing, which clears its view.
                List<MessageListGson.DataBean.ImgListBean> imgs = completeGson.get(position).getImgList();
                // For example, an imgList of two entries fills the first two views and loads null
                // into the third.
                for (int i = 0; i < completeGson.size(); i++) {
                    Glide.with(context).load(imgs != null && imgs.size() > 0 ? imgs.get(0).getUrl() : null).into(viewHolderA.mImg_complete);
                    Glide.with(context).load(imgs != null && imgs.size() > 1 ? imgs.get(1).getUrl() : null).into(viewHolderA.mImg_completea);
                    Glide.with(context).load(imgs != null && imgs.size() > 2 ? imgs.get(2).getUrl() : null).into(viewHolderA.mImg_completeb);

                }
                break;

        }


    }

    @Override
    public int getItemCount() {

        // One row per list entry, whichever layout it uses.
        return  completeGson.size();
    }

    //displayOrder小于5时的布局（一张图）
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView texe_complete, text_completea;
        private ImageView img_complete;

        public ViewHolder(View itemView) {
            super(itemView);

            // The title view stored as texe_complete is found under the id text_complete.
            texe_complete = itemView.findViewById(R.id.text_complete);
            text_completea = itemView.findViewById(R.id.text_completea);
            img_complete = itemView.findViewById(R.id.img_complete);

        }
    }

    //displayOrder不小于5时的布局（三张图片）
    public class ViewHolderA extends RecyclerView.ViewHolder {

        private TextView mText_complete;

        private ImageView mImg_complete, mImg_completea, mImg_completeb;

        public ViewHolderA(View itemView) {
            super(itemView);
            mText_complete = itemView.findViewById(R.id.mText_complete);
            mImg_complete = itemView.findViewById(R.id.mImg_complete);
            mImg_completea = itemView.findViewById(R.id.mImg_completea);
            mImg_completeb = itemView.findViewById(R.id.mImg_completeb);

        }
    }
}
