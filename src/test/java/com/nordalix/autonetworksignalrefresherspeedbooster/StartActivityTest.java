/*
 * Robolectric tests of the launch screen. It must be the package's launcher, show manufacturer and
 * model plus the Android release, and request four runtime permissions with request code 1 unless
 * they are already granted. The refresh tile opens the home screen. A popup menu behind the more
 * button offers share, rate, more apps and privacy policy, and each entry is expected to start its
 * intent and dismiss the popup.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static final String PACKAGE = "com.nordalix.autonetworksignalrefresherspeedbooster";

    /**
     * Starts from the launch intent the package manager resolves, so the test fails if the
     * launcher entry points at another activity.
     */
    private HORCRON_StartActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HORCRON_StartActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(HORCRON_StartActivity.class, launch).setup().get();
    }

    /**
     * The popup is taken as the latest one the application shadow recorded, and the later
     * dismissal checks read that same latest popup.
     */
    private PopupWindow openMenu(HORCRON_StartActivity activity) {
        activity.findViewById(R.id.btnMore).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private Intent tapInMenu(HORCRON_StartActivity activity, int id) {
        openMenu(activity).getContentView().findViewById(id).performClick();
        // Takes the next started intent off the queue, which is null if the menu item started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsDeviceAndAsksForMissingPermissions() {
        HORCRON_StartActivity activity = start();

        assertEquals(Build.MANUFACTURER + " " + Build.MODEL,
                ((TextView) activity.findViewById(R.id.tv_model_name)).getText().toString());
        assertEquals(Build.VERSION.RELEASE,
                ((TextView) activity.findViewById(R.id.tv_version_code)).getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // The order of the permissions within the request is part of the expectation.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, request.requestedPermissions);
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);

        // With all four permissions granted before start, no permission request is recorded.
        assertEquals(null, shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void refreshSignalOpensHomeScreen() {
        HORCRON_StartActivity activity = start();
        activity.findViewById(R.id.rl_refresh_signal).performClick();

        assertEquals(HORCRON_MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Share goes through a chooser titled Share using, which wraps a plain-text send whose text
     * names the app and ends with this package's store link.
     */
    @Test
    public void shareOffersStoreLinkInChooserAndClosesMenu() {
        HORCRON_StartActivity activity = start();
        Intent chooser = tapInMenu(activity, R.id.llSetting);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(activity.getString(R.string.app_name)));
        assertTrue(text, text.endsWith("play.google.com/store/apps/details?id=" + PACKAGE));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void rateOpensStorePageAndClosesMenu() {
        HORCRON_StartActivity activity = start();
        Intent view = tapInMenu(activity, R.id.llRate);

        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=" + PACKAGE, view.getDataString());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * With activity checking on and only the web store address resolvable, rate falls back from
     * the market scheme to that web address.
     */
    @Test
    public void rateWithoutStoreAppOpensStorePageOnTheWeb() {
        HORCRON_StartActivity activity = start();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());

        assertEquals(web.getDataString(), tapInMenu(activity, R.id.llRate).getDataString());
    }

    @Test
    public void moreAppsOpensMakersStorePage() {
        HORCRON_StartActivity activity = start();
        Intent view = tapInMenu(activity, R.id.llMore);

        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // More apps opens whatever address the more string resource holds.
        assertEquals(activity.getString(R.string.more), view.getDataString());
    }

    @Test
    public void privacyPolicyOpensAndShowsPolicy() {
        HORCRON_StartActivity activity = start();
        Intent open = tapInMenu(activity, R.id.lyPrivacyPolicy);

        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(HORCRON_PrivacyPolicy.class.getName(), open.getComponent().getClassName());
        // The policy screen is built from the started intent, and its text view must show the
        // privacy_policy string. That text is also expected to say nothing is sent off the phone.
        HORCRON_PrivacyPolicy policy = Robolectric.buildActivity(HORCRON_PrivacyPolicy.class, open).setup().get();
        String shown = ((TextView) policy.findViewById(R.id.tv_privacy_policy)).getText().toString();
        assertEquals(policy.getString(R.string.privacy_policy), shown);
        assertTrue(shown, shown.contains("sends nothing off the phone"));
    }
}
