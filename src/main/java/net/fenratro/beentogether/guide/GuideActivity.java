/*
 * Builds the guide pager. Index 0 is the date page, indexes 1 to 3 are GuideFragment pages 0 to 2,
 * and the photo page and the settings page follow. Fragments are added after the adapter is
 * attached, so notifyDataSetChanged is needed for the pager to see them.
 */
package net.fenratro.beentogether.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import net.fenratro.beentogether.R;

public class GuideActivity extends FragmentActivity {
	GuidePagerAdapter pagerAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
		ViewPager pager = ((ViewPager)findViewById(R.id.pager));
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// Leaving the date page stores the picked date even when the user swiped instead
				// of pressing start; getItem(0) returns the instance added below.
				if (position == 1) {
					FirstGuideFragment datePage =
							((FirstGuideFragment) pagerAdapter.getItem(0));
					datePage.applyPickedDate();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
		FirstGuideFragment datePage = new FirstGuideFragment();
		pagerAdapter.addFragment(datePage);
		for (int i = 0; i < 3; i++) {
			GuideFragment guidePage = new GuideFragment();
			guidePage.setPage(i);
			pagerAdapter.addFragment(guidePage);
		}
		TutorialPhotoFragment photo = new TutorialPhotoFragment();
		photo.setCurrentPage(3);

		pagerAdapter.addFragment(photo);
		TutorialSettingFragment setting = new TutorialSettingFragment();
		setting.setPage(4);
		pagerAdapter.addFragment(setting);

		pagerAdapter.notifyDataSetChanged();

	}
}
