package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Define a class to manage the spacing
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingDecoration(Context context, int spacingId) {
        // Converts the spacing dimension resource into pixels
        spacing = context.getResources().getDimensionPixelSize(spacingId);
    }

    @Override
    public void getItemOffsets(Rect itemRect, View view, RecyclerView parent, RecyclerView.State state) {
        itemRect.set(0,0,0,0);
        itemRect.set(spacing, spacing, spacing, spacing);
    }
}
