/*
 * Robolectric tests start the home screen over a temporary folder set as external storage, with
 * storage permissions granted. They then check the status tabs, drawer, popup menu, permission
 * prompts and back handling. Each test seeds the state it needs. install registers fake launchable
 * packages, file creates files with set modification times, and home writes the chosen status
 * source and tab into shared preferences before building the activity. Helpers reach the tab
 * adapters and refresh listeners by reflection, and advance the main looper's clock so delayed
 * work runs.
 */
package com.lorverio.whatsappstatussaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.*;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorverio.whatsappstatussaver.Activity.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import app.model.StatusItem;
import app.status.ui.*;
import app.ui.listeners.ExitClickListener;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Each test gets a fresh folder, so files from one test never show up in another.
     */
    @Rule public TemporaryFolder storage = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        // This runs before any activity is built, so status scans look under the temporary folder.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        // A MAIN/LAUNCHER filter makes the package launchable. The popup menu opens it through
        // this component, named pkg plus .Main.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    private void file(String path, long modified) throws Exception {
        File f = new File(storage.getRoot(), path);
        f.getParentFile().mkdirs();
        f.createNewFile();
        // The modification time is in milliseconds. Tests set it to fix the newest-first order the
        // tabs must show.
        f.setLastModified(modified);
    }

    private HomeActivity home(String statusId, String tabId) {
        // As the tests below rely on, status id "2" selects the second app's folders and tab id
        // "2" opens the saved tab.
        app.getSharedPreferences("at_whatsapp_status_saver_preference", 0).edit()
                .putString("home_status_id", statusId).putString("home_status_tab_id", tabId).commit();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs work posted to the main looper during setup before any assertion is made.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private View tab(Class<? extends Fragment> type) { // controller.get(): recreate() swaps the activity
        // findFirst().get() throws if no fragment of that type is attached.
        return controller.get().getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private static List<String> names(View tab) throws Exception {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) tab.findViewById(R.id.rvStory)).getAdapter();
        // The adapter's public items field is read by reflection, so the adapter class must keep a
        // field with that name.
        List<?> items = (List<?>) adapter.getClass().getField("items").get(adapter);
        return items.stream().map(item -> ((StatusItem) item).mimeType).collect(Collectors.toList());
    }

    private static void pull(View tab) throws Exception { // the listener the fragment set
        // Reads the private mListener field of SwipeRefreshLayout and calls onRefresh directly,
        // skipping the gesture and the spinner. It breaks if the library renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }

    private void pullAndWait(View tab, int toast) throws Exception {
        pull(tab);
        // Two seconds of main-looper time lets the refresh's delayed completion post its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    private static void frame(View any) { // Robolectric draws no frames; one draw lets the drawer finish sliding
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = any.getRootView();
        // Draws into an offscreen bitmap the size of the root view. A root of zero width or height
        // would make createBitmap throw.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
    }

    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Returns the started class name, or null once the queue is empty; each call consumes one
        // intent.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void noAppInstalledShowsBlockingExitDialog() {
        HomeActivity activity = home("1", "1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(shadowOf(dialog.<View>findViewById(R.id.btnAppNotInstalled)).getOnClickListener() instanceof ExitClickListener);
        // The overflow menu button is hidden while no app is installed.
        assertEquals(View.GONE, activity.findViewById(R.id.ivMenuMore).getVisibility());
    }

    @Test
    public void recentTabListsStatusesNewestFirstAndRefreshes() throws Exception {
        install("com.whatsapp");
        file("WhatsApp/Media/.Statuses/old.jpg", 1_000_000);
        file("WhatsApp/Media/.Statuses/new.mp4", 3_000_000);
        file("WhatsApp/Media/.Statuses/mid.jpg", 2_000_000);
        // The .nomedia file is newest yet is absent from the expected list below, so it must be
        // skipped.
        file("WhatsApp/Media/.Statuses/.nomedia", 4_000_000);
        home("1", "1");
        View recent = tab(HomeTabOneFragment.class);
        RecyclerView list = recent.findViewById(R.id.rvStory);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Order is by modification time, newest first, not by name or by creation order.
        assertEquals(List.of("new.mp4", "mid.jpg", "old.jpg"), names(recent));
        // Position 0 is the video, so only it shows a play button.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playButtonImage).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.playButtonImage).getVisibility());

        file("WhatsApp/Media/.Statuses/newest.jpg", 5_000_000);
        // The refreshed list picks up a file created after the screen opened.
        pullAndWait(recent, R.string.home_tab_one_story_data_refreshed_toast_text);
        assertEquals("newest.jpg", names(recent).get(0));
    }

    @Test
    public void emptyFoldersShowEmptyStateForChosenApp() throws Exception {
        install("com.whatsapp.w4b");
        // Creating the folder leaves it empty, so the empty state here comes from there being no
        // files.
        new File(storage.getRoot(), "WhatsApp Business/Media/.Statuses").mkdirs();
        home("2", "1");
        for (View tab : new View[]{tab(HomeTabOneFragment.class), tab(HomeTabTwoFragment.class)}) {
            assertEquals(View.VISIBLE, tab.findViewById(R.id.llNoStatusFound).getVisibility());
            assertEquals(View.GONE, tab.findViewById(R.id.rlHome).getVisibility());
        }
        // Line one of the message names the app chosen by status id "2".
        assertEquals(app.getString(R.string.no_status_record_found_message_line_one_whats_app_business_status_text),
                ((TextView) tab(HomeTabOneFragment.class).findViewById(R.id.tvNoStatusFoundMessageLineOne)).getText().toString());
    }

    @Test
    public void savedTabOpensFromPrefsListsNewestFirstAndRefreshes() throws Exception {
        install("com.whatsapp");
        file("Status Saver/WhatsApp/a.jpg", 1_000_000);
        file("Status Saver/WhatsApp/b.mp4", 2_000_000);
        // Tab id "2" from preferences selects pager item 1, the saved tab.
        assertEquals(1, home("1", "2").viewPager.getCurrentItem());
        View saved = tab(HomeTabTwoFragment.class);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.rlHome).getVisibility());
        // Saved files come from a separate folder per app and are listed newest first.
        assertEquals(List.of("b.mp4", "a.jpg"), names(saved));
        pullAndWait(saved, R.string.home_tab_two_saved_data_refreshed_toast_text);
        // Leaving before a refresh's 2 s pass: no toast, no crash
        pull(saved);
        // Starts a refresh on both tabs so their delayed completions fall after the activity is
        // destroyed.
        pull(tab(HomeTabOneFragment.class));
        // Clears the earlier refresh toast so the final null check sees only toasts made after
        // destroy.
        ShadowToast.reset();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerSwitchesToBusinessStatuses() throws Exception {
        install("com.whatsapp");
        install("com.whatsapp.w4b");
        file("WhatsApp/Media/.Statuses/wa.jpg", 1_000_000);
        file("WhatsApp Business/Media/.Statuses/biz.jpg", 1_000_000);
        file("Status Saver/WhatsApp Business/bizsaved.jpg", 1_000_000);
        HomeActivity activity = home("1", "1");
        assertEquals(List.of("wa.jpg"), names(tab(HomeTabOneFragment.class)));
        // Choosing this drawer item saves the new status id and reloads both tabs from the second
        // app's folders.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_whatsapp_business_status, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("2", app.getSharedPreferences("at_whatsapp_status_saver_preference", 0).getString("home_status_id", ""));
        assertEquals(List.of("biz.jpg"), names(tab(HomeTabOneFragment.class)));
        assertEquals(List.of("bizsaved.jpg"), names(tab(HomeTabTwoFragment.class)));
    }

    @Test
    public void drawerOpensScreensClosesAndBackClosesIt() throws Exception {
        install("com.whatsapp");
        HomeActivity activity = home("1", "1");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // items and screens are paired by index.
        int[] items = {R.id.nav_how_to_use, R.id.nav_give_feedback, R.id.nav_about_us};
        Class<?>[] screens = {HowToUseActivity.class, GiveFeedbackActivity.class, AboutUsActivity.class};
        drawer.openDrawer(GravityCompat.START);
        frame(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        for (int i = 0; i < items.length; i++) {
            activity.navigationView.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), next());
        }
        // Opening a screen from the drawer also closes the drawer.
        frame(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        drawer.openDrawer(GravityCompat.START);
        frame(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes it: no exit toast is shown and the activity stays.
        activity.onBackPressed();
        frame(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuShowsInstalledAppsAndOpensThem() throws Exception {
        install("com.whatsapp");
        home("1", "1").findViewById(R.id.ivMenuMore).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        Menu menu = popup.getMenu();
        assertTrue(menu.findItem(R.id.popUpMenuItemOne).isVisible());
        // Items follow the installed packages. Only the first app is installed here, so items two
        // and three stay hidden, while the fourth, which opens the how-to screen, is visible.
        assertFalse(menu.findItem(R.id.popUpMenuItemTwo).isVisible());
        assertFalse(menu.findItem(R.id.popUpMenuItemThree).isVisible());
        assertTrue(menu.findItem(R.id.popUpMenuItemFour).isVisible());
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();
        listener.onMenuItemClick(menu.findItem(R.id.popUpMenuItemOne));
        assertEquals("com.whatsapp.Main", next());
        listener.onMenuItemClick(menu.findItem(R.id.popUpMenuItemTwo)); // not installed: nothing opens
        assertNull(next());
        listener.onMenuItemClick(menu.findItem(R.id.popUpMenuItemFour));
        assertEquals(HowToUseActivity.class.getName(), next());
    }

    @Test
    public void deniedStoragePermissionIsAskedAgainOnlyWhileAllowed() throws Exception {
        install("com.whatsapp");
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE); // write alone granted: both asked
        HomeActivity activity = home("1", "1");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // With the rationale flag true, a denial makes the screen ask again, so a new request is
        // recorded.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, denied);
        // The assignment inside assertNotSame keeps the new request for the next denial.
        assertNotSame(request, request = shadowOf(activity).getLastRequestedPermission());
        // With the flag false the screen stops asking, so the last request stays the same object.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, denied);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        install("com.whatsapp");
        HomeActivity activity = home("1", "1");
        activity.onBackPressed();
        assertEquals(app.getString(R.string.home_press_back_again_to_exit_text), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed(); // the first back expired: still here
        assertFalse(activity.isFinishing());
        // Two seconds after the previous press is inside the window, so the next press finishes
        // the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
