/*
 * Gives each screen an optional night look: a half-transparent black view laid over the whole
 * window. Every onResume rereads mode_switch/tag_mode, so a switch made on another screen applies
 * when the user comes back. night adds the overlay at most once, and day removes it. onDestroy
 * calls day so the overlay does not outlive the window.
 */
package com.example.bjchaoyang.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The screens' base: applies the night mode that SystemActivity stores (mode_switch/tag_mode) as a dimming overlay.
 */
public class BaseActivity extends AppCompatActivity {
    private View mNightView;

    public void night() {
        // The overlay is neither focusable nor touchable, so taps and keys pass through to the
        // screen beneath it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        // The overlay view is created once and reused every time night mode is turned on.
        if (mNightView == null) {
            mNightView = new TextView(this);
            mNightView.setBackgroundColor(0x80000000);
        }
        // onResume runs on every return, so the parent check keeps the overlay from being added
        // twice.
        if (mNightView.getParent() == null) {
            getWindowManager().addView(mNightView, params);
        }
    }

    public void day() {
        // Removing only an attached overlay makes day harmless when night never ran.
        if (mNightView != null && mNightView.getParent() != null) {
            getWindowManager().removeView(mNightView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("mode_switch", Context.MODE_PRIVATE);
        // Anything but "mode_open", including the "null_mode" default when nothing is stored,
        // means day.
        if ("mode_open".equals(sharedPreferences.getString("tag_mode", "null_mode"))) {
            night();
        } else {
            day();
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay is removed before the activity is torn down.
        day();
        super.onDestroy();
    }
}
