/*
 * Shows a popup menu with its item icons visible. It reads PopupMenu's private mPopup field
 * through reflection and calls setForceShowIcon(true) on the helper object stored there.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.PopupMenu;

import com.lorverio.whatsappstatussaver.Activity.HomeActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PopupForceIconListener implements View.OnClickListener {

    public final PopupMenu popupMenu;

    public PopupForceIconListener(HomeActivity activity, PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public void onClick(View view) {
        Method method = null;
        try {
            // Force the popup to show item icons through the hidden helper
            Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            // The method is looked up on the helper's runtime class rather than a fixed type, so
            // it works with whatever helper class the platform holds.
            Object menuPopupHelper = mPopup.get(popupMenu);
            Class<?> popupHelperClass = menuPopupHelper.getClass();
            method = popupHelperClass.getDeclaredMethod("setForceShowIcon", boolean.class);
            method.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the menu still appears when reflection fails, just without icons.
            popupMenu.show();
        }
    }
}
