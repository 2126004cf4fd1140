/*
 * Saves a live status into the app's gallery folder. The home status id from HomeStatePrefs
 * selects a WhatsApp or WhatsApp Business subfolder under external storage, and the folder is
 * created when missing. The file at the row's path is copied there with Commons IO, and the media
 * scanner is asked to index it. After a successful copy it stores "2" as the home tab id, opens
 * SuccessMessageActivity and finishes the hosting HomeActivity. A missing id or a failed copy ends
 * with an error toast and no navigation.
 */
package app.status.list;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorverio.whatsappstatussaver.Activity.HomeActivity;
import com.lorverio.whatsappstatussaver.Activity.SuccessMessageActivity;
import com.lorverio.whatsappstatussaver.R;

import app.model.StatusItem;

import java.io.File;
import java.io.IOException;

public class StatusSaveListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final int position;
    public final StatusItem item;

    public StatusSaveListener(StatusAdapter adapter, int position, StatusItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The null test comes first, so equals is never called on a null id.
        if (adapter.preferences.getHomeStatusId() == null || adapter.preferences.getHomeStatusId().equals("") || adapter.preferences.getHomeStatusId().isEmpty())
        {
            Toast.makeText(adapter.context,adapter.context.getString(R.string.common_something_went_wrong_text),Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (adapter.preferences.getHomeStatusId() == null || adapter.preferences.getHomeStatusId().equals("") || adapter.preferences.getHomeStatusId().isEmpty())
            {
            }
            else
            {
                String saverDirectoryPath = null;

                // For example, with storage at /storage/emulated/0 and id "2", the folder is
                // /storage/emulated/0/Status Saver/WhatsApp Business/.
                if (adapter.preferences.getHomeStatusId().equals("1"))
                {
                    saverDirectoryPath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Saver/WhatsApp/";
                }
                else if (adapter.preferences.getHomeStatusId().equals("2"))
                {
                    saverDirectoryPath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Saver/WhatsApp Business/";
                }

                File file = new File(saverDirectoryPath);
                boolean success = true;
                // mkdir creates only the last path segment, so it succeeds only if the Status
                // Saver parent already exists.
                if (!file.exists()) {
                    success = file.mkdir();
                }
                if (success) Log.d("Folder", "Already Created");
            }

            // The destination below repeats the same id-to-folder mapping as the directory step
            // above.
            final String path = adapter.items.get(position).path;
            File sourceLocation = new File (path);
            String toPath = null;
            if (adapter.preferences.getHomeStatusId().equals("1"))
            {
                toPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Saver/WhatsApp/";
            }
            else if (adapter.preferences.getHomeStatusId().equals("2"))
            {
                toPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Status Saver/WhatsApp Business/";
            }
            File targetLocation = new File (toPath);
            try {
                // copyFileToDirectory keeps the source file's name inside targetLocation. On
                // IOException the method returns before scanning, saving the tab id or navigating.
                org.apache.commons.io.FileUtils.copyFileToDirectory(sourceLocation, targetLocation);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(adapter.context,adapter.context.getString(R.string.common_something_went_wrong_text),Toast.LENGTH_SHORT).show();
                return;
            }
            // The scanned path is toPath with the item's mimeType field appended, and the client
            // only logs each completed path.
            MediaScannerConnection.scanFile(adapter.context,
                    new String[] { toPath + item.mimeType }, new String[] { "*/*" },
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        public void onMediaScannerConnected() {
                        }

                        public void onScanCompleted(String path, Uri uri) {

                            Log.d("path: ",path);
                        }
                    });
            // Stores "2" under home_status_tab_id through the prefs' editor, and apply() writes it
            // asynchronously.
            adapter.preferences.editor.putString("home_status_tab_id", "2");
            adapter.preferences.editor.apply();
            // adapter.context must be a HomeActivity, because it is cast and finished right after
            // the success screen is started.
            Intent intent=new Intent(adapter.context, SuccessMessageActivity.class);
            intent.putExtra("Message",adapter.context.getString(R.string.status_saved_in_gallery_text));
            intent.putExtra("FromScreenName","StatusAdapter");
            intent.putExtra("ToScreenName","HomeActivity");
            adapter.context.startActivity(intent);
            ((HomeActivity)adapter.context).finish();
        }
    }
}
