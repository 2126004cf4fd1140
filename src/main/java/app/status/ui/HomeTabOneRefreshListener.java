/*
 * Handles a swipe-to-refresh on the first home tab. It reloads the list for the stored folder id,
 * hides the spinner after a fixed 2 seconds, and shows a toast if the fragment is still attached.
 */
package app.status.ui;

import android.os.Handler;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorverio.whatsappstatussaver.R;

public class HomeTabOneRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final HomeTabOneFragment fragment;

    public HomeTabOneRefreshListener(HomeTabOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.swipeRefresh.setRefreshing(true);

        if (fragment.preferences.getHomeStatusId().equals("1"))
            fragment.showWhatsAppStatuses();
        else if (fragment.preferences.getHomeStatusId().equals("2"))
            fragment.showBusinessStatuses();

        // The reload above is synchronous, so this delay only controls the spinner. The isAdded
        // check keeps getActivity and getString off a detached fragment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.swipeRefresh.setRefreshing(false);
                if (!fragment.isAdded())
                    return;

                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.home_tab_one_story_data_refreshed_toast_text), Toast.LENGTH_SHORT).show();
            }
        }, 2000);
    }

}
