/*
 * Shows a success screen with the "Message" extra and an animated logo, then closes or moves on
 * after a short delay. The logo's drawable is started after 500 ms, with both the compat and the
 * platform animated vector types handled. If either screen-name extra is missing or empty, the
 * activity finishes after 1600 ms. If the pair is "StatusAdapter" to "HomeActivity", a
 * DelayedStartRunnable is posted after 1500 ms. Any other non-empty pair schedules nothing, so the
 * screen stays up.
 */
package com.lorverio.whatsappstatussaver.Activity;

import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import app.ui.listeners.DelayedStartRunnable;

import com.lorverio.whatsappstatussaver.R;

public class SuccessMessageActivity extends AppCompatActivity {
    public ImageView ivSuccessLogo;
    public TextView tvSuccessMessage;
    public String message, from, to;

    public AnimatedVectorDrawableCompat avd;
    public AnimatedVectorDrawable avd2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_message);
        ivSuccessLogo = findViewById(R.id.iVSuccessLogo);
        tvSuccessMessage = findViewById(R.id.tvSuccessMessage);

        Intent i = getIntent();
        if (i.hasExtra("Message")) {
            // Without this extra, message stays null and setText shows empty text.
            message = i.getStringExtra("Message");
        }
        if (i.hasExtra("FromScreenName")) {
            from = i.getStringExtra("FromScreenName");
        } else {
            from = "";
        }
        if (i.hasExtra("ToScreenName")) {
            to = i.getStringExtra("ToScreenName");
        } else {
            to = "";
        }


        // A Handler made with no arguments posts to the current thread's looper. Here that is the
        // main thread, so the drawable is touched on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Use the Drawable class to get the Vector Drawable
                Drawable drawable = ivSuccessLogo.getDrawable();
                // The layout's drawable may be either class, depending on how it was inflated. Any
                // other type is left still.
                if (drawable instanceof AnimatedVectorDrawableCompat) {
                    avd = (AnimatedVectorDrawableCompat) drawable;
                    avd.start();
                } else if (drawable instanceof AnimatedVectorDrawable) {
                    avd2 = (AnimatedVectorDrawable) drawable;
                    avd2.start();
                }
            }
        }, 500);

        tvSuccessMessage.setText(message);

        // An empty or absent screen name on either side means no onward route, so the activity
        // closes itself.
        if (from == null || from.isEmpty() || from.equals("") || to == null || to.isEmpty() || to.equals("")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1600);

        } else {
            if (from.equals("StatusAdapter") && to.equals("HomeActivity")) {
                // The two "this" arguments are the context and the activity. The runnable starts
                // HomeActivity 100 ms before the animation's 1600 ms close would have come.
                new Handler().postDelayed(new DelayedStartRunnable(this, this, HomeActivity.class), 1500);
            }

        }
    }

}
