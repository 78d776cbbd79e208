// Part of the Huvle SDK stand-in: the SDK's browser screen; its service is not rebuilt, so the screen says so.
package com.welrilio.sap.main;

import com.welrilio.sap.browser.Sap_MainActivity;

public class Sap_act_browser extends Sap_MainActivity {
}
