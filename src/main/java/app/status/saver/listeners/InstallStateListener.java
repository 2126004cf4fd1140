/*
 * Reacts to in-app update install progress: once the state reports a downloaded update, it shows a
 * snackbar on the home screen's drawer layout whose restart action is handled by
 * HomeClickListener. offerRestart is public so the update check can show the same prompt for an
 * update downloaded earlier.
 */
package app.status.saver.listeners;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.lorverio.whatsappstatussaver.Activity.HomeActivity;
import com.lorverio.whatsappstatussaver.R;

import app.ui.listeners.HomeClickListener;

public class InstallStateListener implements InstallStateUpdatedListener {

    public final HomeActivity activity;

    public InstallStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            offerRestart();
        }
    }

    public void offerRestart() {
        // LENGTH_INDEFINITE keeps the prompt visible until the user acts on it or it is dismissed.
        Snackbar.make(activity.findViewById(R.id.drawer_layout), R.string.update_downloaded_text, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.update_restart_text, new HomeClickListener(activity))
                .show();
    }
}
