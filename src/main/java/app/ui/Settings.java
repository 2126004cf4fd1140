/*
 * Holds a Context and a listener. The nested Listener interface declares no methods, so nothing
 * here calls it.
 */
package app.ui;

import android.content.Context;

public class Settings {
    public static final String TAG = "c";
    public Settings.Listener listener = null;
    public Context mContext;

    public Settings(Context context, Settings.Listener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    public interface Listener {
    }
}
