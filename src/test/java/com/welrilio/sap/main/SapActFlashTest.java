/*
 * Tests the torch screen Sap_act_flash against a shadow camera service. start() registers camera
 * "0" with the flash flag set as asked, grants the camera permission, and returns an activity
 * controller that has not yet been created. Each test then picks its own lifecycle steps. One test
 * checks that a tap closes the screen when there is no flash. The other checks that a wake lock
 * taken on resume is released when the screen is destroyed before the camera's open callback
 * arrives.
 */
package com.welrilio.sap.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import net.fenratro.beentogether.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowPowerManager;

/** The notification's torch screen: camera "0" is given with or without a flash, the camera permission granted. */
@RunWith(RobolectricTestRunner.class)
public class SapActFlashTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<Sap_act_flash> start(boolean flash) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Characteristics from newCameraCharacteristics are empty, so FLASH_INFO_AVAILABLE is set
        // explicitly through the shadow.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The activity is only described here. The camera and the permission are in place before
        // any onCreate runs.
        return Robolectric.buildActivity(Sap_act_flash.class);
    }

    @Test
    public void tapWithoutAFlashClosesTheScreen() {
        // setup() runs the full start, so the tap happens on a resumed screen.
        Sap_act_flash screen = start(false).setup().get();
        screen.findViewById(R.id.flash_onoff).performClick();
        // Without a flash, a tap on the on/off button finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closedBeforeTheTorchSessionTheCpuMaySleep() {
        // Only create, start and resume run here, with no idling, so the camera's open callback is
        // still queued.
        ActivityController<Sap_act_flash> screen = start(true).create().start().resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle(); // the camera's open callback comes after the close
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
