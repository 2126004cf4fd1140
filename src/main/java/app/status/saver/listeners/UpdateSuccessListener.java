/*
 * Handles the result of an app-update availability check. If an update is available and the
 * flexible type is allowed, it starts the flexible update flow through the home activity's
 * appUpdateManager. Otherwise, if an update has already been downloaded, it reuses
 * InstallStateListener to offer the restart snackbar.
 */
package app.status.saver.listeners;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.lorverio.whatsappstatussaver.Activity.HomeActivity;

public class UpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {

    public final HomeActivity activity;

    public UpdateSuccessListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                // The flow's result comes back to the activity under request code 1.
                activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 1);
            } catch (IntentSender.SendIntentException exception) {
                // A failed launch is only logged, and no prompt is shown.
                exception.printStackTrace();
            }
        } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
            new InstallStateListener(activity).offerRestart();
        }
    }
}
