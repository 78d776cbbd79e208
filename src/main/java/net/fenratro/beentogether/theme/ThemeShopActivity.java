/*
 * Lists purchasable themes and restores past purchases through the Play in-app billing service.
 * onCreate builds the list, adds a bottom banner ad and starts binding to the billing service.
 * Once connected, ItemDetailsTask fetches product details, fills the adapter in catalog order and
 * appends a restore row that is always last. Tapping a product opens ThemeShopDetailActivity with
 * that ThemeShopInfo. Tapping the last row runs restorePurchases, which downloads every owned
 * theme one after another with a single ThemeDownloader. The progress dialog stays up from
 * onCreate until the connection and the details query finish.
 */
package net.fenratro.beentogether.theme;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.fenratro.beentogether.CacheHelper;
import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeShopActivity extends AppCompatActivity {
	/**
	 * Set on connection and cleared on disconnect; restorePurchases checks it for null before
	 * using it.
	 */
	IInAppBillingService billingService;
	ProgressDialog progressDialog;
	ThemeAdapter adapter;
	/**
	 * Position in purchaseDataList of the purchase being downloaded during a restore; reset to 0
	 * at each restore.
	 */
	int purchaseIndex = 0;
	ArrayList<String> purchaseDataList;

	ListView listView;
	AdView adView = null;
	/**
	 * Holds the catalog's own ThemeShopInfo objects, so the titles and prices written in
	 * showItemDetails stay on those objects.
	 */
	ThemeShopInfo[] items = ThemeShopCatalog.shopThemes;
	private FirebaseAnalytics analytics;

	/**
	 * Both callbacks dismiss the progress dialog shown in onCreate. A connection starts the
	 * product details query at once, so the list is only filled after binding succeeds.
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			billingService = null;
			progressDialog.dismiss();
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			progressDialog.dismiss();
			billingService = IInAppBillingService.Stub.asInterface(service);
			queryItems();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		analytics = FirebaseAnalytics.getInstance(this);
		progressDialog = new ProgressDialog(this);
		setContentView(R.layout.activity_theme_shop);

		adapter = new ThemeAdapter(this, R.layout.theme_cell, R.id.theme_name);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// showItemDetails always adds the restore row last, so the final position means
				// restore; the length check keeps other taps within the product rows.
				if (position == listView.getCount() - 1) {
					restorePurchases();
				} else if (position < items.length) {
					// send event
					Bundle productBundle = new Bundle();
					productBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "themeshop");
					// The row position, not the product key, is logged as the item id.
					productBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "" + position);
					analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, productBundle);
					ThemeShopInfo themeShopInfo = adapter.getItem(position);
					Intent intent = new Intent(ThemeShopActivity.this, ThemeShopDetailActivity.class);
					// Sets the class loader so the ThemeShopInfo parcelable extra can be
					// unmarshalled; the detail screen does the same before reading "themeInfo".
					intent.setExtrasClassLoader(ThemeShopInfo.class.getClassLoader());
					intent.putExtra("themeInfo", themeShopInfo);
					startActivity(intent);
				}
			}
		});

		progressDialog.show();

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// The 50dp bottom padding lets the last rows, including the restore row, scroll above the
		// banner that is aligned to the bottom of back_layout.
		listView.setPadding(0, 0, 0, ScreenUtil.dpToPx(50.0F));

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.back_layout);
		RelativeLayout.LayoutParams adParams =
				new RelativeLayout.LayoutParams
						(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		adView.setLayoutParams(adParams);

		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Service resolution and binding start on a separate thread, while the ServiceConnection
		// callbacks arrive on the main thread. If no single billing service resolves, nothing is
		// bound and onServiceConnected never runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent serviceIntent = createBillingIntent();
				if (serviceIntent != null) {
					bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
				}
			}
		}).start();
	}

	/**
	 * Resolves the Play Store's billing bind action to an explicit component intent. Returns null
	 * unless exactly one service matches, so zero matches and several matches both mean no
	 * billing.
	 */
	private Intent createBillingIntent() {
		PackageManager packageManager = getPackageManager();
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		List<ResolveInfo> intentServices = packageManager.queryIntentServices(serviceIntent, 0);

		if (intentServices != null && intentServices.size() == 1) {
			ResolveInfo resolveInfo = intentServices.get(0);
			String packageName = resolveInfo.serviceInfo.packageName;
			String className = resolveInfo.serviceInfo.name;
			ComponentName component = new ComponentName(packageName, className);
			Intent i = new Intent();
			i.setComponent(component);
			return i;
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDestroy() {
		// The ad is destroyed and cleared before super; the null check skips this when it is
		// already gone.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		super.onDestroy();
		// unbindService throws when the connection was never bound, for example when
		// createBillingIntent returned null, so the exception is swallowed. Nulling the field
		// prevents a second unbind.
		if (serviceConnection != null) {
			try {
				this.unbindService(serviceConnection);
			} catch (Exception e) {
			}
			serviceConnection = null;
		}
	}

	@Override
	protected void onPause() {
		// The banner is paused before the activity pauses and resumed after it resumes, so it
		// follows the activity's lifecycle.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Renders product rows and the trailing restore row from the same cell layout; the base
	 * ArrayAdapter fills theme_name from each item's toString.
	 */
	class ThemeAdapter extends ArrayAdapter<ThemeShopInfo> {
		public ThemeAdapter(Context context, int resource, int textViewResourceId) {
			super(context, resource, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ThemeShopInfo item = getItem(position);
			View view = super.getView(position, convertView, parent);
			TextView authorName = (TextView) view.findViewById(R.id.theme_author);
			ImageView imageView = (ImageView) view.findViewById(R.id.theme_image);
			// Restore row: no image, its title as the name, empty author text, and a checkbox that
			// is invisible but still keeps its space.
			if (position == listView.getCount() - 1) {
				imageView.setImageBitmap(null);
				TextView name = ((TextView) view.findViewById(R.id.theme_name));
				name.setText(item.title);
				authorName.setText("");
				((CheckBox) view.findViewById(R.id.theme_check)).setVisibility(View.INVISIBLE);
			} else {
				// Product rows show the price in the author field and remove the checkbox from the
				// layout. The thumbnail is the asset named key plus .jpg; a missing asset is
				// ignored.
				authorName.setText(item.price);
				view.findViewById(R.id.theme_check).setVisibility(View.GONE);
				try {
					Drawable d = Drawable.createFromStream(getAssets().open(item.key + ".jpg"), null);
					imageView.setImageDrawable(d);
				} catch (IOException ignored) {
				}
			}
			return view;
		}
	}

	/**
	 * Called from onServiceConnected, so billingService is set when the task's background query
	 * runs.
	 */
	protected void queryItems() {
		progressDialog.show();
		new ItemDetailsTask().execute((Void) null);
	}

	/**
	 * Downloads every owned in-app item in order. The first purchase's download starts here. Each
	 * true result from the listener moves purchaseIndex on and starts the next download; after the
	 * last one a success dialog appears and the list refreshes. For three purchases: index 0
	 * downloads, a true result sets 1 and downloads it, then 2, then 3 reaches the size and the
	 * dialog shows. A false result stops the chain without a message.
	 */
	protected void restorePurchases() {
		if (billingService == null) {
			CacheHelper.Companion.showMessageDialog(this, "Market connect failed");
			return;
		}

		try {
			Bundle ownedItems = billingService.getPurchases(3, getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			// Response 0 is the billing API's success code; any other code ends the restore
			// silently. An empty purchase list makes the get below throw, which lands in the catch
			// and shows the failure dialog.
			if (response == 0) {
				purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				purchaseIndex = 0;
				String purchaseData = purchaseDataList.get(purchaseIndex);

				// One downloader serves the whole chain; startDownload is called before every
				// execute of its downloadTask, both here and in the listener.
				final ThemeDownloader downloader = new ThemeDownloader(this);
				downloader.startDownload();

				ThemeDownloader.DownloadListener listener = new ThemeDownloader.DownloadListener() {
					@Override
					public void onResult(boolean retVal) {
						if (retVal) {
							purchaseIndex++;
							// all download Complete
							if (purchaseDataList.size() <= purchaseIndex) {
								if (retVal) {
									new AlertDialog.Builder(ThemeShopActivity.this).setMessage("Download success!")
											.setPositiveButton(R.string.ok, null).create().show();
								} else {
									new AlertDialog.Builder(ThemeShopActivity.this).setMessage("Unzip failed")
											.setPositiveButton(R.string.ok, null).create().show();
								}
								adapter.notifyDataSetChanged();
							} else { // continue download
								try {
									String curPurchaseData = purchaseDataList.get(purchaseIndex);
									JSONObject json = new JSONObject(curPurchaseData);
									// The URL carries the purchase's productId and purchaseToken;
									// optString yields an empty string for a missing field.
									String downloadUrl = String.format("http://203.0.113.1:3000/theme/get?productId=%s&token=%s", json.optString("productId"), json.optString("purchaseToken"));
									downloader.startDownload();
									downloader.downloadTask.execute(downloadUrl);
								} catch (Exception e) {
									e.printStackTrace();
									CacheHelper.Companion.showMessageDialog(ThemeShopActivity.this, "Resotre failed");
								}
							}
						}
					}
				};
				// The listener is attached before the first downloadTask runs, so that download's
				// result reaches the chain.
				JSONObject json = new JSONObject(purchaseData);
				downloader.setListener(listener);
				String downloadUrl = String.format("http://203.0.113.1:3000/theme/get?productId=%s&token=%s", json.optString("productId"), json.optString("purchaseToken"));
				downloader.downloadTask.execute(downloadUrl);
			}
		} catch (Exception e) {
			// Covers remote billing errors, JSON parse errors and an empty purchase list alike.
			CacheHelper.Companion.showMessageDialog(this, "Resotre failed");
			e.printStackTrace();
		}
	}

	public class ItemDetailsTask extends AsyncTask<Void, Void, Bundle> {
		@Override
		protected Bundle doInBackground(Void[] params) {
			return queryItemDetails(params);
		}

		@Override
		protected void onPostExecute(Bundle result) {
			showItemDetails(result);
		}

		/**
		 * Asks for details on every catalog key with API version 3 and type inapp. A
		 * RemoteException leaves the result null, which showItemDetails reports as a failed list.
		 */
		protected Bundle queryItemDetails(Void... args) {
			Bundle skuDetails = null;
			ArrayList<String> purchaseItems = new ArrayList<String>();

			for (ThemeShopInfo info : items) {
				purchaseItems.add(info.key);
			}

			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", purchaseItems);
			try {
				skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
			} catch (RemoteException e) {
				CacheHelper.Companion.showMessageDialog(ThemeShopActivity.this, "Getting item list failed! Check your connection");
			}

			return skuDetails;
		}

		/**
		 * Dismisses the progress dialog first and ignores any error from that, so the dialog
		 * closes on both success and failure.
		 */
		protected void showItemDetails(Bundle skuDetails) {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception ignored) {
			}
			if (skuDetails == null) {
				CacheHelper.Companion.showMessageDialog(ThemeShopActivity.this, "Getting item list failed!");
				return;
			}
			int response = skuDetails.getInt("RESPONSE_CODE");
			// Only response 0 fills the list; any other code leaves it empty, with no message and
			// no restore row.
			if (response == 0) {
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
				// Products are added in catalog order, and only those whose key matches a returned
				// productId, ignoring case; catalog entries that Play does not return are left
				// out. Every pair is compared, so a malformed entry shows a dialog each time it is
				// parsed.
				for (ThemeShopInfo info : items) {
					for (String s : responseList) {
						try {
							JSONObject object = new JSONObject(s);
							String productId = object.getString("productId");
							String price = object.getString("price");

							if (info.key.equalsIgnoreCase(productId)) {
								info.title = object.getString("title");
								// Greedy removal of bracketed text: "Rose (Theme Pack)" becomes
								// "Rose ", and "A (x) B (y)" becomes "A " because the match spans
								// both brackets.
								info.title = info.title.replaceAll("\\(.*\\)", "");
								info.price = price;
								adapter.add(info);
							}
						} catch (JSONException e) {
							CacheHelper.Companion.showMessageDialog(ThemeShopActivity.this, "Getting item list failed!");
							e.printStackTrace();
						}
					}
				}
				// Appended after all products so it is always the last position, which onItemClick
				// and getView rely on.
				ThemeShopInfo restoreRow = new ThemeShopInfo("");
				restoreRow.title = ThemeShopActivity.this.getString(R.string.purchase_restore);
				adapter.add(restoreRow);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}
}
