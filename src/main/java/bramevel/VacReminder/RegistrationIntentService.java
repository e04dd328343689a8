/*
 * Fetches the Firebase installation token from a background intent service and saves it to the
 * default shared preferences. onHandleIntent only starts the token request; the listener runs
 * later. On success the listener writes the token through savePreferences, while any failure is
 * swallowed and leaves the stored value as it was.
 */
package bramevel.VacReminder;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    String token = "";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // false asks for a cached token while one is still valid instead of forcing a refresh.
        Task<InstallationTokenResult> tokenTask = FirebaseInstallations.getInstance().getToken(false);

        // With no executor given, Task listeners are called on the main thread, after
        // onHandleIntent has returned.
        tokenTask.addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
            @Override
            public void onComplete(Task<InstallationTokenResult> task) {

                try{
                    //the installation token is stored under the "firebase" preference key
                    token = tokenTask.getResult().getToken();

                    Log.i(TAG, "FCM Registration Token received");
                    savePreferences("firebase", token);
                }catch (Exception e){
                    //token unavailable; nothing is saved
                }
            }
        });
    }

    private void savePreferences(String key, String value){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    private String loadSavedPreferences(String key){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Returns an empty string when the key was never saved.
        return sharedPreferences.getString(key, "");
    }
}
