// Stand-in for the InMobi SDK's start-up: no ad service runs here; it keeps the account id.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    private static String accountId;

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }
}
