/*
 * Shows a swipeable pager of status items passed in the launching intent, opening at the "pos"
 * index, with a counter that pairs the selected item's caption, read as a number, with the total
 * count. The "Status" extra decides the action buttons: "1" shows download, "2" shows delete, and
 * any other value or none hides both, while the two share buttons stay. Each button listener is
 * built with this activity, whose public fields statusItems and pageIndex hold the list and the
 * selected page.
 */
package com.lorverio.whatsappstatussaver.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import app.model.StatusItem;
import app.status.ui.DetailFragment;
import app.ui.DepthPageTransformer;
import app.ui.HomeStatePrefs;
import app.ui.listeners.ShareAnyAppClickListener;
import app.ui.listeners.StatusDeleteClickListener;
import app.ui.listeners.StatusSaveClickListener;
import app.ui.listeners.StatusShareClickListener;

import com.lorverio.whatsappstatussaver.R;

import java.util.ArrayList;

public class StatusDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built in onCreate. Its pages come from this activity's statusItems field.
     */
    public StatusPagerAdapter pagerAdapter;
    public TextView tvCurrentItem, tvTotalItems;
    public ArrayList<StatusItem> statusItems = new ArrayList<>();
    public ViewPager vp;
    public ImageView ivBack, tvShareAnyApp, tvStatusDownload, tvStatusDelete, tvStatusShare;
    /**
     * Start index from the intent. It is not updated after swiping, unlike pageIndex.
     */
    public int pos;
    /**
     * Index of the page now selected. It starts equal to pos and onPageSelected updates it.
     */
    public int pageIndex;
    public String from;
    public HomeStatePrefs preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_status_detail);
        preferences = new HomeStatePrefs(this);

        tvShareAnyApp = findViewById(R.id.shareID);
        tvStatusDownload = findViewById(R.id.downloadID);
        tvStatusDelete = findViewById(R.id.deleteID);
        tvStatusShare = findViewById(R.id.repostID);

        from = getIntent().getStringExtra("Status");
        // Null or empty is reduced to "" so the later equals calls never run on null.
        if (from == null || from.isEmpty() || from.equals("")) {
            from = "";
            tvStatusDownload.setVisibility(View.GONE);
            tvStatusDelete.setVisibility(View.GONE);
        } else {
            if (from.equals("1")) {
                tvStatusDownload.setVisibility(View.VISIBLE);
                tvStatusDelete.setVisibility(View.GONE);

            } else if (from.equals("2")) {
                tvStatusDownload.setVisibility(View.GONE);
                tvStatusDelete.setVisibility(View.VISIBLE);

            } else {
                tvStatusDownload.setVisibility(View.GONE);
                tvStatusDelete.setVisibility(View.GONE);
            }

        }

        tvStatusShare.setOnClickListener(new StatusShareClickListener(this));
        tvStatusDelete.setOnClickListener(new StatusDeleteClickListener(this));
        tvShareAnyApp.setOnClickListener(new ShareAnyAppClickListener(this));
        tvStatusDownload.setOnClickListener(new StatusSaveClickListener(this));


        Toolbar toolbar = findViewById(R.id.detail_toolbar);
        ivBack = findViewById(R.id.iVBack);
        tvCurrentItem = findViewById(R.id.tvCurrentItem);
        tvTotalItems = findViewById(R.id.tvTotalItems);
        // If the "data" extra is missing this is null and the get(pos) below throws.
        statusItems = getIntent().getParcelableArrayListExtra("data");
        pos = getIntent().getIntExtra("pos", 0);
        pageIndex = getIntent().getIntExtra("pos", 0);
        String statusName = statusItems.get(pos).caption;
        // Captions must be decimal integer text, for example "3" gives 3. Any other text throws
        // NumberFormatException here and in onPageSelected.
        int statusPosition = Integer.parseInt(statusName);
        tvCurrentItem.setText(String.valueOf(statusPosition));
        tvTotalItems.setText(String.valueOf(statusItems.size()));

        pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager(), statusItems);


        vp = findViewById(R.id.container);
        vp.setPageTransformer(true, new DepthPageTransformer());
        // The adapter must be set before setCurrentItem, or the jump to pos has no pages to land
        // on.
        vp.setAdapter(pagerAdapter);
        new DetailFragment().releasePlayer();

        vp.setCurrentItem(pos);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Runs many times per swipe, each time building a DetailFragment for the page under
            // the finger and calling releasePlayer on it.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                DetailFragment fragment = new DetailFragment();
                fragment.newInstance(position, statusItems.get(position).caption, statusItems.get(position).uri, statusItems.get(position).path, statusItems.get(position).mimeType);
                fragment.releasePlayer();
            }

            @Override
            public void onPageSelected(int position) {
                setTitle(statusItems.get(position).caption);
                int positionNum = Integer.parseInt(statusItems.get(position).caption);
                // Kept in step with the pager so listeners holding this activity see the page the
                // user is on.
                pageIndex = position;
                tvCurrentItem.setText(String.valueOf(positionNum));
                DetailFragment fragment = new DetailFragment();
                fragment.newInstance(position, statusItems.get(position).caption, statusItems.get(position).uri, statusItems.get(position).path, statusItems.get(position).mimeType);
                fragment.releasePlayer();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                DetailFragment fragment = new DetailFragment();
                fragment.releasePlayer();
            }

        });
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iVBack) {
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public class StatusPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> fragments = new ArrayList<>();

        /**
         * The list argument is not stored. Count and items are read from the enclosing activity's
         * statusItems.
         */
        public StatusPagerAdapter(FragmentManager fm, ArrayList<StatusItem> statusItems) {
            super(fm);
        }

        @Override
        public int getCount() {
            return statusItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            DetailFragment detailFragment = new DetailFragment();
            detailFragment.releasePlayer();
            return detailFragment.newInstance(position, statusItems.get(position).caption, statusItems.get(position).uri, statusItems.get(position).path, statusItems.get(position).mimeType);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return statusItems.get(position).caption;
        }
    }

}
