/*
 * Stand-in for the Facebook SDK (com.facebook.android:facebook-core). The served 16.x is a large
 * Kotlin SDK with an auto-initialising provider, and the app calls one member of it:
 * FacebookSdk.getApplicationContext(), for the default shared preferences in SmsListener. This
 * holds the application context of the process.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /** The application of this process (the real SDK is handed it at start-up); read each time, as a test run starts a new one per test. */
    public static Context getApplicationContext() {
        // The real SDK throws FacebookSdkNotInitializedException until it is initialised; this
        // stub needs no initialisation.
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application yet", e);
        }
    }
}
