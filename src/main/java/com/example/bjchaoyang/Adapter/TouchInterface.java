/*
 * Implementers receive both positions of one move and must apply it themselves.
 */
package com.example.bjchaoyang.Adapter;

/**
 * RecyclerView拖动时的回调：条目从一个位置移到另一个位置。
 */

public interface TouchInterface {

    void onMove(int oldPosition,int newPosition);
}
