/*
 * Lets the selected-channel grid be reordered by dragging up, down, left or right, with swiping
 * turned off. Each step over another row passes the old and new adapter positions to the adapter's
 * onMove, which reorders its list.
 */
package com.example.bjchaoyang.Fragment.select;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.example.bjchaoyang.Adapter.TouchInterface;

/**
 * 已选频道长按拖动排序。
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private TouchInterface touchInterface;

    public ItemTouchHelperCallback(SelectedRecycleAdapter adapter) {
        this.touchInterface = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so onSwiped is not reached. onMove returning true tells the helper
        // that every step was applied.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        touchInterface.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
