/*
 * Handles a swipe on the saved-files tab. refreshList reloads synchronously, then 2 seconds later
 * the spinner is hidden and a toast confirms the refresh if the fragment is still attached.
 */
package app.status.ui;

import android.os.Handler;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorverio.whatsappstatussaver.R;

public class HomeTabTwoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final HomeTabTwoFragment fragment;

    public HomeTabTwoRefreshListener(HomeTabTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.swipeRefresh.setRefreshing(true);

        fragment.refreshList();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.swipeRefresh.setRefreshing(false);
                // The spinner is cleared even after detaching; only the toast, which needs
                // getActivity and getString, is skipped.
                if (!fragment.isAdded())
                    return;

                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.home_tab_two_saved_data_refreshed_toast_text), Toast.LENGTH_SHORT).show();

            }
        }, 2000);
    }

}
