/*
 * One day's show count for one ad, keyed by the day text and the ad id.
 */
package com.lantatix.finead;

/**
 * Shows of one house ad on one day; also one entry of the log sent to the server.
 */
public class FineAdLogItem {
	public String yyyymmdd;
	public String adId;
	public int showCount;
}
