package net.fenratro.beentogether;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.theme.ThemeInfo;
import net.fenratro.beentogether.theme.ThemeUtils;
import net.fenratro.beentogether.transform.RoundedBitmapTransform;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormat;
import org.json.JSONObject;

/**
 * The D-day screen of one date: names, labels, the day count or period, photos, heart, theme
 * background and the day bar. Args: "objectId" (none = the first date), "title", "position".
 */
public class MainFragment extends Fragment {

	public static final String PERSON1_FILE_NAME = "person1.dat";
	public static final String PERSON2_FILE_NAME = "person2.dat";

	SpecialDate specialDate;
	JSONObject themeConfig;

	public static boolean canResolveIntent(Context context, Intent intent) {
		return intent.resolveActivity(context.getPackageManager()) != null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String objectId = getArguments() != null ? getArguments().getString("objectId") : null;
		if (objectId != null) {
			specialDate = SpecialDate.findByObjectId(getActivity(), objectId);
		}
		if (specialDate == null) {
			specialDate = SpecialDate.loadFirst(getActivity());
		}

		// Like the lock screen, the 2015 theme has its own layout.
		if (specialDate != null && specialDate.getSelectedTheme().equals("BeenTogether 2015")) {
			return inflater.inflate(R.layout.main_2015, container, false);
		}
		return inflater.inflate(R.layout.main_layout, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Settings, photos and the guide change the stored date while other screens are on top.
		if (specialDate != null && specialDate.reload(getActivity())) {
			setupViews(getView());
		}
	}

	private void setupViews(final View view) {
		final FragmentActivity activity = getActivity();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

		TextView dayText = (TextView) view.findViewById(R.id.day_txt);
		TextView beenText = (TextView) view.findViewById(R.id.been_txt);
		TextView todayText = (TextView) view.findViewById(R.id.today_txt);
		TextView person1Name = (TextView) view.findViewById(R.id.person1_name);
		TextView person2Name = (TextView) view.findViewById(R.id.person2_name);
		TextView[] texts = {dayText, beenText, todayText, person1Name, person2Name};

		// 0 system font, 1 and 2 bundled fonts, anything else the chosen font file
		Typeface typeface = Typeface.DEFAULT;
		try {
			if (specialDate.getFontType() == 1) {
				typeface = Typeface.createFromAsset(activity.getAssets(), "NanumPen.ttf");
			} else if (specialDate.getFontType() == 2) {
				typeface = Typeface.createFromAsset(activity.getAssets(), "HuiFont.ttf");
			} else if (specialDate.getFontType() != 0) {
				typeface = Typeface.createFromFile(specialDate.getFontPath());
			}
		} catch (Exception e) {
		}
		for (TextView text : texts) {
			text.setTypeface(typeface);
		}

		String themeName = specialDate.getSelectedTheme();
		final File themeDir = CacheHelper.Companion.getImagesDir(activity, "theme/" + themeName);
		themeConfig = null;
		if (!(themeName.equals("Default Theme") || themeName.equals("Clean Theme") || themeName.equals("BeenTogether 2014") || themeName.contains("BeenTogether 2015")) && themeDir.isDirectory()) {
			themeConfig = ThemeInfo.loadJson(activity, themeDir.getAbsolutePath(), themeName);
		}

		float profileRadius = 0;
		if (themeConfig != null && themeConfig.optInt("profileRadius", 0) > 0) {
			profileRadius = ScreenUtil.dpToPx(themeConfig.optInt("profileRadius", 0));
		}
		if (themeName.equals("BeenTogether 2014") || themeName.equals("BeenTogether 2015 Legacy")) {
			profileRadius = ScreenUtil.dpToPx(50f);
		}

		ImageView person1Img = (ImageView) view.findViewById(R.id.person1_img);
		ImageView person2Img = (ImageView) view.findViewById(R.id.person2_img);
		loadPhoto(person1Img, PERSON1_FILE_NAME, profileRadius);
		loadPhoto(person2Img, PERSON2_FILE_NAME, profileRadius);

		ThemeUtils.applyBackground(activity, (ImageView) view.findViewById(R.id.background), specialDate, themeDir.getAbsolutePath());
		ThemeUtils.applyHeartImage(activity, specialDate, themeDir.getAbsolutePath(), (ImageView) view.findViewById(R.id.heart));

		if (themeConfig != null) {
			ThemeUtils.applyLine(activity, themeConfig, themeDir.getAbsolutePath(), (ImageView) view.findViewById(R.id.line_img), (RelativeLayout) view.findViewById(R.id.line_base));
			ThemeUtils.applyProfileShadows(activity, themeConfig, themeDir.getAbsolutePath(), (ImageView) view.findViewById(R.id.shadow_1), (ImageView) view.findViewById(R.id.shadow_2), person1Img, person2Img, (ViewGroup) view);
			if (themeConfig.optBoolean("showCenterBack", true)) {
				// the center image is placed by the table's position, known once laid out
				view.post(new Runnable() {
					@Override
					public void run() {
						if (themeConfig != null && getActivity() != null) {
							ThemeUtils.applyCenterBack(activity, themeConfig, themeDir.getAbsolutePath(), (ViewGroup) view, ScreenUtil.dpToPx(18), 1);
						}
					}
				});
			}
		}

		beenText.setText(specialDate.getTopMessage());
		todayText.setText(specialDate.getBottomMessage());
		person1Name.setText(specialDate.getName1());
		person2Name.setText(specialDate.getName2());

		boolean showEnglish = prefs.getBoolean("keyShowEnglish", false);
		String daysText = showEnglish ? "days" : getString(R.string.days);
		long days = DateCalculator.daysBetween(specialDate.getStartDate(), new Date(), specialDate.isStartZero());
		if (specialDate.isShowPeriod()) {
			Period period = DateCalculator.calculatePeriod(specialDate.getStartDate(), new Date(), specialDate.isStartZero());
			dayText.setText(period.toString(PeriodFormat.wordBased(showEnglish ? Locale.ENGLISH : Locale.getDefault())));
		} else {
			dayText.setText(String.format("%d%s", days, daysText));
		}

		int textColor = specialDate.getDayTextColor();
		if (themeName.equals("BeenTogether 2015")) {
			textColor = Color.WHITE;
		}
		dayText.setTextColor(textColor);
		beenText.setTextColor(textColor);
		todayText.setTextColor(textColor);
		person1Name.setTextColor(specialDate.getNameTextColor());
		person2Name.setTextColor(specialDate.getNameTextColor());

		// The bar runs from the last hundred-day mark to the next one.
		View barLayout = view.findViewById(R.id.bar_layout);
		barLayout.setVisibility(specialDate.isShowBottomBar() ? View.VISIBLE : View.GONE);
		long lastMark = days / 100 * 100;
		((TextView) view.findViewById(R.id.day_start_txt)).setText(lastMark + daysText);
		((TextView) view.findViewById(R.id.day_end_txt)).setText((lastMark + 100) + daysText);
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.day_bar);
		bar.setMax(100);
		bar.setProgress((int) (days - lastMark));
		ThemeUtils.applyDayBar(specialDate, themeConfig, themeConfig != null ? themeDir.getAbsolutePath() : null, view);
	}

	private void loadPhoto(ImageView imageView, String fileName, float radius) {
		File file = CacheHelper.Companion.createCacheFile(getActivity(), specialDate.getObjectId() + File.separator + fileName, false);
		if (file != null && file.exists()) {
			imageView.setBackgroundColor(Color.TRANSPARENT);
			Glide.with(this).load(file).signature(new MediaStoreSignature("image/jpeg", file.lastModified() + (long) radius, 1))
					.transform(new RoundedBitmapTransform(getActivity(), radius)).dontAnimate().into(imageView);
		}
	}

	/**
	 * Counts in local calendar days. Counting from 1 makes the start date day 1; from 0 it is day 0.
	 */
	public static class DateCalculator {

		public static Calendar toCalendar(Date date) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar;
		}

		public static long daysBetween(Date start, Date end, boolean startZero) {
			long days = Days.daysBetween(new LocalDate(start), new LocalDate(end)).getDays();
			return startZero ? days : days + 1;
		}

		/** Years, months and days, ending on the day that daysBetween counts up to. */
		public static Period calculatePeriod(Date start, Date end, boolean startZero) {
			LocalDate to = new LocalDate(end);
			if (!startZero) {
				to = to.plusDays(1);
			}
			return new Period(new LocalDate(start), to, PeriodType.yearMonthDay());
		}
	}
}
