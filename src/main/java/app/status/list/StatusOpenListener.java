/*
 * Opens StatusDetailActivity for a tapped live status. It passes HomeTabOneFragment's status list
 * as "data", the bind-time row position as "pos", and "1" under "Status", where the saved list
 * sends "2".
 */
package app.status.list;

import android.content.Intent;
import android.view.View;

import app.status.ui.HomeTabOneFragment;
import com.lorverio.whatsappstatussaver.Activity.StatusDetailActivity;

public class StatusOpenListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final int position;

    public StatusOpenListener(StatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HomeTabOneFragment fragment = adapter.fragment;
        Intent intent = new Intent(fragment.getActivity(), StatusDetailActivity.class);
        intent.putParcelableArrayListExtra("data", fragment.statuses);
        intent.putExtra("pos", position);
        intent.putExtra("Status", "1");
        fragment.startActivity(intent);
    }
}
