/*
 * Puts the app behind the passcode screen, then prepares storage, the lock-screen service and the
 * drawer. On first run it creates a "default" date row and opens a guide, and it shows a date's
 * MainFragment in the content frame. Later intents that carry "dateId" switch the shown date
 * without recreating the activity, and showFragment is the one place that swaps the content frame
 * and closes the drawer.
 */
package net.fenratro.beentogether;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import io.realm.Realm;

import java.util.Date;

import net.fenratro.beentogether.data.RealmProvider;
import net.fenratro.beentogether.data.SpecialDate;
import net.fenratro.beentogether.data.SpecialDateRealm;
import net.fenratro.beentogether.guide.GuideActivity;
import net.fenratro.beentogether.guide.KeyboardGuideActivity;
import net.fenratro.beentogether.lockscreen.LockScreenServiceStarter;
import net.fenratro.beentogether.widget.BeenTogetherWidget;

/**
 * Main screen: the drawer menu and the content frame, which shows a date's MainFragment or a
 * menu screen. Extras: "passPassed" (the code was entered), "dateId" (the date to show, from widgets).
 */
public class SlideMenuActivity extends AppCompatActivity {

	DrawerLayout drawerLayout;
	/**
	 * Stays null when onCreate hands off to the passcode screen, which is why onPostCreate checks
	 * it.
	 */
	ActionBarDrawerToggle drawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Widgets and the notification open this screen directly; the lock still goes first, and hands
		// their date on.
		if (prefs.getString("keyPssKey", null) != null && !getIntent().getBooleanExtra("passPassed", false)) {
			// Passing the extras on keeps "dateId" for after the code is entered, and finish
			// removes this instance so that back cannot skip the lock.
			startActivity(new Intent(this, PasswordLockActivity.class).putExtras(getIntent()));
			finish();
			return;
		}

		setContentView(R.layout.activity_slide_menu);
		StorageHelper.getInstance().createStorageDirs(this);
		if (prefs.getBoolean("keyShowLockScreen", false)) LockScreenServiceStarter.start(this);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
		drawerLayout.addDrawerListener(drawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (SpecialDate.loadFirst(this) == null) {
			// First run: the guide edits the row "default" and saves its photos under default/.
			Realm realm = RealmProvider.open(this);
			SpecialDateRealm first = new SpecialDateRealm();
			SpecialDateRealm.initSpecialDate(first, this, realm);
			first.setObjectId("default");
			first.setStartDate(new Date());
			realm.beginTransaction();
			// copyToRealmOrUpdate replaces any existing "default" row, and the start date of now
			// makes today the row's first day.
			realm.copyToRealmOrUpdate(first);
			realm.commitTransaction();
			realm.close();

			// Only one guide starts per launch: the date guide on first run, otherwise the
			// keyboard guide while "keyboardGuideShown" is unset.
			startActivity(new Intent(this, GuideActivity.class));
		} else if (!prefs.getBoolean("keyboardGuideShown", false)) {
			startActivity(new Intent(this, KeyboardGuideActivity.class));
		}
		// the notification and the badge count from today
		BeenTogetherWidget.WidgetRenderer.refresh(this);

		// On recreation the fragment manager restores both fragments, so they are not replaced
		// again; a missing "dateId" makes MainFragment load the first date.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment()).commit();
			showDate(getIntent().getStringExtra("dateId"));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this intent; without "dateId" the current date
		// stays on screen.
		setIntent(intent);
		if (intent.getStringExtra("dateId") != null) {
			showDate(intent.getStringExtra("dateId"));
		}
	}

	private void showDate(String objectId) {
		Bundle args = new Bundle();
		args.putString("objectId", objectId);
		args.putInt("title", 0);
		Fragment mainFragment = new MainFragment();
		mainFragment.setArguments(args);
		showFragment(mainFragment);
	}

	/**
	 * Shows the fragment in the content frame and closes the drawer. The title comes from the
	 * string id in the "title" arg; 0 gives the app name.
	 */
	public void showFragment(Fragment fragment) {
		// A missing "title" arg reads as 0, so showDate's 0 and any fragment without arguments
		// show the app name.
		int title = fragment.getArguments() != null ? fragment.getArguments().getInt("title") : 0;
		setTitle(title != 0 ? title : R.string.app_name);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		drawerLayout.closeDrawer(GravityCompat.START);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (drawerToggle != null) {
			// Runs after state restore so the toggle icon matches whether the drawer is open.
			drawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home taps open or close the drawer; other items get the default handling.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer before it leaves the screen.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}
}
