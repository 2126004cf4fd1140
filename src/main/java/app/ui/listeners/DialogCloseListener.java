package app.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorverio.whatsappstatussaver.Activity.AboutUsActivity;

public class DialogCloseListener implements View.OnClickListener {

    public final BottomSheetDialog dialog;

    public DialogCloseListener(AboutUsActivity activity, BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
