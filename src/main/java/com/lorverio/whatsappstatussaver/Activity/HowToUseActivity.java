/*
 * Shows a static how-to-use screen. The toolbar title is marked selected, which lets a TextView
 * set up for marquee scroll, and the back icon returns through onBackPressed.
 */
package com.lorverio.whatsappstatussaver.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorverio.whatsappstatussaver.R;

public class HowToUseActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);

        titleView = findViewById(R.id.tvToolbarTitle);
        backButton = findViewById(R.id.ivBack);

        titleView.setSelected(true);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }
}
