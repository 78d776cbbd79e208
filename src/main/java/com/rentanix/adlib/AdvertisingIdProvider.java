/*
 * Reads the Google advertising ID by binding straight to the Play services identifier service and
 * calling it through a hand-built binder proxy, with no client library. The result is cached as
 * "GAID:<id>@y|n" and returned. Every failure path returns the previous cached value, which is
 * null before the first success. getAdvertisingId blocks until the binder arrives, and
 * ServiceConnection callbacks come on the main thread, so it must be called off the main thread.
 */
package com.rentanix.adlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.rentanix.adlib.util.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;

public final class AdvertisingIdProvider {
    private static AdvertisingIdProvider instance = null;

    public static AdvertisingIdProvider getInstance() {
        if(instance == null)
            instance = new AdvertisingIdProvider();
        return instance;
    }

    private String cachedId;

    public final String getAdvertisingId(Context context) {
        try {
    
            // If the Play Store package is not installed, the call returns the cached value
            // without binding.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception packageError) {
            packageError.printStackTrace();
            return cachedId;
        }
    
        AdvertisingIdInfo info;
        AdvertisingIdProvider.AdvertisingServiceConnection connection = new AdvertisingIdProvider.AdvertisingServiceConnection();
        Intent serviceIntent = new Intent("com.google.android.gms.ads.identifier.service.START");
        serviceIntent.setPackage("com.google.android.gms");
        // If binding fails, info stays null and the cached value is returned unchanged.
        if (context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // Each call creates a fresh connection, so this guard only trips if a connection
                // object is reused.
                if (connection.bound)
                    throw new IllegalStateException();
                
                connection.bound = true;
                // Blocks until onServiceConnected puts the binder in the queue.
                IBinder adIdBinder = connection.binderQueue.take();
                AdvertisingIdProvider.AdvertisingIdServiceProxy adIdServiceProxy = new AdvertisingIdProvider.AdvertisingIdServiceProxy(adIdBinder);
                String advertisingIdentifierString = adIdServiceProxy.getId();
                boolean limitAdTracking = adIdServiceProxy.isLimitAdTrackingEnabled();
                
                info = new AdvertisingIdInfo(advertisingIdentifierString, limitAdTracking);
            } catch (Exception serviceError) {
                serviceError.printStackTrace();
                return this.cachedId;
            } finally {
                // Unbinds on both success and failure, so the service connection is not left open.
                try {
                    if (context != null) {
                        context.unbindService(connection);
                    }
                } catch (Exception e) { }
            }
        } else {
            info = null;
        }
    
        if(info != null) {
            String advertisingId = info.adId;
            boolean trackingEnabled = info.limitAdTracking;

            // Example: id "abc" with the limit-ad-tracking flag true gives "GAID:abc@y"; "y"
            // reflects that flag even though the local variable is named trackingEnabled.
            cachedId = new StringBuilder().append("GAID:").append(advertisingId).append("@")
                         .append(trackingEnabled ? "y" : "n").toString();

            LogUtil.getInstance().debug(null, cachedId);
        }
        return this.cachedId;
    }

    static final class AdvertisingServiceConnection implements ServiceConnection {
        boolean bound;

        final LinkedBlockingQueue<IBinder> binderQueue;

        private AdvertisingServiceConnection() {
            this.bound = false;
            // Capacity one holds the single binder handed from the callback to the waiting thread.
            this.binderQueue = new LinkedBlockingQueue<IBinder>(1);
        }

        /**
         * Runs on the main thread and hands the binder to the thread blocked in getAdvertisingId.
         */
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException interrupted) {
            }

        }

        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    public static final class AdvertisingIdInfo {
        final String adId;
        final boolean limitAdTracking;

        AdvertisingIdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
            this.adId = advertisingId;
            this.limitAdTracking = limitAdTrackingEnabled;
        }
    }

    /**
     * Makes raw transactions on the service binder: code 1 returns the ID and code 2 the
     * limit-tracking flag.
     */
    static final class AdvertisingIdServiceProxy implements IInterface {
        private IBinder binder;

        public AdvertisingIdServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        public final IBinder asBinder() {
            return this.binder;
        }

        public final String getId() throws RemoteException {
            Parcel data = null;
            Parcel reply = null;
            
            try {
                data = Parcel.obtain();
                reply = Parcel.obtain();
                // The token must match the service's descriptor, or the remote side rejects the
                // call.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                // Rethrows any exception the service wrote, before the result is read.
                reply.readException();
                String id = reply.readString();
                
                return id;
            } finally {
                reply.recycle();
                data.recycle();
            }

        }

        public final boolean isLimitAdTrackingEnabled() throws RemoteException {
            boolean z = true;
            Parcel data = null;
            Parcel reply = null;
            
            try {
                data = Parcel.obtain();
                reply = Parcel.obtain();
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(1);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                int isLimitAdTrackingEnabledInt = reply.readInt();
                
                // Only 0 maps to false; any nonzero reply means limit-ad-tracking is on.
                if(isLimitAdTrackingEnabledInt == 0)
                		z = false;
                
                return z;
            } finally {
                reply.recycle();
                data.recycle();
            }

        }
    }
}
