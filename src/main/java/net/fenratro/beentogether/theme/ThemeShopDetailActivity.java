/*
 * Shows one theme's preview and sells it through the Play in-app billing service. The
 * ThemeShopInfo arrives as the "themeInfo" parcelable extra, and onCreate shows a progress dialog
 * that stays up until the billing connection sets billingService. The purchase button runs
 * PurchaseTask. That task either finds the theme already owned and downloads it at once, or
 * launches the Play purchase flow with request code 1001, after which onActivityResult checks the
 * returned purchase and downloads it. Both paths give the same ThemeDownloader a listener that
 * reports download success or unzip failure.
 */
package net.fenratro.beentogether.theme;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.fenratro.beentogether.CacheHelper;
import net.fenratro.beentogether.R;
import net.fenratro.beentogether.ScreenUtil;

import org.json.JSONObject;

public class ThemeShopDetailActivity extends AppCompatActivity {
	ProgressDialog progressDialog;
	ThemeShopInfo item;
	/**
	 * Created once in onCreate and reused by both download paths; each path calls startDownload
	 * and sets a listener before executing downloadTask.
	 */
	ThemeDownloader downloader;
	IInAppBillingService billingService;
	private FirebaseAnalytics analytics;

	/**
	 * Only a connection dismisses the progress dialog; a disconnect just clears billingService.
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			billingService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			billingService = IInAppBillingService.Stub.asInterface(service);
			progressDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		analytics = FirebaseAnalytics.getInstance(this);
		setContentView(R.layout.activity_theme_detail);
		progressDialog = new ProgressDialog(this);

		Intent intent = getIntent();
		// The class loader must be set before getParcelableExtra so ThemeShopInfo can be
		// unmarshalled; item is read throughout, so a missing extra makes the setTitle call below
		// throw.
		intent.setExtrasClassLoader(ThemeShopInfo.class.getClassLoader());
		item = intent.getParcelableExtra("themeInfo");
		downloader = new ThemeDownloader(this);

		setTitle(item.title);

		// Image
		try {
			// The preview is the asset named key plus _pre.jpg, scaled to the screen width. For a
			// 720 by 1080 image on a screen 1080 pixels wide, scale is 1.5 and the view is 1080 by
			// 1620. A missing asset skips the preview entirely.
			InputStream in = getAssets().open(item.key + "_pre.jpg");
			Drawable d = Drawable.createFromStream(in, null);
			in.close();
			ImageView imageView = new ImageView(this);
			int width = d.getIntrinsicWidth();
			int height = d.getIntrinsicHeight();
			imageView.setImageDrawable(d);
			ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
			double scale = (double) ScreenUtil.screenWidth / width;
			imageView.setMinimumHeight((int) (height * scale));
			scrollView.addView(imageView, ScreenUtil.screenWidth, (int) (height * scale));
		} catch (IOException e) {
		}

		// Purchase Button
		Button button = (Button) findViewById(R.id.purchase_btn);
		// Shows the price string filled in by the shop list's details query.
		button.setText("Purchase (" + item.price + ")");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// send event
				Bundle productBundle = new Bundle();
				productBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "themepurchase");
				productBundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.key);
				analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, productBundle);
				// handlePurchaseResult dismisses this dialog on an error or an owned item;
				// otherwise onActivityResult dismisses it after the purchase flow.
				progressDialog.show();
				new PurchaseTask().execute();
			}
		});

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Stays up until onServiceConnected dismisses it.
		progressDialog.show();
		bindService(createBillingIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Same resolution as the shop list: an explicit intent only when exactly one billing service
	 * matches, otherwise null.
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
	public void onDestroy() {
		// unbindService throws when nothing is bound, so the exception is swallowed; nulling the
		// field avoids a second unbind.
		super.onDestroy();
		if (serviceConnection != null) {
			try {
				this.unbindService(serviceConnection);
			} catch (Exception e) {
			}
			serviceConnection = null;
		}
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1001 is the request code that handlePurchaseResult passes to startIntentSenderForResult;
		// other codes go straight to super.
		if (requestCode == 1001) {
			progressDialog.dismiss();
			if (resultCode == RESULT_OK) {
				int responseCode = data.getIntExtra("RESPONSE_CODE", -1);
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				switch (responseCode) {
					// Response 0 is success. The download starts only when the returned productId
					// equals this theme's key, ignoring case. A different product shows the
					// failure toast, and a parse error is only printed.
					case 0:
						JSONObject json = new JSONObject();
						try {
							json = new JSONObject(purchaseData);
							String productId = json.optString("productId");
							if (item.key.equalsIgnoreCase(productId)) {
								String downloadUrl = String.format("http://203.0.113.1:3000/theme/get?productId=%s&token=%s", productId, json.optString("purchaseToken"));
								downloader.startDownload();
								downloader.setListener(new ThemeDownloader.DownloadListener() {
									@Override
									public void onResult(boolean retVal) {
										if (retVal) {
											CacheHelper.Companion.showMessageDialog(ThemeShopDetailActivity.this, "Download success!");
										} else {
											CacheHelper.Companion.showMessageDialog(ThemeShopDetailActivity.this, "Unzip failed");
										}
									}
								});
								downloader.downloadTask.execute(downloadUrl);
							} else {
								Toast.makeText(this, R.string.purchase_fail, Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// Response 1 is the billing API's user-cancel code and gets the cancel toast.
					case 1:
						Toast.makeText(this, R.string.purchase_cancel, Toast.LENGTH_LONG).show();
						break;
					default:
						// Other codes are appended to the failure text; for example, code 6 shows
						// the failure string followed by ":6".
						Toast.makeText(this, getString(R.string.purchase_fail) + ":" + responseCode, Toast.LENGTH_LONG).show();
						break;
				}
			} else if (resultCode == RESULT_CANCELED) {
				// The purchase screen closed without a result; any other result code shows
				// nothing.
				Toast.makeText(this, R.string.purchase_cancel, Toast.LENGTH_LONG).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class PurchaseTask extends AsyncTask<Void, Void, Bundle> {
		@Override
		protected Bundle doInBackground(Void[] params) {
			return queryPurchase(params);
		}

		@Override
		protected void onPostExecute(Bundle result) {
			handlePurchaseResult(result);
		}

		/**
		 * Requests a buy intent for this theme with API version 3. The developer payload is a
		 * random fraction of the current time in milliseconds, written as a decimal string. Any
		 * exception yields null, which handlePurchaseResult reports as a purchase failure.
		 */
		protected Bundle queryPurchase(Void... args) {
			Bundle buyIntentBundle = null;
			try {
				Calendar c = Calendar.getInstance();
				String devPayload = "" + (Math.random() * c.getTimeInMillis());
				buyIntentBundle = billingService.getBuyIntent(3, getPackageName(), item.key, "inapp", devPayload);
				int response = buyIntentBundle.getInt("RESPONSE_CODE");
				// already owned: fetch the purchases instead
				if (buyIntentBundle.getInt("RESPONSE_CODE") == 7) {
					// The purchases bundle carries INAPP_PURCHASE_ITEM_LIST, which is how
					// handlePurchaseResult recognises this path.
					buyIntentBundle = billingService.getPurchases(3, getPackageName(), "inapp", null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				buyIntentBundle = null;
			}
			return buyIntentBundle;
		}

		/**
		 * result stays 0 while no error is known; otherwise it holds the string resource to show.
		 * An owned item is downloaded and the method returns early; otherwise the BUY_INTENT is
		 * launched for the Play purchase flow.
		 */
		protected void handlePurchaseResult(Bundle buyIntentBundle) {
			int result = 0;
			if (buyIntentBundle == null) {
				result = R.string.purchase_fail;
			}
			if (buyIntentBundle != null && buyIntentBundle.containsKey("INAPP_PURCHASE_ITEM_LIST")) {
				ArrayList<String> sku = buyIntentBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String> packageNames = buyIntentBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				int index = 0;
				// The item list and the data list are read in step by index: with items [a, b] and
				// key b, index 1 picks the second purchase data entry. The match is exact and case
				// sensitive.
				for (String s : sku) {
					if (s.equals(item.key)) {
						progressDialog.dismiss();
						Toast.makeText(ThemeShopDetailActivity.this, "Already purchased. Start download..", Toast.LENGTH_LONG).show();
						String purchaseData = packageNames.get(index);
						try {
							JSONObject json = new JSONObject(purchaseData);
							String downloadUrl = String.format("http://203.0.113.1:3000/theme/get?productId=%s&token=%s", json.optString("productId"), json.optString("purchaseToken"));
							downloader.startDownload();
							downloader.setListener(new ThemeDownloader.DownloadListener() {
								@Override
								public void onResult(boolean retVal) {
									if (retVal) {
										CacheHelper.Companion.showMessageDialog(ThemeShopDetailActivity.this, "Download success!");
									} else {
										CacheHelper.Companion.showMessageDialog(ThemeShopDetailActivity.this, "Unzip failed");
									}
								}
							});
							downloader.downloadTask.execute(downloadUrl);
						} catch (Exception e) {
							// A purchase data parse error returns without a message; the dialog
							// was already dismissed above.
							return;
						}
						return;
					}
					index++;
				}
			}
			// The purchases bundle has no BUY_INTENT, so an owned-item list that lacks this theme
			// ends as a purchase failure.
			PendingIntent pendingIntent = null;
			if (buyIntentBundle != null) {
				pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			}
			if (pendingIntent == null) {
				result = R.string.purchase_fail;
			}
			if (result != 0) {
				progressDialog.dismiss();
				CacheHelper.Companion.showMessageDialog(ThemeShopDetailActivity.this, getString(result));
			} else {
				// The dialog stays up during the Play purchase flow and is dismissed in
				// onActivityResult for request 1001.
				progressDialog.show();
				try {
					// Launches with an empty fill-in intent and zero flag mask, flag values and
					// extra flags; a SendIntentException is only printed.
					startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
				} catch (IntentSender.SendIntentException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
		}
	}
}
