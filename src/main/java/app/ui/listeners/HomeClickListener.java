/*
 * Click handler that asks the home activity's update manager to complete an update; the click does
 * nothing else.
 */
package app.ui.listeners;

import android.view.View;

import com.lorverio.whatsappstatussaver.Activity.HomeActivity;

public class HomeClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public HomeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.appUpdateManager.completeUpdate();
    }
}
