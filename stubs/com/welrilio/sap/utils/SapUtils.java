// Part of the Huvle SDK stand-in: the SDK's settings store and helpers; its search service is not rebuilt, so its key is kept as given and its alarm schedules nothing.
package com.welrilio.sap.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

public final class SapUtils {
    private static final String PREFS = "sap";
    /** Id of the SDK's notification. */
    private static final int PLATFORM_ID = 0x5A9;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void savePreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void savePreferenceFlag(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getPreference(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** The service's key encoding is not rebuilt: the value is kept as it is. */
    public static String transform(Context context, String value, boolean encode) {
        return value;
    }

    /** Action of the broadcast that refreshes the SDK's notification. */
    public static String getNotiAction() {
        return "com.welrilio.sap.ACTION_NOTI";
    }

    /** The SDK's periodic service is not rebuilt: nothing is scheduled. */
    public static void startAlarm(Context context) {
    }

    /** Marks this app as the one that holds the SDK's keys. */
    public static void saveAppKeys(Context context) {
        savePreference(context, "SAPALL", context.getPackageName());
    }

    /** The given package when it has a launcher entry, else the first launcher app whose package names the word. */
    public static String findLauncherPackage(Context context, String packageName, String word) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String found = null;
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            if (pkg.equals(packageName)) return pkg;
            if (found == null && pkg.contains(word)) found = pkg;
        }
        return found;
    }

    /** Search page the notification's search button opens; none without the service. */
    public static String getDefaultReferer() {
        return "";
    }

    /** Added to the notification's time so it stays first. */
    public static long getUnlimitedValue() {
        return 1000L * 60 * 60 * 24 * 365;
    }

    public static int getPlatformId() {
        return PLATFORM_ID;
    }
}
