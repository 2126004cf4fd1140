/*
 * Handles the positive button of a call confirmation dialog. It closes the dialog, then calls
 * support directly if CALL_PHONE is already granted. Otherwise it asks for that permission with
 * request code 1.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import app.ui.ConfirmationDialog;

import com.lorverio.whatsappstatussaver.Activity.AboutUsActivity;

public class ContactCallPositiveListener implements View.OnClickListener {

    public final AboutUsActivity activity;
    public final ConfirmationDialog dialog;

    public ContactCallPositiveListener(AboutUsActivity activity, ConfirmationDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            activity.callSupport();
        } else {
            // No call is placed on this path; the outcome arrives as a permission result with
            // request code 1.
            activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }
}
