/*
 * Robolectric tests of the signal-refresh screen, driven by paused main-looper time. Each refresh
 * button raises a non-cancelable confirmation dialog. Confirming starts a timed sequence of status
 * texts, which the tests check at fixed offsets from the confirm. The animation stays visible
 * until a final text replaces it with the done button. The tests also cover declining, disabled or
 * unconnected wifi, a data refresh that fails while wifi is connected, and a good signal cutting
 * the wait short.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RefreshSignalActivityTest {
    private HORCRON_RefreshSignalActivity activity;
    private TextView status;
    /**
     * Milliseconds of looper time already let pass since confirming. at() advances only the
     * difference, so calls within one test must use rising times.
     */
    private long elapsed;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the activity is built, because the expected setting and success texts place
        // this operator name between their two string parts.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Nordnet");
        activity = Robolectric.setupActivity(HORCRON_RefreshSignalActivity.class);
        status = activity.findViewById(R.id.tv_no_network);
    }

    /**
     * Clicks a refresh button and checks the confirmation it raises: done button still hidden,
     * dialog showing, not cancelable, titled Information, with an icon. Returns the dialog so the
     * caller picks yes or no.
     */
    private AlertDialog tap(int button) {
        activity.findViewById(button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_done).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Information", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(android.R.id.icon).getVisibility());
        return dialog;
    }

    /**
     * Confirms, then drains the looper once so that work posted without delay runs while elapsed
     * stays at zero.
     */
    private void yes(int button) {
        tap(button).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass up to the given milliseconds after the refresh began. */
    private String at(long millis) {
        // Runs delayed main-looper work that falls due in the gap since the previous call, in
        // order, then records the new offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - elapsed));
        elapsed = millis;
        return status.getText().toString();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    /**
     * The animation layout and the done button are expected to be mutually exclusive: when one is
     * visible, the other is gone.
     */
    private void assertAnimating(boolean animating) {
        assertEquals(animating ? View.VISIBLE : View.GONE, activity.findViewById(R.id.ll_animation).getVisibility());
        assertEquals(animating ? View.GONE : View.VISIBLE, activity.findViewById(R.id.rl_done).getVisibility());
    }

    private WifiManager wifi() {
        return (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Refresh-all timeline: stopping by 200 ms, getting by 4 s and finding by 7 s. Setting follows
     * by 17 s while still animating, then success by 29 s with the done button shown. Success is
     * still shown at 80 s, so nothing later overwrites it.
     */
    @Test
    public void refreshAllStepsThroughToSuccess() {
        yes(R.id.btn_all_refresh);

        assertAnimating(true);
        // The loading image is expected gone once a refresh begins, whereas declining leaves it
        // visible.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_loading).getVisibility());
        assertTrue(wifi().isWifiEnabled());
        assertEquals(text(R.string.status_stopping), at(200));
        assertEquals(text(R.string.status_getting), at(4000));
        assertEquals(text(R.string.status_finding), at(7000));
        assertEquals(text(R.string.status_setting_part1) + " Nordnet " + text(R.string.status_setting_part2), at(17000));
        assertAnimating(true);
        assertEquals(text(R.string.status_success_part1) + " Nordnet " + text(R.string.status_success_part2), at(29000));
        assertAnimating(false);
        assertEquals(text(R.string.status_success_part1) + " Nordnet " + text(R.string.status_success_part2), at(80000));
    }

    /**
     * Measures wall-clock time, not looper time. Confirming plus one drain must finish within
     * 2,000,000,000 ns, that is two seconds, so the click must not block until mobile data
     * reconnects.
     */
    @Test
    public void yesReturnsWithoutWaitingForMobileDataToComeBack() {
        AlertDialog dialog = tap(R.id.btn_all_refresh);
        long started = System.nanoTime();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long took = System.nanoTime() - started;

        assertTrue(took < 2000_000_000L);
    }

    /**
     * A wifi network reported as connected makes the data refresh end on the second failure text
     * by 70 s instead of success.
     */
    @Test
    public void refreshDataWithWifiConnectedEndsWithFailureText() {
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        yes(R.id.btn_data_refresh);

        assertEquals(text(R.string.status_finding), at(7000));
        assertAnimating(true);
        assertEquals(text(R.string.status_fail2), at(70000));
        assertAnimating(false);
    }

    /**
     * Declining leaves the status empty even after 80 s, so no step was scheduled.
     */
    @Test
    public void noLeavesTheScreenAsItWas() {
        tap(R.id.btn_data_refresh).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals("", at(80000));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_animation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_loading).getVisibility());
    }

    /**
     * A weak GSM reading of -111 still lets the sequence reach setting at 17 s. Switching to -73
     * brings success at 24 s, five seconds before the 29 s of the plain run.
     */
    @Test
    public void usableSignalBringsTheResultSooner() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        yes(R.id.btn_all_refresh);
        assertEquals(text(R.string.status_finding), at(7000));

        SignalStrength weak = new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-111, 0, 0),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr());
        shadowOf(telephony).setSignalStrength(weak);
        assertEquals(text(R.string.status_setting_part1) + " Nordnet " + text(R.string.status_setting_part2), at(17000));

        SignalStrength good = new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-73, 0, 0),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr());
        shadowOf(telephony).setSignalStrength(good);
        assertEquals(text(R.string.status_success_part1) + " Nordnet " + text(R.string.status_success_part2), at(24000));
        assertAnimating(false);
    }

    /**
     * Wifi refresh uses its own literal step texts and puts the connected SSID, in quotes, into
     * the setting text. By 17 s the animation is already gone.
     */
    @Test
    public void refreshWifiShowsConnectedNetwork() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(wifi()).setConnectionInfo(info);
        yes(R.id.btn_wifi_refresh);

        assertTrue(wifi().isWifiEnabled());
        assertAnimating(true);
        assertEquals("Stopping current connection...", at(200));
        assertEquals("Getting list of WiFi info...", at(4000));
        assertEquals("Finding best WiFi Network...", at(7000));
        assertEquals(text(R.string.status_setting_part1) + " \"Home\" " + text(R.string.status_setting_part2), at(17000));
        assertAnimating(false);
    }

    /**
     * Without an active network, the wifi refresh raises a dialog by 17 s whose confirm opens wifi
     * settings. elapsed is not reset, so at(34000) lets another 17 s pass after the second
     * confirm. That run shows cancel closing the dialog without starting anything.
     */
    @Test
    public void refreshWifiWithoutNetworkOffersWifiSettings() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        yes(R.id.btn_wifi_refresh);
        at(17000);

        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString()
                .startsWith("Could not connect to wifi"));
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        yes(R.id.btn_wifi_refresh);
        at(34000);
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * With wifi off, the refresh only toasts a request to enable it: wifi stays off and no status
     * text appears.
     */
    @Test
    public void refreshWifiWhileDisabledOnlyAsksToEnableIt() {
        wifi().setWifiEnabled(false);
        yes(R.id.btn_wifi_refresh);

        assertEquals("Please enable Wifi !", ShadowToast.getTextOfLatestToast());
        assertFalse(wifi().isWifiEnabled());
        assertEquals("", at(20000));
    }

    /**
     * Done finishes the screen even when no refresh has run.
     */
    @Test
    public void doneClosesTheScreen() {
        activity.findViewById(R.id.rl_done).performClick();
        assertTrue(activity.isFinishing());
    }
}
