/*
 * Deletes the status on the current pager page after the user confirms in a custom dialog. The
 * click opens the dialog only when the item's path is non-empty; otherwise it shows an error
 * toast. Confirming deletes the file behind the item's URI, removes the item from the activity's
 * list and refreshes the pager adapter. It then opens the success screen, finishes the detail
 * activity and asks the media scanner to rescan the path. Cancelling only dismisses the dialog.
 */
package app.ui.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorverio.whatsappstatussaver.Activity.StatusDetailActivity;
import com.lorverio.whatsappstatussaver.Activity.SuccessMessageActivity;
import com.lorverio.whatsappstatussaver.R;

import app.ui.ConfirmationDialog;

import java.io.File;

public class StatusDeleteClickListener implements View.OnClickListener {

    public final StatusDetailActivity activity;

    public StatusDeleteClickListener(StatusDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The path decides whether the dialog opens and is later passed to the media scanner,
        // while the file that is deleted comes from the URI's path.
        String path = activity.statusItems.get(activity.pageIndex).path;
        Uri uri = android.net.Uri.parse(activity.statusItems.get(activity.pageIndex).uri.toString());
        // Declared final so the anonymous button handler can capture it.
        final File file = new File(uri.getPath());
        if(path != null && !path.isEmpty() && !path.equals("")) {
            final ConfirmationDialog dialog = new ConfirmationDialog(activity);
            dialog.title = activity.getString(R.string.user_confirmation_alert_dialog_title_text);

            dialog.message = activity.getString(R.string.user_confirmation_alert_dialog_message_text);

            dialog.setPositiveButton(
                    activity.getString(R.string.user_confirmation_alert_dialog_positive_button_text_text),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                boolean deleted = false;
                                // If the file no longer exists, the list, screen and scan steps
                                // are all skipped and the dialog just closes.
                                if (file.exists()) {
                                    deleted = file.delete();
                                    // After a failed delete, the list and pager stay unchanged and
                                    // the dialog closes with an error toast.
                                    if (!deleted) {
                                        Toast.makeText(activity, activity.getString(R.string.common_something_went_wrong), Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                        return;
                                    }
                                    // The item is removed before notifyDataSetChanged so the
                                    // adapter sees the shorter list; pageIndex itself is not
                                    // adjusted here.
                                    activity.statusItems.remove(activity.pageIndex);
                                    activity.pagerAdapter.notifyDataSetChanged();
                                    Intent intent = new Intent(
                                            activity,
                                            SuccessMessageActivity.class
                                    );
                                    intent.putExtra(
                                            "Message",
                                            activity.getString(
                                                    R.string.file_deleted_successfully_toast_message_text
                                            )
                                    );
                                    activity.startActivity(intent);

                                    // The scan below still runs after finish, because finish only
                                    // schedules the activity's teardown.
                                    activity.finish();
                                    if (deleted) {
                                        // Passes the same path twice, once with an image type and
                                        // once with a video type; the callback only logs each
                                        // scanned path.
                                        MediaScannerConnection.scanFile(
                                                activity,
                                                new String[]{path, path},
                                                new String[]{"image/jpg", "video/mp4"},
                                                new MediaScannerConnection.MediaScannerConnectionClient() {
                                                    public void onMediaScannerConnected() {
                                                    }

                                                    public void onScanCompleted(String path, Uri uri) {
                                                        Log.d("Video path: ", path);
                                                    }
                                                });
                                    }
                                }
                                dialog.dismiss();
                            } catch (Exception exception) {
                                // Any exception from the delete or the screen changes is printed,
                                // and the dialog stays open because the dismiss above is skipped.
                                exception.printStackTrace();
                            }
                        }
                    }
            );

            dialog.setNegativeButton(
                    activity.getString(R.string.user_confirmation_alert_dialog_negative_button_text_text),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }
            );
            // Clears the default window background so only the dialog's own layout is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // Set after show so the shown window spans the full screen width, with its height
            // following its content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return;
        }

        // Reached only when the item's path is null or empty.
        Toast.makeText(
                activity,
                activity.getString(R.string.common_something_went_wrong),
                Toast.LENGTH_SHORT
        ).show();
    }
}
