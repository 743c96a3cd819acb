package com.nordalix.autonetworksignalrefresherspeedbooster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startShowsDeviceAndAsksForMissingPermissions() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HORCRON_StartActivity.class.getName(), launch.getComponent().getClassName());
        HORCRON_StartActivity activity = Robolectric.buildActivity(HORCRON_StartActivity.class, launch).setup().get();

        assertEquals(Build.MANUFACTURER + " " + Build.MODEL,
                ((TextView) activity.findViewById(R.id.tv_model_name)).getText().toString());
        assertEquals(Build.VERSION.RELEASE,
                ((TextView) activity.findViewById(R.id.tv_version_code)).getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, request.requestedPermissions);
    }
}
