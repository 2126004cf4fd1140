/*
 * Reads the saved home status id and home status tab id from a private SharedPreferences file
 * opened once in the constructor.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class HomeStatePrefs {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Context context;

    public HomeStatePrefs(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("at_whatsapp_status_saver_preference",
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getHomeStatusId() {
        // An empty string means no id has been stored yet.
        return prefs.getString("home_status_id", "");
    }

    public String getHomeStatusTabId() {
        return prefs.getString("home_status_tab_id", "");
    }
}
