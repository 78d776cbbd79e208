/*
 * Account and placement values that showInMobi passes to InMobiSdk.init and InMobiBanner.
 */
package com.lantatix.libkeyboard;

public final class InMobiConfig {
	public static final String appId = "YOUR_INMOBI_ACCOUNT_ID";
	public static final long placementId = 0L;

}
