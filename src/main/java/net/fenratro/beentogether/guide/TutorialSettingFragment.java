/*
 * Last guide page, showing a three-row list and the button that ends the guide. The list holds a
 * text note plus on/off choices for the badge and for the notification. Each choice is kept in the
 * default SharedPreferences under keyShowOnBadge or keyShowOnNotification, and every change calls
 * the widget renderer's refresh. The start button logs completion, sends Korean and English users
 * to KeyboardGuideActivity after marking its preference, and finishes the host activity.
 */
package net.fenratro.beentogether.guide;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ScreenUtil;
import net.fenratro.beentogether.widget.BeenTogetherWidget;

public class TutorialSettingFragment extends Fragment {

	ViewPager pager;
	int page = 0;
	private FirebaseAnalytics analytics;
	SharedPreferences prefs;

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Logged on every view creation; the pager can recreate this view after it scrolls away,
		// so tutorial_begin may fire more than once.
		analytics = FirebaseAnalytics.getInstance(getContext());
		analytics.logEvent("tutorial_begin", null);
		pager = (ViewPager) getActivity().findViewById(R.id.pager);

		// Initialized before getView reads dpToPx and screenWidth.
		ScreenUtil.init(getActivity());
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		View view = inflater.inflate(R.layout.tutorial_setting_view, null);
		final ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				// Row 0 is the note, row 1 the badge choice, row 2 the notification choice.
				return 3;
			}

			@Override
			public Object getItem(int position)
			{
				return null;
			}

			@Override
			public long getItemId(int position)
			{
				return 0;
			}


			@Override
			public int getViewTypeCount()
			{
				// Two view types keep recycling apart. Row 0 only ever receives a recycled
				// TextView and rows 1 and 2 a recycled settings cell, so the cast and the
				// findViewById calls below get the views they expect.
				return 2;
			}

			@Override
			public int getItemViewType(int position)
			{
				return position==0?0:1;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// background process guide
				if (position == 0) {
					if (convertView == null) {
						convertView = new TextView(getActivity());
					}
					TextView tv = (TextView) convertView;
					tv.setTextColor(Color.BLACK);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.f);
					tv.setText(R.string.background_process_guide);
					tv.setPadding(ScreenUtil.dpToPx(21.f), ScreenUtil.dpToPx(21.f), ScreenUtil.dpToPx(21.f), ScreenUtil.dpToPx(15.f));
				} else {
					if (convertView == null) {
						convertView = View.inflate(getActivity(), R.layout.settings_left_right_cell, null);
					}

					TextView title = (TextView) convertView.findViewById(R.id.title_text);
					TextView msg = (TextView) convertView.findViewById(R.id.detail_text);
					ImageView leftImg = (ImageView) convertView.findViewById(R.id.left_img);
					ImageView rightImg = (ImageView) convertView.findViewById(R.id.right_img);
					final RadioButton leftBtn = (RadioButton) convertView.findViewById(R.id.left_radio);
					final RadioButton rightBtn = (RadioButton) convertView.findViewById(R.id.right_radio);

					// Labels are set on every bind because both choice rows share this cell
					// layout.
					leftBtn.setText(R.string.base_on);
					rightBtn.setText(R.string.base_off);

					// show on badge
					if (position == 1) {
						// Each bind shows and stores the current value, off until the user picks on.
						boolean showOnBadge = prefs.getBoolean("keyShowOnBadge", false);
						leftBtn.setChecked(showOnBadge);
						rightBtn.setChecked(!showOnBadge);

						title.setText(R.string.show_on_badge);
						msg.setVisibility(View.GONE);
						leftImg.setImageResource(R.drawable.badge_on);
						rightImg.setImageResource(R.drawable.badge_off);

						// Both badge previews get a fixed 95 by 97 dp size.
						ViewGroup.LayoutParams params = leftImg.getLayoutParams();
						params.width = ScreenUtil.dpToPx(95.f);
						params.height = ScreenUtil.dpToPx(97.f);
						leftImg.setLayoutParams(params);

						params = rightImg.getLayoutParams();
						params.width = ScreenUtil.dpToPx(95.f);
						params.height = ScreenUtil.dpToPx(97.f);
						rightImg.setLayoutParams(params);


						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("keyShowOnBadge", showOnBadge);
						editor.apply();

						// Each listener unchecks the other button by hand. Listeners are set anew
						// on every bind, so a recycled cell acts for the row it now shows.
						leftBtn.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								rightBtn.setChecked(false);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putBoolean("keyShowOnBadge", true);
								editor.apply();
								BeenTogetherWidget.WidgetRenderer.refresh(getActivity());
							}
						});
						rightBtn.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								leftBtn.setChecked(false);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putBoolean("keyShowOnBadge", false);
								editor.apply();
								BeenTogetherWidget.WidgetRenderer.refresh(getActivity());
							}
						});
					} else
					// show on notification
					if (position == 2){
						// Notification defaults to on: each bind shows and stores the current value
						// and redraws the widget.
						boolean showOnNotification = prefs.getBoolean("keyShowOnNotification", true);
						leftBtn.setChecked(showOnNotification);
						rightBtn.setChecked(!showOnNotification);

						// Half the screen width left after taking off 70 dp. If screenWidth is
						// 1080 and 70 dp converts to 210, this gives 435 wide and, at 0.6, 261
						// high.
						int notiWidth = (int) ((ScreenUtil.screenWidth - ScreenUtil.dpToPx(70.f)) / 2.f);

						title.setText(R.string.show_on_notification);
						msg.setVisibility(View.VISIBLE);
						msg.setText(R.string.show_on_notification_msg);

						leftImg.setImageResource(R.drawable.noti_on);

						ViewGroup.LayoutParams params = leftImg.getLayoutParams();
						params.width = notiWidth;
						params.height = (int) (notiWidth * 0.6);
						leftImg.setLayoutParams(params);

						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("keyShowOnNotification", showOnNotification);
						editor.apply();
						BeenTogetherWidget.WidgetRenderer.refresh(getActivity());
						// Cleared because a cell recycled from the badge row would still show
						// badge_off.
						rightImg.setImageBitmap(null);

						leftBtn.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								rightBtn.setChecked(false);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putBoolean("keyShowOnNotification", true);
								editor.apply();
								BeenTogetherWidget.WidgetRenderer.refresh(getActivity());

							}
						});
						rightBtn.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								leftBtn.setChecked(false);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putBoolean("keyShowOnNotification", false);
								editor.apply();

								NotificationManager notiMgr =
										(NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
								// Turning notifications off also cancels the notification posted
								// with id 2 at once.
								notiMgr.cancel(2);

								BeenTogetherWidget.WidgetRenderer.refresh(getActivity());
							}
						});

					}
				}

				return convertView;
			}
		});

		Button startButton = (Button) view.findViewById(R.id.start_btn);
		startButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				analytics.logEvent("tutorial_complete", null);

				final String lang = Locale.getDefault().getLanguage();
				// Same language test as the warning in KeyboardGuideActivity: Korean or any
				// English variant gets the keyboard guide, and other languages skip it.
				if (lang.equalsIgnoreCase(Locale.KOREA.getLanguage()) || lang.startsWith("en")) {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
					editor.putBoolean("keyboardGuideShown", true);
					editor.apply();

					Intent intent = new Intent(getActivity(), KeyboardGuideActivity.class);
					startActivity(intent);
				}

				// The host activity finishes in every case, closing the guide while the keyboard
				// guide starts.
				getActivity().finish();
			}
		});
		return view;
	}
}
