/*
 * First guide page: the user picks a start date and whether counting starts from zero, and both go
 * straight into the stored SpecialDateRealm row with objectId default while the day count below
 * updates. One Realm stays open from onCreateView to onDestroyView, and specialDate is a managed
 * row tied to it, so the click handlers and applyPickedDate work only in that window. The date
 * listener opens its own short-lived Realm instead. GuideActivity also calls applyPickedDate when
 * the pager reaches index 1.
 */
package net.fenratro.beentogether.guide;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Calendar;
import java.util.Date;

import net.fenratro.beentogether.MainFragment;
import net.fenratro.beentogether.R;
import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDateRealm;

public class FirstGuideFragment extends Fragment implements View.OnClickListener
{
	Realm realm = null;
	SpecialDateRealm specialDate = null;
	ViewPager pager;
	TextView dayText;
	DatePicker datePicker;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Clears the launcher badge count; any exception is swallowed so the guide still opens.
		try {
			me.leolin.shortcutbadger.ShortcutBadger.removeCount(getActivity().getApplicationContext());
		} catch (Exception ignored) {
		}

		pager = (ViewPager) getActivity().findViewById(R.id.pager);

		realm = RealmProvider.open(getActivity());
		View view = inflater.inflate(R.layout.guide_first_view, null);

		// SlideMenuActivity creates the row "default" before it starts the guide; the date listener
		// and the photos (default/) use the same row.
		specialDate = realm.where(SpecialDateRealm.class).equalTo("objectId", "default").findFirst();

		datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		Calendar today = Calendar.getInstance();

		dayText = (TextView) view.findViewById(R.id.day_txt);
		dayText.setText("0" + getString(R.string.days));

		view.findViewById(R.id.start_one).setOnClickListener(this);
		view.findViewById(R.id.start_zero).setOnClickListener(this);

		datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener()
		{
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				// The callback can arrive after detachment, when there is no activity for
				// RealmProvider or getString.
				if (getActivity() == null) {
					return;
				}

				Realm realm = RealmProvider.open(getActivity());

				RealmQuery<SpecialDateRealm> query = RealmQuery.createQuery(realm, SpecialDateRealm.class);
				SpecialDateRealm specialDate = query.equalTo("objectId", "default").findFirst();

				Calendar today = Calendar.getInstance();
				Calendar selectedDate = Calendar.getInstance();
				// Hour and minute become 0, while seconds and milliseconds keep the current
				// values.
				selectedDate.set(year, monthOfYear, dayOfMonth, 0, 0);

				// A future day is not stored; the picker moves to the same month and day one year
				// earlier, so choosing tomorrow shows tomorrow's date in the previous year.
				if (selectedDate.after(today)) {
					realm.close();
					view.updateDate(selectedDate.get(Calendar.YEAR) - 1, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
				} else {
					realm.beginTransaction();
					specialDate.setStartDate(selectedDate.getTime());
					realm.commitTransaction();

					long diff = MainFragment.DateCalculator.daysBetween(specialDate.getStartDate(), new Date(), specialDate.isStartZero());

					dayText.setText(String.valueOf(diff) + " " + getString(R.string.days));

					realm.close();
				}
			}
		});

		view.findViewById(R.id.start_btn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				applyPickedDate();

				if (pager != null) pager.setCurrentItem(1, true);
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		// Closing this Realm invalidates specialDate, so nothing may touch the row again until
		// onCreateView runs.
		if (realm != null) {
			realm.close();
			realm = null;
		}
		super.onDestroyView();
	}

	/**
	 * Stores the picker's day with the current time of day, or the current moment itself when that
	 * picked moment is not before now. Returns early without an activity or once detached, since
	 * GuideActivity calls it on a page change.
	 */
	public void applyPickedDate() {
		if (getActivity() == null || isDetached()) {
			return;
		}

		Calendar selectedDate = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		selectedDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		// a date in the future falls back to today
		Calendar calendar = today;
		if (today.after(selectedDate))
			calendar = selectedDate;

		realm.beginTransaction();
		specialDate.setStartDate(calendar.getTime());
		realm.commitTransaction();

		updateDayText();
	}

	protected void updateDayText() {
		if (getActivity() == null || specialDate.getStartDate() == null) {
			return;
		}

		long diff = MainFragment.DateCalculator.daysBetween(specialDate.getStartDate(), new Date(), specialDate.isStartZero());

		dayText.setText(String.valueOf(diff) + " " + getString(R.string.days));


	}

	@Override
	public void onClick(View v)
	{
		// Each button stores its startZero value, false for start_one and true for start_zero,
		// then recomputes the count, because daysBetween takes that flag.
		if (v.getId() == R.id.start_one) {
			realm.beginTransaction();
			specialDate.setStartZero(false);
			realm.commitTransaction();
			updateDayText();
		} else if (v.getId() == R.id.start_zero) {
			realm.beginTransaction();
			specialDate.setStartZero(true);
			realm.commitTransaction();
			updateDayText();
		}

	}
}
