// Stand-in for Firebase Remote Config's settings class (a stand-in, not the real library).
// Written from the app's callers only; the settings carry no values here.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        /**
         * Holds no values, unlike the library's defaults.
         */
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
