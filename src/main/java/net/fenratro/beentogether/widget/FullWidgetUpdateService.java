/*
 * Background service that redraws full-size widget instances. It takes the ids either from a
 * single "widgetid" extra, as sent by WidgetSettingActivity, or from a "widgetids" array, as sent
 * by the provider's onUpdate. It then picks a layout by the system-font preference and attaches a
 * tap action that opens SlideMenuActivity for the bound date. WidgetUpdateService fills in the
 * views before AppWidgetManager receives them.
 */
package net.fenratro.beentogether.widget;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ScreenUtil;
import net.fenratro.beentogether.SlideMenuActivity;

public class FullWidgetUpdateService extends IntentService {
    public FullWidgetUpdateService() {
        super("BeenTogetherFullUpdateService");
    }

    public FullWidgetUpdateService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int appWidgetIds[];
        // A single id takes precedence over the array; if both are absent, the fallback of -1
        // still makes the loop run once.
        if (intent.hasExtra("widgetid")) {
            appWidgetIds = new int[]{intent.getIntExtra("widgetid", -1)};
        } else {
            appWidgetIds = intent.getIntArrayExtra("widgetids");
        }
        if (appWidgetIds == null) {
            appWidgetIds = new int[]{-1};
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean useSystemFont = pref.getBoolean("keySystemFontWidget", false);

        ScreenUtil.init(this);

        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(getPackageName(),
                    useSystemFont ? R.layout.full_widget_text_layout : R.layout.full_widget_layout);

            Intent launchIntent = new Intent(this, SlideMenuActivity.class);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The bound date's id is passed to the app as "dateId"; with no binding, a tap just
            // opens the app.
            String objectId = pref.getString("keyPref_" + appWidgetId, null);
            if (objectId != null) {
                launchIntent.putExtra("dateId", objectId);
            }
            // The widget id is the request code, so each instance keeps its own PendingIntent
            // instead of FLAG_UPDATE_CURRENT overwriting another instance's "dateId".
            remoteViews.setOnClickPendingIntent(R.id.widget_back, PendingIntent.getActivity(this, appWidgetId, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT));

            // update item
            WidgetUpdateService.Companion.updateWidget(BeenTogetherWidget.WidgetSize.FULL, appWidgetId, remoteViews, this);
            // The views are pushed only after WidgetUpdateService has filled them, so the widget
            // never shows a half-built layout.
            manager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
