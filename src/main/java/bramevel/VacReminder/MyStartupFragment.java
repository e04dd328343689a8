/*
 * Shows one page of the startup slideshow in an ImageView and a caption. The page index comes from
 * the fragment arguments set by the pager adapter, so onCreate must run before onCreateView. Each
 * of pages 0 to 3 has its own image options, and each set uses that page's slide drawable for the
 * loading, empty and failure images. For a page index outside 0 to 3, onCreateView returns the
 * inflated layout without setting anything on it.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyStartupFragment extends Fragment {
	int mCurrentPage;
	private String SlideURL = "http://www.slideshow.example/android_apps/App_update/Android_Vaccine_Slideshow.aspx";

	String text1, text2, text3, text4;
	String link1, link2, link3, link4;

	String open1, open2, open3, open4;

	String url1, url2, url3, url4;

	View rootView;

	boolean offline = true;
	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, so the fragment has to be created with a bundle, as the
		// pager adapter does; a missing key falls back to page 0.
		mCurrentPage = getArguments().getInt("current_page", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.mystartupfragment_layout, container, false);
		// The view is populated only while loaded is false, and it starts out false.
		if (!loaded) {

			offline = true;

			ImageLoader imageLoader = ImageLoader.getInstance();
			// Initializes the shared loader singleton with the default configuration each time a
			// view is built.
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
			// The four option sets differ only in drawable, slide1 to slide4 for pages 0 to 3, and
			// all cache in memory and on disc.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.slide1).showImageForEmptyUri(R.drawable.slide1).showImageOnFail(R.drawable.slide1).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

			DisplayImageOptions options1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.slide2).showImageForEmptyUri(R.drawable.slide2).showImageOnFail(R.drawable.slide2).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

			DisplayImageOptions options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.slide3).showImageForEmptyUri(R.drawable.slide3).showImageOnFail(R.drawable.slide3).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

			DisplayImageOptions options3 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.slide4).showImageForEmptyUri(R.drawable.slide4).showImageOnFail(R.drawable.slide4).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

			// The page index picks the options set, and each branch also clears the caption text.
			if (mCurrentPage == 0) {
				ImageView myimg = (ImageView) rootView.findViewById(R.id.image1);

				imageLoader.displayImage("", myimg, options);

				TextView mytext = (TextView) rootView.findViewById(R.id.tv);
				mytext.setText("");
				myimg.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});

			}
			else if (mCurrentPage == 1) {
				ImageView myimg = (ImageView) rootView.findViewById(R.id.image1);

				imageLoader.displayImage("", myimg, options1);

				TextView mytext = (TextView) rootView.findViewById(R.id.tv);
				mytext.setText("");
				myimg.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});

			}
			else if (mCurrentPage == 2) {
				ImageView myimg = (ImageView) rootView.findViewById(R.id.image1);

				imageLoader.displayImage("", myimg, options2);

				TextView mytext = (TextView) rootView.findViewById(R.id.tv);
				mytext.setText("");
				myimg.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});

			}
			else if (mCurrentPage == 3) {
				ImageView myimg = (ImageView) rootView.findViewById(R.id.image1);

				imageLoader.displayImage("", myimg, options3);

				TextView mytext = (TextView) rootView.findViewById(R.id.tv);
				mytext.setText("");

				myimg.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
			}
		}

		return rootView;
	}

	private boolean openDirectSection(String url) {
		boolean open = false;
		return open;
	}

	private boolean isNetworkAvailable() {
		// Requires the fragment to be attached, because it calls getActivity(); returns true
		// whenever any active network exists.
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

}
