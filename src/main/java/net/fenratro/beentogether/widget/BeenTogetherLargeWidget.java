/*
 * App widget provider for the large widget: it hands all drawing to LargeWidgetUpdateService and
 * removes per-widget date bindings when instances are deleted. sendUpdateBroadcast lets other
 * code, such as the theme list, make every placed large instance redraw.
 */
package net.fenratro.beentogether.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Provider for the large version of the widget
 *
 * @see LargeWidgetUpdateService
 */
public class BeenTogetherLargeWidget extends AppWidgetProvider {
    /**
     * Sends an explicit update broadcast aimed only at this provider, carrying the ids of every
     * placed large instance, so onUpdate runs for each of them.
     */
    public static void sendUpdateBroadcast(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setClass(context, BeenTogetherLargeWidget.class);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, BeenTogetherLargeWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Intent intent = new Intent(context, LargeWidgetUpdateService.class);
        // Passed under "widgetids", the array key LargeWidgetUpdateService reads when no single
        // "widgetid" extra is present.
        intent.putExtra("widgetids", appWidgetIds);
        context.startService(intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        for (int id : appWidgetIds) {
            // Same key WidgetSettingActivity writes when a date is chosen; for example, widget 7
            // is bound under keyPref_7.
            String keyName = "keyPref_" + id;
            edit.remove(keyName);
        }
        // commit writes synchronously, so the bindings are gone before the base class handles the
        // deletion.
        edit.commit();
        super.onDeleted(context, appWidgetIds);
    }
}
