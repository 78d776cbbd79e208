/*
 * Configuration screen that binds a newly placed widget to one special date. onCreate reads the
 * widget id, then either binds the only stored date at once or shows a list whose clicks bind the
 * tapped date. saveDateForWidget stores the date id under keyPref_ plus the widget id, the key the
 * update services read and the providers remove on deletion. It then starts the update service
 * that matches the widget's layout and returns RESULT_OK. The Realm opened in onCreate stays open
 * for the list adapter and is closed in onDestroy.
 */
package net.fenratro.beentogether.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.realm.Realm;
import io.realm.RealmQuery;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.adapter.AnniversaryAdapter;
import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDateRealm;
import net.fenratro.beentogether.recycler.DividerDecoration;

public class WidgetSettingActivity extends AppCompatActivity {
    int widgetId;
    RecyclerView recyclerView;
    Realm realm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_date_for_widget);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If the extra is missing, the id becomes INVALID_APPWIDGET_ID rather than the
            // activity ending.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        } else {
            // With no extras there is no widget to configure, so the activity ends before any
            // realm is opened.
            finish();
            return;
        }

        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        realm = RealmProvider.open(this);
        RealmQuery<SpecialDateRealm> query = realm.where(SpecialDateRealm.class);
        // With exactly one date no list is shown, and saveDateForWidget finishes the activity as
        // long as the manager knows the widget.
        if (query.count() == 1L) {
            // There is only one date available
            saveDateForWidget(query.findFirst().getObjectId());
        } else {
            AnniversaryAdapter adapter = new AnniversaryAdapter(this, realm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row carries its date id as a view tag under tag_object_id.
                    String objectId = (String) v.getTag(R.id.tag_object_id);
                    saveDateForWidget(objectId);
                }
            });
            recyclerView.addItemDecoration(new DividerDecoration(getResources()));
            recyclerView.setAdapter(adapter);
            setContentView(recyclerView);

            // Canceled is the result until a date is picked, so backing out reports the widget as
            // not configured.
            setResult(RESULT_CANCELED);
        }
    }

    protected void saveDateForWidget(String objectId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("keyPref_" + widgetId, objectId);
        // commit writes synchronously, so the binding is stored before the update service below
        // reads it.
        editor.commit();

        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Null for an id the manager does not know, such as INVALID_APPWIDGET_ID; the binding is
        // then saved but no service starts and the activity stays open.
        AppWidgetProviderInfo info = manager.getAppWidgetInfo(widgetId);
        if (info != null) {
            Class<?> serviceClass = null;

            // The provider is identified by its initial layout; any layout other than the small
            // and large ones falls through to the full-widget service.
            if (info.initialLayout == R.layout.widget_layout) {
                serviceClass = WidgetUpdateService.class;
            } else if (info.initialLayout == R.layout.large_widget_layout) {
                serviceClass = LargeWidgetUpdateService.class;
            } else {
                serviceClass = FullWidgetUpdateService.class;
            }

            Intent serviceIntent = new Intent(this, serviceClass);
            // A single "widgetid" extra, which the Large and Full update services take in
            // preference to "widgetids".
            serviceIntent.putExtra("widgetid", widgetId);
            startService(serviceIntent);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // The null check covers the early finish in onCreate, which happens before the realm is
        // opened.
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }
}
