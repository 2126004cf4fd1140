/*
 * Binds the live status list of HomeTabOneFragment. Each row gets a Glide thumbnail, a play marker
 * for .mp4 items, and open, save and delete listeners created with the row's position. The
 * listeners read this adapter's public context, items, preferences and fragment fields, and the
 * delete path removes entries from items directly.
 */
package app.status.list;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverio.whatsappstatussaver.R;

import app.model.StatusItem;
import app.status.ui.HomeTabOneFragment;
import app.ui.HomeStatePrefs;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {

    public Context context;
    public HomeTabOneFragment fragment;
    public ArrayList<StatusItem> items;
    public HomeStatePrefs preferences;

    public StatusAdapter(HomeTabOneFragment fragment, Context context, ArrayList<StatusItem> items) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The parent's context replaces the one given to the constructor, so later binds and all
        // listeners use it.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.status_list_row_item_layout, parent, false);
        // preferences stays null until the first holder exists, and the save listener dereferences
        // it on click.
        preferences = new HomeStatePrefs(context);
        return new StatusHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        StatusItem statusItem = items.get(position);
        Uri fUri = Uri.parse(statusItem.uri.toString());
        final File file = new File(fUri.getPath());
        // Both branches set visibility because recycled holders keep the previous row's state.
        if (statusItem.uri.toString().endsWith(".mp4"))
        {
            holder.playButton.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.playButton.setVisibility(View.INVISIBLE);
        }
        Glide.with(context).load(statusItem.uri).into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new StatusOpenListener(this, position));
        holder.downloadButton.setOnClickListener(new StatusSaveListener(this, position, statusItem));
        holder.deleteButton.setOnClickListener(new StatusDeleteListener(this, position));
    }

    /**
     * The id equals the position, so after a removal the rows below take on new ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as view type gives every row its own type, so a pooled holder is only
     * reused at the same position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * Looks up the row's image views once per inflated layout.
     */
    public class StatusHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, playButton, downloadButton, deleteButton;
        public StatusHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.mainImageView);
            playButton = itemView.findViewById(R.id.playButtonImage);
            downloadButton = itemView.findViewById(R.id.downloadID);
            deleteButton = itemView.findViewById(R.id.deleteIDMain);
        }
    }
}
