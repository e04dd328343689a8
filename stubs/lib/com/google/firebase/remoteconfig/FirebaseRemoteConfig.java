/*
 * Stand-in for com.google.firebase:firebase-config (FirebaseRemoteConfig), which the registry
 * refuses (every version). Only the members splash.java calls. There is no Remote Config server:
 * fetch() completes at once with nothing new, so getString() answers the in-app defaults from setDefaultsAsync(R.xml...), else "" (as the real one does).
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Stored but never read here, while the library uses the settings for its fetches.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads a defaults map (<defaultsMap><entry><key/><value/></entry>...) from an xml resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        // Parsing runs on the calling thread, so the returned task is already complete, unlike the
        // library's, which sets the defaults in the background.
        try {
            XmlResourceParser parser = applicationContext().getResources().getXml(resourceId);
            Map<String, String> read = new HashMap<>();
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        read.put(key, value == null ? "" : value);
                        key = value = null;
                    }
                    tag = null;
                }
            }
            parser.close();
            synchronized (this) {
                defaults.clear();
                defaults.putAll(read);
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** Without a server there is nothing newer than what is held: completes successfully. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        // The interval is ignored; the library makes no network request while its cached values
        // are younger than the interval.
        return Tasks.forResult(null);
    }

    /** Nothing was fetched, so activating changes nothing: completes with false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public synchronized String getString(String key) {
        if (defaults.containsKey(key)) return defaults.get(key);
        return "";
    }

    /** The application of this process (the real library takes it from FirebaseApp). */
    private static Context applicationContext() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
