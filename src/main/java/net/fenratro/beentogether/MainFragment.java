/*
 * Shows one stored date full screen. onCreateView only picks the date and the layout, and
 * setupViews fills the views; it runs from onResume when reload returns true, after a crop, and
 * from the blur callback. setupViews reads the font, the theme folder and its optional JSON, loads
 * both photos through Glide, and uses one day count for both the big text and the hundred-day bar.
 * The menu opens settings, starts a picker whose result flows through onActivityResult and
 * onImageChosen into a crop screen, or shares a screenshot that is saved off the main thread.
 * specialDate and themeConfig are shared by all these steps.
 */
package net.fenratro.beentogether;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.camera.CropImageIntentBuilder;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenImages;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The D-day screen of one date: names, labels, the day count or period, photos, heart, theme
 * background and the day bar. Args: "objectId" (none = the first date), "title", "position".
 */
public class MainFragment extends Fragment implements ImageChooserListener {

	/**
	 * File names of the two photos, kept in the folder named after the date's objectId; loadPhoto
	 * reads them from there.
	 */
	public static final String PERSON1_FILE_NAME = "person1.dat";
	public static final String PERSON2_FILE_NAME = "person2.dat";

	/**
	 * Set in onCreateView and reloaded in onResume; it stays null when no date is stored, which
	 * onOptionsItemSelected and onResume check.
	 */
	SpecialDate specialDate;
	/**
	 * Rebuilt at the start of every setupViews and null for built-in themes or a missing theme
	 * folder, so code posted to run later checks it again.
	 */
	JSONObject themeConfig;
	private ImageChooserManager imageChooser;
	/**
	 * Request codes that tell the chooser's result from the crop's result in onActivityResult;
	 * they only need to differ.
	 */
	private final int pickBackgroundRequestCode = 291;
	private final int cropRequestCode = 3;

	public static boolean canResolveIntent(Context context, Intent intent) {
		return intent.resolveActivity(context.getPackageManager()) != null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no arguments or no "objectId" the lookup is skipped, and an id that finds nothing
		// also falls through to the first stored date.
		String objectId = getArguments() != null ? getArguments().getString("objectId") : null;
		if (objectId != null) {
			specialDate = SpecialDate.findByObjectId(getActivity(), objectId);
		}
		if (specialDate == null) {
			specialDate = SpecialDate.loadFirst(getActivity());
		}

		// Like the lock screen, the 2015 theme has its own layout.
		if (specialDate != null && specialDate.getSelectedTheme().equals("BeenTogether 2015")) {
			// Only an exact name match picks this layout, so "BeenTogether 2015 Legacy" gets
			// main_layout, while setupViews treats both names as built in.
			return inflater.inflate(R.layout.main_2015, container, false);
		}
		// No views are filled here; setupViews runs later from onResume, the crop result and the
		// blur callback.
		return inflater.inflate(R.layout.main_layout, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu and onOptionsItemSelected are never called for
		// this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (specialDate == null) {
			return super.onOptionsItemSelected(item);
		}
		if (item.getItemId() == R.id.menu_settings) {
			startActivity(new Intent(getActivity(), SettingsActivity.class).putExtra("objectId", specialDate.getObjectId()));
		} else if (item.getItemId() == R.id.menu_back_image) {
			// Kept in a field because onActivityResult must hand the picker's result back to this
			// same manager; an exception from choose is only printed, and the screen stays
			// unchanged.
			imageChooser = new ImageChooserManager(this, pickBackgroundRequestCode, true);
			imageChooser.setImageChooserListener(this);
			try {
				imageChooser.choose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (item.getItemId() == R.id.menu_share) {
			shareScreenshot();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/** The screen as a JPEG (ScreenshotSaver's file), handed to the app the user picks. */
	private void shareScreenshot() {
		// the picture goes to the shared storage folder
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Without the write permission the share stops after asking, and nothing is shared by
			// this tap.
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
			return;
		}
		View view = getView();
		// The bitmap has the view's current size and view.draw paints the whole view tree into it;
		// createBitmap throws if the view has not been laid out and a side is 0.
		Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screenshot));
		// BitmapCompressor emits a Bitmap, and flatMap passes it to ScreenshotSaver, which emits a
		// Boolean; both run on an io thread, and only the result comes back on the main thread.
		Observable.create(new BitmapCompressor(screenshot))
				.flatMap(new Func1<Bitmap, Observable<Boolean>>() {
					@Override
					public Observable<Boolean> call(Bitmap bitmap) {
						return Observable.create(new ScreenshotSaver(bitmap));
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean saved) {
						// The fragment may be detached by the time saving ends; then getActivity
						// is null and nothing is shared.
						if (getActivity() != null) {
							// The path must name the file ScreenshotSaver wrote, and getUriForFile
							// throws IllegalArgumentException if the provider's configured paths
							// do not cover it; the read grant lets the receiving app open the
							// content URI.
							File file = new File(Environment.getExternalStorageDirectory(), "BeenTogether" + File.separator + "bt_screenshot.jpg");
							Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
							Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
									.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							startActivity(Intent.createChooser(share, getString(R.string.menu_share)));
						}
					}
				}, PrintErrorAction.INSTANCE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chooser's result goes back to the manager, which then calls onImageChosen; after a
		// process restart imageChooser is null and the result is dropped.
		if (requestCode == pickBackgroundRequestCode && resultCode == Activity.RESULT_OK && imageChooser != null) {
			imageChooser.submit(requestCode, data);
		} else if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK) {
			setupViews(getView());
			// the blurred copy is made again from the new picture
			saveBlurredBackground();
		}
	}

	/** The picked picture is cropped to the screen's shape into the date's back.dat. */
	@Override
	public void onImageChosen(ChosenImage chosenImage) {
		// The target file is made before the checks below, and the crop screen writes its output
		// into it.
		File back = CacheHelper.Companion.createCacheFile(getActivity(), specialDate.getObjectId() + File.separator + "back.dat", true);
		if (chosenImage == null || chosenImage.getFilePathOriginal() == null || back == null || getView() == null) {
			return;
		}
		// The view's width and height set the crop's proportions and output size, so the result
		// fills the screen; without a view nothing is started.
		int width = getView().getWidth();
		int height = getView().getHeight();
		Intent crop = new CropImageIntentBuilder(width, height, width, height, Uri.fromFile(back)).getIntent(getActivity());
		crop.setData(Uri.fromFile(new File(chosenImage.getFilePathOriginal())));
		startActivityForResult(crop, cropRequestCode);
	}

	/**
	 * Several chosen images and chooser errors are ignored, so the background stays as it was.
	 */
	@Override
	public void onImagesChosen(ChosenImages chosenImages) {
	}

	@Override
	public void onError(String reason) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Settings, photos and the guide change the stored date while other screens are on top.
		int blurRadius = specialDate != null ? specialDate.getBlurRadius() : 0;
		// blurRadius was read before reload so that a change made on another screen can be
		// noticed; with no date, reload is never called.
		if (specialDate != null && specialDate.reload(getActivity())) {
			setupViews(getView());
			// For example, if settings raise the blur from 10 to 20, the views are redrawn and the
			// blurred copy is rebuilt, and its callback redraws once more.
			if (specialDate.getBlurRadius() != blurRadius) {
				saveBlurredBackground();
			}
		}
	}

	/** Makes the blurred copy of the date's picture again, then redraws. */
	private void saveBlurredBackground() {
		// ThemeUtils calls onDone later, and the view may be gone by then, so it is checked before
		// redrawing.
		ThemeUtils.saveBlurredBackground(this, specialDate, new ThemeUtils.ThemeCallback() {
			@Override
			public void onDone() {
				if (getView() != null) {
					setupViews(getView());
				}
			}
		});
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
		// A missing asset or an unreadable font file throws, and the catch keeps Typeface.DEFAULT,
		// so a broken font setting still lets the screen draw.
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
		// 0 keeps the layouts' 44sp
		dayText.setTextSize(specialDate.getFontSize() > 0 ? specialDate.getFontSize() : 44);

		String themeName = specialDate.getSelectedTheme();
		final File themeDir = CacheHelper.Companion.getImagesDir(activity, "theme/" + themeName);
		themeConfig = null;
		// Built-in themes and any name containing "BeenTogether 2015" never read JSON; other
		// themes read it only when their folder exists, otherwise themeConfig stays null.
		if (!(themeName.equals("Default Theme") || themeName.equals("Clean Theme") || themeName.equals("BeenTogether 2014") || themeName.contains("BeenTogether 2015")) && themeDir.isDirectory()) {
			themeConfig = ThemeInfo.loadJson(activity, themeDir.getAbsolutePath(), themeName);
		}

		float profileRadius = 0;
		// The JSON radius is in dp and is converted to pixels; a missing or non-positive value
		// keeps the radius at 0.
		if (themeConfig != null && themeConfig.optInt("profileRadius", 0) > 0) {
			profileRadius = ScreenUtil.dpToPx(themeConfig.optInt("profileRadius", 0));
		}
		// These two themes always use a 50dp radius, overriding any JSON value.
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
						// The posted run may come after a later setupViews has cleared themeConfig
						// or after the fragment has left its activity, so both are checked again.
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
			// No space is added, so 123 days in English shows as "123days".
			dayText.setText(String.format("%d%s", days, daysText));
		}

		int textColor = specialDate.getDayTextColor();
		// This theme always shows the day and message texts in white; the names keep their own
		// color.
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
		// For example, 257 days gives the mark 200, labels 200 and 300, and progress 57 of 100. A
		// count of -5 truncates to the mark 0 and gives progress -5, which ProgressBar clamps to
		// 0.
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
			// The cache signature adds the truncated radius to the file's modification time, so a
			// rewritten photo or a new radius loads again instead of coming from Glide's cache.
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
			// Joda counts whole days between the two local dates, so the time of day does not
			// matter: a start 9 days before today gives 9, or 10 when counting from 1.
			long days = Days.daysBetween(new LocalDate(start), new LocalDate(end)).getDays();
			return startZero ? days : days + 1;
		}

		/** Years, months and days, ending on the day that daysBetween counts up to. */
		public static Period calculatePeriod(Date start, Date end, boolean startZero) {
			LocalDate to = new LocalDate(end);
			// Moving the end one day later keeps the period equal to the count: a start 9 days
			// back gives 10 days, as daysBetween does. yearMonthDay keeps those 10 days from
			// becoming a week and 3 days.
			if (!startZero) {
				to = to.plusDays(1);
			}
			return new Period(new LocalDate(start), to, PeriodType.yearMonthDay());
		}
	}
}
