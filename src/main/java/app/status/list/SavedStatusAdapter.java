/*
 * Binds the saved-status list. Each row shows a Glide thumbnail of the item's URI and a play
 * marker for .mp4 items. Its four buttons get click listeners built on every bind from the row's
 * position, file and item. Those listeners reach back into this adapter's public context, items,
 * preferences and fragment fields, so these fields are the state the listeners share and mutate.
 */
package app.status.list;

import android.content.Context;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverio.whatsappstatussaver.R;

import app.model.StatusItem;
import app.status.ui.HomeTabTwoFragment;
import app.ui.HomeStatePrefs;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class SavedStatusAdapter extends RecyclerView.Adapter<SavedStatusAdapter.SavedStatusHolder> {

    public Context context;
    public ArrayList<StatusItem> items;
    /**
     * Assigned only in onCreateViewHolder, so it is null until the first holder is created. The
     * repost listener dereferences it on click.
     */
    public HomeStatePrefs preferences;
    public HomeTabTwoFragment fragment;

    public SavedStatusAdapter(HomeTabTwoFragment fragment, Context context, ArrayList<StatusItem> items){
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SavedStatusHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate
                (R.layout.saved_status_list_row_item_layout, parent, false);

        // A new HomeStatePrefs replaces the previous one each time a holder is inflated.
        preferences = new HomeStatePrefs(context);
        return new SavedStatusHolder(view);
    }

    @Override
    public void onBindViewHolder(SavedStatusHolder holder, int position) {
        StatusItem statusItem = items.get(position);
        Uri fUri = Uri.parse(statusItem.uri.toString());
        final File file = new File(fUri.getPath());
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Visibility is set in both branches because recycled holders keep the previous row's
        // state.
        if (statusItem.uri.toString().endsWith(".mp4")) {
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            holder.playButton.setVisibility(View.INVISIBLE);
        }

        Glide.with(context).load(statusItem.uri).into(holder.thumbnail);

        holder.thumbnail.setOnClickListener(new SavedStatusOpenListener(this, position));

        holder.repostButton.setOnClickListener(new SavedShareListener(this, file, statusItem));

        holder.deleteButton.setOnClickListener(new SavedDeleteListener(this, position, file));

        holder.shareButton.setOnClickListener(new StatusShareListener(this, file, statusItem));
    }

    /**
     * Looks up the row's image views once per inflated layout, so binding does not search the view
     * tree again.
     */
    public class SavedStatusHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnail, playButton, repostButton, deleteButton, shareButton;
        public SavedStatusHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.mainImageView);
            playButton = itemView.findViewById(R.id.playButtonImage);
            repostButton = itemView.findViewById(R.id.repostID);
            shareButton = itemView.findViewById(R.id.shareID);
            deleteButton = itemView.findViewById(R.id.deleteID);
        }
    }
}
