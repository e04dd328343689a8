/*
 * Screen for sharing one child with another user, shown inside MainActivity's content frame.
 * onCreate reads the logged-in e-mail and the list of children. The click handler validates the
 * form and then calls the share service on a worker thread. The outcome returns to the UI thread
 * through message, which on success closes this screen and reopens the shares hub.
 */
package bramevel.VacReminder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Share one of the user's children (the add button of My Shares): pick the child, enter the e-mail of
 * the person to share with and the right given (read only, edit schedule or co-owner). The request goes
 * to Add_Child_Share.aspx; the hub is then reloaded from the server (from=share), where the share
 * waits as pending until the other person accepts it.
 */
public class ShareChild extends MainActivity {

	private String AddChildShareURL = "http://www.vaccine-app.example/android_apps/Vaccine_Reminder/Add_Child_Share.aspx";
	private String uemail;
	/**
	 * Set when no login row exists; every share attempt then stops at the login toast.
	 */
	private boolean nologin = false;
	private ProgressDialog myDialog;
	ArrayList<String> ChildIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout content = (FrameLayout) findViewById(R.id.content);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.share_child, null, false);
		content.addView(contentView, 0);
		getSupportActionBar().setTitle(getResources().getString(R.string.Share_Child));

		LoginDBAdapter ChkLogin = new LoginDBAdapter(this);
		ChkLogin.Open();
		Cursor cur = ChkLogin.fetchalllogin();
		if (cur.getCount() != 0) {
			uemail = cur.getString(cur.getColumnIndex("Email_Id"));
		} else {
			nologin = true;
		}
		cur.close();
		ChkLogin.close();

		final Spinner child = (Spinner) findViewById(R.id.sharechild_child);
		final EditText email = (EditText) findViewById(R.id.sharechild_email);
		final RadioGroup rights = (RadioGroup) findViewById(R.id.sharechild_rights);
		Button share = (Button) findViewById(R.id.sharechild_btn);

		ArrayList<String> names = new ArrayList<String>();
		Vac_ReminderDBAdapter mDbHelper = new Vac_ReminderDBAdapter(this);
		// Opened with false, the value Noti_settings_MyReminder passes when table_mode is not
		// "off".
		mDbHelper.Open(false);
		Cursor c = mDbHelper.fetchAllChildrensBasic();
		// ChildIds and names are filled in the same order, so a spinner position indexes ChildIds
		// directly.
		for (int i = 0; i < c.getCount(); i++) {
			ChildIds.add(c.getString(c.getColumnIndex("child_id")));
			names.add(c.getString(c.getColumnIndex("child_name")));
			c.moveToNext();
		}
		c.close();
		mDbHelper.close();
		child.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));

		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String mail = email.getText().toString().trim();
				// The checks run in this order: login, then at least one child, then a valid
				// e-mail that is not the user's own. The e-mail comparison ignores case, so a
				// differently capitalized copy of the user's own address is still rejected.
				if (nologin) {
					Toast.makeText(ShareChild.this, getResources().getString(R.string.Please_Login), Toast.LENGTH_SHORT).show();
				} else if (ChildIds.size() == 0) {
					message(getResources().getString(R.string.share_no_child), false);
				} else if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches() || mail.equalsIgnoreCase(uemail)) {
					message(getResources().getString(R.string.share_valid_email), false);
				} else {
					// The child and the right are read on the UI thread before the worker thread
					// starts.
					final String childid = ChildIds.get(child.getSelectedItemPosition());
					// When no radio button is checked, the id is -1, so all three rights go out as
					// "False".
					final int right = rights.getCheckedRadioButtonId();
					myDialog = ProgressDialog.show(ShareChild.this, "", getResources().getString(R.string.share_sending), true);
					new Thread(new Runnable() {
						public void run() {
							boolean sent = false;
							try {
								XMLParser parser = new XMLParser();
								// Every value is URL-encoded as UTF-8, so characters such as + or
								// & in an address do not break the query.
								String url = AddChildShareURL + "?user_email=" + URLEncoder.encode(uemail, "UTF-8")
										+ "&child_id=" + URLEncoder.encode(childid, "UTF-8")
										+ "&share_email=" + URLEncoder.encode(mail, "UTF-8")
										+ "&read_only=" + (right == R.id.sharechild_readonly ? "True" : "False")
										+ "&schedule_edit=" + (right == R.id.sharechild_editschedule ? "True" : "False")
										+ "&co_owner=" + (right == R.id.sharechild_coowner ? "True" : "False");
								Log.d("URL", url);
								Document doc = parser.getDomElement(parser.getXmlFromUrl(url));
								NodeList nl = doc.getElementsByTagName("Add_Share");
								if (nl.getLength() != 0) {
									// Success needs an Add_Share element whose trimmed Sucess text
									// is exactly "True". Anything else, or no element, counts as
									// failure.
									sent = parser.getValue((Element) nl.item(0), "Sucess").trim().equals("True");
								}
							} catch (Exception e) {
								// Any exception leaves sent false, so the user sees the failure
								// message.
								e.printStackTrace();
							}
							final boolean ok = sent;
							runOnUiThread(new Runnable() {
								public void run() {
									try {
										myDialog.dismiss();
									} catch (Exception e) {
									}
									message(getResources().getString(ok ? R.string.share_request_sent : R.string.share_request_failed), ok);
								}
							});
						}
					}).start();
				}
			}
		});
	}

	/**
	 * The dialog cannot be cancelled, so OK is the only way out. When done is false, the form
	 * stays open as filled in.
	 */
	void message(String text, final boolean done) {
		new AlertDialog.Builder(ShareChild.this).setTitle(getResources().getString(R.string.Share_Child)).setMessage(text)
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (done) {
							finish();
							// Reopens the hub on tab position "0" with from=share and
							// updated=false, after this screen has finished.
							Intent i = new Intent(ShareChild.this, ShareTabStripFragment.class);
							Bundle bundle = new Bundle();
							bundle.putString("from", "share");
							bundle.putString("position", "0");
							bundle.putString("updated", "false");
							i.putExtras(bundle);
							startActivity(i);
						}
					}
				}).show();
	}
}
