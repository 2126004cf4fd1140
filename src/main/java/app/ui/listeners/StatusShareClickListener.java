/*
 * Shares the status on the current pager page with one app, picked by the stored home status id.
 * The ids "1" and "2" each set a fixed target package, and any other id leaves the intent open to
 * every app. As in the general share handler, the item's URI path becomes a file URI, and the
 * extension picks an image or video type; other extensions do nothing.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lorverio.whatsappstatussaver.Activity.StatusDetailActivity;
import com.lorverio.whatsappstatussaver.R;

import java.io.File;

public class StatusShareClickListener implements View.OnClickListener {

    public final StatusDetailActivity activity;

    public StatusShareClickListener(StatusDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse(activity.statusItems.get(activity.pageIndex).uri.toString());
        // Keeps only the path of the item's URI and rebuilds it as a file URI.
        Uri shareFileUri = Uri.fromFile(new File(uri.getPath()));

        // The extension test is case-sensitive; the image and video branches differ only in MIME
        // type and chooser title.
        if (activity.statusItems.get(activity.pageIndex).uri.toString().endsWith(".jpg")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Setting a package limits the activities that can receive the intent to that one app.
            if (activity.preferences.getHomeStatusId().equals("1")) {
                intent.setPackage("com.whatsapp");
            } else if (activity.preferences.getHomeStatusId().equals("2")) {
                intent.setPackage("com.whatsapp.w4b");
            } else {
                // Clears any package so the chooser offers every app that accepts the type.
                intent.setPackage(null);
            }
            try {
                activity.startActivity(
                        Intent.createChooser(
                                intent,
                                activity.getString(R.string.share_image_using_title_text)
                        )
                );
            } catch (ActivityNotFoundException ex) {
                // When no receiver exists, a long toast is shown in place of the chooser.
                Toast.makeText(
                        activity,
                        activity.getString(R.string.no_application_found_to_open_file_text),
                        Toast.LENGTH_LONG
                ).show();
            }
        } else if (activity.statusItems.get(activity.pageIndex).uri.toString().endsWith(".mp4")) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (activity.preferences.getHomeStatusId().equals("1")) {
                intent.setPackage("com.whatsapp");
            } else if (activity.preferences.getHomeStatusId().equals("2")) {
                intent.setPackage("com.whatsapp.w4b");
            } else {
                intent.setPackage(null);
            }
            try {
                activity.startActivity(
                        Intent.createChooser(
                                intent,
                                activity.getString(R.string.share_video_using_title_text)
                        )
                );
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(
                        activity,
                        activity.getString(R.string.no_application_found_to_open_file_text),
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }
}
