/*
 * Shows a lock screen over the keyguard with two names, two profile photos and a day count since a
 * start date, all taken from the first saved SpecialDate record, styled by the selected theme.
 * onCreate loads that record, closing at once if there is none, then sets the window flags and
 * picks a layout. onResume may first run a one-time file migration off the main thread; after that
 * it calls setupViews, updateDayText and fills in the date and time. setupViews wires a drag
 * gesture that finishes the activity when the cursor is released near the right image. It also
 * applies fonts, texts, colours and theme images, posting the image work to the handler.
 */
package net.fenratro.beentogether.lockscreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.MediaStoreSignature;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import net.fenratro.beentogether.CacheHelper;
import net.fenratro.beentogether.DatePreference;
import net.fenratro.beentogether.MainFragment;
import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ScreenUtil;
import net.fenratro.beentogether.transform.RoundedBitmapTransform;
import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.data.StringUtils;
import net.fenratro.beentogether.theme.ThemeInfo;
import net.fenratro.beentogether.theme.ThemeUtils;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormat;
import org.json.JSONObject;

public class LockScreenActivity extends Activity {
	
	/**
	 * Created in onCreate on the main thread, so posted runnables run there after the current
	 * setup call returns. The centre-back retry loop also runs on it.
	 */
	Handler handler;
	/**
	 * Every value shown prefers this record over the matching SharedPreferences key. onCreate
	 * finishes the activity when it is null.
	 */
	SpecialDate coupleInfo;
	RoundedBitmapTransform roundTransform;

	ImageView cursorView;
	private RelativeLayout.LayoutParams cursorParams;
	ImageView rightImage;
	/**
	 * Updated on every ACTION_MOVE to whether the cursor's right side is within 10 dp of the right
	 * image.
	 */
	boolean cursorAtEdge = false;
	/**
	 * These arrays are allocated on ACTION_DOWN, so the MOVE and UP handling relies on a DOWN
	 * coming first.
	 */
	int[] rightImageLocation;
	int[] tempLocation;
	int[] cursorLocation;
	/**
	 * Stays null for built-in themes or when the theme folder is missing. When present, it drives
	 * the line, centre back, shadows and profile radius.
	 */
	JSONObject themeConfig = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		coupleInfo = SpecialDate.loadFirst(this);
		
		// With no record there is nothing to show, so the activity closes before any layout is
		// set.
		if (coupleInfo == null) {
			finish();
			return;
		}
		
		roundTransform = new RoundedBitmapTransform(this, ScreenUtil.dpToPx(100f));

		// show above the keyguard and dismiss it
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		
		// The 2015 theme has its own layout. Both layouts need every id looked up here and in
		// setupViews, because most findViewById results are used without null checks.
		if (coupleInfo == null || coupleInfo.getSelectedTheme().equals("BeenTogether 2015"))
			setContentView(R.layout.activity_lockscreen_2015);
		else
			setContentView(R.layout.activity_lockscreen);

		handler = new Handler();
		
		cursorView = (ImageView) findViewById(R.id.cursor_view);
		rightImage = (ImageView) findViewById(R.id.right_img);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LockScreenActivity.this);

		// The flag defaults to true, so the first resume migrates cached files in the background
		// and then stores false. Later resumes take the else branch. View setup waits for
		// onPostExecute so the photo files are read only after the migration finishes.
		if (prefs.getBoolean("keyMigrateInternalStorage", true)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    CacheHelper.Companion.migrateFiles(LockScreenActivity.this, null);
                    SharedPreferences.Editor editor =  prefs.edit();
                    editor.putBoolean("keyMigrateInternalStorage", false);
                    // commit writes synchronously, which is acceptable here because doInBackground
                    // is off the main thread.
                    editor.commit();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // onPostExecute runs on the main thread, so views can be touched here.
                    setupViews(findViewById(R.id.back_layout));

                    TextView dayText = (TextView) findViewById(R.id.day_txt);
                    updateDayText(dayText);

                    TextView dateView = (TextView) findViewById(R.id.date_view);
                    // The date and time are set only when the screen is set up; nothing here
                    // updates them while it stays open.
                    dateView.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()));

                    TextView timeView = (TextView) findViewById(R.id.time_view);
                    timeView.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));
                }
            }.execute((Void)null);
		} else {
            setupViews(findViewById(R.id.back_layout));

            TextView dayText = (TextView) findViewById(R.id.day_txt);
            updateDayText(dayText);

            TextView dateView = (TextView) findViewById(R.id.date_view);
            dateView.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()));

            TextView timeView = (TextView) findViewById(R.id.time_view);
            timeView.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Back is swallowed, so the slide gesture is the way out this class provides.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * view is back_layout. Because it is called from onResume or onPostExecute, this always runs
	 * on the main thread, which means its runOnUiThread calls execute immediately and in order.
	 */
	private void setupViews(final View view) {

		// slide the cursor to the right image to unlock
		cursorView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The cursor is moved by changing its left margin in the RelativeLayout params,
				// which are fetched fresh for each event.
				cursorParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					rightImageLocation = new int[2];
					tempLocation = new int[2];
					cursorLocation = new int[2];
					
					// The target position is captured on press and used as the limit and threshold
					// for the rest of the gesture.
					rightImage.getLocationOnScreen(rightImageLocation);
					break;
				case MotionEvent.ACTION_MOVE:
					
					// The raw screen X becomes the left margin directly, capped at the right
					// image's x. For example, with the image at x=900 and the finger at 950, the
					// margin is 900.
					int moveX = (int)event.getRawX();
					if (moveX > rightImageLocation[0])
						moveX = rightImageLocation[0];
					
					boolean atEdge = false;
					
					// With a cursor width of 120, the image at 900 and 10 dp = 30 px, the
					// threshold is 870, so any moveX of 750 or more counts as at the edge.
					if (moveX + cursorView.getWidth() >= rightImageLocation[0] - ScreenUtil.dpToPx(10))
						atEdge = true;
					
					if(cursorAtEdge == false && atEdge == true)
						cursorAtEdge = true;
					else if (atEdge == false)
						cursorAtEdge = false;
					
					
					cursorParams.leftMargin = moveX;
					cursorView.getLocationOnScreen(cursorLocation);
					v.setLayoutParams(cursorParams);
					break;
				case MotionEvent.ACTION_UP:
					// On release the same threshold is applied to the uncapped raw X; reaching it
					// finishes the activity. Otherwise the cursor snaps back to a 20 dp margin.
					if ((int)event.getRawX() + cursorView.getWidth() >= rightImageLocation[0] - ScreenUtil.dpToPx(10))
						finish();
					else {
						cursorParams.leftMargin = ScreenUtil.dpToPx(20);
						v.setLayoutParams(cursorParams);
					}
					break;
				}
				v.invalidate();
				// Returning true consumes the event, so the view keeps receiving the MOVE and UP
				// events of the same gesture.
				return true;
			}
		});
		
		final TextView dayText = (TextView) view.findViewById(R.id.day_txt);
		final TextView beenText = (TextView) view.findViewById(R.id.been_txt);
		final TextView todayText = (TextView) view.findViewById(R.id.today_txt);
		final TextView person1NameText = (TextView) view.findViewById(R.id.person1_name);
		final TextView person2NameText = (TextView) view.findViewById(R.id.person2_name);

		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		if (coupleInfo != null) {
			// fontType 0 means the system default; 1 and 2 select bundled assets; any other value
			// loads the file at getFontPath. If loading throws, the current typefaces stay as they
			// are.
			if (coupleInfo.getFontType() != 0) {
				try {
					final Typeface typeface;
					if (coupleInfo.getFontType() == 2) {
						typeface = Typeface.createFromAsset(getAssets(), "HuiFont.ttf");
					} else if(coupleInfo.getFontType() == 1) {
						typeface = Typeface.createFromAsset(getAssets(), "NanumPen.ttf");
					} else {
						typeface = Typeface.createFromFile(coupleInfo.getFontPath());
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							todayText.setTypeface(typeface);
							beenText.setTypeface(typeface);
							dayText.setTypeface(typeface);
							person1NameText.setTypeface(typeface);
							person2NameText.setTypeface(typeface);
						}
					});
				} catch (Exception e) {
				}
			} else {
				todayText.setTypeface(Typeface.DEFAULT);
				beenText.setTypeface(Typeface.DEFAULT);
				dayText.setTypeface(Typeface.DEFAULT);
				person1NameText.setTypeface(Typeface.DEFAULT);
				person2NameText.setTypeface(Typeface.DEFAULT);
			}
			String themeName = defaultSharedPreferences.getString("keySelectedTheme", "BeenTogether 2015");

			if (coupleInfo != null) {
				// The record's theme overrides the preference, so the preference value is only a
				// starting default.
				themeName = coupleInfo.getSelectedTheme();
			}

			final File themeDir = CacheHelper.Companion.getImagesDir(this, "theme/" + themeName);
			
			// Built-in themes never load a JSON config. Using contains also catches "BeenTogether
			// 2015 Legacy", so of the listed themes only Default, Clean and 2014 need exact
			// matches.
			if (!(themeName.equals("Default Theme") || themeName.equals("Clean Theme") || themeName.equals("BeenTogether 2014") || themeName.contains("BeenTogether 2015")) && themeDir.exists() && themeDir.isDirectory()) {
				themeConfig = ThemeInfo.loadJson(this, themeDir.getAbsolutePath(), themeName);
			}
			
			// The radius is in pixels; 0 means no config radius. A config value of 40 becomes
			// dpToPx(40). The two legacy themes are then forced to 50 dp, whatever the config
			// says.
			int profileRadius = 0;
			
			if (themeConfig != null) {
				int radius = themeConfig.optInt("profileRadius", 0);
				
				if (radius > 0)
					profileRadius = ScreenUtil.dpToPx(radius);
			}
			
			if (themeName.equals("BeenTogether 2014") || themeName.equals("BeenTogether 2015 Legacy"))
				profileRadius = ScreenUtil.dpToPx(50f);
			
			final ImageView person1Img = (ImageView) view.findViewById(R.id.person1_img);
			
			// Each photo lives at <objectId>/person1.dat or person2.dat in the cache. It is loaded
			// only if that file exists, otherwise the layout's own image stays.
			final File person1File = CacheHelper.Companion.createCacheFile(this, coupleInfo.getObjectId() + File.separator + "person1.dat", false);

			if (person1File.exists()) {
				final float radius = profileRadius;
				
				handler.post(new Runnable() {
					public void run() {
						// The runnable runs after setupViews returns, so the user may have
						// unlocked in between; it then skips loading into a closing activity.
						if (isFinishing())
							return;
						
						person1Img.setBackgroundColor(Color.TRANSPARENT);
						
						// The second MediaStoreSignature argument adds the radius to the file's modification time,
						// so a new photo or a new radius changes it; for example, 1000 + 150 gives
						// 1150.
						Glide.with(LockScreenActivity.this).load(person1File).signature(new MediaStoreSignature("image/jpeg", person1File.lastModified() + (long)radius, 1)).transform(new RoundedBitmapTransform(LockScreenActivity.this, radius)).dontAnimate().into(person1Img);
					}
				});
			}

			final ImageView person2Img = (ImageView) view.findViewById(R.id.person2_img);
			
			final File person2File = CacheHelper.Companion.createCacheFile(this, coupleInfo.getObjectId() + File.separator + "person2.dat", false);
			
			if (person2File.exists()) {
				final float radius = profileRadius;
				
				handler.post(new Runnable() {
					public void run() {
						if (isFinishing())
							return;
						
						person2Img.setBackgroundColor(Color.TRANSPARENT);
						
						Glide.with(LockScreenActivity.this).load(person2File).signature(new MediaStoreSignature("image/jpeg", person2File.lastModified() + (long)radius, 1)).transform(new RoundedBitmapTransform(LockScreenActivity.this, radius)).dontAnimate().into(person2Img);
					}
				});
			}

			// The background is applied through the handler, after setupViews finishes, and only
			// while the activity is not finishing.
			handler.post(new Runnable() {
				public void run() {
					if (isFinishing()) return;

					ThemeUtils.applyBackground(LockScreenActivity.this, (ImageView) view.findViewById(R.id.background), coupleInfo, themeDir.getAbsolutePath());
				}
			});
			
			final ImageView heartImage = (ImageView) view.findViewById(R.id.heart);
			
			if (themeConfig != null) {
				runOnUiThread(new Runnable() {
					public void run() {
						if (isFinishing())
							return;

						ImageView lineImg = (ImageView) view.findViewById(R.id.line_img);
						RelativeLayout lineBase = (RelativeLayout) view.findViewById(R.id.line_base);
						
						ThemeUtils.applyLine(LockScreenActivity.this, themeConfig, themeDir.getAbsolutePath(), lineImg, lineBase);
						
						// Both showCenterBack and showDayShadow default to true when the theme
						// config omits them.
						if (themeConfig.optBoolean("showCenterBack", true)) {
							final JSONObject config = themeConfig;
							// retry until the center table has been laid out
							Runnable centerRunnable = new Runnable() {
								public void run() {
									RelativeLayout centerTable = (RelativeLayout) view.findViewById(R.id.center_table);
									int[] location = new int[2];
									centerTable.getLocationInWindow(location);
									
									// A zero coordinate is taken to mean the centre table has not
									// been laid out yet. The check is repeated every 500 ms until
									// both coordinates are nonzero.
									if (location[0] != 0 && location[1] != 0)
										ThemeUtils.applyCenterBack(LockScreenActivity.this, config, themeDir.getAbsolutePath(), (ViewGroup) view, ScreenUtil.dpToPx(18), 1);
									else
										handler.postDelayed(this, 500);
								}
							};
							
							handler.postDelayed(centerRunnable, 500);
							
						} else
							view.findViewById(R.id.center_table).setBackgroundColor(Color.TRANSPARENT);
						
						ImageView shadow1 = (ImageView) view.findViewById(R.id.shadow_1);
						ImageView shadow2 = (ImageView) view.findViewById(R.id.shadow_2);
						ThemeUtils.applyProfileShadows(LockScreenActivity.this, themeConfig, themeDir.getAbsolutePath(), shadow1, shadow2, person1Img, person2Img, (ViewGroup) view);
						
						if (themeConfig.optBoolean("showDayShadow", true)) {
							// The name shadow is darker than the day text shadow: alpha E0 versus
							// 80, with the same 1.3 px offset.
							person1NameText.setShadowLayer(1.4f, 1.3f, 1.3f, 0xE0000000);
							person2NameText.setShadowLayer(1.4f, 1.3f, 1.3f, 0xE0000000);
	
							dayText.setShadowLayer(1.2f, 1.3f, 1.3f, 0x80000000);
						} else {
							person1NameText.setShadowLayer(0, 0, 0, 0);
							person2NameText.setShadowLayer(0, 0, 0, 0);
	
							dayText.setShadowLayer(0, 0, 0, 0);
						}
					}
				});
			} else if (themeName.equals("Clean Theme") || themeName.equals("BeenTogether 2014") || themeName.equals("BeenTogether 2015 Legacy")) {
				final String themeId = themeName;
				runOnUiThread(new Runnable() {
					public void run() {
						if (isFinishing())
							return;

						view.findViewById(R.id.center_table).setBackgroundResource(android.R.color.transparent);
						
						view.findViewById(R.id.line_img).setVisibility(View.INVISIBLE);
						
						if (themeId.equals("BeenTogether 2014") || themeId.equals("BeenTogether 2015 Legacy")) {
							ImageView shadow1 = (ImageView) view.findViewById(R.id.shadow_1);
							ImageView shadow2 = (ImageView) view.findViewById(R.id.shadow_2);
							
							if (shadow1 != null)
								shadow1.setVisibility(View.INVISIBLE);
							if (shadow2 != null)
								shadow2.setVisibility(View.INVISIBLE);
						}
					}
				});
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing())
						return;

					boolean showEnglish = defaultSharedPreferences.getBoolean("keyShowEnglish", false);

					if (!defaultSharedPreferences.contains("keyStartDate") && coupleInfo == null) {
						beenText.setText("");
						todayText.setText("");
						dayText.setText(R.string.undefined_date);
					} else {
						String beenLabelPref = defaultSharedPreferences.getString("keyBeenLabel", getString(R.string.been_together));
						// The record's top message is used, with the been_together string as the
						// fallback via firstNotEmpty. The preference value only matters without a
						// record.
						String beenLabel = coupleInfo != null ? StringUtils.firstNotEmpty(coupleInfo.getTopMessage(), getString(R.string.been_together)) : beenLabelPref;

						beenText.setText(beenLabel);

						String todayDefault = getString(R.string.today);

						// keyShowEnglish swaps the translated "today" default for the English
						// word. The same switch is used for the period and day texts in
						// updateDayText.
						if (showEnglish) todayDefault = "Today";

						String todayLabelPref = defaultSharedPreferences.getString("keyTodayLabel", todayDefault);
						String todayLabel = coupleInfo != null ? StringUtils.firstNotEmpty(coupleInfo.getBottomMessage(), todayDefault) : todayLabelPref;

						todayText.setText(todayLabel);

						String name1Pref = defaultSharedPreferences.getString("keyName1", getString(R.string.person1));
						String name1 = coupleInfo != null ? coupleInfo.getName1() : name1Pref;

						person1NameText.setText(name1);
						
						String name2Pref = defaultSharedPreferences.getString("keyName2", getString(R.string.person2));
						String name2 = coupleInfo != null ? coupleInfo.getName2() : name2Pref;

						person2NameText.setText(name2);

						updateDayText(dayText);
					}

					TextView dateView = (TextView) LockScreenActivity.this.findViewById(R.id.date_view);
					dateView.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()));

					TextView timeView = (TextView) LockScreenActivity.this.findViewById(R.id.time_view);
					timeView.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));

					// heartImage is looked up outside this runnable and is applied by ThemeUtils
					// together with the record and theme folder.
					ThemeUtils.applyHeartImage(LockScreenActivity.this, coupleInfo, themeDir.getAbsolutePath(), heartImage);

					int nameColor = defaultSharedPreferences.getInt("keyNameTextColor", Color.BLACK);
					
					if (coupleInfo != null)
						nameColor = coupleInfo.getNameTextColor();
					
					person1NameText.setTextColor(nameColor);
					person2NameText.setTextColor(nameColor);

					int textColor = defaultSharedPreferences.getInt("keyDayTextColor", Color.BLACK);
					
					if (coupleInfo != null) {
						textColor = coupleInfo.getDayTextColor();
						// The 2015 theme always uses white day texts, overriding the record's
						// colour.
						if (coupleInfo.getSelectedTheme().equals("BeenTogether 2015"))
							textColor = Color.WHITE;
					}
					
					beenText.setTextColor(textColor);
					dayText.setTextColor(textColor);
					todayText.setTextColor(textColor);
				}
			});
		}
	}
	
	/**
	 * The start date, period mode and zero-start flag each come from preferences, overridden by
	 * the record when there is one. With showPeriod, the text is a Joda word-based period in
	 * English or the device locale. Otherwise it is the daysBetween count followed directly by the
	 * days label; for example, 100 and "days" give "100days".
	 */
	private void updateDayText(TextView dayText) {
		
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		Date startDate = DatePreference.getCalendar(defaultSharedPreferences, "keyStartDate").getTime();
		
		if (coupleInfo != null) {
			startDate = coupleInfo.getStartDate();
		}
		
		boolean showPeriod = defaultSharedPreferences.getBoolean("keyShowPeriod", false);

		if (coupleInfo != null) {
			showPeriod = coupleInfo.isShowPeriod();
		}

		boolean showEnglish = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("keyShowEnglish", false);
		
		if (showPeriod) {
			// The period path reads startZero from the record directly, while the day-count path
			// below falls back to the keyStartZero preference.
			Period period = MainFragment.DateCalculator.calculatePeriod(startDate, new Date(), coupleInfo.isStartZero());
			if (showEnglish)
				dayText.setText(period.toString(PeriodFormat.wordBased(Locale.ENGLISH)));
			else
				dayText.setText(period.toString(PeriodFormat.wordBased(Locale.getDefault())));
		} else {
			boolean startZero = defaultSharedPreferences.getBoolean("keyStartZero", false);

			if (coupleInfo != null) {
				startZero = coupleInfo.isStartZero();
			}

			long startDay = MainFragment.DateCalculator.daysBetween(startDate, new Date(), startZero);
			
			String daysText = getString(R.string.days);
			
			if (showEnglish)
				daysText = "days";
			
			dayText.setText(String.format("%d%s", startDay, daysText));
		}
	}
}
