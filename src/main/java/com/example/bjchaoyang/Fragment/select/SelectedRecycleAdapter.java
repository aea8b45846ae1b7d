/*
 * Grid of the channels the user has chosen. Taps and long presses go to an OnItemClickListener,
 * and taps on a row's delete icon go to an OnDeleteIconClickListener. Drags from
 * ItemTouchHelperCallback reorder the shared list in place. Whether a row's icon shows depends on
 * the channel and on the delete mode of the hosting SelectActivity.
 */
package com.example.bjchaoyang.Fragment.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.bjchaoyang.Adapter.TouchInterface;
import com.example.bjchaoyang.Fragment.SelectActivity;
import com.example.bjchaoyang.GsonBean.ChannelGson;
import com.example.bjchaoyang.R;

import java.util.List;

/**
 * 已选频道：点击或删除图标移出，拖动排序。数据列表与 SelectActivity 共用。
 */
public class SelectedRecycleAdapter extends ChannelRecycleAdapter implements TouchInterface {

    private OnItemClickListener onItemClickListener;
    private OnDeleteIconClickListener onDeleteIconClickListener;

    public SelectedRecycleAdapter(Context context, List<ChannelGson.DataBean> data) {
        super(context, data, R.layout.item_select_selected);
    }

    @Override
    void onItemClick(MyViewHolder holder, int pos) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClickListener(holder, pos);
        }
    }

    @Override
    void onItemLongClick(MyViewHolder holder, int pos) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemLongClickListener(holder, pos);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class already sets the row listeners; only the delete-icon listener is added
        // here, once per holder, and it uses the position at tap time.
        final MyViewHolder holder = super.onCreateViewHolder(parent, viewType);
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
        // Only channels whose customizable flag is 1 and whose name is not 全部 can be removed; for
        // example, a channel with flag 0 never shows the icon.
        boolean removable = item.getCustomizable() == 1 && !"全部".equals(item.getChannelName());
        // When the context is not a SelectActivity, the icon stays hidden. INVISIBLE rather than
        // GONE keeps the row the same size either way.
        boolean shown = context instanceof SelectActivity && ((SelectActivity) context).isDeleteIconsShow();
        holder.delete.setVisibility(removable && shown ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onMove(int oldPosition, int newPosition) {
        // Removing and then adding at the target index moves one item: [A,B,C] moving 0 to 2 gives
        // [B,C,A], which matches notifyItemMoved(0, 2).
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
}
