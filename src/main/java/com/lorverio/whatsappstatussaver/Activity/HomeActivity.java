/*
 * Runs the main screen. It has a drawer that switches between two status sources and opens other
 * screens, a popup menu, and a two-tab pager for recent and saved statuses. onCreate builds the
 * toolbar, the drawer and the view references, and may start an in-app review request. onResume
 * either blocks the screen with a dialog when neither checked package is installed, or goes on to
 * the storage permission check. Only once permission is held does setUpMenu run: it starts update
 * checks, sets up the popup, may redirect to the force update screen, builds the tabs once, and
 * restores the saved source and tab from HomeStatePrefs. Choosing a source in the drawer stores it
 * there and recreates the activity.
 */
package com.lorverio.whatsappstatussaver.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.status.list.StatusPagerAdapter;
import app.ui.listeners.DialogDismissListener;
import app.ui.listeners.ExitClickListener;
import app.ui.listeners.HomeMenuItemClickListener;
import app.status.saver.listeners.InstallStateListener;
import app.ui.listeners.PopupForceIconListener;
import app.status.saver.listeners.ReviewFlowListener;
import app.status.saver.listeners.UpdateSuccessListener;
import app.ui.HomeStatePrefs;
import app.ui.PackageChecker;
import app.ui.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lorverio.whatsappstatussaver.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;


public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        Settings.Listener,
        TabLayout.OnTabSelectedListener {

    /**
     * This tab position is selected when no valid saved tab id exists.
     */
    public static final int DEFAULT_TAB_INDEX = 0;

    public ImageView menuMoreButton;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public NavigationView navigationView;
    public LinearLayout navHeaderLayout;
    /**
     * Set by the first back press and cleared after three seconds or when setUpMenu runs; a second
     * press while it is true exits.
     */
    public boolean exitPending = false;
    public HomeStatePrefs preferences;
    public PackageChecker appInstallChecker;
    public AppUpdateManager appUpdateManager;
    /**
     * Kept so the previous listener can be unregistered before a new update manager replaces it,
     * and again on destroy.
     */
    public InstallStateListener updateListener;
    /**
     * Stops the two tabs and the adapter from being added again, because setUpMenu can run on
     * every resume and on every permission grant.
     */
    public boolean tabsInitialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        appInstallChecker = new PackageChecker(this);
        preferences = new HomeStatePrefs(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // Replaces the drawer indicator with a custom home icon that toggles the drawer
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.ic_menu_home);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDrawerVisible is also true while the drawer is only partly open, so a tap
                // during the slide closes it.
                if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        drawerLayout.addDrawerListener(toggle);
        // syncState matches the indicator to the drawer's current open or closed state once the
        // toggle is attached.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the menu icons in their own colours instead of one shared tint.
        navigationView.setItemIconTintList(null);

        menuMoreButton = findViewById(R.id.ivMenuMore);
        View navigationViewHeader = navigationView.getHeaderView(0);
        navHeaderLayout = navigationViewHeader.findViewById(R.id.llNavigationHeaderHome);

        tabLayout = findViewById(R.id.tlMyHomeTabLayout);
        viewPager = findViewById(R.id.vpMyHomeViewPager);

        // Reads the launch count that SplashActivity increments, using the same file and key. This
        // local variable shadows the preferences field.
        SharedPreferences preferences = getSharedPreferences("at_status_saver_app_usage_count_manager", Context.MODE_PRIVATE);
        int usageCount = preferences.getInt("appUsedCount", 0);
        Log.d("AppUsedCount", "Val " + usageCount);
        // Odd counts are doubled, so the review flow starts whenever the count is a multiple of five
        if ((usageCount & 1) == 1){
            usageCount = usageCount << 1;
        }
        // For example, count 5 becomes 10, and (int)(10*0.1)*10 is 10, so the review request runs.
        // Count 4 gives (int)0.4*10 = 0 and does not. Count 0 also passes.
        if ((int)(usageCount*0.1)*10 == usageCount){
            Log.d("Called", "Yes");
            ReviewManager reviewManager = ReviewManagerFactory.create(this);
            ReviewFlowListener reviewFlowListener = new ReviewFlowListener(this, reviewManager);
            // The outcome of the review request goes to ReviewFlowListener, which is given this
            // activity and the manager.
            reviewManager.requestReviewFlow().addOnCompleteListener(reviewFlowListener);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        int statusBarSize = 0;
        // The platform status bar height is looked up by name. If it is missing, the id is 0 and
        // the top margin is only 5 pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarSize = getResources().getDimensionPixelSize(resourceId);
        }
        // The cast requires the header's layout params to be LinearLayout params; the top margin
        // pushes the header below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) navHeaderLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarSize + 5, 0, 0);
        navHeaderLayout.setLayoutParams(layoutParams);

        boolean whatsAppInstalled = appInstallChecker.isPackageInstalled("com.whatsapp");
        boolean whatsAppBusinessInstalled = appInstallChecker.isPackageInstalled("com.whatsapp.w4b");

        // When neither package is present, the more button is hidden and a non-cancelable dialog
        // is shown, so the permission check and setUpMenu are skipped.
        if (!whatsAppInstalled && !whatsAppBusinessInstalled) {
            menuMoreButton.setVisibility(View.GONE);
            Dialog dialog = new Dialog(HomeActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.app_not_installed_pop_up_layout);
            Button exitButton = dialog.findViewById(R.id.btnAppNotInstalled);
            exitButton.setOnClickListener(new DialogDismissListener(this, dialog));
            exitButton.setOnClickListener(new ExitClickListener(this, dialog));
            // A transparent window background lets the layout's own shape show. setLayout after
            // show stretches the dialog to full width.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            menuMoreButton.setVisibility(View.VISIBLE);
            checkStoragePermission();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Keeps the pager in step with the tab and stores "1" or "2" for positions 0 and 1. setUpMenu
     * reads this id back to restore the tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        switch (tab.getPosition()) {
            case 0:
                preferences.editor.putString("home_status_tab_id", "1");
                preferences.editor.apply();
                break;

            case 1:
                preferences.editor.putString("home_status_tab_id", "2");
                preferences.editor.apply();
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    public final void checkStoragePermission() {
        // On API 23 and up, both storage permissions must be granted at runtime; below that they
        // are granted at install time, so the menu is set up directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (getApplicationContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // Request code 1 is matched in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            setUpMenu();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result, the read permission, decides success. On denial, the request
            // is repeated only while the system still offers a rationale for the write permission;
            // otherwise nothing runs and setUpMenu is not reached.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setUpMenu();
            } else if (grantResults.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                checkStoragePermission();
            }
        }
    }

    public final void setUpMenu() {
        // Each call creates a new update manager and replaces the previous install listener.
        initUpdateManager();
        // Clears any pending double-press exit.
        exitPending = false;
        PopupMenu popup = new PopupMenu(this, menuMoreButton);
        popup.getMenuInflater().inflate(R.menu.popup_menu_home, popup.getMenu());
        boolean whatsAppInstalled = appInstallChecker.isPackageInstalled("com.whatsapp");
        boolean whatsAppBusinessInstalled = appInstallChecker.isPackageInstalled("com.whatsapp.w4b");
        // Item one shows only when the first package is installed, and item two only when both
        // are. Item two keeps its menu default when the first package is missing, and item three
        // is always hidden.
        if (whatsAppInstalled) {
            popup.getMenu().findItem(R.id.popUpMenuItemOne).setVisible(true);
            if (whatsAppBusinessInstalled) {
                popup.getMenu().findItem(R.id.popUpMenuItemTwo).setVisible(true);
            } else {
                popup.getMenu().findItem(R.id.popUpMenuItemTwo).setVisible(false);
            }
        } else {
            popup.getMenu().findItem(R.id.popUpMenuItemOne).setVisible(false);
        }
        popup.getMenu().findItem(R.id.popUpMenuItemThree).setVisible(false);
        popup.setOnMenuItemClickListener(new HomeMenuItemClickListener(this));
        // The popup is opened by PopupForceIconListener on the more button, which is given the
        // popup.
        menuMoreButton.setOnClickListener(new PopupForceIconListener(this, popup));

        // Opens the force update screen when remote config requires another app version
        Settings settings = new Settings(this, this);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        // No fetch is made here, so the getters below read the values the remote config instance
        // currently has active.
        remoteConfig.setConfigSettingsAsync(configSettings);
        if (remoteConfig.getBoolean("force_update_required")) {
            String requiredVersion = remoteConfig.getString("force_update_current_version");
            // The context and the listener come from the Settings instance built with this
            // activity.
            Context context = settings.mContext;
            String appVersion = "";
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                // Letters and hyphens are stripped, so a version name with a suffix such as
                // "-beta" is compared by its digits and dots only.
                appVersion = appVersion.replaceAll("[a-zA-Z]|-", "");
            } catch (PackageManager.NameNotFoundException e) {
                // If the lookup fails, appVersion stays empty, so any non-empty required version
                // counts as different and triggers the redirect.
                Log.e(Settings.TAG, e.getMessage());
            }
            String updateUrl = remoteConfig.getString("force_update_store_url");
            String updateTitle = remoteConfig.getString("force_update_title");
            String updateMessage = remoteConfig.getString("force_update_message");
            boolean isOnGooglePlay = remoteConfig.getBoolean("is_on_google_play");
            // Any mismatch redirects, whether the installed version is older or newer, because the
            // strings are compared only for equality.
            if (!TextUtils.equals(requiredVersion, appVersion)) {
                Settings.Listener listener = settings.listener;
                if (listener != null) {
                    Activity activity = (HomeActivity) listener;
                    Intent intent = new Intent(activity, ForceUpdateRequiredActivity.class);
                    intent.putExtra("updateUrl", updateUrl);
                    intent.putExtra("updateTitle", updateTitle);
                    intent.putExtra("updateMessage", updateMessage);
                    intent.putExtra("isOnGooglePlay", isOnGooglePlay);
                    // These flags start the force update screen in a cleared task, so back cannot
                    // return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }

        if (!tabsInitialized) {
            TabLayout.Tab recentTab = tabLayout.newTab();
            recentTab.setText("Recent");
            tabLayout.addTab(recentTab);
            TabLayout.Tab savedTab = tabLayout.newTab();
            savedTab.setText("Saved");
            tabLayout.addTab(savedTab);
            // The adapter gets the tab count, which is 2 here, and this activity.
            StatusPagerAdapter statusPagerAdapter = new StatusPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), this);
            viewPager.setAdapter(statusPagerAdapter);
            // Page swipes update the tab strip, and tab taps reach onTabSelected, which moves the
            // pager. This listener is registered after the tabs are added, so adding the first tab
            // does not write a tab id.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(this);
            tabsInitialized = true;
        }

        // Normalises the stored source id: "1" or "2" is kept and checked in the drawer, and
        // anything else, including empty or missing, is rewritten as "1".
        if (preferences.getHomeStatusId() != null && !preferences.getHomeStatusId().isEmpty() && !preferences.getHomeStatusId().equals("")) {
            if (preferences.getHomeStatusId().equals("1")) {
                preferences.editor.putString("home_status_id", "1");
                preferences.editor.apply();
                navigationView.setCheckedItem(R.id.nav_whatsapp_status);
            } else if (preferences.getHomeStatusId().equals("2")) {
                preferences.editor.putString("home_status_id", "2");
                preferences.editor.apply();
                navigationView.setCheckedItem(R.id.nav_whatsapp_business_status);
            } else {
                preferences.editor.putString("home_status_id", "1");
                preferences.editor.apply();
                navigationView.setCheckedItem(R.id.nav_whatsapp_status);
            }
        } else {
            preferences.editor.putString("home_status_id", "1");
            preferences.editor.apply();
            navigationView.setCheckedItem(R.id.nav_whatsapp_status);
        }

        // Normalises the tab id the same way. Selecting a tab other than the current one also
        // fires onTabSelected, which writes the id again and moves the pager.
        if (preferences.getHomeStatusTabId() != null && !preferences.getHomeStatusTabId().isEmpty() && !preferences.getHomeStatusTabId().equals("")) {
            if (preferences.getHomeStatusTabId().equals("1")) {
                preferences.editor.putString("home_status_tab_id", "1");
                preferences.editor.apply();
                tabLayout.getTabAt(0).select();
            } else if (preferences.getHomeStatusTabId().equals("2")) {
                preferences.editor.putString("home_status_tab_id", "2");
                preferences.editor.apply();
                tabLayout.getTabAt(1).select();
            } else {
                preferences.editor.putString("home_status_tab_id", "1");
                preferences.editor.apply();
                tabLayout.getTabAt(DEFAULT_TAB_INDEX).select();
            }
        } else {
            preferences.editor.putString("home_status_tab_id", "1");
            preferences.editor.apply();
            tabLayout.getTabAt(DEFAULT_TAB_INDEX).select();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Choosing a source stores its id and recreates the activity, and setUpMenu then restores
        // the checked item from the stored id. The other items start their own screens.
        switch (item.getItemId()) {
            case R.id.nav_whatsapp_status:
                preferences.editor.putString("home_status_id", "1");
                preferences.editor.apply();
                recreate();
                break;
            case R.id.nav_whatsapp_business_status:
                preferences.editor.putString("home_status_id", "2");
                preferences.editor.apply();
                recreate();
                break;
            case R.id.nav_how_to_use:
                startActivity(new Intent(this, HowToUseActivity.class));
                break;
            case R.id.nav_give_feedback:
                startActivity(new Intent(this, GiveFeedbackActivity.class));
                break;
            case R.id.nav_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes for every item, and returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Double-press exit: the first press shows a toast and sets exitPending for 3000 ms; a
            // second press within that window runs the default back behaviour.
            if (!exitPending) {
                Toast.makeText
                        (
                                this,
                                getString(R.string.home_press_back_again_to_exit_text),
                                Toast.LENGTH_SHORT
                        )
                        .show();
                exitPending = true;
                // new Handler() binds to the looper of the calling thread, here the main thread,
                // so the reset runs on the UI thread.
                new Handler()
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exitPending = false;
                            }
                        }, 3000);
            } else
                super.onBackPressed();
        }
    }

    public final void initUpdateManager() {
        // Unregistering first detaches the older listener from the previous manager when this runs
        // again, either on resume or after a non-OK activity result.
        if (updateListener != null)
            appUpdateManager.unregisterListener(updateListener);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Once the info task succeeds, UpdateSuccessListener handles whether an update is
        // available.
        appUpdateInfoTask.addOnSuccessListener(new UpdateSuccessListener(this));

        updateListener = new InstallStateListener(this);
        appUpdateManager.registerListener(updateListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result for request code 1 runs initUpdateManager again, which starts a fresh
        // update check.
        if (requestCode == 1 && resultCode != RESULT_OK) {
            initUpdateManager();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check is needed because the listener is only created once setUpMenu has run.
        if (updateListener != null)
            appUpdateManager.unregisterListener(updateListener);
    }
}
