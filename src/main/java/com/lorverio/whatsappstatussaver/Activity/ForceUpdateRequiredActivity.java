/*
 * Shows an update notice whose title, message, target URL and store flag arrive as intent extras.
 * onCreate reads the extras, defaulting missing strings to empty and the flag to false, then
 * renders the title and message as HTML and labels the action button by the flag. onClick then
 * either opens the update URL, leaving this screen open, or finishes the activity.
 */
package com.lorverio.whatsappstatussaver.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorverio.whatsappstatussaver.R;

public class ForceUpdateRequiredActivity extends AppCompatActivity implements View.OnClickListener {
    public String updateTitle;
    public String updateMessage;
    public String updateUrl;

    public TextView titleView;
    public TextView messageView;
    public TextView noThanksButton;

    public Button actionButton;

    /**
     * True only when the isOnGooglePlay extra says so. It decides both the action button's label
     * and whether tapping that button opens updateUrl or just finishes.
     */
    public boolean onGooglePlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update_required);

        titleView = findViewById(R.id.tvForceUpdateTitle);
        messageView = findViewById(R.id.tvForceUpdateMessage);
        actionButton = findViewById(R.id.btnAction);
        actionButton.setOnClickListener(ForceUpdateRequiredActivity.this);

        noThanksButton = findViewById(R.id.tvNoThanksCloseApp);
        noThanksButton.setOnClickListener(ForceUpdateRequiredActivity.this);
        // ORs the underline flag into the existing paint flags rather than replacing them, so the
        // text keeps its other paint settings.
        noThanksButton.setPaintFlags(noThanksButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        Intent intent = getIntent();

        // A missing extra becomes an empty string, so it does not reach Html.fromHtml as null.
        if (intent.hasExtra("updateUrl")) {
            updateUrl = intent.getStringExtra("updateUrl");
        } else {
            updateUrl = "";
        }

        if (intent.hasExtra("updateTitle")) {
            updateTitle = intent.getStringExtra("updateTitle");
        } else {
            updateTitle = "";
        }

        if (intent.hasExtra("updateMessage")) {
            updateMessage = intent.getStringExtra("updateMessage");
        } else {
            updateMessage = "";
        }

        if (intent.hasExtra("isOnGooglePlay")) {
            onGooglePlay = intent.getExtras().getBoolean("isOnGooglePlay");
        } else {
            onGooglePlay = false;
        }

        // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleView.setText(Html.fromHtml(updateTitle, Html.FROM_HTML_MODE_COMPACT));
        } else {
            titleView.setText(Html.fromHtml(updateTitle));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            messageView.setText(Html.fromHtml(updateMessage, Html.FROM_HTML_MODE_COMPACT));
        } else {
            messageView.setText(Html.fromHtml(updateMessage));
        }

        if (onGooglePlay) {
            actionButton.setText(getString(R.string.force_update_update_now_button_text));
        }
        else {
            actionButton.setText(getString(R.string.force_update_ok_got_it_text));
        }

        noThanksButton.setText(Html.fromHtml(getResources().getString(R.string.force_update_no_thanks_close_app_text)));
        actionButton.setEnabled(true);
        noThanksButton.setEnabled(true);
    }

    /**
     * With the store flag set, the action button opens updateUrl in a new task and returns,
     * leaving this screen open; without the flag it breaks out to finish(). The no-thanks text
     * also reaches finish(), and any other id returns without finishing.
     */
    @Override
    public void onClick(View item) {
        int id = item.getId();
        switch (id) {
            case R.id.btnAction:
                if (onGooglePlay) {
                    Intent onGooglePlayIntent;
                    onGooglePlayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                    onGooglePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(onGooglePlayIntent);
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(this, getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                break;
            case R.id.tvNoThanksCloseApp:
                break;
            default:
                return;
        }
        finish();
    }
}
