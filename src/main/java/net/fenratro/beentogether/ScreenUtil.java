/*
 * Caches display metrics, touch slop and a status bar height in static fields, so sizes can be
 * read and dp values converted without a Context. init fills them once. Until then density stays
 * 1.5, dpi stays high and the sizes stay 0.
 */
package net.fenratro.beentogether;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

public class ScreenUtil {

    public static float density = 1.5f;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int densityDpi = DisplayMetrics.DENSITY_HIGH;
    public static int touchSlop;
    public static int statusBarHeight;

    /**
     * Runs only while screenWidth is 0, so later calls, even after rotation, change nothing. Sizes
     * are stored in portrait terms: a landscape report of 1920x1080 gives screenWidth 1080 and
     * screenHeight 1920.
     */
    public static void init(Context context) {
        if (screenWidth == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            density = dm.density;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            } else {
                screenWidth = dm.heightPixels;
                screenHeight = dm.widthPixels;
            }
            densityDpi = dm.densityDpi;
            touchSlop = android.view.ViewConfiguration
                    .get(context).getScaledTouchSlop();
            statusBarHeight = getStatusBarHeight(context);
        }
    }

    /**
     * The cast truncates toward zero. At density 1.5, 10 dp gives 15, and 0.5 dp gives 0.75, which
     * is cut to 0 and then raised to 1 so a positive size never vanishes.
     */
    public static int dpToPx(float dp) {
        int pixel = (int) (density * dp);
        if (0.0f < dp && pixel == 0) {
            pixel = 1;
        }
        return pixel;
    }

    /**
     * A null context returns the cached value, which is 0 before init runs; otherwise it reads
     * live metrics with the same portrait swap as init.
     */
    public static int getScreenWidth(Context context) {
        if (context == null)
            return screenWidth;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return context.getResources().getDisplayMetrics().widthPixels;
        } else {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    public static int getScreenHeight(Context context) {
        if (context == null)
            return screenHeight;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return context.getResources().getDisplayMetrics().heightPixels;
        } else {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * Returns the intrinsic height of the first listed drawable that loads with a height other
     * than -1. Missing drawables are skipped, and -1 comes back if none qualify.
     */
    public static int getStatusBarHeight(Context context) {
        int[] attrIds = new int[] { android.R.drawable.stat_sys_phone_call,
                android.R.drawable.stat_notify_call_mute,
                android.R.drawable.stat_notify_sdcard,
                android.R.drawable.stat_notify_sync,
                android.R.drawable.stat_notify_missed_call,
                android.R.drawable.stat_sys_headset,
                android.R.drawable.stat_sys_warning };
        int statusBarHeight = -1;
        for (int attrId : attrIds) {
            try {
                statusBarHeight = context.getResources().getDrawable(attrId)
                        .getIntrinsicHeight();
            } catch (Resources.NotFoundException e) {
            }
            if (statusBarHeight != -1)
                break;
        }
        return statusBarHeight;
    }
}
