/*
 * Supplies the startup slideshow pager with MyStartupFragment pages, creating each one with its
 * position as the current_page argument; the page count is 4 unless the second constructor sets
 * it.
 */
package bramevel.VacReminder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MyStartupFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * The fragment fills only pages 0 to 3, so any page at index 4 or above shows an empty layout.
	 */
	int PAGE_COUNT = 4;

	public MyStartupFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public MyStartupFragmentPagerAdapter(FragmentManager fm, int CNT) {
		super(fm);
		PAGE_COUNT = CNT;
	}

	/**
	 * Return the Fragment associated with a specified position.
	 */
	@Override
	public Fragment getItem(int position) {
		MyStartupFragment f = new MyStartupFragment();

		Bundle args = new Bundle();
		// This key must match the one MyStartupFragment.onCreate reads.
		args.putInt("current_page", position);
		f.setArguments(args);

		return f;
	}

	/**
	 * Return the number of views available.
	 */
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
