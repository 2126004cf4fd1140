// Stand-in for Firebase Remote Config (a stand-in, not the real library).
// The Remote Config server/console is replaced by a java.util.Properties file whose
// path is the system property "firebase.remoteconfig.file"; missing keys (or no file)
// give Firebase's defaults: false for booleans, "" for strings.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    public final Properties values = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        FirebaseRemoteConfig config = new FirebaseRemoteConfig();
        String path = System.getProperty("firebase.remoteconfig.file");
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                config.values.load(in);
            } catch (IOException e) {
                // No console values: defaults apply
            }
        }
        return config;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.getProperty(key));
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }
}
