/*
 * Opens StatusDetailActivity for a tapped saved status. It passes the fragment's full status list
 * as "data", the bind-time row position as "pos", and the marker "2" under "Status". The position
 * is applied to fragment.statuses, not to the adapter's items.
 */
package app.status.list;

import android.content.Intent;
import android.view.View;

import app.status.ui.HomeTabTwoFragment;
import com.lorverio.whatsappstatussaver.Activity.StatusDetailActivity;

public class SavedStatusOpenListener implements View.OnClickListener {

    public final SavedStatusAdapter adapter;
    public final int position;

    public SavedStatusOpenListener(SavedStatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HomeTabTwoFragment fragment = adapter.fragment;
        Intent intent = new Intent(fragment.getActivity(), StatusDetailActivity.class);
        intent.putParcelableArrayListExtra("data", fragment.statuses);
        intent.putExtra("pos", position);
        intent.putExtra("Status", "2");
        fragment.startActivity(intent);
    }
}
