/*
 * Runs the first-launch intro and storage permission step before HomeActivity. onCreate reads the
 * "IsFirstTimeLaunch" flag from StatusPrefs and skips straight to home once it is false. Otherwise
 * it shows three slides on API 23 and up, the last one for the permission, or two slides below 23,
 * with dot indicators rebuilt on each page change. The button appears only on the last slide. Once
 * permission is granted or not needed, launchHome clears the flag, starts HomeActivity and
 * finishes.
 */
package com.lorverio.whatsappstatussaver.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.StatusPrefs;

import com.lorverio.whatsappstatussaver.R;

public class WelcomeActivity extends AppCompatActivity {

    public static final int FIRST_PAGE = 0;
    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    public TextView[] dots;
    public WelcomePagerAdapter adapterAppIntro;
    public int[] layouts;
    public Button btnLetsGetStarted;
    public StatusPrefs prefs;

    public final void launchHome() {
        // commit writes the flag synchronously, so it is stored before HomeActivity starts and
        // later launches skip the intro.
        prefs.editor.putBoolean("IsFirstTimeLaunch", false);
        prefs.editor.commit();
        startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
        finish();
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            addDots(position);
            // The last index is layouts.length - 1, which is 2 with three slides and 1 with two.
            if (position == layouts.length - 1) {
                btnLetsGetStarted.setVisibility(View.VISIBLE);
            } else {
                btnLetsGetStarted.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        prefs = new StatusPrefs(WelcomeActivity.this);
        // The default true means a fresh install with no stored key shows the intro. finish() does
        // not leave onCreate, so the setup below still runs before the activity closes.
        if (!prefs.prefs.getBoolean("IsFirstTimeLaunch", true)) {
            launchHome();
            finish();
        }
        setContentView(R.layout.activity_welcome);
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        btnLetsGetStarted = findViewById(R.id.btnGrantStoragePermission);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layouts = new int[]{
                    R.layout.welcome_slide_one,
                    R.layout.welcome_slide_two,
                    R.layout.welcome_slide_three};

            btnLetsGetStarted.setText(getString(R.string.welcome_slider_button_grant_permission_text));
        } else {
            layouts = new int[]{
                    R.layout.welcome_slide_one,
                    R.layout.welcome_slide_two};

            btnLetsGetStarted.setText(getString(R.string.welcome_slider_button_lets_get_started_text));
        }


        addDots(FIRST_PAGE);
        adapterAppIntro = new WelcomePagerAdapter();
        viewPager.setAdapter(adapterAppIntro);
        viewPager.addOnPageChangeListener(pageChangeListener);
        btnLetsGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestStoragePermission();
            }
        });
    }

    public final void requestStoragePermission() {

        // Below API 23 permissions are granted at install, so this goes straight to launchHome. On
        // 23 and up it only asks when either storage permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (getApplicationContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // Request code 1 must match the check in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            launchHome();

        }
    }

    public final void addDots(int currentPage) {
        dots = new TextView[layouts.length];

        // Both color arrays are indexed by currentPage, so each needs at least layouts.length
        // entries. For example, page 2 gives every dot colorsInactive[2] and then dot 2
        // colorsActive[2].
        final int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        final int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        // Old dots are removed first so each call leaves exactly layouts.length dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // The HTML entity renders a bullet character as the dot.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result, READ_EXTERNAL_STORAGE, is checked for a grant.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchHome();
            } else if (grantResults.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestStoragePermission();
            }
        }
    }


    public class WelcomePagerAdapter extends PagerAdapter {

        public LayoutInflater layoutInflater;

        public WelcomePagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated with attachToRoot false and then added by hand, so the view
            // itself can be returned as the page key.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Page keys are the inflated views, so identity comparison is enough.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the same view instantiateItem added, so views for pages no longer near the
            // current one are dropped.
            container.removeView(view);
        }
    }
}
