/*
 * Watches incoming SMS broadcasts. When a message's sender ends in PEDCAL, it stores the last four
 * characters of the body in the default shared preferences under msgBodycode, where
 * loadSavedPreferences can read them back.
 */
package bramevel.VacReminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;

import com.facebook.FacebookSdk;

public class SmsListener extends BroadcastReceiver {
    private SharedPreferences preferences;

    @Override
    public void onReceive(Context cnt, Intent intent) {
        String MSGSender, MSGBody;

        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();           //---get the SMS message passed in---
            SmsMessage[] msgs = null;

            if (bundle != null) {
                //---retrieve the SMS message received---
                try {
                    // Each PDU is decoded and checked on its own, so a later matching part
                    // overwrites the code from an earlier one. A sender shorter than six
                    // characters or a body shorter than four makes substring throw, and the empty
                    // catch then skips the remaining PDUs.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        MSGSender = msgs[i].getOriginatingAddress().trim();
                        MSGBody = msgs[i].getMessageBody().trim();
                        int length1 = MSGSender.length();

                        String start1 = MSGSender.substring(length1 - 6, length1);

                        // Keep the last four characters of messages from the app's sender
                        if (start1.toUpperCase().equals("PEDCAL")) {
                            int length = MSGBody.length();
                            // For a body ending in "code 4821", this stores "4821".
                            String msgCode = MSGBody.substring(length - 4, length);

                             savePreferences("msgBodycode", msgCode);

                        }


                    }
                } catch (Exception e) {
                }
            }
        }

    }


    public String loadSavedPreferences(String KEY) {


        // Preferences come from the Facebook SDK's application context rather than the receiver's
        // Context; a missing key returns the empty string.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());


        String value = sharedPreferences.getString(KEY, "");


        return value;


    }


    private void savePreferences(String key, String value) {


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());


        SharedPreferences.Editor editor = sharedPreferences.edit();


        editor.putString(key, value);


        // commit writes synchronously; its success result is ignored.
        editor.commit();


    }

}
