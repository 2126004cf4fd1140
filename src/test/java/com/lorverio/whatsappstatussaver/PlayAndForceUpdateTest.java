/*
 * Checks the in-app update, in-app review and force-update behaviour of HomeActivity and
 * ForceUpdateRequiredActivity under Robolectric. Updates run through FakeAppUpdateManager, which
 * checkForUpdate puts into the activity's own fields before the test drives its download states.
 * The RESTART prompt is located by searching the view tree for its text. Review requests are
 * detected from PlayCore log lines, so setUsageCount clears the log along with setting the count.
 * Force-update values go into a properties file whose path is held in the
 * firebase.remoteconfig.file system property, set by remoteConfig and cleared after each test.
 */
package com.lorverio.whatsappstatussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.lorverio.whatsappstatussaver.Activity.ForceUpdateRequiredActivity;
import com.lorverio.whatsappstatussaver.Activity.HomeActivity;
import com.lorverio.whatsappstatussaver.Activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.status.saver.listeners.InstallStateListener;
import app.status.saver.listeners.ReviewFlowListener;
import app.status.saver.listeners.UpdateSuccessListener;

// In-app update, in-app review and force update. Play runs through its fakes here.
@RunWith(RobolectricTestRunner.class)
public class PlayAndForceUpdateTest {
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=x";

    @Rule
    public TemporaryFolder tempFolder = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage points at the temporary folder, a package named com.whatsapp is installed and
        // both storage permissions are granted, so HomeActivity starts with all three in place.
        ShadowEnvironment.setExternalStorageDirectory(tempFolder.getRoot().toPath());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void clearRemoteConfig() {
        // System properties live for the whole JVM, so leaving this set would hand one test's
        // force-update values to the next.
        System.clearProperty("firebase.remoteconfig.file");
    }

    @Test
    public void flexibleUpdateDownloadsAndRestartCompletesIt() {
        HomeActivity home = startHome();
        FakeAppUpdateManager play = new FakeAppUpdateManager(home);
        // Version code 2 is on offer; once checkForUpdate runs, UpdateSuccessListener sees it and
        // starts the update flow, which shows the confirmation dialog.
        play.setUpdateAvailable(2);
        checkForUpdate(home, play);
        assertTrue(play.isConfirmationDialogVisible());

        play.userAcceptsUpdate();
        play.downloadStarts();
        ShadowLooper.idleMainLooper();
        // No prompt while the download is only running; the install listener shows RESTART once
        // the download completes and the main looper has run.
        assertNull(find(home, "RESTART"));
        play.downloadCompletes();
        ShadowLooper.idleMainLooper();
        assertNotNull(find(home, "An update has been downloaded."));
        // Clicking RESTART completes the update, which the fake reports as its install splash
        // screen being visible.
        find(home, "RESTART").performClick();
        assertTrue(play.isInstallSplashScreenVisible());
    }

    @Test
    public void noUpdateOffersNothingAndOneAlreadyDownloadedOffersRestart() {
        HomeActivity home = startHome();
        FakeAppUpdateManager none = new FakeAppUpdateManager(home);
        // A manager with no update set leads the success listener to offer nothing.
        checkForUpdate(home, none);
        assertNull(find(home, "RESTART"));

        FakeAppUpdateManager downloaded = new FakeAppUpdateManager(home);
        downloaded.setUpdateAvailable(2);
        // The flow is started and the download finished before checkForUpdate, so no further
        // install state reaches the new listener; the success listener itself must show RESTART
        // for a download that is already complete.
        downloaded.startUpdateFlowForResult(downloaded.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, home, 1);
        downloaded.userAcceptsUpdate();
        downloaded.downloadStarts();
        downloaded.downloadCompletes();
        checkForUpdate(home, downloaded);
        find(home, "RESTART").performClick();
        assertTrue(downloaded.isInstallSplashScreenVisible());
    }

    @Test
    public void resumeLeavesNoEarlierInstallListener() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        FakeAppUpdateManager play = new FakeAppUpdateManager(home);
        play.setUpdateAvailable(2);
        checkForUpdate(home, play);
        play.userAcceptsUpdate();
        play.downloadStarts();
        controller.pause().resume(); // a new manager and listener
        // The download finishing after pause and resume reaches only listeners still registered on
        // this manager. No RESTART shows, so the resume must have unregistered the one
        // checkForUpdate put there.
        play.downloadCompletes();
        ShadowLooper.idleMainLooper();
        assertNull(find(home, "RESTART"));
    }

    @Test
    public void fifthLaunchAsksPlayForReviewAndLaunchesIt() {
        setUsageCount(4);
        // The splash screen raises the count from 4 to 5 before Home starts.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Through the real ReviewManagerFactory: Play answers PLAY_STORE_NOT_FOUND, which the listener must survive
        HomeActivity home = startHome();
        assertTrue(askedForReview());

        // A FakeReviewManager subclass records which activity and ReviewInfo the listener passes
        // to launchReviewFlow.
        RecordingReviewManager play = new RecordingReviewManager(home);
        Task<ReviewInfo> request = play.requestReviewFlow();
        // When the request succeeds, ReviewFlowListener must launch the flow on home with that
        // request's own result.
        request.addOnCompleteListener(new ReviewFlowListener(home, play));
        ShadowLooper.idleMainLooper();
        assertSame(home, play.launchedOn);
        assertSame(request.getResult(), play.launchedWith);
    }

    @Test
    public void reviewOnlyOnMultiplesOfFive() {
        // The count is set directly, with no splash screen, so Home sees 4 and then 10: 4 does not
        // ask for a review and 10 does. Each setUsageCount clears the log, so the second check
        // sees only the second start.
        setUsageCount(4);
        startHome();
        assertFalse(askedForReview());
        setUsageCount(10);
        startHome();
        assertTrue(askedForReview());
    }

    @Test
    public void forceUpdateShowsScreenOpensStoreAndCloses() throws Exception {
        // A required update to 2.0 on the Play build makes Home finish and start the force-update
        // screen. The title arrives without its bold tags.
        remoteConfig("true", "2.0", "true");
        HomeActivity home = startHome();
        assertTrue(home.isFinishing());
        ForceUpdateRequiredActivity screen = startForceUpdateScreen();
        assertEquals("New version", text(screen, R.id.tvForceUpdateTitle));
        assertEquals("Please update the app.", text(screen, R.id.tvForceUpdateMessage));

        screen.findViewById(R.id.btnAction).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_URL, store.getDataString());
        shadowOf(app).checkActivities(true); // no app takes the link: said so, and the screen stays
        screen.findViewById(R.id.btnAction).performClick();
        assertEquals(app.getString(R.string.no_application_found_to_open_file_text), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The no-thanks link is the way out, and it finishes the screen.
        screen.findViewById(R.id.tvNoThanksCloseApp).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void homeStaysOnSameVersionOrFlagOffAndOffPlayButtonOnlyCloses() throws Exception {
        // A configured version of 1.3 leaves Home running, as does a false flag with 2.0; in both
        // cases nothing is started.
        remoteConfig("true", "1.3", "true");
        assertFalse(startHome().isFinishing());
        remoteConfig("false", "2.0", "true");
        assertFalse(startHome().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Off Play, the action button reads "OK, got it" and only closes the screen, starting no
        // store intent.
        remoteConfig("true", "2.0", "false");
        startHome();
        ForceUpdateRequiredActivity screen = startForceUpdateScreen();
        assertEquals("OK, got it", text(screen, R.id.btnAction));
        screen.findViewById(R.id.btnAction).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    private HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling lets anything posted during creation run before the test inspects the activity.
        ShadowLooper.idleMainLooper();
        return home;
    }

    // Wired exactly as HomeActivity.initUpdateManager, with a fake Play in place of AppUpdateManagerFactory's
    private static void checkForUpdate(HomeActivity home, FakeAppUpdateManager play) {
        home.appUpdateManager = play;
        play.getAppUpdateInfo().addOnSuccessListener(new UpdateSuccessListener(home));
        home.updateListener = new InstallStateListener(home);
        play.registerListener(home.updateListener);
        ShadowLooper.idleMainLooper();
    }

    private ForceUpdateRequiredActivity startForceUpdateScreen() {
        // Builds the screen from the exact intent Home started, so any extras Home put in reach
        // the new activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ForceUpdateRequiredActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ForceUpdateRequiredActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void remoteConfig(String required, String version, String onGooglePlay) throws Exception {
        File file = new File(tempFolder.getRoot(), "remote-config.properties");
        // Each call overwrites the same file with six keys; across the tests only the required
        // flag, the version and is_on_google_play vary.
        Files.write(file.toPath(), ("force_update_required=" + required + "\nforce_update_current_version=" + version
                + "\nforce_update_title=<b>New version</b>\nforce_update_message=Please update the app."
                + "\nforce_update_store_url=" + STORE_URL + "\nis_on_google_play=" + onGooglePlay + "\n").getBytes());
        System.setProperty("firebase.remoteconfig.file", file.getPath());
    }

    private void setUsageCount(int count) {
        // Clearing the log first makes askedForReview see only requests made after this count was
        // set.
        ShadowLog.clear();
        app.getSharedPreferences("at_status_saver_app_usage_count_manager", Context.MODE_PRIVATE)
                .edit().putInt("appUsedCount", count).commit();
    }

    // The real ReviewService logs each review request it gets
    private static boolean askedForReview() {
        return ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains("requestInAppReview"));
    }

    private static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // Depth-first search for the first TextView whose whole text equals the string. It returns
        // null when nothing matches, which the tests use to show a prompt is absent.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static class RecordingReviewManager extends FakeReviewManager {
        Activity launchedOn;
        ReviewInfo launchedWith;

        RecordingReviewManager(Context context) {
            super(context);
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
            launchedOn = activity;
            launchedWith = info;
            // Delegating to the fake keeps its own task as the result the listener receives.
            return super.launchReviewFlow(activity, info);
        }
    }
}
