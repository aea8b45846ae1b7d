/*
 * Lists message notifications in a RecyclerView, showing each one's title and send time, plus a
 * marker while it is unread. Binding tags every row with its position. onClick, shared by all
 * rows, passes that position to the OnClickItem registered through setOnClickItem.
 */
package com.example.bjchaoyang.Adapter.me;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.MsgNotificationBean;
import com.example.bjchaoyang.R;

import java.util.List;

public class MessageNotificAdapter extends RecyclerView.Adapter<MessageNotificAdapter.ViewHoder> implements View.OnClickListener {
    private Context context;
    private List<MsgNotificationBean.DataBean> data;
    private OnClickItem onClickItem;

    public MessageNotificAdapter(List<MsgNotificationBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHoder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_notific_item, viewGroup, false);
        ViewHoder viewHoder = new ViewHoder(view);
        viewHoder.itemView.setOnClickListener(this);
        return viewHoder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoder viewHoder, int position) {
        MsgNotificationBean.DataBean dataBean = data.get(position);
        viewHoder.title.setText(dataBean.getTitle());
        viewHoder.time.setText(dataBean.getSendTime());
        // A readFlag of 0 marks the message unread, and every other value counts as read.
        // INVISIBLE, unless GONE, keeps the marker's space in the layout, so read rows keep the
        // same layout as unread ones. Both branches set the visibility, so a recycled row never
        // keeps an old marker.
        if (dataBean.getReadFlag() == 0) {
            viewHoder.mag_dian.setVisibility(View.VISIBLE);
        }else {
            viewHoder.mag_dian.setVisibility(View.INVISIBLE);
        }

        // The position stored here is what onClick casts back to int.
        viewHoder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener has been set.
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

    /**
     * Looks up the row's views once per holder, so binding only sets text and visibility.
     */
    public class ViewHoder extends RecyclerView.ViewHolder {
        private TextView type, title, time;
        private ImageView mag_dian;

        public ViewHoder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.mag_type);
            title = itemView.findViewById(R.id.mag_title);
            time = itemView.findViewById(R.id.mag_time);
            mag_dian = itemView.findViewById(R.id.mag_dian);
        }
    }
}
