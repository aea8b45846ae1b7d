/*
 * Entry screen that reads the same "launchGuide"/"guide" flag as DynamicSPActivity. If the flag is
 * unset, it opens WelcomeGuideActivity. Otherwise it shows its layout for two seconds and then
 * starts DynamicSPActivity. Both paths finish this screen.
 */
package com.example.bjchaoyang;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class LaunchActivity extends AppCompatActivity {
    /**
     * The Handler is created while the activity is constructed on the main thread, so its posts
     * run there.
     */
    private Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences mySharedPreferences= getSharedPreferences("launchGuide",
                Activity.MODE_PRIVATE);
        Boolean is_launched=mySharedPreferences.getBoolean("guide",false);
        if(!is_launched){
            Intent intent=new Intent(LaunchActivity.this,WelcomeGuideActivity.class);
            startActivity(intent);
            finish();
        }else {
            setContentView(R.layout.activity_launch);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSPActivity();
                }
            },2000);
        }
    }

    private void showSPActivity() {
        Intent intent=new Intent(LaunchActivity.this,DynamicSPActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Leaving before the two seconds are up drops the pending start of the splash.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including the delayed start.
        handler.removeCallbacksAndMessages(null);
    }
}
