/*
 * Tells whether a package with the given name is installed on the device.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

    public Context context;

    public PackageChecker(Context context) {
        this.context = context;
    }

    public boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // The lookup throws NameNotFoundException for an unknown package, and that exception
            // is turned into false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

}
