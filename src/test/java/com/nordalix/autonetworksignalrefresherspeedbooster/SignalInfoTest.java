/*
 * Robolectric tests of the signal-info screen, which puts one of three fragments into its
 * container and offers buttons to switch between them. The expected first fragment is wifi when
 * wifi is enabled, otherwise the first ready SIM. The shown fragment's button is disabled, and
 * buttons for unavailable choices are gone. SIM tests feed subscriptions, device ids, network
 * type, cell info and the roaming setting through shadows, then compare eight shown values, with a
 * dash wherever a value cannot be read.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.CellInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.nordalix.autonetworksignalrefresherspeedbooster.fragments.HORCRON_Sim1Fragment;
import com.nordalix.autonetworksignalrefresherspeedbooster.fragments.HORCRON_Sim2Fragment;
import com.nordalix.autonetworksignalrefresherspeedbooster.fragments.HORCRON_WifiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SignalInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowTelephonyManager telephony;
    private WifiManager wifi;

    @Before
    public void setUp() {
        // The telephony shadow is kept so each test can stage SIM states, device ids and cells
        // before start().
        telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Wifi and both slot states are set before the activity is built, because the initial fragment
     * and button visibility are expected to follow them. The idle lets the asynchronous fragment
     * commit run.
     */
    private HORCRON_SignalInfo start(boolean wifiEnabled, int sim1State, int sim2State) {
        wifi.setWifiEnabled(wifiEnabled);
        telephony.setSimState(0, sim1State);
        telephony.setSimState(1, sim2State);
        HORCRON_SignalInfo activity = Robolectric.setupActivity(HORCRON_SignalInfo.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Whatever fragment currently occupies the container, looked up by container id rather than by
     * tag.
     */
    private static Fragment shown(HORCRON_SignalInfo activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private static String text(HORCRON_SignalInfo activity, int id) {
        return ((TextView) shown(activity).getView().findViewById(id)).getText().toString();
    }

    /**
     * values must follow the order of ids: signal, IMEI, serial, operator, operator code, network
     * type, country and roaming.
     */
    private static void assertSim(HORCRON_SignalInfo activity, String... values) {
        int[] ids = {R.id.tv_signal_strength_value, R.id.tv_imei_number_value, R.id.tv_serial_number_value, R.id.tv_operator_value,
                R.id.tv_operator_code_value, R.id.tv_network_type_value, R.id.tv_country_iso_value, R.id.tv_data_roaming_value};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(activity, ids[i]));
        }
    }

    private static void assertButton(HORCRON_SignalInfo activity, int id, int visibility, boolean enabled) {
        View button = activity.findViewById(id);
        assertEquals(visibility, button.getVisibility());
        assertEquals(enabled, button.isEnabled());
    }

    /**
     * Two subscriptions, with READ_PHONE_STATE granted, each with its own IMEI slot and its own
     * registered cell: LTE at -95 for the first, GSM at -77 for the second. Cell list order is
     * expected to match subscription order.
     */
    private void twoSims() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setCarrierName("Nordnet").setCountryIso("se")
                        .setIccId("8946000000000000001").setMcc("240").setMnc("07").setDataRoaming(1).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setCarrierName("Fjordtel").setCountryIso("no")
                        .setIccId("8947000000000000002").setMcc("242").setMnc("01").setDataRoaming(0).buildSubscriptionInfo());
        telephony.setDeviceId(0, "350000000000001");
        telephony.setDeviceId(1, "350000000000002");
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setAllCellInfo(Arrays.asList(
                CellInfoLteBuilder.newBuilder().setRegistered(true)
                        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()).build(),
                CellInfoGsmBuilder.newBuilder().setRegistered(true)
                        .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-77).build()).build()));
    }

    /**
     * Single-SIM values set directly on the telephony manager, with no subscriptions and no
     * permission.
     */
    private void oneSim() {
        telephony.setSimOperatorName("Nordnet");
        telephony.setSimCountryIso("se");
        telephony.setSimSerialNumber("8946000000000000009");
        telephony.setNetworkOperator("24007");
    }

    /**
     * Going wifi, then SIM 1, then wifi again brings back the same wifi fragment instance and
     * leaves exactly one back-stack entry. SIM 2's button is then clicked directly.
     */
    @Test
    public void wifiFirstThenSwitchingBringsFragmentsBack() {
        HORCRON_SignalInfo activity = start(true, TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_ABSENT);
        Fragment wifiFragment = shown(activity);
        assertTrue(wifiFragment instanceof HORCRON_WifiFragment);
        assertButton(activity, R.id.btn_wifi, View.VISIBLE, false);
        assertButton(activity, R.id.btn_sim1, View.VISIBLE, true);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_sim2).getVisibility());

        activity.findViewById(R.id.btn_sim1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HORCRON_Sim1Fragment);
        assertButton(activity, R.id.btn_sim1, View.VISIBLE, false);
        assertButton(activity, R.id.btn_wifi, View.VISIBLE, true);

        activity.findViewById(R.id.btn_wifi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(wifiFragment, shown(activity));
        assertButton(activity, R.id.btn_wifi, View.VISIBLE, false);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        activity.findViewById(R.id.btn_sim2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HORCRON_Sim2Fragment);
        assertFalse(shown(activity) instanceof HORCRON_Sim1Fragment);
    }

    /**
     * Without wifi, the first ready slot decides. With both ready, SIM 1 is shown and SIM 2 is
     * enabled. With only slot 2 ready, the SIM 2 fragment is shown and SIM 1's button is gone.
     */
    @Test
    public void withoutWifiTheReadySimIsShown() {
        HORCRON_SignalInfo sim1 = start(false, TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_READY);
        assertTrue(shown(sim1) instanceof HORCRON_Sim1Fragment);
        assertButton(sim1, R.id.btn_sim1, View.VISIBLE, false);
        assertButton(sim1, R.id.btn_sim2, View.VISIBLE, true);
        assertEquals(View.GONE, sim1.findViewById(R.id.btn_wifi).getVisibility());

        HORCRON_SignalInfo sim2 = start(false, TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_READY);
        assertTrue(shown(sim2) instanceof HORCRON_Sim2Fragment);
        assertFalse(shown(sim2) instanceof HORCRON_Sim1Fragment);
        assertButton(sim2, R.id.btn_sim2, View.VISIBLE, false);
        assertEquals(View.GONE, sim2.findViewById(R.id.btn_sim1).getVisibility());
    }

    /**
     * RSSI -60 is expected to show as 80%, on the scale checked below where each dB above -100
     * adds two points: 2 x (-60 + 100) = 80.
     */
    @Test
    public void wifiFragmentShowsConnection() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setRssi(-60);
        shadowOf(info).setInetAddress(InetAddress.getByName("10.1.2.3"));
        shadowOf(info).setMacAddress("02:00:00:aa:bb:cc");
        shadowOf(info).setBSSID("02:00:00:11:22:33");
        shadowOf(info).setLinkSpeed(72);
        shadowOf(wifi).setConnectionInfo(info);
        HORCRON_SignalInfo activity = start(true, TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_ABSENT);

        assertEquals("Home", text(activity, R.id.tv_wifi_name_value));
        assertEquals("80%", text(activity, R.id.tv_wifi_percentage_value));
        assertEquals("10.1.2.3", text(activity, R.id.tv_ip_address_value));
        assertEquals("02:00:00:aa:bb:cc", text(activity, R.id.tv_mac_address_value));
        assertEquals("02:00:00:11:22:33", text(activity, R.id.tv_bssid_value));
        assertEquals("72 Mbps", text(activity, R.id.tv_link_speed_value));
        assertEquals("-60 dB", text(activity, R.id.tv_wifi_rssi_value));
    }

    /**
     * Operator code joins MCC and MNC, so 240 and 07 give 24007. Country ISO is upper-cased,
     * roaming 1 shows ON and LTE shows 4G.
     */
    @Test
    public void sim1FragmentShowsFirstSubscription() {
        twoSims();
        HORCRON_SignalInfo activity = start(false, TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_READY);

        assertSim(activity, "-95 Dbm", "350000000000001", "8946000000000000001", "Nordnet", "24007", "4G", "SE", "ON");
    }

    /**
     * The second subscription pairs with the second IMEI and with the second cell's -77, and
     * roaming 0 shows OFF.
     */
    @Test
    public void sim2FragmentShowsSecondSubscriptionWithItsOwnCell() {
        twoSims();
        HORCRON_SignalInfo activity = start(false, TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_READY);

        assertSim(activity, "-77 Dbm", "350000000000002", "8947000000000000002", "Fjordtel", "24201", "4G", "NO", "OFF");
    }

    /**
     * With no second IMEI and no second cell, signal and IMEI show dashes while the subscription
     * fields still show.
     */
    @Test
    public void sim2WithoutItsOwnCellOrImeiShowsTheRest() {
        twoSims();
        telephony.setDeviceId(1, null);
        telephony.setAllCellInfo(Arrays.asList(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()).build()));
        HORCRON_SignalInfo activity = start(false, TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_READY);

        assertSim(activity, "-", "-", "8947000000000000002", "Fjordtel", "24201", "4G", "NO", "OFF");
    }

    /**
     * Empty cell list and no network type set: signal and IMEI show dashes, and the type shows
     * Unknown. Roaming comes from the data-roaming setting, here 0, so OFF.
     */
    @Test
    public void oneSimWithoutCellOrImeiShowsTheRest() {
        oneSim();
        telephony.setAllCellInfo(new ArrayList<CellInfo>());
        Settings.Secure.putInt(context.getContentResolver(), Settings.Global.DATA_ROAMING, 0);
        HORCRON_SignalInfo activity = start(false, TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_ABSENT);

        assertSim(activity, "-", "-", "8946000000000000009", "Nordnet", "24007", "Unknown", "SE", "OFF");
    }

    /**
     * Without READ_PHONE_STATE, SIM 1 is expected to read the single-SIM values. EDGE shows as 2G,
     * and a roaming setting of 1 shows ON.
     */
    @Test
    public void withoutPhoneStatePermissionSim1ReadsTheOneSim() {
        oneSim();
        telephony.setDeviceId("350000000000009");
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        telephony.setAllCellInfo(Arrays.asList(CellInfoGsmBuilder.newBuilder().setRegistered(true)
                .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-81).build()).build()));
        Settings.Secure.putInt(context.getContentResolver(), Settings.Global.DATA_ROAMING, 1);
        HORCRON_SignalInfo activity = start(false, TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_ABSENT);

        assertSim(activity, "-81 Dbm", "350000000000009", "8946000000000000009", "Nordnet", "24007", "2G", "SE", "ON");
    }

    /**
     * With only one subscription, the SIM 2 fragment has no second entry, and every field is
     * expected to keep a dash.
     */
    @Test
    public void sim2WithOneSubscriptionStaysAsLaidOut() {
        twoSims();
        SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(subscriptions).setActiveSubscriptionInfos(subscriptions.getActiveSubscriptionInfoList().get(0));
        HORCRON_SignalInfo activity = start(false, TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_READY);

        assertSim(activity, "-", "-", "-", "-", "-", "-", "-", "-");
    }

    /**
     * Network classes: GPRS, IDEN and GSM are 2G, UMTS and HSPAP are 3G, LTE is 4G, NR is 5G, and
     * unknown gives Unknown. Both fragments are created without being attached.
     */
    @Test
    public void networkClassAndWifiPercentageRules() {
        HORCRON_Sim2Fragment sim = new HORCRON_Sim2Fragment();
        int[] types = {TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_LTE,
                TelephonyManager.NETWORK_TYPE_NR, TelephonyManager.NETWORK_TYPE_UNKNOWN};
        String[] classes = {"2G", "2G", "3G", "2G", "3G", "4G", "5G", "Unknown"};
        for (int i = 0; i < types.length; i++) {
            telephony.setNetworkType(types[i]);
            assertEquals(classes[i], sim.getNetworkClass(context));
        }

        HORCRON_WifiFragment wifiFragment = new HORCRON_WifiFragment();
        // An RSSI of 0 gives 0% rather than a capped 100%. -50 gives 100 and -75 gives 50, two
        // points per dB, and -100 is the 0% floor.
        assertEquals(Integer.valueOf(0), wifiFragment.wifiPercentage(0));
        assertEquals(Integer.valueOf(100), wifiFragment.wifiPercentage(-50));
        assertEquals(Integer.valueOf(50), wifiFragment.wifiPercentage(-75));
        assertEquals(Integer.valueOf(0), wifiFragment.wifiPercentage(-100));
    }
}
