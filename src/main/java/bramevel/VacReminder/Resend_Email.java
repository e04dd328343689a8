/*
 * Shows the screen a user reaches after a reset email is sent, and gives two ways back to
 * EnterEmailScreen. onCreate styles the status bar and copies the email, UserTitle and UserName
 * extras into fields so the button's listener can forward them later. The button builds a fresh
 * bundle from those three fields plus a "from" marker of "resendemail". The back key instead
 * forwards every original extra with the same marker.
 */
package bramevel.VacReminder;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

public class Resend_Email extends AppCompatActivity {

    Toolbar toolbar;
    View rootView;
    FrameLayout content;
    /**
     * Filled from the launching intent in onCreate and read later by the button listener.
     */
    String email = "",UserTitle ="",UserName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resend__email);
        toolbar= (Toolbar) findViewById(R.id.app_bar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.Forgot_Password));
        if(Build.VERSION.SDK_INT>19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

      // The launching intent must carry extras, because getExtras returns null when there are none
      // and the reads below would then throw.
      final   Bundle bundle = getIntent().getExtras();
        email = bundle.getString("email");

        UserTitle = bundle.getString("UserTitle");
        UserName = bundle.getString("UserName");
        Button backtologin = (Button)findViewById(R.id.backtologin);
        backtologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("from", "resendemail");
                bundle2.putString("email",email);
                bundle2.putString("UserTitle",UserTitle);
                bundle2.putString("UserName",UserName);
                // This activity is not finished here, so it stays on the back stack under the new
                // EnterEmailScreen.
                Intent backacivity = new Intent(Resend_Email.this , EnterEmailScreen.class);
                backacivity.putExtras(bundle2);
                startActivity(backacivity);
            }
        });




    }
    @Override
    public void onBackPressed() {
        Log.d("back_screen","dfdfd");
        Intent backacivity = new Intent(Resend_Email.this , EnterEmailScreen.class);
        // Copies all original extras, not just the three fields, and overwrites or adds "from",
        // then finishes so this screen leaves the stack.
        backacivity.putExtras(getIntent().getExtras()).putExtra("from", "resendemail");
        startActivity(backacivity);
        finish();

    }


}
