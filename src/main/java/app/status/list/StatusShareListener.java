package app.status.list;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lorverio.whatsappstatussaver.R;

import app.model.StatusItem;

import java.io.File;

public class StatusShareListener implements View.OnClickListener {
    /**
     * Only the adapter's context is used.
     */
    public final SavedStatusAdapter adapter;
    public final File file;
    public final StatusItem item;

    public StatusShareListener(SavedStatusAdapter adapter, File file, StatusItem item) {
        this.adapter = adapter;
        this.file = file;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Uri fileUrl = Uri.fromFile(file);
        // Unlike the repost listener, no home status id is checked and no package is set.
        if (item.uri.toString().endsWith(".jpg")) {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("image/*");
            waIntent.putExtra(Intent.EXTRA_STREAM, fileUrl);
            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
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
            try {
                adapter.context.startActivity(Intent.createChooser(waIntent, adapter.context.getString(R.string.share_video_using_title_text)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.no_application_found_to_open_file_text), Toast.LENGTH_LONG).show();
            }
        }
    }
}
