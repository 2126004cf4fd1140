/*
 * Copies the status on the current pager page into a saver folder on external storage, chosen by
 * the stored home status id: "1" and "2" each map to their own subfolder. After the copy it asks
 * the media scanner to index the result, stores a new tab id, opens the success screen and
 * finishes the detail activity. A missing or empty id, or a failed copy, shows an error toast and
 * stops before any of those steps.
 */
package app.ui.listeners;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorverio.whatsappstatussaver.Activity.StatusDetailActivity;
import com.lorverio.whatsappstatussaver.Activity.SuccessMessageActivity;
import com.lorverio.whatsappstatussaver.R;

import java.io.File;
import java.io.IOException;

public class StatusSaveClickListener implements View.OnClickListener {

    public final StatusDetailActivity activity;

    public StatusSaveClickListener(StatusDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This early return means every later getHomeStatusId call sees a non-null, non-empty
        // value; the equals("") and isEmpty checks test the same case.
        if (activity.preferences.getHomeStatusId() == null ||
                activity.preferences.getHomeStatusId().equals("") || activity.preferences.getHomeStatusId().isEmpty()) {

            Toast.makeText(
                    activity,
                    activity.getString(R.string.common_something_went_wrong_text),
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        File dir = null;
        // Always true after the return above, so the folder setup runs whenever this point is
        // reached.
        if (activity.preferences.getHomeStatusId() != null &&
                !activity.preferences.getHomeStatusId().equals("") && !activity.preferences.getHomeStatusId().isEmpty()) {
            if (activity.preferences.getHomeStatusId().equals("1")) {
                dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Saver/WhatsApp/");
            } else if (activity.preferences.getHomeStatusId().equals("2")) {
                dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Saver/WhatsApp Business/");
            }
            boolean isPresent = true;
            if (!dir.exists()) {
                // mkdir creates only the last folder level, so it succeeds only if the parent
                // saver folder already exists.
                isPresent = dir.mkdir();
            }
            if (isPresent) {
                Log.d("Folder", "Already Created");
            }
        }
        // The copy source is the item's stored path, not its URI.
        File sourceFile = new File(activity.statusItems.get(activity.pageIndex).path);
        String destinationPath = null;
        if (activity.preferences.getHomeStatusId().equals("1")) {
            destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Saver/WhatsApp/";
        } else if (activity.preferences.getHomeStatusId().equals("2")) {
            destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Saver/WhatsApp Business/";
        }
        final File destinationDir = new File(destinationPath);
        try {
            // Commons IO copies the file into the folder under its own name; for example, /x/a.jpg
            // lands at destinationPath plus a.jpg.
            org.apache.commons.io.FileUtils.copyFileToDirectory(sourceFile, destinationDir);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.common_something_went_wrong_text), Toast.LENGTH_SHORT).show();
            return;
        }
        // The scanned path is the destination folder followed by the item's mimeType field, paired
        // with a wildcard MIME type; the callback only logs.
        MediaScannerConnection.scanFile(
                activity,
                new String[]{destinationPath + activity.statusItems.get(activity.pageIndex).mimeType},
                new String[]{"*/*"},
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    public void onMediaScannerConnected() {
                    }

                    public void onScanCompleted(final String path, Uri uri) {
                        Log.d("path: ", path);
                    }
                }
        );

        // Stores tab id "2" under home_status_tab_id; apply writes it asynchronously, before the
        // success screen opens.
        activity.preferences.editor.putString("home_status_tab_id", "2");
        activity.preferences.editor.apply();
        Intent intent = new Intent(activity, SuccessMessageActivity.class);
        intent.putExtra("Message", activity.getString(R.string.status_saved_in_gallery_text));
        activity.startActivity(intent);
        activity.finish();
    }
}
