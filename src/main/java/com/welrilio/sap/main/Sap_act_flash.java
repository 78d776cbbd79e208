package com.welrilio.sap.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welrilio.sap.resources.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * A single static wake lock is shared by every instance of this activity and is released only in
 * releaseCamera().
 */
@SuppressLint("NewApi")
public class Sap_act_flash extends Activity {
	private static PowerManager powerManager = null;
	private static PowerManager.WakeLock wakeLock = null;
	private static int sdkVersion = Build.VERSION.SDK_INT;
	
	private static CameraManager cameraManager;
	private CameraDevice cameraDevice;
	private CameraCaptureSession captureSession;
	private CaptureRequest.Builder requestBuilder;
	private ImageButton flash_btn;
	private boolean torchOff = false;
	private Surface mSurface;
	private SurfaceTexture surfaceTexture;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(AppResources.Layout.lay_sap_act_flash);
		
		// The camera permission is requested at runtime only on API 23 and above. Older versions
		// get it at install time and go straight to startFlash().
		if(sdkVersion >= 23) {
			if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("권한설정").setCancelable(false)
				.setMessage("서비스를 이용하시려면 다음 버튼 클릭후 카메라 권한을 허용해 주세요.(플래쉬 작동시에만 사용됩니다.)")
				.setPositiveButton("다음", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Both branches make the same request with code 2.
						// onRequestPermissionsResult matches on that code.
						if(shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
							requestPermissions(new String[] {Manifest.permission.CAMERA}, 2);
						}
						else {
							requestPermissions(new String[] {Manifest.permission.CAMERA}, 2);
						}
					}
				}).show();
			}
			else {
				startFlash();
			}
		}
		else {
			startFlash();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch(requestCode) {
			/*카메라 권한에 대한 처리*/
			case 2:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startFlash();
				}
				else {
					// If the permission is refused, this opens the app's system settings page so
					// it can be granted there, and then closes this screen.
					startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName())));
					finish();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * This acquires the wake lock before the camera is opened. The camera callbacks run on this
	 * thread's looper, so flash_btn is assigned before onOpened can use it.
	 */
	public void startFlash() {
		powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(powerManager.PARTIAL_WAKE_LOCK, "cpu start");
		wakeLock.acquire();
		
		try {
			openCamera();
		} 
		catch(CameraAccessException e) {e.printStackTrace(); finish();}
		
		flash_btn = findViewById(AppResources.Id.flash_onoff);
		flash_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a configured session (no flash, or the camera not ready yet) there is no
				// torch to switch, so a tap only closes the screen.
				if(requestBuilder == null || captureSession == null) {
					finish();
					return;
				}
				// The torch is lit in onOpened, so the first tap takes the else branch, which
				// switches the flash off and finishes the activity.
				if(torchOff) {
					flash_btn.setImageResource(AppResources.DrawableIds.res_sap_btn_power_on);
					requestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
					torchOff = false;
				}
				else {
					flash_btn.setImageResource(AppResources.DrawableIds.res_sap_btn_power_off);
					requestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);
					torchOff = true;
					
					finish();
				}
				
				try {
					// Flash mode only takes effect through the repeating request, so the request
					// is rebuilt and resubmitted after every change.
					captureSession.setRepeatingRequest(requestBuilder.build(), null, null);
				} 
				catch(CameraAccessException e) {e.printStackTrace();}
			}
		});
	}
	
	private void openCamera() throws CameraAccessException {
		cameraManager = (CameraManager)getBaseContext().getSystemService(Context.CAMERA_SERVICE);
		// Only camera "0" is used. If it reports no flash unit, no camera is opened and a tap on the
		// button only closes the screen.
		final CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics("0");
		Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
		if(available) {
			cameraManager.openCamera("0", new DeviceCallback(), null);
		}
	}
	
	/**
	 * Loops to the smallest output size, since the surface exists only so a torch session can run.
	 * A size replaces the current choice only if it is no larger in both width and height. For
	 * example, 1920x1080, 640x480, 320x240 ends on 320x240.
	 */
	private static Size chooseOutputSize(String cameraId) throws CameraAccessException {
		CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
		StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
		Size[] sizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
		// Without any SurfaceTexture size, no capture session can be configured.
		if(sizes == null || sizes.length == 0) {
			throw new IllegalStateException("Camera " + cameraId + "doesn't support any outputSize.");
		}
		Size chosen = sizes[0];
		for(Size s : sizes) {
			if(chosen.getWidth() < s.getWidth() || chosen.getHeight() < s.getHeight()) {
				continue;
			}
			chosen = s;
		}
		return chosen;
	}
	
	/**
	 * The session is configured without a handler, so this callback runs on the looper of the
	 * thread that created the session. That is the thread running DeviceCallback.onOpened.
	 */
	class SessionCallback extends CameraCaptureSession.StateCallback {
		@Override
		public void onConfigured(CameraCaptureSession session) {
			captureSession = session;
			try {
				// Starting the repeating request is what actually turns the torch on. Until then
				// the builder's TORCH mode has no effect.
				captureSession.setRepeatingRequest(requestBuilder.build(), null, null);
			} 
			catch(CameraAccessException e) {e.printStackTrace();}
		}
		
		@Override
		public void onConfigureFailed(CameraCaptureSession session) {
			finish();
		}
	}
	
	/**
	 * This closes the session if one was configured and the device if it was opened, and releases
	 * the wake lock in any case.
	 */
	private void releaseCamera() {
		if(cameraDevice != null) {
			if(captureSession != null)
				captureSession.close();
			cameraDevice.close();
			cameraDevice = null;
			captureSession = null;
		}
		
		if(wakeLock != null) { 
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	class DeviceCallback extends CameraDevice.StateCallback {
		@Override
		public void onOpened(CameraDevice camera) {
			// A screen closed while the camera was opening keeps no camera.
			if(isDestroyed()) {
				camera.close();
				return;
			}
			cameraDevice = camera;
			try {
				// A preview template with auto-exposure on, plus FLASH_MODE_TORCH, keeps the flash
				// lit continuously while the session repeats.
				requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
				requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
				requestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
				//최소 사이즈 선택
				List<Surface> outputSurfaces = new ArrayList<>();
				// This texture is never displayed. It only provides the output surface a capture
				// session requires.
				surfaceTexture = new SurfaceTexture(1);
				Size outputSize = chooseOutputSize(cameraDevice.getId());
				surfaceTexture.setDefaultBufferSize(outputSize.getWidth(), outputSize.getHeight());
				mSurface = new Surface(surfaceTexture);
				outputSurfaces.add(mSurface);
				requestBuilder.addTarget(mSurface);
				cameraDevice.createCaptureSession(outputSurfaces, new SessionCallback(), null);
				
				flash_btn.setImageResource(AppResources.DrawableIds.res_sap_btn_power_on);
			} 
			catch(CameraAccessException e) {e.printStackTrace();}
		}
		
		@Override
		public void onDisconnected(CameraDevice camera) {
			finish();
		}
		
		@Override
		public void onError(CameraDevice camera, int error) {
			// Any device error is reported as the camera already being in use, and the screen
			// closes.
			Toast.makeText(getBaseContext(), "이미 사용중입니다.", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCamera();
	}
}
