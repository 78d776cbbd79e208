/*
 * Works out the calendar date reached by counting a typed number of days from a start date, and
 * shows it. The start date comes from the first saved SpecialDate on each resume, or from a date
 * picker. The number field, the picker and the two start buttons all lead to updateResult, which
 * reads the shared fields fromDate, numberInput and startFromZero. onCreateView must run first: it
 * binds the views and sets dateFormat, which onResume and updateResult both use. On each resume a
 * background thread loads a font from assets, picked by locale, and applies it on the UI thread.
 */
package net.fenratro.beentogether;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.DateTime;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.data.StringUtils;
import net.fenratro.beentogether.theme.ThemeUtils;

public class CalculateFragment extends Fragment {
	/**
	 * Start of the count; null until onResume loads a saved date or the picker sets one, and
	 * updateResult does nothing while it is null.
	 */
	Date fromDate = null;
	EditText fromDateText;
	AppCompatEditText numberInput;
	TextView resultText;
	DateFormat dateFormat;
	Bitmap background = null;
	SpecialDate data = null;

    /**
     * Chooses whether the start date is day one or day zero: updateResult adds number − 1 days
     * when false and number days when true, so from the 1st with 10 typed the result is the 10th
     * or the 11th. It is also passed to daysBetween in onResume.
     */
    boolean startFromZero = false;

    FirebaseAnalytics analytics;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(getContext());

        // May be null when nothing is saved; every later use here checks for that.
        data = SpecialDate.loadFirst(getActivity());

        View view = inflater.inflate(R.layout.activity_calculate, null);

        view.findViewById(R.id.start_one).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The buttons only change the count base and recompute; the typed number stays as
                // it is.
                startFromZero = false;
                updateResult();
            }
        });

        view.findViewById(R.id.start_zero).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startFromZero = true;
                updateResult();
            }
        });

		fromDateText = (EditText)view.findViewById(R.id.from_date);
        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = MainFragment.DateCalculator.toCalendar(fromDate);

                // The picker opens on the current fromDate's year, month and day.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), // 연월일이 초기화된 DatePickerDialog를 만들어냅니다.
                        new DatePickerDialog.OnDateSetListener(){
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // DatePicker months are zero-based like GregorianCalendar's, so
                                // they pass through unchanged; the time of day is midnight.
                                Calendar picked = new GregorianCalendar(year, month, day);
                                fromDate = picked.getTime();
                                fromDateText.setText(dateFormat.format(fromDate));
                                updateResult();
                            }
                        },
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                // Shows spinners instead of the calendar grid.
                dialog.getDatePicker().setCalendarViewShown(false);
                dialog.getDatePicker().setSpinnersShown(true);
                dialog.show();
            }
        });
        numberInput = (AppCompatEditText)view.findViewById(R.id.num_text);
		resultText = (TextView)view.findViewById(R.id.result_text);
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the field logs a "ui" event with the raw text before
                // recomputing, including the setText made in onResume.
                Bundle bundle = new Bundle();
                bundle.putString("screen", "calculate");
                bundle.putString("action", "calculate");
                bundle.putString("value", s.toString());
                analytics.logEvent("ui", bundle);
                updateResult();
            }
        });
        // Medium date style in the device locale, used for both the start date and the result.
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

        // Background image
        String bg = "BeenTogether 2015";
        if(data != null) {
            bg = StringUtils.firstNotEmpty(data.getSelectedTheme(), "BeenTogether 2015");
        }
        String bgPath = null;
        // The two named themes and any name containing "BeenTogether 20" keep bgPath null; any
        // other name maps to a "theme/<name>" images folder from CacheHelper.
        if(!bg.equals("Default Theme") &&
                !bg.equals("Clean Theme") &&
                !bg.contains("BeenTogether 20")) {
            File bgFile = CacheHelper.Companion.getImagesDir(getActivity(), "theme/" + bg);
            bgPath = (bgFile != null) ? bgFile.getAbsolutePath() : null;
        }
        // The background is applied only when a SpecialDate exists.
        if(data != null) {
            ThemeUtils.applyBackground(this, (ImageView) view.findViewById(R.id.background), data, bgPath);
        }

		return view;
	}

	@Override
	public void onDestroy() {
	  if(background != null) {
	    background.recycle();
	    background = null;
	  }
	  super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume resets fromDate from the saved data, replacing any date picked earlier, and
		// fills the number field with daysBetween from it to now. That setText fires
		// afterTextChanged, which already runs updateResult once before the explicit call.
		if(data != null && data.getStartDate() != null) {
		  fromDate = data.getStartDate();
		  fromDateText.setText(dateFormat.format(fromDate));
          long days =  MainFragment.DateCalculator.daysBetween(fromDate, new Date(), startFromZero);
		  numberInput.setText("" + days);
		  updateResult();
		} else {
		  // With no saved start date the field is cleared and the result shows the undefined-date
		  // text; fromDate keeps any value set earlier.
		  fromDateText.setText("");
		  resultText.setText(R.string.undefined_date);
		}

		// Font files load off the UI thread and the views are styled via runOnUiThread. Any
		// exception, such as getActivity() returning null once the fragment is detached, is
		// swallowed and the fonts stay as they were.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Only the language code is compared, so Japanese and any "zh" locale get
					// HuiFont.ttf and every other language gets NanumPen.ttf.
					final Typeface typeface = !Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.JAPAN.getLanguage())
					&&
					!Locale.getDefault().getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
					?
					Typeface.createFromAsset(getActivity().getAssets(), "NanumPen.ttf")
					:
					Typeface.createFromAsset(getActivity().getAssets(), "HuiFont.ttf");
					getActivity().runOnUiThread(new Runnable(){

						@Override
						public void run() {
			                fromDateText.setTypeface(typeface);
			                resultText.setTypeface(typeface);

			                // Each optional label is looked up in the current view and styled only
			                // if the previous one was found.
			                if(getView() != null && getView().findViewById(R.id.to_date) != null) {
                                ((TextView) getView().findViewById(R.id.to_date)).setTypeface(typeface);

                                if(getView() != null && getView().findViewById(R.id.start_prefix) != null) {
                                    ((TextView) getView().findViewById(R.id.start_prefix)).setTypeface(typeface);

                                    if(getView() != null && getView().findViewById(R.id.start_postfix) != null) {
                                        ((TextView) getView().findViewById(R.id.start_postfix)).setTypeface(typeface);
                                    }
                                }
			                }
						}

					});
				} catch(Exception e) {

				}
			}

		}).start();
	}

	/**
	 * Recomputes the result from fromDate, the typed number and startFromZero; with no date or an
	 * empty field it leaves the shown result unchanged.
	 */
	private void updateResult() {

		if(fromDate != null
		   && numberInput != null
		   && !TextUtils.isEmpty(numberInput.getText().toString())) {
          Calendar fromCal = MainFragment.DateCalculator.toCalendar(fromDate);
		  int diff = -1;

            if(startFromZero) diff = 0;
		  // Non-digits are stripped, so "1,000" becomes 1000. Text with no digits at all becomes
		  // empty, which isDigitsOnly accepts, and parseLong then throws and returns.
		  String numTxt = numberInput.getText().toString().replaceAll("\\D+","");
		  if(TextUtils.isDigitsOnly(numTxt)) {
			  long number = 0;
	          try {
	        	  // A number beyond Long.MAX_VALUE fails to parse, and the method returns without
	        	  // changing the result.
	        	  number = Long.parseLong(numTxt);
	          } catch(Exception e) {
	        	  return;
	          }
              DateTime dt = new DateTime(fromCal);

              try {
                  // The −1 or 0 offset for the count base is applied before the typed number.
                  dt = dt.plusDays(diff);
                  // plusDays takes an int, so large values are added in chunks
                  if(number >= Integer.MAX_VALUE) {
                      // Adds in steps of 2147483646: typing 2147483647 adds one full step and then
                      // the remaining 1.
                      while(number > 2147483646) {
                          dt = dt.plusDays(2147483646);
                          number = number - 2147483646;
                      }
                      dt = dt.plusDays((int) number);
                  } else {
                      dt = dt.plusDays((int)number);
                  }
              } catch(Exception e) {
                  // plusDays throws for dates outside the range Joda-Time supports. The alert is
                  // shown, and the shown result is left as it was.
                  new AlertDialog.Builder(getActivity())
                          .setMessage("This operation is not supported!")
                          .setPositiveButton(R.string.ok, null)
                          .create().show();
                  return;
              }

              // The result uses the same format as the start date.
              resultText.setText(dateFormat.format(dt.toDate()));
		  }
		}
	}



}
