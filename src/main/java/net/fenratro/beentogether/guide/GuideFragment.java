/*
 * One image-and-text guide page. Its number comes from setPage or, after recreation, from its
 * arguments, and its next button moves the pager on.
 */
package net.fenratro.beentogether.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.fenratro.beentogether.R;

public class GuideFragment extends Fragment {
	int page = 0;
	ViewPager pager;
	public void setPage(int page) {
		this.page = page;
		// kept in the arguments too, so a fragment restored through the default constructor
		// shows the same page
		Bundle args = new Bundle();
		args.putInt("page", page);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (getArguments() != null) {
			page = getArguments().getInt("page", page);
		}

		View view = inflater.inflate(R.layout.guide_view, null);
		pager = (ViewPager) getActivity().findViewById(R.id.pager);
		// image and text resource ids are consecutive, offset by page
		ImageView image = (ImageView) view.findViewById(R.id.guide_img);
		image.setImageResource(R.drawable.guide_img1 + page);
		TextView text = (TextView) view.findViewById(R.id.guide_txt);
		text.setText(R.string.guide_text1 + page);
		// Page 2 skips one resource offset, so pages 0, 1 and 2 use offsets 0, 1 and 3; this
		// replaces the image and text set just above.
		if (page == 2) {
			image.setImageResource(R.drawable.guide_img1 + page + 1);
			text.setText(R.string.guide_text1 + page + 1);
		}

		Button startButton = (Button) view.findViewById(R.id.start_btn);
		Button next = (Button) view.findViewById(R.id.next_txt);
		next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (pager != null) {
					// This fragment sits at adapter index page + 1, behind the date page, so page
					// + 2 is the following page; page 2 leads to index 4, the photo page.
					pager.setCurrentItem(page + 2, true);
				}
			}
		});
		// Only the next button is shown on these pages.
		startButton.setVisibility(View.GONE);
		next.setVisibility(View.VISIBLE);
		return view;
	}
}
