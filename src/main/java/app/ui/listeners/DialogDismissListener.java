package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.lorverio.whatsappstatussaver.Activity.HomeActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(HomeActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
