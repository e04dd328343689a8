/*
 * Shows a PDF chart from external storage inside the content frame inherited from MainActivity and
 * lets the user send that file to another app. onCreate inflates the page layout into that frame,
 * picks the file path by Android version, then builds one FileProvider content URI for the PDFView
 * and the same URI again for the save button's ACTION_SEND intent. The file path must be set
 * before either of them uses it.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PDFPage extends MainActivity {

	WebView mWebView; FrameLayout content;View contentView;
	private final Handler handler = new Handler();
	/**
	 * Assigned in onCreate before the viewer and the click listener read it.
	 */
	File PDFFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.Schedule_Chart)));
		// Turns off the drawer toggle's indicator so the up arrow enabled below is shown on this
		// page.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		content = (FrameLayout) findViewById(R.id.content);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pdf_page_details, null, false);
		// Index 0 puts the PDF layout beneath any children the frame already holds.
		content.addView(contentView, 0);

		// Android 11 (R) and later read from the public Documents directory, older versions from
		// the storage root; both end in Vaccine_Reminder/vaccine-chart.pdf.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			PDFFileName = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + "Vaccine_Reminder" +"/"+"vaccine-chart.pdf");
		} else {
			PDFFileName = new File(Environment.getExternalStorageDirectory() + "/" + "Vaccine_Reminder" + "/" + "vaccine-chart.pdf");
		}

		/* Colour the status bar with the primary dark colour. */
		if(Build.VERSION.SDK_INT > 19){
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
		}
		PDFView pdfView = (PDFView) content.findViewById(R.id.pdfView);
		Button savebtn  = (Button) content.findViewById(R.id.btn_Save);

		// The authority is the package name plus ".provider"; FileProvider throws
		// IllegalArgumentException if it doesn't match a declared provider or the file lies
		// outside that provider's configured paths.
		pdfView.fromUri(FileProvider.getUriForFile(PDFPage.this, getApplicationContext().getPackageName() + ".provider", PDFFileName))
				.enableSwipe(true) // allows to block changing pages using swipe
				.enableDoubletap(true)
				.defaultPage(0)
				.enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
				.password(null)
				.scrollHandle(null)
				.enableAntialiasing(true) // improve rendering a little bit on low-res screens
				.spacing(2) // in dp
				.invalidPageColor(Color.WHITE) // only used when error
				.load();

		savebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Uri pdfUri = FileProvider.getUriForFile(PDFPage.this, getApplicationContext().getPackageName() + ".provider", PDFFileName);

				// Create the intent with the action and data
				Intent sendIntent = new Intent();
				// The receiving app gets a content URI, not a file path, so it needs this read
				// grant to open the PDF.
				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("application/pdf");
				sendIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
				startActivity(sendIntent);

			}
		});

	}
	/* Return back to parent's Activity and finish the Activity. */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home (up) item is handled, and false is returned in every case.
		switch (item.getItemId()) {
		case android.R.id.home:
			// Routes the up press through the back handling inherited from MainActivity.
			super.onBackPressed();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * Mirrors an animated drawable onto the action bar background on each invalidate, and runs or
	 * cancels its frame callbacks through this activity's handler.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);

		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}

	};

}
