/*
 * Click handler that shuts the app down: it dismisses the dialog, finishes the home activity and
 * its task affinity, then ends the process.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.lorverio.whatsappstatussaver.Activity.HomeActivity;

public class ExitClickListener implements View.OnClickListener {

    public final HomeActivity activity;
    public final Dialog dialog;

    public ExitClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
        activity.finishAffinity();
        // Ends the process once the finish calls are queued.
        System.exit(0);
    }
}
