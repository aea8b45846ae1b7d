/*
 * Resizes the cards of a horizontal list at draw time, using the screen size stored in MyApp. A
 * lone card gets nearly the full screen width; with two or more, each gets about half the width
 * and a sixth of the screen height.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.bjchaoyang.MyApp;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable mDivider;

    public HorizontalItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // Every item view must be a FrameLayout whose first child is an ImageView, or these
            // casts throw.
            ImageView imageView = (ImageView) ((FrameLayout) view).getChildAt(0);
            ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();
            imageViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view
                    .getLayoutParams();
            // childCount counts attached views, not adapter items. On a 1080x1920 screen, one card
            // gets width 1015. With more cards, each gets width 1080/2 - 41 = 499 and height
            // 1920/6 = 320.
            if (childCount == 1) {
                layoutParams.width = MyApp.screen_width - 65;
                layoutParams.rightMargin = 0;
                imageViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = MyApp.screen_width / 2 - 41;
                layoutParams.height = MyApp.screen_height / 6;
                imageViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            imageView.setLayoutParams(imageViewParams);
        }
    }

    /**
     * Adds no extra spacing beyond the default.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
