// Part of the Adlib SDK stand-in: SDK settings (install age, dialog campaign, mediation classes).
package com.rentanix.adlib;

import java.util.HashMap;

public class AdlibConfig {
    public enum ContentType { ALL, IMAGE }

    private static AdlibConfig instance;

    /** Days since the app was installed; dialog ads are conditioned on it. */
    public int installDays;
    public boolean debugMode;
    public String dialogUrl;
    private final HashMap<String, String> campaigns = new HashMap<String, String>();
    private final HashMap<String, String> mediationClasses = new HashMap<String, String>();

    public static synchronized AdlibConfig getInstance() {
        if (instance == null) instance = new AdlibConfig();
        return instance;
    }

    /** A dialog ad runs only while its campaign is stored. */
    public boolean isDialogEnabled(String dialogId) {
        return campaigns.containsKey(dialogId);
    }

    /** Class that loads the given ad network's interstitials; null: no network is linked in. */
    public String getMediationClassName(String aid) {
        return mediationClasses.get(aid);
    }

    public void saveCampaign(String adlibKey, String campaign) {
        campaigns.put(adlibKey, campaign);
    }
}
