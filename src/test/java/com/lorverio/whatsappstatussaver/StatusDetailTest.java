/*
 * Robolectric tests for the status detail screen. Each test makes files in a temporary folder and
 * wraps each one in a StatusItem. The list, the tapped position and the tab go into the launch
 * intent, and the activity is built and set up. The main looper is then drained so the pager pages
 * exist before the assertions. `page` picks the shown or the hidden pager fragment so a test can
 * check whether it shows an image or a video. MediaPlayer results are registered with
 * ShadowMediaPlayer before `open`. The last test checks `StringHelper.map` on its own.
 */
package com.lorverio.whatsappstatussaver;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.Request;
import com.lorverio.whatsappstatussaver.Activity.StatusDetailActivity;
import app.model.StatusItem;
import app.status.ui.DetailFragment;
import app.text.StringHelper;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

// The detail screen a row tap opens
@RunWith(RobolectricTestRunner.class)
public class StatusDetailTest {
    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so files from one test
     * never appear in another.
     */
    @Rule public TemporaryFolder tempFolder = new TemporaryFolder();

    // Opens the screen as a tab does: its items listed like loadStatuses (newest first), the tapped one, the tab
    private StatusDetailActivity open(String tab, int pos, File... files) {
        ArrayList<StatusItem> items = new ArrayList<>();
        for (File f : files) {
            StatusItem item = new StatusItem();
            // The caption is the 1-based position as text: the first file gets "1" and the second
            // gets "2".
            item.caption = String.valueOf(items.size() + 1);
            // mimeType holds the file name, for example "b.mp4", so the extension is the only type
            // information an item carries.
            item.mimeType = f.getName();
            item.uri = Uri.fromFile(f);
            item.path = f.getAbsolutePath();
            items.add(item);
        }
        // The tab travels as a string: with "1" the tests expect download to show and delete to
        // hide, and with "2" the reverse.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusDetailActivity.class)
                .putParcelableArrayListExtra("data", items).putExtra("pos", pos).putExtra("Status", tab);
        // setup() runs the activity through create, start, resume and visible before it is
        // returned.
        StatusDetailActivity d = Robolectric.buildActivity(StatusDetailActivity.class, intent).setup().get();
        // Posted work, such as fragment transactions and pager layout, runs only when the looper
        // is idled, so the pages exist only after this call.
        ShadowLooper.idleMainLooper();
        return d;
    }

    private File file(String name, long time) throws Exception {
        return StatusActionsTest.file(tempFolder.getRoot(), name, time);
    }

    /**
     * Returns the first fragment whose user-visible hint equals `shown`: the current pager page
     * when true, a neighbour when false. It throws AssertionError when no fragment matches, and
     * the cast expects every fragment to be a DetailFragment.
     */
    private static DetailFragment page(StatusDetailActivity d, boolean shown) {
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() == shown) return (DetailFragment) f;
        }
        throw new AssertionError();
    }

    @Test
    public void imageFromRecentShownThroughGlide() throws Exception {
        File jpg = file("a.jpg", 2000);
        // Position 0 of two files, so the counter reads "1" and the total reads "2".
        StatusDetailActivity d = open("1", 0, jpg, file("b.mp4", 1000));
        assertEquals(0, d.vp.getCurrentItem());
        assertEquals("1", d.tvCurrentItem.getText().toString());
        assertEquals("2", d.tvTotalItems.getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.downloadID).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.deleteID).getVisibility());
        DetailFragment shown = page(d, true);
        assertEquals(View.VISIBLE, shown.photoView.getVisibility());
        assertEquals(View.GONE, shown.videoLayout.getVisibility());
        // Glide keeps its Request as a view tag under this id, so finding one there shows that a
        // load into photoView was started.
        assertTrue(shown.photoView.getTag(R.id.glide_custom_view_target_tag) instanceof Request);
        assertEquals(0.75f, page(d, false).getView().getScaleX(), 0.001f); // DepthPageTransformer on the next page

        // The back button is expected to finish the activity.
        d.findViewById(R.id.iVBack).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void videoFromSavedPlaysLooping() throws Exception {
        File mp4 = file("b.mp4", 1000);
        // MediaInfo(1000, 0) gives a 1000 ms duration with no preparation delay. It is registered
        // before `open` because the player reads this data source while the screen is set up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(mp4)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Position 1 selects the mp4, so the counter reads "2".
        StatusDetailActivity d = open("2", 1, file("a.jpg", 2000), mp4);
        assertEquals("2", d.tvCurrentItem.getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.downloadID).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.deleteID).getVisibility());
        DetailFragment shown = page(d, true);
        assertEquals(View.GONE, shown.photoView.getVisibility());
        assertEquals(View.VISIBLE, shown.videoLayout.getVisibility());
        assertTrue(shown.videoView.mediaPlayer.isLooping());
        assertTrue(shown.videoView.mediaPlayer.isPlaying());
    }

    @Test
    public void videoThatCannotOpenLeavesNoPlayer() throws Exception {
        File mp4 = file("b.mp4", 1000);
        // Registering an IOException for this data source makes setting it on the player throw,
        // and the test expects the video view to end up with no mediaPlayer.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(mp4)), new java.io.IOException());
        assertNull(page(open("2", 0, mp4), true).videoView.mediaPlayer);
    }

    @Test
    public void mapRescalesIntoTheOutputRange() {
        // 15 lies halfway between 10 and 20, that is (15-10)/(20-10) = 0.5, and halfway between
        // 100 and 200 is 100 + 0.5*100 = 150.
        assertEquals(150f, StringHelper.map(15, 10, 20, 100, 200), 0.001f);
    }
}
