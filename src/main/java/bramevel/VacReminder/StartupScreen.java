package bramevel.VacReminder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * The first screen of a signed-out user: the four startup slides, and the ways into sign-in and
 * registration.
 */
public class StartupScreen extends AppCompatActivity {

	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startupscreen);

		pager = (ViewPager) findViewById(R.id.startup_pager);
		pager.setAdapter(new MyStartupFragmentPagerAdapter(getSupportFragmentManager()));

		Button signin = (Button) findViewById(R.id.startup_signin);
		signin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartupScreen.this, EnterEmailScreen.class));
			}
		});

		Button register = (Button) findViewById(R.id.startup_register);
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartupScreen.this, CreatePassword.class));
			}
		});

		// splash: a login row without a profile, which GetInfo brings down
		if ("Splash".equals(getIntent().getStringExtra("ContentFrom"))) {
			startActivity(new Intent(StartupScreen.this, GetInfo.class));
		}
	}
}
