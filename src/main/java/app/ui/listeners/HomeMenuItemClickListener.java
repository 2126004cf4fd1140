/*
 * Handles home popup menu choices. Two items launch other installed apps by package name, one
 * opens the how-to screen, and any other item is consumed without action.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lorverio.whatsappstatussaver.Activity.HomeActivity;
import com.lorverio.whatsappstatussaver.Activity.HowToUseActivity;
import com.lorverio.whatsappstatussaver.R;

public class HomeMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final HomeActivity activity;

    public HomeMenuItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();

        Intent intent;
        PackageManager packageManager;
        switch (id) {
            case R.id.popUpMenuItemOne:
                packageManager = activity.getPackageManager();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, which is why the null check below exists.
                intent = packageManager.getLaunchIntentForPackage("com.whatsapp");
                break;
            case R.id.popUpMenuItemTwo:
                packageManager = activity.getPackageManager();
                intent = packageManager.getLaunchIntentForPackage("com.whatsapp.w4b");
                break;
            case R.id.popUpMenuItemFour:
                intent = new Intent(activity, HowToUseActivity.class);
                break;

            default:
                return true;
        }

        // A missing app leaves intent null, so the click silently does nothing.
        if (intent != null)
            activity.startActivity(intent);
        // Returns true on every path, marking the item as handled.
        return true;
    }
}
