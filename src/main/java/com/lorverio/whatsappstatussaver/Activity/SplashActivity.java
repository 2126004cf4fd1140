/*
 * Shows the splash layout and adds one to the launch count in shared preferences, which
 * HomeActivity reads for its review prompt. After two seconds it replaces itself with
 * WelcomeActivity in a fresh task.
 */
package com.lorverio.whatsappstatussaver.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lorverio.whatsappstatussaver.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * The activity keeps a single Handler so that onDestroy can drop the pending launch.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        //Saving Usage started
        SharedPreferences preferences = getSharedPreferences("at_status_saver_app_usage_count_manager", Context.MODE_PRIVATE);

        int usageCount = preferences.getInt("appUsedCount", 0);
        usageCount = usageCount+1;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("appUsedCount", usageCount);
        Log.d("AppUsedCount", "Val " + usageCount);
        editor.apply();
        //Saving Usage Ended

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent homeIntent = new Intent(SplashActivity.this, WelcomeActivity.class);
                // Clearing the task means pressing back on the next screen does not return to the
                // splash.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
                finish();
            }
        }, 2000);

    }

    @Override
    public void onDestroy() {
        // Removing all callbacks cancels the delayed start if the splash is destroyed first, so
        // WelcomeActivity does not open afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
