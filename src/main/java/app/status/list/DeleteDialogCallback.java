/*
 * Runs the confirmed delete for a row of the live status list. On the dialog's positive action it
 * deletes the file, drops the row from the adapter reached through the StatusDeleteListener that
 * created it, shows a toast and asks the media scanner to rescan the path.
 */
package app.status.list;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.lorverio.whatsappstatussaver.R;

import c.e.a.DialogFragment;

import java.io.File;

public class DeleteDialogCallback implements DialogFragment.DialogCallback {
    public final StatusDeleteListener listener;
    public final File file;
    public final String path;

    public DeleteDialogCallback(StatusDeleteListener listener, File file, String path) {
        this.listener = listener;
        this.file = file;
        this.path = path;
    }

    @Override
    public void onPositive(DialogFragment dialog) {
        // The adapter and position come from the originating listener, so the row removed is the
        // position captured when that row was bound.
        StatusAdapter adapter = listener.adapter;
        // If the file is already gone, the list is left unchanged and the dialog just closes.
        if (file.exists()) {
            boolean flag = file.delete();
            // A false return from delete leaves the list untouched, shows the generic error toast
            // and closes the dialog early.
            if (!flag) {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.common_something_went_wrong), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
            // The item is removed before the notify calls so the adapter's count already matches
            // items.size() when the RecyclerView re-queries it.
            adapter.items.remove(listener.position);
            adapter.notifyItemRemoved(listener.position);
            adapter.notifyItemRangeChanged(listener.position, adapter.items.size());
            adapter.notifyDataSetChanged();
            Toast.makeText(adapter.context, adapter.context.getString(R.string.file_deleted_successfully_toast_message_text), Toast.LENGTH_SHORT).show();
            if (flag) {
                MediaScannerConnection.scanFile(adapter.context, new String[]{path}, new String[]{"*/*"}, null);
            }
        }
        dialog.dismiss();
    }
}
