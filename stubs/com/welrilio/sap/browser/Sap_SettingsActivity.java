// Part of the Huvle SDK stand-in: the SDK's settings screen; its service is not rebuilt, so the screen says so.
package com.welrilio.sap.browser;

public class Sap_SettingsActivity extends Sap_MainActivity {
}
