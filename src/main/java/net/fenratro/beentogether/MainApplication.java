/*
 * Sets up app-wide services once per process: leak detection, mobile ads and the default Realm
 * database. Realm is configured with the file "default.realm" at schema version 5, and
 * SpecialDateRealmMigration upgrades data stored under older versions.
 */
package net.fenratro.beentogether;

import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.squareup.leakcanary.LeakCanary;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import net.fenratro.beentogether.data.SpecialDateRealmMigration;

public class MainApplication extends MultiDexApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		// The heap analyzer runs in a process of its own, which creates this application too.
		if (LeakCanary.isInAnalyzerProcess(this)) {
			return;
		}
		LeakCanary.install(this);

		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

		// Realm must be initialized before its configuration is built and set as the default.
		Realm.init(this);

		RealmConfiguration config = new RealmConfiguration.Builder()
				.name("default.realm")
				.migration(new SpecialDateRealmMigration())
				.schemaVersion(5)
				.build();

		Realm.setDefaultConfiguration(config);
	}
}
