/*
 * Stand-in for firebase-config's FirebaseRemoteConfigSettings (the artifact is refused by the
 * registry): only new Builder().build(), as splash.java calls it (the defaults).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            // Holds no values, unlike the library's, which carry a fetch timeout and interval.
            return new FirebaseRemoteConfigSettings();
        }
    }
}
