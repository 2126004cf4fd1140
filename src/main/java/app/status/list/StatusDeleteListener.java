/*
 * Prepares the delete confirmation for a live status row. It fills a DialogFragment.DialogBuilder
 * with fixed title, message, button texts and colours, and attaches a DeleteDialogCallback holding
 * the row's file. It then shows the shared dialog instance through the hosting activity's support
 * fragment manager.
 */
package app.status.list;

import android.app.Activity;
import android.view.View;

import com.lorverio.whatsappstatussaver.R;

import c.e.a.DialogFragment;

import java.io.File;

public class StatusDeleteListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final int position;

    public StatusDeleteListener(StatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The path is read at click time from the position captured at bind time.
        final String path = adapter.items.get(position).path;
        File sourceLocation = new File (path);
        DialogFragment.DialogBuilder builder = new DialogFragment.DialogBuilder(adapter.context);
        builder.title = "DELETE?";
        builder.message = "Are you sure you want to delete this file?";
        builder.negColor = R.color.colorNegative;
        builder.negBtnText = "Cancel";
        builder.negativeListener = new DialogFragment.DialogNegativeListener() {
        };
        builder.posBtnText = "Delete";
        builder.posColor = R.color.colorPositive;
        // This listener is handed over so the callback can reach the adapter and position when the
        // user confirms.
        builder.positiveListener = new DeleteDialogCallback(this, sourceLocation, path);
        DialogFragment dialog = DialogFragment.instance;
        // adapter.context must be an AppCompatActivity, otherwise one of these casts throws
        // ClassCastException.
        Activity activity = (Activity) adapter.context;
        // Assigning to the shared instance replaces any earlier builder, so the latest click
        // decides what the dialog shows.
        dialog.builder = builder;
        // The dialog is a shared instance; show it only when it is not already attached
        if (!dialog.isAdded()) {
            dialog.show(((androidx.appcompat.app.AppCompatActivity) activity).getSupportFragmentManager(), DialogFragment.TAG);
        }
    }

}
