/*
 * Callback that receives a trid and a dns string and returns an int.
 */
package com.rentanix.adlib.adrra.trid;

public interface OnNotifyListener {

    int onNotify(String trid, String dns);

}
