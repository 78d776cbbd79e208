/*
 * Serves a fixed list of pre-built fragments to the pager. getItem returns the stored instance and
 * getCount the list size, so addFragment must be followed by notifyDataSetChanged.
 */
package net.fenratro.beentogether.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class GuidePagerAdapter extends FragmentStatePagerAdapter {

	ArrayList<Fragment> fragments = new ArrayList<>();
	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}

	public GuidePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public void addFragment(Fragment f) {
		fragments.add(f);
	}
}
