package com.welrilio.sap.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.welrilio.sap.browser.Sap_MainActivity;
import com.welrilio.sap.browser.Sap_SettingsActivity;
import com.welrilio.sap.resources.AppResources;
import com.welrilio.sap.utils.SapUtils;

/**
 * The static fields below hold state shared across all callers. A non-null camera means the legacy
 * torch is on, on API levels below 21.
 */
@TargetApi(16)
@SuppressLint("NewApi")
public class FlashHelper {
	private static Camera camera = null;
	private static Camera.Parameters cameraParams = null;
	private static PowerManager powerManager = null;
	private static PowerManager.WakeLock wakeLock = null;
	private static int sdkVersion = Build.VERSION.SDK_INT;
    private static RemoteViews remoteViews;
    private static NotificationManager notificationManager;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor preferencesEditor;

	/**
	 * Update settings parameters
	 * @param context
	 * @param strkey setting value of inputed agkey
	 * @param bNotibar setting value of selected notification display
	 * @param bSearchbar setting value of selected search display
	 */
	public static void saveSettings(Context context, String strkey, boolean bNotibar, boolean bSearchbar) {
        // The raw key is always stored. A null key becomes the string "null" through
        // concatenation.
        SapUtils.savePreference(context, "sAgkeyreal", "" + strkey);
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // location and fullscreen are always forced to true, whatever the caller passes.
        preferencesEditor.putBoolean("location", true);
        preferencesEditor.commit();
        preferencesEditor.putBoolean("fullscreen", true);
        preferencesEditor.commit();
        SapUtils.savePreferenceFlag(context, "NOTIBA_DISPLAY", bNotibar);
        SapUtils.savePreferenceFlag(context, "URLSEARCH_DISPLAY", bSearchbar);
        // The transformed key is stored only for a non-blank key.
        if(!SapUtils.isBlank(strkey)) {
            SapUtils.savePreference(context, "sAgkey", SapUtils.transform(context, strkey, true));
        }

        sendLaunchBroadcast(context);
	}

	public static void sendLaunchBroadcast(Context context) {
        // Both branches send the same broadcast and start the alarm. When SAPALL is blank, the app
        // keys are saved first.
        if(!SapUtils.isBlank(SapUtils.getPreference(context, "SAPALL"))) {
            Intent i = new Intent(SapUtils.getNotiAction());
            i.putExtra("DATA", "" + context.getPackageName());
            i.putExtra("LIGHT", false);
            context.sendBroadcast(i);
            SapUtils.startAlarm(context);
        }
        else {
            SapUtils.saveAppKeys(context);
            Intent i = new Intent(SapUtils.getNotiAction());
            i.putExtra("DATA", "" + context.getPackageName());
            i.putExtra("LIGHT", false);
            context.sendBroadcast(i);
            SapUtils.startAlarm(context);
        }
    }

	/**
	 * Show Notification again
	 * @param context
	 */
	public static void showNotification(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			String calculator_package = null;
			String camera_package = null;
			
			try {
				// Each lookup is guarded on its own, so a failure leaves that package null and the
				// matching button falls back or is left unbound.
				camera_package = SapUtils.findLauncherPackage(context, "com.sec.android.app.camera", "camera");
			} 
			catch(Exception e) {};
			
			try {
				calculator_package = SapUtils.findLauncherPackage(context, "com.sec.android.app.popupcalculator", "calculator");
			} 
			catch(Exception e) {};

			remoteViews = new RemoteViews(context.getPackageName(), AppResources.Layout.lay_sap_act_noti);
            // Below API 21, the torch button's image shows whether the legacy camera is currently
            // holding the torch.
            if(sdkVersion < 21) {
				if(camera == null) {
					remoteViews.setImageViewResource(AppResources.Id.button4, AppResources.DrawableIds.res_sap_noti4);
				}
				else {
					remoteViews.setImageViewResource(AppResources.Id.button4, AppResources.DrawableIds.res_sap_noti4_over);
				}
			}

			// Each button uses its own request code, so its PendingIntent does not replace another
			// button's.
			PendingIntent dialPendingIntent = PendingIntent.getActivity(context, 161526850, new Intent(Intent.ACTION_DIAL), PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(AppResources.Id.button1, dialPendingIntent);

			Intent intent;
			// This launches the found camera app directly. Otherwise it falls back to the generic
			// image-capture intent.
			if(camera_package != null) {
				intent = pm.getLaunchIntentForPackage(camera_package);
			}
			else {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			}
			final PendingIntent cameraPendingIntent = PendingIntent.getActivity(context, 161526851, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			remoteViews.setOnClickPendingIntent(AppResources.Id.button2, cameraPendingIntent);

			if(calculator_package != null) {
				PendingIntent calculatorPendingIntent = PendingIntent.getActivity(context, 161526852, pm.getLaunchIntentForPackage(calculator_package), PendingIntent.FLAG_CANCEL_CURRENT);
				remoteViews.setOnClickPendingIntent(AppResources.Id.button3, calculatorPendingIntent);
			}

			// On API 21 and above, the torch is driven by the camera2 activity. Below that, it is
			// driven by a LIGHT=true broadcast, where the receiver is expected to toggle the
			// legacy camera.
			if(sdkVersion >= 21) {
                Intent i = new Intent(context, Sap_act_flash.class);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent torchPendingIntent = PendingIntent.getActivity(context, 161526853, i, PendingIntent.FLAG_CANCEL_CURRENT);
                remoteViews.setOnClickPendingIntent(AppResources.Id.button4, torchPendingIntent);
            }
			else {
                Intent i = new Intent(SapUtils.getNotiAction());
                i.putExtra("DATA", "" + context.getPackageName());
                i.putExtra("LIGHT", true);
                PendingIntent torchPendingIntent = PendingIntent.getBroadcast(context, 161526853, i, PendingIntent.FLAG_CANCEL_CURRENT);
                remoteViews.setOnClickPendingIntent(AppResources.Id.button4, torchPendingIntent);
			}

            intent = new Intent();
            // Below API 14, the browser activity is used, and the search keyword is also stored in
            // preferences.
            if (sdkVersion >= 14) {
                intent.setClass(context, Sap_MainActivity.class);
            } else {//< 4.0
                SapUtils.savePreference(context, "search_keyword", "" + SapUtils.transform(context, SapUtils.getDefaultReferer(), false));
                intent.setClass(context, Sap_act_browser.class);
            }
            intent.putExtra("search_state", "Y");
            intent.putExtra("search_keyword", "" + SapUtils.transform(context, SapUtils.getDefaultReferer(), false));
            PendingIntent searchPendingIntent = PendingIntent.getActivity(context, 161526854, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            remoteViews.setOnClickPendingIntent(AppResources.Id.button5, searchPendingIntent);

            intent = new Intent();
            intent.setClass(context, Sap_SettingsActivity.class);
            PendingIntent settingsPendingIntent = PendingIntent.getActivity(context, 161526855, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            remoteViews.setOnClickPendingIntent(AppResources.Id.button6, settingsPendingIntent);

            // No notification is posted at API 14 or below. From API 21 the framework builder is
            // used, so visibility can be set to secret.
            if(sdkVersion > 14) {
				if(sdkVersion > 20) {
                    Notification.Builder builder = new Notification.Builder(context.getApplicationContext())
							.setContent(remoteViews)
                            .setSmallIcon(AppResources.DrawableIds.huvle_notibar_icon)
							.setVisibility(Notification.VISIBILITY_SECRET)
							.setAutoCancel(false)
							.setOngoing(true)
							.setWhen(System.currentTimeMillis() + SapUtils.getUnlimitedValue())
							.setPriority(Notification.PRIORITY_MAX);
					
					notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					
					notificationManager.notify(SapUtils.getPlatformId(), builder.build());
				}
				else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
							.setContent(remoteViews)
                            .setSmallIcon(AppResources.DrawableIds.huvle_notibar_icon)
							.setAutoCancel(false)
							.setOngoing(true)
							.setWhen(System.currentTimeMillis() + SapUtils.getUnlimitedValue())
							.setPriority(Notification.PRIORITY_MAX);
					
					notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					
					notificationManager.notify(SapUtils.getPlatformId(), builder.build());
				}
			}
		}
		catch(Exception e) {}
	}
	
	/**
	 * Cancel Notification
	 * @param context
	 */
	public static void cancelNotification(Context context) {
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(SapUtils.getPlatformId());

		// Below API 21, dismissing the notification also turns off and releases a torch held by
		// toggleTorch.
		if(sdkVersion < 21) {
			try {
				if(camera != null) {
					if(wakeLock != null) {
						wakeLock.release();
						wakeLock = null;
					}
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(cameraParams);
					camera.stopPreview();
					camera.release();
					camera = null;
				}
			} 
			catch(Exception e) {
				// A failed switch-off still frees the camera for other apps.
				if(camera != null) {
					camera.release();
					camera = null;
				}
			}
		}
	}
	/**
	 * Turning on and off flash alternatively
	 * @param context
	 */
	@SuppressLint("Wakelock")
	public static void toggleTorch(Context context) {
        try {
            // When camera is null the torch is off, so this branch turns it on. The wake lock is
            // taken before Camera.open().
            if(camera == null) {
                powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(powerManager.PARTIAL_WAKE_LOCK, "cpu start");
                wakeLock.acquire(); // Keep the CPU running while the torch is on
                camera = Camera.open();
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
                // The preview is started and stopped only above API 16. At 16 and below, setting
                // the flash mode alone is relied on.
                if(sdkVersion > 16)
                    camera.startPreview();
            } else {
                if(wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }
                // Turning the torch off resets the flash mode before release, and clears camera so
                // the next call turns it on again.
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
                if(sdkVersion > 16)
                    camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch(Exception e) {
            // A failed switch (camera busy, or its parameters refused) leaves the torch off: the wake
            // lock and any opened camera are released, so the next call starts afresh.
            if(wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            if(camera != null) {
                camera.release();
                camera = null;
            }
        }
	}
}
