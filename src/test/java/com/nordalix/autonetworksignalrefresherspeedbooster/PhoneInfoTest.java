/*
 * Robolectric tests of the phone-info screen on a fixed 360x640dp xxhdpi display, which keeps the
 * shown resolution, size and density predictable. Cameras are registered through the camera shadow
 * before the activity starts. With no camera, each facing is expected to show -1 MP.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhoneInfoTest {

    /**
     * Registers a camera of the given facing, then opens it once to store its picture sizes as the
     * raw comma-separated parameter string. It releases the camera so the activity can open it
     * later.
     */
    private static void addCamera(int id, int facing, String pictureSizes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("picture-size-values", pictureSizes);
        camera.setParameters(parameters);
        camera.release();
    }

    private static String shown(HORCRON_PhoneInfo activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsValuesComputedFromTheDevice() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "1920x1080,4000x3000,640x480");
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "2592x1944");
        HORCRON_PhoneInfo activity = Robolectric.setupActivity(HORCRON_PhoneInfo.class);

        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, shown(activity, R.id.tv_model_name));
        assertEquals("-", shown(activity, R.id.tv_version_code));
        // The expected values match the largest picture size per facing: 4000x3000 is 12,000,000
        // pixels, giving 12 MP, and 2592x1944 is about 5.04 million, giving 5 MP.
        assertEquals("12 MP", shown(activity, R.id.tv_back_camera_value));
        assertEquals("5 MP", shown(activity, R.id.tv_front_camera_value));
        // 1920 px high plus twice the 72 px status bar, at 480 dpi.
        assertEquals("1080 x 2064", shown(activity, R.id.tv_resolution_value));
        assertEquals("4.9 Inches", shown(activity, R.id.tv_size_value));
        assertEquals("476 PPI", shown(activity, R.id.tv_density_value));
        String cpu = shown(activity, R.id.tv_cpu_value);
        // The stats file is checked on the machine running the test, so the expectation branches:
        // a readable file must give a one-decimal GHz value, otherwise a dash.
        if (new File("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state").canRead()) {
            assertTrue(cpu, cpu.matches("\\d+\\.\\d GHz"));
        } else {
            assertEquals("-", cpu);
        }
    }

    @Test
    public void missingCamerasShowMinusOne() {
        HORCRON_PhoneInfo activity = Robolectric.setupActivity(HORCRON_PhoneInfo.class);

        assertEquals("-1 MP", shown(activity, R.id.tv_back_camera_value));
        assertEquals("-1 MP", shown(activity, R.id.tv_front_camera_value));
    }
}
