// Part of the Adlib SDK stand-in: listener of the ad dialog.
package com.rentanix.adlib.dlg;

public interface AdlibDialogAdListener {
}
