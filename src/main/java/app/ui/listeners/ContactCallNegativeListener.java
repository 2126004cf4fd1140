package app.ui.listeners;

import android.view.View;

import app.ui.ConfirmationDialog;

import com.lorverio.whatsappstatussaver.Activity.AboutUsActivity;

public class ContactCallNegativeListener implements View.OnClickListener {

    public final ConfirmationDialog dialog;

    public ContactCallNegativeListener(AboutUsActivity activity, ConfirmationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
