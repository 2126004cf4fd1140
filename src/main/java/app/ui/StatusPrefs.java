/*
 * Opens a private SharedPreferences file and an editor on it. The file name differs from the one
 * HomeStatePrefs uses, so the two classes keep separate data.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class StatusPrefs {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public Context context;

    public StatusPrefs(Context context) {

        this.context = context;
        prefs = this.context.getSharedPreferences("at_status_saver_preference", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
