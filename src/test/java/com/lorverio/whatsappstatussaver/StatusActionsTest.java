/*
 * Exercises the status rows and the detail screen against a temporary storage root, with recent
 * statuses under WhatsApp/Media/.Statuses and saved ones under Status Saver/WhatsApp. home writes
 * the chosen app id and tab into preferences and then starts HomeActivity. list lays out a tab's
 * RecyclerView so its rows exist, and detail opens StatusDetailActivity from the intent a row's
 * image tap starts. Started activities, dialogs and toasts are read from Robolectric shadows, and
 * the main looper is idled after each tap so posted work has run.
 */
package com.lorverio.whatsappstatussaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorverio.whatsappstatussaver.Activity.*;
import app.status.ui.*;
import c.e.a.DialogFragment;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;

// Save, delete, repost and share a status from its row or the detail screen; the success screen.
@RunWith(RobolectricTestRunner.class)
public class StatusActionsTest {
    @Rule public TemporaryFolder tempFolder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preference file through which the tests choose the app and tab, and later read the tab
     * the app switches to after a save.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("at_whatsapp_status_saver_preference", 0);
    private File root, recent, saved;

    @Before
    public void setUp() {
        root = tempFolder.getRoot();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        info.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Static fields outlive a single test, so the shared instance is replaced before each one.
        DialogFragment.instance = new DialogFragment();
        recent = new File(root, "WhatsApp/Media/.Statuses");
        saved = new File(root, "Status Saver/WhatsApp");
    }

    /**
     * Creates the folder and an empty file and sets its modification time. The tests give newer
     * files larger times and expect them first: with a.jpg at 2000 and b.jpg at 1000, row 0 is
     * a.jpg.
     */
    static File file(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        f.setLastModified(time);
        return f;
    }

    private HomeActivity home(String appId, String tab) {
        prefs.edit().putString("home_status_id", appId).putString("home_status_tab_id", tab).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    // The given tab's list, laid out
    private static RecyclerView list(HomeActivity home, Class<? extends Fragment> tab) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                // findViewHolderForAdapterPosition returns null before layout, so the list is
                // measured and laid out at 1080 by 1080 pixels first.
                RecyclerView rv = f.getView().findViewById(R.id.rvStory);
                int size = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
                rv.measure(size, size);
                rv.layout(0, 0, 1080, 1080);
                return rv;
            }
        }
        // Fails the test when no fragment of that class is attached.
        throw new AssertionError(tab);
    }

    private static void click(RecyclerView rv, int pos, int id) {
        tap(rv.findViewHolderForAdapterPosition(pos).itemView, id);
    }

    private static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private StatusDetailActivity detail(RecyclerView rv, int pos) {
        click(rv, pos, R.id.mainImageView);
        // Building the activity from the very intent the tap started hands it whatever the row
        // passed along.
        return Robolectric.buildActivity(StatusDetailActivity.class, next()).setup().get();
    }

    // The chooser a share button starts wraps ACTION_SEND of the file, with the package and type
    private void assertShares(View button, String pkg, String type, File f) {
        button.performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser nests the send intent as EXTRA_INTENT. Repost names a package, while plain
        // share leaves the package null.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(pkg, send.getPackage());
        assertEquals(type, send.getType());
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void assertToast(int text) {
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent assertSuccessStarted(int message) {
        Intent success = next();
        assertEquals(SuccessMessageActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(app.getString(message), success.getStringExtra("Message"));
        return success;
    }

    @Test
    public void saveFromRecentRow() throws Exception {
        file(recent, "a.jpg", 1000);
        RecyclerView rv = list(home("1", "1"), HomeTabOneFragment.class);
        click(rv, 0, R.id.downloadID);
        assertTrue(new File(saved, "a.jpg").exists()); // "Status Saver/" did not exist before
        Intent success = assertSuccessStarted(R.string.status_saved_in_gallery_text);
        // After a save, the app stores tab 2 and finishes Home before the success screen runs.
        assertEquals("2", prefs.getString("home_status_tab_id", ""));
        assertTrue(((HomeActivity) rv.getContext()).isFinishing());
        // The success screen then opens Home and finishes
        SuccessMessageActivity s = Robolectric.buildActivity(SuccessMessageActivity.class, success).setup().get();
        // Nothing has opened at 1400 ms and Home has been started by 1600 ms, so the success
        // screen's delay falls between the two.
        idle(1400);
        assertNull(next());
        idle(200);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void saveFromDetailScreenIntoBusinessFolder() throws Exception {
        file(new File(root, "WhatsApp Business/Media/.Statuses"), "b.mp4", 1000);
        file(new File(root, "WhatsApp Business/Media/.Statuses"), ".nomedia", 2000); // listed first, numbered never
        StatusDetailActivity d = detail(list(home("2", "1"), HomeTabOneFragment.class), 0);
        // The counter reads 1, so .nomedia is not counted even though it is newer.
        assertEquals("1", ((TextView) d.findViewById(R.id.tvCurrentItem)).getText().toString());
        d.findViewById(R.id.downloadID).performClick();
        assertTrue(new File(root, "Status Saver/WhatsApp Business/b.mp4").exists());
        assertSuccessStarted(R.string.status_saved_in_gallery_text);
        assertTrue(d.isFinishing());
    }

    // The status is gone before it is saved, from its row or the detail screen: an error toast, no success
    @Test
    public void saveOfVanishedStatusFails() throws Exception {
        File a = file(recent, "a.jpg", 1000);
        HomeActivity home = home("1", "1");
        RecyclerView rv = list(home, HomeTabOneFragment.class);
        StatusDetailActivity d = detail(rv, 0);
        // The file is removed once both screens are open, so both save attempts fail, each with
        // one toast.
        a.delete();
        click(rv, 0, R.id.downloadID);
        d.findViewById(R.id.downloadID).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertToast(R.string.common_something_went_wrong_text);
        assertNull(next());
        assertFalse(home.isFinishing() || d.isFinishing());
        // The tab preference stays at 1 because no save succeeded.
        assertEquals("1", prefs.getString("home_status_tab_id", ""));
    }

    @Test
    public void deleteFromRecentRowCancelKeepsDeleteRemoves() throws Exception {
        File a = file(recent, "a.jpg", 2000);
        file(recent, "b.jpg", 1000);
        RecyclerView rv = list(home("1", "1"), HomeTabOneFragment.class);
        click(rv, 0, R.id.deleteIDMain);
        // The recent row's delete uses the DialogFragment held in the static field, while saved
        // rows show a plain dialog read through ShadowDialog.
        View dialog = DialogFragment.instance.getView();
        assertEquals("DELETE?", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        tap(dialog, R.id.btnNegativeButton);
        assertFalse(DialogFragment.instance.isAdded());
        assertTrue(a.exists());
        // Cancel dismisses the dialog and leaves both the file and the row.
        assertEquals(2, rv.getAdapter().getItemCount());

        click(rv, 0, R.id.deleteIDMain);
        tap(DialogFragment.instance.getView(), R.id.btnPositiveButton);
        assertFalse(a.exists());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertToast(R.string.file_deleted_successfully_toast_message_text);
    }

    @Test
    public void savedRowRepostShareDelete() throws Exception {
        File jpg = file(saved, "a.jpg", 2000);
        File mp4 = file(saved, "b.mp4", 1000);
        RecyclerView rv = list(home("1", "2"), HomeTabTwoFragment.class);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertShares(row.findViewById(R.id.repostID), "com.whatsapp", "image/*", jpg);
        assertShares(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.repostID), "com.whatsapp", "video/*", mp4);
        assertShares(row.findViewById(R.id.shareID), null, "image/*", jpg);

        click(rv, 0, R.id.deleteID);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnPositiveButton);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(jpg.exists());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertToast(R.string.file_deleted_successfully_toast_message_text);
    }

    // After a delete, a tap opens the file of the tapped row, among the files that remain
    @Test
    public void savedRowDeleteThenOpenAnother() throws Exception {
        file(saved, "v0.jpg", 3000);
        file(saved, "v1.mp4", 2000);
        File v2 = file(saved, "v2.jpg", 1000);
        RecyclerView rv = list(home("1", "2"), HomeTabTwoFragment.class);
        click(rv, 0, R.id.deleteID);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnPositiveButton);
        // The list is fetched from the same activity and laid out again after the delete. Position
        // 1 is now v2.jpg, and the detail screen must hold the two remaining files and show that
        // one.
        StatusDetailActivity d = detail(list((HomeActivity) rv.getContext(), HomeTabTwoFragment.class), 1);
        assertEquals(2, d.statusItems.size());
        assertEquals(v2.getAbsolutePath(), d.statusItems.get(d.vp.getCurrentItem()).path);
    }

    @Test
    public void detailScreenFromSavedRepostShareDelete() throws Exception {
        file(saved, "a.jpg", 2000);
        File mp4 = file(saved, "b.mp4", 1000);
        StatusDetailActivity d = detail(list(home("1", "2"), HomeTabTwoFragment.class), 1);
        assertShares(d.findViewById(R.id.repostID), "com.whatsapp", "video/*", mp4);
        assertShares(d.findViewById(R.id.shareID), null, "video/*", mp4);
        d.findViewById(R.id.deleteID).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnPositiveButton);
        assertFalse(mp4.exists());
        assertEquals(1, d.statusItems.size());
        // A delete from the detail screen drops the item from its list and reports through the
        // success screen instead of a toast.
        assertSuccessStarted(R.string.file_deleted_successfully_toast_message_text);
        assertTrue(d.isFinishing());
    }

    // A status that cannot be deleted (here a folder with a file in it) stays, with an error and no success
    @Test
    public void failedDeleteKeepsTheStatus() throws Exception {
        file(new File(recent, "a.jpg"), "x", 1000);
        file(new File(saved, "b.jpg"), "x", 1000);
        HomeActivity home = home("1", "1");
        RecyclerView recentList = list(home, HomeTabOneFragment.class), savedList = list(home, HomeTabTwoFragment.class);
        click(recentList, 0, R.id.deleteIDMain);
        tap(DialogFragment.instance.getView(), R.id.btnPositiveButton);
        click(savedList, 0, R.id.deleteID);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnPositiveButton);
        StatusDetailActivity d = detail(savedList, 0);
        d.findViewById(R.id.deleteID).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnPositiveButton);
        // The recent row, the saved row and the detail screen each fail once, giving three toasts;
        // the last one uses common_something_went_wrong.
        assertEquals(3, ShadowToast.shownToastCount());
        assertToast(R.string.common_something_went_wrong);
        assertEquals(1, recentList.getAdapter().getItemCount());
        assertEquals(1, savedList.getAdapter().getItemCount());
        assertNull(next());
        assertFalse(d.isFinishing());
    }

    // No chosen app (save, repost): "something went wrong"; no app to take a share: its toast
    @Test
    public void errorToasts() throws Exception {
        file(recent, "a.jpg", 1000);
        file(saved, "b.jpg", 1000);
        HomeActivity home = home("1", "1");
        RecyclerView recentList = list(home, HomeTabOneFragment.class), savedList = list(home, HomeTabTwoFragment.class);
        // The chosen app id is removed after Home has started, so the save and repost below run
        // with none.
        prefs.edit().remove("home_status_id").commit();
        click(recentList, 0, R.id.downloadID);
        assertToast(R.string.common_something_went_wrong_text);
        assertFalse(new File(saved, "a.jpg").exists());
        // Resetting makes the next assertion see only the repost's toast.
        ShadowToast.reset();
        click(savedList, 0, R.id.repostID);
        assertToast(R.string.common_something_went_wrong);
        assertNull(next());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which the share click turns into its own toast.
        shadowOf(app).checkActivities(true);
        click(savedList, 0, R.id.shareID);
        assertToast(R.string.no_application_found_to_open_file_text);
    }

    @Test
    public void successScreenAnimatesThenCloses() {
        Intent intent = new Intent(app, SuccessMessageActivity.class).putExtra("Message", "Done");
        SuccessMessageActivity s = Robolectric.buildActivity(SuccessMessageActivity.class, intent).setup().get();
        assertEquals("Done", s.tvSuccessMessage.getText().toString());
        AnimatedVectorDrawable check = (AnimatedVectorDrawable) s.ivSuccessLogo.getDrawable();
        // No render thread here: drawing on a software canvas runs a started animation on the UI thread
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        s.ivSuccessLogo.draw(canvas);
        // Nothing is running at the first draw; by 500 ms the screen has started the animation,
        // and the next draw runs it.
        assertFalse(check.isRunning());
        idle(500);
        s.ivSuccessLogo.draw(canvas);
        assertTrue(check.isRunning());
        idle(300);
        assertFalse(s.isFinishing()); // not yet, and no sleep on the UI thread
        idle(800);
        // The screen finishes between 800 and 1600 ms after start and, unlike the success screen
        // opened by a save, starts no other screen.
        assertTrue(s.isFinishing());
        assertNull(next());
    }
}
