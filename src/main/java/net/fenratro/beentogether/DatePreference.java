/*
 * Keeps a date as text in the yyyy.MM.dd pattern. The dialog's DatePicker starts at the stored
 * date, each change is formatted into changedValue, and a confirmed close that the change listener
 * accepts stores the text and shows it as the summary. The static parseDate and getCalendar let
 * other code read the same text back, with today for missing or unreadable values.
 */
package net.fenratro.beentogether;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A date setting picked in a dialog and stored as text in getDateFormat().
 */
public class DatePreference extends DialogPreference implements DatePicker.OnDateChangedListener {
    private String dateString;
    private String changedValue;

    public DatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static DateFormat getDateFormat() {
        // A new formatter on every call; Locale.US keeps the digits and the parsing independent of
        // the device's locale.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US);
    }

    /**
     * Text that is not a date gives today.
     */
    public static Date parseDate(String text) {
        if (text != null) {
            try {
                // Text that does not fit the pattern throws ParseException, and the method falls
                // through to today.
                return getDateFormat().parse(text);
            } catch (ParseException ignored) {
            }
        }
        return new Date();
    }

    /**
     * The stored date of the key, or today when there is none.
     */
    public static Calendar getCalendar(SharedPreferences preferences, String key) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(preferences.getString(key, null)));
        return calendar;
    }

    public Calendar getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(dateString));
        return calendar;
    }

    @Override
    protected View onCreateDialogView() {
        Calendar date = getDate();
        DatePicker picker = new DatePicker(getContext());
        // A null or unreadable dateString opens the picker at today.
        picker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), this);
        return picker;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, which is also what GregorianCalendar expects, so the month
        // needs no shift.
        changedValue = getDateFormat().format(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime());
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Confirming without moving the picker leaves changedValue null, so nothing is stored.
        if (positiveResult && changedValue != null && callChangeListener(changedValue)) {
            dateString = changedValue;
            persistString(dateString);
            setSummary(dateString);
        }
        // Cleared on every close, so a cancelled change does not carry over into the next dialog.
        changedValue = null;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            dateString = getPersistedString((String) defaultValue);
        } else {
            // When nothing is stored, the XML default is taken and stored at once.
            dateString = (String) defaultValue;
            persistString(dateString);
        }
    }
}
