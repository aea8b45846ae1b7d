/*
 * A ViewPager whose swipe is off by default: while isSlide is false, onInterceptTouchEvent never
 * takes touches from its children, so pages change through setCurrentItem.
 */
package com.example.bjchaoyang.Adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollHorizontalViewPager extends ViewPager {
    private boolean isSlide = false;

    public NoScrollHorizontalViewPager(Context context) {
        super(context);
    }

    public NoScrollHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlide;
    }

}
