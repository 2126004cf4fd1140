/*
 * Lists the status media files in one of two hidden status folders on external storage, newest
 * first, in a three-column grid. When no files are found it shows an empty-state layout instead.
 * The stored id in HomeStatePrefs picks the folder: "1" or "2". onResume stores "1" first if the
 * id is empty or null. onResume calls setupRefresh, which installs a HomeTabOneRefreshListener and
 * loads the chosen folder; the listener reloads the same way on a swipe. Each load clears the
 * shared statuses list, refills it through loadStatuses and passes it to a new StatusAdapter.
 */
package app.status.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.StatusItem;
import app.status.list.StatusAdapter;
import app.ui.HomeStatePrefs;
import app.ui.SpacingDecoration;

import com.lorverio.whatsappstatussaver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class HomeTabOneFragment extends Fragment {

    public View rootView;
    public StatusAdapter adapter;
    /**
     * Shared by every load. loadStatuses only appends, so callers clear it first or entries
     * repeat.
     */
    public ArrayList<StatusItem> statuses = new ArrayList<>();
    public RelativeLayout homeLayout;
    public SwipeRefreshLayout swipeRefresh;
    public Context context;
    public RecyclerView recyclerView;
    public HomeStatePrefs preferences;
    public LinearLayout noStatusLayout;
    public TextView noStatusMessage;
    /**
     * The latest directory listing; it is null if the folder is missing or cannot be read.
     */
    public File[] files;

    /**
     * Reads external storage + path + "Media/.Statuses"; for example, "/X/" gives
     * "<storage>/X/Media/.Statuses". If listFiles returns null, the sort throws, the exception is
     * caught and printed, and statuses comes back unchanged.
     */
    public final ArrayList<StatusItem> loadStatuses(String path) {
        String path_ = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
        File targetPath = new File(path_ + "Media/.Statuses");

        files = targetPath.listFiles();

        try {
            // Newest files first
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {

                    // Compares the long timestamps directly rather than subtracting them, so no
                    // int overflow can occur.
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }

                }

            });

            // Counts only the files kept, so captions stay consecutive; for example, [a, .nomedia,
            // b] gets captions "1" and "2".
            int count = 0;
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                StatusItem file_model = new StatusItem();

                // The file name is stored in mimeType.
                file_model.mimeType = file.getName();
                file_model.uri = Uri.fromFile(file);
                file_model.path = files[i].getAbsolutePath();

                if (files[i].getAbsolutePath() != null &&
                        !files[i].getAbsolutePath().isEmpty() &&
                        !files[i].getAbsolutePath().equals("")) {

                    // The folder's .nomedia marker is not media, so it is logged and skipped.
                    if (files[i].getAbsolutePath().contains("Media/.Statuses/.nomedia")) {
                        Log.d("Target Path", "Val " + files[i].getAbsolutePath());
                        continue;
                    } else {
                        file_model.caption = String.valueOf(++count);
                        statuses.add(file_model);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.d("File List Size", "Val " + String.valueOf(statuses.size()));
        return statuses;
    }

    /**
     * Installs the swipe listener, then loads the folder for the stored id. Any id other than "1"
     * or "2" leaves the grid as it was.
     */
    public final void setupRefresh() {

        Log.d("Data ", "Called");

        swipeRefresh.setOnRefreshListener(new HomeTabOneRefreshListener(HomeTabOneFragment.this));

        if (preferences.getHomeStatusId().equals("1"))
            showWhatsAppStatuses();
        else if (preferences.getHomeStatusId().equals("2"))
            showBusinessStatuses();

    }

    /**
     * Clears and reloads from the first folder, swapping in a new adapter. The grid shows only if
     * at least one file was kept.
     */
    public final void showWhatsAppStatuses() {

        statuses.clear();

        recyclerView.setHasFixedSize(true);
        adapter = new StatusAdapter(HomeTabOneFragment.this, getActivity(), loadStatuses("/WhatsApp/"));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (statuses != null && !statuses.isEmpty() && statuses.size() > 0) {
            homeLayout.setVisibility(View.VISIBLE);
            noStatusLayout.setVisibility(View.GONE);
        } else {
            homeLayout.setVisibility(View.GONE);
            noStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as showWhatsAppStatuses, but reads the second folder path.
     */
    public final void showBusinessStatuses() {
        Log.d("Array", "Business");

        statuses.clear();

        recyclerView.setHasFixedSize(true);
        adapter = new StatusAdapter(HomeTabOneFragment.this, getActivity(), loadStatuses("/WhatsApp Business/"));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (statuses != null && !statuses.isEmpty() && statuses.size() > 0) {
            homeLayout.setVisibility(View.VISIBLE);
            noStatusLayout.setVisibility(View.GONE);
        } else {
            homeLayout.setVisibility(View.GONE);
            noStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    public HomeTabOneFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads on every resume, so files added while the user was away appear. The empty-state text
     * matches the selected folder.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (preferences.getHomeStatusId() != null && !preferences.getHomeStatusId().isEmpty() && !preferences.getHomeStatusId().equals("")) {
            setupRefresh();

            if (preferences.getHomeStatusId().equals("1"))
                noStatusMessage.setText(getString(R.string.no_status_record_found_message_line_one_whats_app_status_text));
            else if (preferences.getHomeStatusId().equals("2"))
                noStatusMessage.setText(getString(R.string.no_status_record_found_message_line_one_whats_app_business_status_text));
        } else {
            // With no stored id, the first folder becomes the default and is written through the
            // editor.
            preferences.editor.putString("home_status_id", "1");
            preferences.editor.apply();

            noStatusMessage.setText(getString(R.string.no_status_record_found_message_line_one_whats_app_status_text));

            setupRefresh();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_home_tab_one, viewGroup, false);

        context = rootView.getContext();
        homeLayout = rootView.findViewById(R.id.rlHome);

        // Created here because onResume reads preferences right after the view exists.
        preferences = new HomeStatePrefs(getActivity());

        noStatusLayout = rootView.findViewById(R.id.llNoStatusFound);
        noStatusMessage = rootView.findViewById(R.id.tvNoStatusFoundMessageLineOne);

        recyclerView = rootView.findViewById(R.id.rvStory);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);

        SpacingDecoration spacingDecorationGrid = new SpacingDecoration(context, R.dimen.item_offset);
        recyclerView.addItemDecoration(spacingDecorationGrid);

        // Three columns, with the SpacingDecoration above adding the item gap.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);

        return rootView;
    }
}
