/*
 * Walks the app's screens one after another in a single Robolectric test. Each activity is built
 * from the intent the previous screen started, its visible texts are gathered, and it is drawn
 * into a bitmap under native graphics. Five seconds of main-looper time then pass before the next
 * started intent is taken. The walk ends when no explicit intent follows or after ten screens,
 * which bounds screens that keep starting each other.
 */
package com.lorverio.whatsappstatussaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverio.whatsappstatussaver.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

// Starts the app from its launcher with storage on the folder named by -Dstorage, lets the app's own
// timers run, and prints each screen that shows (its activity and visible texts), saved as target/screens/*.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Without -Dstorage, the folder defaults to target/storage, resolved to an absolute path.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage", "target/storage")).toAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (int screen = 1; intent != null && intent.getComponent() != null && screen <= 10; screen++) {
            // If the component names a class that is missing or is not an Activity, forName or
            // asSubclass throws and the run ends with that error.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collect(root, texts);
            System.out.println("Screen " + screen + ": " + type.getSimpleName() + texts);
            // createBitmap rejects a zero size, so each side is at least one pixel even if the
            // decor view was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File("target/screens").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screens/" + screen + "-" + type.getSimpleName() + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Five seconds outlasts the splash screen's two-second timer, so the screen it opens
            // has been started by the time the queue is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // Invisible and gone subtrees are skipped whole, so only text a user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
