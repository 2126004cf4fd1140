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

import b.m.b.y;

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
    public StatusPagerAdapter adapterLatest;
    public TextView tvCurrentItem, tvTotalItems;
    public ArrayList<StatusItem> statusItemArrayList = new ArrayList<>();
    public ViewPager vp;
    public ImageView ivBack, tvShareAnyApp, tvStatusDownload, tvStatusDelete, tvStatusShare;
    public int pos;
    public int positionNumber;
    public String from;
    public HomeStatePrefs helperFileAccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_status_detail);
        helperFileAccess = new HomeStatePrefs(this);

        tvShareAnyApp = findViewById(R.id.shareID);
        tvStatusDownload = findViewById(R.id.downloadID);
        tvStatusDelete = findViewById(R.id.deleteID);
        tvStatusShare = findViewById(R.id.repostID);

        from = getIntent().getStringExtra("Status");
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
        statusItemArrayList = getIntent().getParcelableArrayListExtra("data");
        pos = getIntent().getIntExtra("pos", 0);
        positionNumber = getIntent().getIntExtra("pos", 0);
        String statusName = statusItemArrayList.get(pos).caption;
        int statusPosition = Integer.parseInt(statusName);
        tvCurrentItem.setText(String.valueOf(statusPosition));
        tvTotalItems.setText(String.valueOf(statusItemArrayList.size()));

        adapterLatest = new StatusPagerAdapter(getSupportFragmentManager(), statusItemArrayList);


        vp = findViewById(R.id.container);
        vp.setPageTransformer(true, new DepthPageTransformer());
        vp.setAdapter(adapterLatest);
        new DetailFragment().releasePlayer();

        vp.setCurrentItem(pos);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                DetailFragment fragment = new DetailFragment();
                fragment.newInstance(position, statusItemArrayList.get(position).caption, statusItemArrayList.get(position).uri, statusItemArrayList.get(position).path, statusItemArrayList.get(position).mimeType);
                fragment.releasePlayer();
            }

            @Override
            public void onPageSelected(int position) {
                setTitle(statusItemArrayList.get(position).caption);
                int positionNum = Integer.parseInt(statusItemArrayList.get(position).caption);
                positionNumber = position;
                tvCurrentItem.setText(String.valueOf(positionNum));
                DetailFragment fragment = new DetailFragment();
                fragment.newInstance(position, statusItemArrayList.get(position).caption, statusItemArrayList.get(position).uri, statusItemArrayList.get(position).path, statusItemArrayList.get(position).mimeType);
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

    public class StatusPagerAdapter extends y {

        private final ArrayList<Fragment> fragments = new ArrayList<>();

        public StatusPagerAdapter(FragmentManager fm, ArrayList<StatusItem> statusItemArrayList) {
            super(fm);
        }

        @Override
        public int getCount() {
            return statusItemArrayList.size();
        }

        @Override
        public Fragment getItem(int position) {
            DetailFragment detailFragment = new DetailFragment();
            detailFragment.releasePlayer();
            Fragment fragment = detailFragment.newInstance(position, statusItemArrayList.get(position).caption, statusItemArrayList.get(position).uri, statusItemArrayList.get(position).path, statusItemArrayList.get(position).mimeType);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return statusItemArrayList.get(position).caption;
        }
    }

}
