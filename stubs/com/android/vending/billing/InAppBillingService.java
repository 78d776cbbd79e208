// Stand-in for the Play Store's billing service: titles and prices come from assets billing/catalogue.properties; nothing can be paid here, so a purchase is refused and nothing is owned, unless a test calls markOwned.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends Service {
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    /** product id -> purchase token */
    private final Map<String, String> owned = new LinkedHashMap<>();

    /** For tests only: the product counts as bought from now on. */
    public void markOwned(String productId) {
        owned.put(productId, UUID.randomUUID().toString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                Properties catalogue = new Properties();
                Bundle result = new Bundle();
                ArrayList<String> details = new ArrayList<>();
                try (InputStream in = getAssets().open("billing/catalogue.properties")) {
                    catalogue.load(in);
                    for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                        String entry = catalogue.getProperty(sku);
                        if (entry != null) {
                            String[] titlePrice = entry.split("\\|");
                            // the store names the app after the title
                            details.add(new JSONObject().put("productId", sku).put("type", type).put("price", titlePrice[1])
                                    .put("title", titlePrice[0] + " (" + getApplicationInfo().loadLabel(getPackageManager()) + ")").toString());
                        }
                    }
                } catch (IOException | JSONException e) {
                    result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
                    return result;
                }
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putStringArrayList("DETAILS_LIST", details);
                return result;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle result = new Bundle();
                // Never returns BUY_INTENT: a product not yet owned gets BILLING_UNAVAILABLE,
                // where Play would return a PendingIntent for its purchase screen.
                result.putInt("RESPONSE_CODE", owned.containsKey(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_BILLING_UNAVAILABLE);
                return result;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                ArrayList<String> skus = new ArrayList<>();
                ArrayList<String> data = new ArrayList<>();
                try {
                    // Ignores type and continuationToken and lists every owned product at once.
                    for (Map.Entry<String, String> purchase : owned.entrySet()) {
                        skus.add(purchase.getKey());
                        data.add(new JSONObject().put("packageName", packageName).put("productId", purchase.getKey())
                                .put("purchaseState", 0).put("purchaseToken", purchase.getValue()).toString());
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                Bundle result = new Bundle();
                // Sends no INAPP_DATA_SIGNATURE_LIST, which Play puts beside the data list so each
                // purchase can be verified.
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                return result;
            }
        };
    }
}
