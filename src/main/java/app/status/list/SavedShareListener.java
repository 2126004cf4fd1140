/*
 * Reposts a saved status to the WhatsApp variant chosen in HomeStatePrefs. The home status id
 * picks the target package, and the ending of the item's URI picks an image or a video share
 * intent, which is wrapped in a chooser. A missing or empty id aborts with an error toast. Items
 * whose URI ends in neither .jpg nor .mp4 are silently ignored.
 */
package app.status.list;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lorverio.whatsappstatussaver.R;

import app.model.StatusItem;

import java.io.File;

public class SavedShareListener implements View.OnClickListener {
    public final SavedStatusAdapter adapter;
    public final File file;
    public final StatusItem item;

    public SavedShareListener(SavedStatusAdapter adapter, File file, StatusItem item) {
        this.adapter = adapter;
        this.file = file;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The null test comes first, so equals is never called on a null id. The preferences field
        // must already be set by the adapter's onCreateViewHolder.
        if (adapter.preferences.getHomeStatusId() == null || adapter.preferences.getHomeStatusId().equals("") || adapter.preferences.getHomeStatusId().isEmpty())
        {
            Toast.makeText(adapter.context,adapter.context.getString(R.string.common_something_went_wrong),Toast.LENGTH_SHORT).show();
        }
        else
        {
            Uri fileUrl = Uri.fromFile(file);
            if (item.uri.toString().endsWith(".jpg")) {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("image/*");
                waIntent.putExtra(Intent.EXTRA_STREAM, fileUrl);
                waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Id "1" targets com.whatsapp and "2" targets com.whatsapp.w4b. Any other
                // non-empty id clears the package, so every app handling ACTION_SEND with that
                // type is offered.
                if (adapter.preferences.getHomeStatusId().equals("1"))
                {
                    waIntent.setPackage("com.whatsapp");
                }
                else if (adapter.preferences.getHomeStatusId().equals("2"))
                {
                    waIntent.setPackage("com.whatsapp.w4b");
                }
                else {
                    waIntent.setPackage(null);
                }
                // If no activity can handle the chooser, the ActivityNotFoundException becomes a
                // long toast instead of a crash.
                try {
                    adapter.context.startActivity(Intent.createChooser(waIntent, adapter.context.getString(R.string.share_image_using_title_text)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(adapter.context, adapter.context.getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_LONG).show();
                }
            } else if (item.uri.toString().endsWith(".mp4")) {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("video/*");
                waIntent.putExtra(Intent.EXTRA_STREAM, fileUrl);
                waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (adapter.preferences.getHomeStatusId().equals("1"))
                {
                    waIntent.setPackage("com.whatsapp");
                }
                else if (adapter.preferences.getHomeStatusId().equals("2"))
                {
                    waIntent.setPackage("com.whatsapp.w4b");
                }
                else
                {
                    waIntent.setPackage(null);
                }
                try {
                    adapter.context.startActivity(Intent.createChooser(waIntent, adapter.context.getString(R.string.share_video_using_title_text)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(adapter.context, adapter.context.getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
