/*
 * Lists the files saved into the app's own saved-status folder, as a three-column grid, newest
 * first. It shows an empty-state layout when there are none. The stored id in HomeStatePrefs, "1"
 * or "2", selects the subfolder under external storage. Each resume installs a
 * HomeTabTwoRefreshListener and calls refreshList, which rebuilds statuses through loadStatuses
 * and swaps in a new SavedStatusAdapter. A swipe calls refreshList again.
 */
package app.status.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.StatusItem;
import app.status.list.SavedStatusAdapter;
import app.ui.HomeStatePrefs;
import app.ui.SpacingDecoration;

import com.lorverio.whatsappstatussaver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class HomeTabTwoFragment extends Fragment {

    public View rootView;
    public SavedStatusAdapter adapter;
    /**
     * Replaced with a new list on each loadStatuses call, so it never needs clearing.
     */
    public ArrayList<StatusItem> statuses;
    public RelativeLayout homeLayout;
    public SwipeRefreshLayout swipeRefresh;
    public Context context;
    public RecyclerView recyclerView;
    public HomeStatePrefs preferences;
    public LinearLayout noStatusLayout;
    public File files[];

    /**
     * Returns an empty list when no id is stored. Every file in the folder is included; unlike the
     * first tab, no .nomedia entry is filtered out.
     */
    public final ArrayList<StatusItem> loadStatuses() {

        statuses = new ArrayList<>();

        if (preferences.getHomeStatusId() != null && !preferences.getHomeStatusId().equals("") && !preferences.getHomeStatusId().isEmpty()) {
            String path = null;

            if (preferences.getHomeStatusId().equals("1")) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Saver/WhatsApp/";
            } else if (preferences.getHomeStatusId().equals("2")) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Saver/WhatsApp Business/";
            }

            File targetPath = new File(path);

            // If the folder does not exist yet, the result is null; the sort then throws, the
            // catch prints the exception, and the empty list is returned.
            files = targetPath.listFiles();
            try {
                // Newest files first
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {

                        if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else if (o1.lastModified() < o2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }

                    }

                });


                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    StatusItem file_model = new StatusItem();
                    // Captions are 1-based sorted positions; the newest file gets "1".
                    file_model.caption = String.valueOf(i + 1);

                    file_model.mimeType = file.getName();
                    file_model.uri = Uri.fromFile(file);
                    file_model.path = files[i].getAbsolutePath();

                    statuses.add(file_model);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return statuses;
    }

    public HomeTabTwoFragment() {

    }

    /**
     * Needs the views bound in onCreateView. The grid or the empty-state layout is picked from the
     * fresh result.
     */
    public final void refreshList() {
        recyclerView.setHasFixedSize(true);
        adapter = new SavedStatusAdapter(HomeTabTwoFragment.this, getActivity(), loadStatuses());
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume sets a new listener, replacing the previous one, and reloads the list so
        // newly saved files appear.
        swipeRefresh.setOnRefreshListener(new HomeTabTwoRefreshListener(HomeTabTwoFragment.this));

        refreshList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_home_tab_two, viewGroup, false);

        context = rootView.getContext();

        // Created before onResume, because loadStatuses reads the stored id from it.
        preferences = new HomeStatePrefs(getActivity());

        homeLayout = rootView.findViewById(R.id.rlHome);
        noStatusLayout = rootView.findViewById(R.id.llNoStatusFound);

        recyclerView = rootView.findViewById(R.id.rvStory);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);

        SpacingDecoration spacingDecorationGrid = new SpacingDecoration(context, R.dimen.item_offset);
        recyclerView.addItemDecoration(spacingDecorationGrid);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);

        return rootView;
    }
}
