/*
 * Drives the launch path under Robolectric. SplashActivity adds one to a usage count in shared
 * preferences and, two seconds of main-looper time later, starts WelcomeActivity. WelcomeActivity
 * shows three slides, asks for both storage permissions and then starts HomeActivity, or starts
 * Home at once on later launches. Each test reads started screens through next, which drops
 * intents that have no component. The preference file and key names here must match the ones the
 * activities use.
 */
package com.lorverio.whatsappstatussaver;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.TextView;

import com.lorverio.whatsappstatussaver.Activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Robolectric's application for the current test; the activities read the same shared
     * preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static String next(Activity activity) { // skips the permission request's intent
        Intent intent;
        // getNextStartedActivity pops one intent per call, so this loops past implicit intents
        // (component null) until it reaches an explicit one or the queue is empty.
        do intent = shadowOf(activity).getNextStartedActivity(); while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashCountsUsageAndOpensWelcomeAfterTwoSeconds() {
        app.getSharedPreferences("at_status_saver_app_usage_count_manager", 0).edit().putInt("appUsedCount", 4).commit();
        long created = SystemClock.uptimeMillis(); // setup() itself moves the clock on a frame
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.app_name), ((TextView) layout.getChildAt(0)).getText().toString());
        // The stored 4 became 5 while the splash screen was created, so each launch adds exactly
        // one.
        assertEquals(5, app.getSharedPreferences("at_status_saver_app_usage_count_manager", 0).getInt("appUsedCount", 0));

        // Idles to one millisecond short of two seconds after the time read before setup. For
        // example, if setup moved the clock 16 ms, idleFor gets created + 1999 - (created + 16) =
        // 1983 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The last millisecond reaches the two-second mark, and only then is WelcomeActivity
        // started.
        assertEquals(WelcomeActivity.class.getName(), next(splash));

        // Left within the two seconds: nothing opens after
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and a full run through destroy, both before the timer fires, must drop the pending
        // start; idling two whole seconds afterwards then finds nothing queued.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(next(left.get()));
    }

    @Test
    public void firstLaunchSlidesAskPermissionThenOpenHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Three pages and three dot indicators; the grant button stays hidden until the last page,
        // index 2.
        assertEquals(3, welcome.viewPager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) welcome.findViewById(R.id.layoutDots)).getChildCount());
        View button = welcome.findViewById(R.id.btnGrantStoragePermission);
        assertEquals(View.GONE, button.getVisibility());
        welcome.viewPager.setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // Both permissions are requested in one call, in this order, and no screen opens before
        // the result comes back.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(next(welcome));
        // Robolectric does not answer the request, so both grants are fed back by hand; the
        // activity then opens Home and clears the first-launch flag.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(HomeActivity.class.getName(), next(welcome));
        assertFalse(app.getSharedPreferences("at_status_saver_preference", 0).getBoolean("IsFirstTimeLaunch", true));
    }

    @Test
    public void deniedOrMissingPermissionIsAskedAgainAndGrantedSkipsTheRequest() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With a rationale to show, a denial makes the activity ask again with request code 1 and
        // stay on this screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        welcome.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertNull(next(welcome));
        // "Don't ask again": no more requests
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        welcome.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        // The last recorded request is still the earlier object, so this denial produced no new
        // request.
        assertSame(request, shadowOf(welcome).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        welcome.findViewById(R.id.btnGrantStoragePermission).performClick(); // read still missing
        // A new request object shows the button asks again while either of the two permissions is
        // still missing.
        assertNotSame(request, shadowOf(welcome).getLastRequestedPermission());
        assertNull(next(welcome));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        welcome.findViewById(R.id.btnGrantStoragePermission).performClick();
        // With both granted, the click skips the request and goes straight to Home.
        assertEquals(HomeActivity.class.getName(), next(welcome));
    }

    @Test
    public void laterLaunchGoesStraightHome() {
        // With the first-launch flag already false, WelcomeActivity starts Home during creation
        // and finishes itself.
        app.getSharedPreferences("at_status_saver_preference", 0).edit().putBoolean("IsFirstTimeLaunch", false).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());
    }
}
