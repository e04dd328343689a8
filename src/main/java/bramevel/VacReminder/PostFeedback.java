/*
 * Collects free text and passes it to whatever app the user picks for sending text. The caller's
 * "title" extra serves as the toolbar title, the message subject and the chooser title.
 */
package bramevel.VacReminder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Help screen (New_MyAccount and Settings, extra title "Help & Support"): the user writes the
 * question or feedback and sends it through the device's own mail/messaging app.
 */
public class PostFeedback extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_feedback);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // Without a "title" extra this is null, so the toolbar, subject and chooser all get no
        // title.
        final String title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);

        final EditText feedback = (EditText) findViewById(R.id.feedback);
        Button send = (Button) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is only whitespace counts as empty. Non-empty text is sent untrimmed.
                if (feedback.getText().toString().trim().equals("")) {
                    Toast.makeText(PostFeedback.this, getResources().getString(R.string.Please_enter_feedback), Toast.LENGTH_SHORT).show();
                    return;
                }
                // No recipient extra is set, so the receiving app leaves the recipient for the
                // user to fill in.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, title);
                i.putExtra(Intent.EXTRA_TEXT, feedback.getText().toString());
                // The chooser asks every time, even when the user has set a default app for
                // sending text.
                startActivity(Intent.createChooser(i, title));
            }
        });
    }
}
