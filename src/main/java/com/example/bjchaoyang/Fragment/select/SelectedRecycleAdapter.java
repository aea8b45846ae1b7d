package com.example.bjchaoyang.Fragment.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.Adapter.TouchInterface;
import com.example.bjchaoyang.Fragment.SelectActivity;
import com.example.bjchaoyang.GsonBean.ChannelGson;
import com.example.bjchaoyang.R;

import java.util.List;

/**
 * 已选频道：点击或删除图标移出，拖动排序。数据列表与 SelectActivity 共用。
 */
public class SelectedRecycleAdapter extends RecyclerView.Adapter<SelectedRecycleAdapter.MyViewHolder> implements TouchInterface {

    private Context context;
    private List<ChannelGson.DataBean> data;
    private OnItemClickListener onItemClickListener;
    private OnDeleteIconClickListener onDeleteIconClickListener;

    public SelectedRecycleAdapter(Context context, List<ChannelGson.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_selected, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClickListener(holder, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemLongClickListener(holder, holder.getAdapterPosition());
                }
                return false;
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteIconClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onDeleteIconClickListener.onDeleteIconClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ChannelGson.DataBean item = data.get(position);
        holder.name.setText(item.getChannelName());
        boolean removable = item.getCustomizable() == 1 && !"全部".equals(item.getChannelName());
        boolean shown = context instanceof SelectActivity && ((SelectActivity) context).isDeleteIconsShow();
        holder.delete.setVisibility(removable && shown ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addData(ChannelGson.DataBean item, int position) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onMove(int oldPosition, int newPosition) {
        data.add(newPosition, data.remove(oldPosition));
        notifyItemMoved(oldPosition, newPosition);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteIconClickListener(OnDeleteIconClickListener onDeleteIconClickListener) {
        this.onDeleteIconClickListener = onDeleteIconClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(MyViewHolder holder, int pos);

        void onItemLongClickListener(MyViewHolder holder, int pos);
    }

    public interface OnDeleteIconClickListener {
        void onDeleteIconClick(int i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.select_channel_name);
            delete = itemView.findViewById(R.id.delelte);
        }
    }
}
