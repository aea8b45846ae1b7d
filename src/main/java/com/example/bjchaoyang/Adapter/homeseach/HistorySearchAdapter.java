/*
 * Lists past search strings, one text row each. The adapter hands its current click listener to
 * each holder when the holder is created, and the holder reports its own position on each click.
 */
package com.example.bjchaoyang.Adapter.homeseach;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bjchaoyang.R;

import java.util.List;

public class HistorySearchAdapter extends RecyclerView.Adapter<HistorySearchAdapter.ViewHolder> {
    private Context context;
    private List<String> historySearch;

    public HistorySearchAdapter(Context context, List<String> historySearch) {
        this.context = context;
        this.historySearch = historySearch;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.history_search_item,viewGroup,false);
        // The listener is copied into the holder at creation, so setOnItemClickListener must be
        // called before rows are created. Holders made earlier keep the old or null listener.
        return new ViewHolder(view, mClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.name.setText(historySearch.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw.
        return historySearch.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private HistorySearchAdapter.OnItemClickListener mListener;
        public ViewHolder(View itemView, HistorySearchAdapter.OnItemClickListener mListener) {
            super(itemView);
            this.mListener = mListener;
            itemView.setOnClickListener(this);
            name = itemView.findViewById(R.id.history_name);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The position comes from the holder itself at click time rather than from a value
                // stored at bind time.
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener{
        void  onItemClick(View view, int position);
    }

    private HistorySearchAdapter.OnItemClickListener mClickListener;
    public void setOnItemClickListener(final HistorySearchAdapter.OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
