/*
 * Holds the ad set that Gson parses from the server's JSON: the house ad list, one Integer weight
 * per ad source, and the close button's suspend time. fromString turns text into a set, and the
 * getters unbox each value into a primitive. Field names must match the JSON keys, since a default
 * Gson maps fields by name.
 */
package com.lantatix.finead;

import com.lantatix.ddaykbd.data.BaseData;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The ad set the server sends: the house ads and the share (weight) of each ad source in the keyboard's
 * strip. A share the set leaves out is null, so its getter throws and FineAdManager uses its default.
 */
public class FineAdSet extends BaseData {
	public ArrayList<FineAdItem> adList;

	/**
	 * Boxed so that a key missing from the JSON stays null instead of becoming 0, which keeps an
	 * absent share apart from a zero one.
	 */
	public Integer fineAdRatio;
	public Integer pubnativeAdRatio;
	public Integer remonAdRatio;
	public Integer facebookAdRatio;
	public Integer adlibRatio;
	public Integer inmobiRatio;
	public Integer caulyCPCRatio;
	public Integer caulyCPIRatio;
	public Integer tenpingKeywordRatio;
	public Integer mobonKeywordRatio;
	public Integer realClickSSPRatio;
	public Integer valuePotionRatio;
	/**
	 * How long the close button keeps ads away.
	 */
	public Long xButtonSuspendTimeMS;

	/**
	 * null when the text is not an ad set.
	 */
	public static FineAdSet fromString(String json) {
		try {
			// Gson's syntax errors, type mismatches and any other exception end here; the stack
			// trace is printed and null is returned.
			return new Gson().fromJson(json, FineAdSet.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getFineAdRatio() { return fineAdRatio; }

	public int getPubnativeAdRatio() { return pubnativeAdRatio; }

	public int getRemonAdRatio() { return remonAdRatio; }

	public int getFacebookAdRatio() { return facebookAdRatio; }

	public int getAdlibRatio() { return adlibRatio; }

	public int getInmobiRatio() { return inmobiRatio; }

	public int getCaulyCPCRatio() { return caulyCPCRatio; }

	public int getCaulyCPIRatio() { return caulyCPIRatio; }

	public int getTenpingKeywordRatio() { return tenpingKeywordRatio; }

	public int getMobonKeywordRatio() { return mobonKeywordRatio; }

	public int getRealClickSSPRatio() { return realClickSSPRatio; }

	public int getValuePotionRatio() { return valuePotionRatio; }

	public long getXButtonSuspendTimeMS() { return xButtonSuspendTimeMS; }
}
