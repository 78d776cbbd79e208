/*
 * Shows the stored anniversaries in a vertical list and routes touch gestures on its rows through
 * an ItemTouchHelper built on the same adapter that draws them. The Realm opened in onCreate is
 * shared with the adapter for the activity's whole life and closed in onDestroy. Tapping the done
 * action makes the three widget kinds redraw and then finishes the screen; every exit leaves the
 * result as cancelled.
 */
package net.fenratro.beentogether.notification;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;

import io.realm.Realm;

import net.fenratro.beentogether.R;
import net.fenratro.beentogether.adapter.AnniversaryOrderAdapter;
import net.fenratro.beentogether.recycler.DividerDecoration;
import net.fenratro.beentogether.recycler.ItemTouchCallback;
import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.widget.BeenTogetherFullWidget;
import net.fenratro.beentogether.widget.BeenTogetherLargeWidget;
import net.fenratro.beentogether.widget.BeenTogetherWidget;

public class NotificationSettingActivity extends AppCompatActivity {

  /**
   * Kept as a field so that onDestroy closes the same instance the adapter reads from; null means
   * it was never opened or is already closed.
   */
  Realm realm = null;
  RecyclerView recyclerView;
  ItemTouchHelper itemTouchHelper;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.select_date_for_notification);

    recyclerView = new RecyclerView(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    // The adapter gets this open Realm, so the Realm must stay open for as long as the list is on
    // screen.
    realm = RealmProvider.open(this);
    AnniversaryOrderAdapter adapter = new AnniversaryOrderAdapter(this, realm);

    // The callback wraps the adapter, so gestures caught by the helper reach the adapter that owns
    // the rows.
    ItemTouchCallback callback = new ItemTouchCallback(adapter);
    itemTouchHelper = new ItemTouchHelper(callback);
    itemTouchHelper.attachToRecyclerView(recyclerView);

    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new DividerDecoration(getResources()));
    setContentView(recyclerView);

    // Cancelled is the default result, and nothing in this class replaces it.
    setResult(Activity.RESULT_CANCELED);
  }

  @Override protected void onDestroy() {
    if (realm != null) {
      realm.close();
      // Clearing the field after closing makes a repeated onDestroy skip the close.
      realm = null;
    }
    super.onDestroy();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_notification, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_done:
        // Runs before finish so that all three widget kinds redraw with any changes made on this
        // screen: one is refreshed directly and the other two are sent update broadcasts.
        BeenTogetherWidget.WidgetRenderer.refresh(this);
        BeenTogetherLargeWidget.sendUpdateBroadcast(this);
        BeenTogetherFullWidget.sendUpdateBroadcast(this);
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }
}
