/*
 * Reuses the verified-account screen with the channel extras fixed. Writing them into the intent
 * before super.onCreate reads it is what hides the SMS button.
 */
package bramevel.VacReminder;

import android.os.Bundle;

/**
 * Forgot password of an account whose e-mail is not verified yet (NewLogin, extras email,
 * UserTitle, UserName): only the e-mail channel is offered.
 */
public class Forgot_password_login_unverify extends Forgot_password_login {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("SentByEmail", "True");
        getIntent().putExtra("SentByMobile", "False");
        super.onCreate(savedInstanceState);
    }
}
