/*
 * Handles the delete button on a saved-status row. It checks the row's path and shows a
 * ConfirmationDialog. On confirmation it deletes the file, removes the row from
 * SavedStatusAdapter.items, refreshes the list and rescans the path. The cancel button only closes
 * the dialog. Position and file are captured in SavedStatusAdapter.onBindViewHolder, so both
 * describe the row as it was at bind time.
 */
package app.status.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorverio.whatsappstatussaver.R;

import app.ui.ConfirmationDialog;

import java.io.File;

public class SavedDeleteListener implements View.OnClickListener {
    public final SavedStatusAdapter adapter;
    public final int position;
    public final File file;

    public SavedDeleteListener(SavedStatusAdapter adapter, int position, File file) {
        this.adapter = adapter;
        this.position = position;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        // The path is read at click time from the item at the captured position and is used only
        // for the validity check and the media scan.
        final String path = adapter.items.get(position).path;
        // A null or empty path skips the dialog entirely and falls through to the error toast in
        // the else branch.
        if (path != null && !path.isEmpty() && !path.equals("")){
            final ConfirmationDialog confirmationDialog = new ConfirmationDialog(adapter.context);
            confirmationDialog.title = adapter.context.getString(R.string.user_confirmation_alert_dialog_title_text);
            confirmationDialog.message = adapter.context.getString(R.string.user_confirmation_alert_dialog_message_text);
            confirmationDialog.setPositiveButton(adapter.context.getString(R.string.user_confirmation_alert_dialog_positive_button_text_text), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception thrown during the delete, list update or scan is caught and
                    // only printed, and dismiss() below is then not reached.
                    try {
                        boolean flag = false;
                        // When the file no longer exists nothing is removed and the dialog simply
                        // closes.
                        if (file.exists()){
                            flag = file.delete();
                            // A failed delete shows the error toast and closes the dialog without
                            // touching the list.
                            if (!flag) {
                                Toast.makeText(adapter.context,adapter.context.getString(R.string.common_something_went_wrong),Toast.LENGTH_SHORT).show();
                                confirmationDialog.dismiss();
                                return;
                            }
                            adapter.items.remove(position);
                            // Notify the adapter's observers about the removed row and the shifted rows after it
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, adapter.items.size());
                            adapter.notifyDataSetChanged();
                            Toast.makeText(adapter.context,adapter.context.getString(R.string.file_deleted_successfully_toast_message_text),Toast.LENGTH_SHORT).show();
                            if (flag) {
                                // The same path is submitted twice, paired with image/jpg and with
                                // video/mp4. The client's callbacks do nothing beyond logging each
                                // completed path.
                                MediaScannerConnection.scanFile(adapter.context,
                                        new String[] { path, path }, new String[] {"image/jpg", "video/mp4"},
                                        new MediaScannerConnection.MediaScannerConnectionClient() {
                                            public void onMediaScannerConnected() {
                                            }

                                            public void onScanCompleted(String path, Uri uri) {

                                                Log.d("Video path: ",path);
                                            }
                                        });
                            }
                        }
                        confirmationDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            confirmationDialog.setNegativeButton(adapter.context.getString(R.string.user_confirmation_alert_dialog_negative_button_text_text), new View.OnClickListener() {
                public void onClick(View v) {
                    confirmationDialog.dismiss();
                }
            });
            // The background is made transparent before showing. Full width and content height are
            // applied through setLayout after show().
            confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirmationDialog.show();
            confirmationDialog.getWindow().setLayout
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Reached only for a null or empty path.
            Toast.makeText(adapter.context,adapter.context.getString(R.string.common_something_went_wrong),Toast.LENGTH_SHORT).show();
        }
    }
}
