package com.example.bjchaoyang;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The application: keeps the context and the screen size that the tools and adapters read.
 */
public class MyApp extends Application {
    public static Context context;
    public static int screen_width;
    public static int screen_height;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screen_width = metrics.widthPixels;
        screen_height = metrics.heightPixels;
    }
}
