/*
 * Creates a new MyFragment for each page on demand, passing its zero-based position as the
 * "current_page" argument.
 */
package bramevel.VacReminder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The slideshow pager of the old home (HomeFragment): its pages are MyFragment, as the startup
 * pager's pages are MyStartupFragment.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * The initial 4 is always overwritten by the constructor's CNT, which alone sets the count
	 * getCount reports.
	 */
	int PAGE_COUNT = 4;

	public MyFragmentPagerAdapter(FragmentManager fm, int CNT) {
		super(fm);
		PAGE_COUNT = CNT;
	}

	@Override
	public Fragment getItem(int position) {
		MyFragment f = new MyFragment();
		Bundle args = new Bundle();
		args.putInt("current_page", position);
		f.setArguments(args);
		return f;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
