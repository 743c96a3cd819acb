/*
 * Runs a screen that refreshes the phone's connections when the user asks, and reports progress
 * through timed status messages. Each button first shows a confirm dialog. A yes on a mobile or
 * combined refresh calls RefreshProcess, which turns Wi-Fi off and on, cycles mobile data, sets
 * hidden radio settings by reflection, and posts a chain of Runnables on one Handler; these
 * rewrite txt_status at fixed delays and end with a success or failure message. During that
 * refresh a PhoneStateListener watches signal strength, and on its first usable reading it cancels
 * the pending steps and reposts the rest with shorter delays. The Wi-Fi button runs a separate
 * four-step chain that ends with a check of the current connection. All steps share mHandler and
 * txt_status, and setview must run before any of them because SetValues creates the Handler and
 * every Runnable.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HORCRON_RefreshSignalActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "RefreshSignalActivity";
    /**
     * Points at this screen's current instance; onCreate and onResume both assign it.
     */
    public static Activity refresh_signal_activity;
    /**
     * Holds a SharedPreferences key name. SetValues assigns it, and setview uses it to read the
     * stored value.
     */
    public String CLOSE_AUTO;
    public String HAS_RATED;
    public String NUMBER_USAGE;
    public String WANT_NOTIF;
    RelativeLayout ad_layout;
    ImageView btnBack;
    ImageView btn_all_refresh;
    ImageView btn_data_refresh;
    ImageView btn_wifi_refresh;
    AlertDialog.Builder builder;
    /**
     * These three flags are first set to false in SetValues, then overwritten from preferences in
     * setview; default false when a key is absent.
     */
    private boolean closeauto;
    private boolean hasrated;
    /**
     * Filled by setMobileDataEnabledGingerplus with the object held in the ConnectivityManager's
     * internal mService field.
     */
    Object iConnectivityManager;
    ImageView iv_back;
    ImageView iv_loading;
    LinearLayout ll_animation;
    /**
     * Created in SetValues on the thread that runs onCreate. Every status step, the radio revert
     * and the mobile data switch-on are posted here, so they all run one at a time on that thread
     * in order of due time.
     */
    Handler mHandler;
    /**
     * Created in setview as an AndroidPhoneStateListener; RefreshProcess registers it for signal
     * strengths and several steps unregister it.
     */
    PhoneStateListener mSignalListener;
    private TelephonyManager mTelManager;
    /**
     * Posted 9000 ms after a mobile refresh starts so that the hidden setting from toggleAero(1)
     * is set back.
     */
    private Runnable mToggleRef;
    /**
     * The Wi-Fi step tasks are posted only by WiFiProcess. removeallcallbacks does not touch them,
     * so onDestroy removes them on its own.
     */
    private Runnable mUpdateWiFifindingTask;
    private Runnable mUpdateWiFigettingTask;
    private Runnable mUpdateWiFilastTask;
    private Runnable mUpdateWiFilastfailedTask;
    private Runnable mUpdateWiFilatTask;
    private Runnable mUpdateWiFisettingTask;
    private Runnable mUpdateWiFistopTask;
    /**
     * The mobile step tasks, in display order: stop, getting, finding, setting, then one of lat,
     * last or lastfailed as the ending.
     */
    private Runnable mUpdatefindingTask;
    private Runnable mUpdategettingTask;
    private Runnable mUpdatelastTask;
    private Runnable mUpdatelastfailedTask;
    private Runnable mUpdatelatTask;
    private Runnable mUpdatesettingTask;
    private Runnable mUpdatestopTask;
    /**
     * SetValues sets this to true, and ExitRunnable sets it to true again.
     */
    boolean mUseBackKey;
    /**
     * Starts from the stored usage count (default 1) and grows by one per RefreshProcess and per
     * toggleData call. With Wi-Fi off, one refresh adds 3 (RefreshProcess plus two toggleData
     * calls); with Wi-Fi connected it adds 2.
     */
    private int m_numused;
    Runnable mstop;
    private String prefName;
    private SharedPreferences prefs;
    RelativeLayout rel_all_refresh;
    RelativeLayout rel_mobiledata_refresh;
    RelativeLayout rel_wifi_refresh;
    RelativeLayout rl_done;
    Runnable run_exit;
    private Runnable stoprun;
    /**
     * Bound to the tv_no_network view. Besides showing progress, its exact text serves as the step
     * marker that the listener and UpdateLastFailedRunnable read back.
     */
    private TextView txt_status;
    private boolean wantnotif;

    /**
     * StopAnimation posts this 1000 ms after the done panel appears; it removes any other queued
     * posts of mstop.
     */
    class StopCleanupRunnable implements Runnable {
        StopCleanupRunnable() {
        }

        @Override
        public void run() {
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mstop);
        }
    }

    /**
     * Stored as run_exit by SetValues.
     */
    class ExitRunnable implements Runnable {
        ExitRunnable() {
        }

        @Override
        public void run() {
            HORCRON_RefreshSignalActivity.this.mUseBackKey = true;
        }
    }

    /**
     * Removes further queued posts of stoprun, then closes the screen.
     */
    class StopRunRunnable implements Runnable {
        StopRunRunnable() {
        }

        @Override
        public void run() {
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.stoprun);
            HORCRON_RefreshSignalActivity.this.finish();
        }
    }

    /**
     * Calls toggleAero(0), which runs toggleN(false) and undoes toggleAero(1) from RefreshProcess.
     * RefreshProcess can post this twice with about 9000 ms each; the removeCallbacks after the
     * first run drops the second copy, so toggleN(false) runs once.
     */
    class ToggleReferenceRunnable implements Runnable {
        ToggleReferenceRunnable() {
        }

        @Override
        public void run() {
            HORCRON_RefreshSignalActivity.this.toggleAero(0);
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mToggleRef);
        }
    }

    class UpdateGettingRunnable implements Runnable {
        UpdateGettingRunnable() {
        }

        @Override
        public void run() {
            // This resource text is what the listener reads as step 2, so the step after "getting"
            // is where its reschedule resumes.
            HORCRON_RefreshSignalActivity.this.txt_status.setText(R.string.status_getting);
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdategettingTask);
        }
    }

    /**
     * Ends the 29000 ms mobile schedule. After showing success it clears every pending mobile
     * step, including the 70000 ms failure step, and unregisters the listener so no later reading
     * reschedules anything.
     */
    class UpdateLastTaskRunnable implements Runnable {
        UpdateLastTaskRunnable() {
        }

        @Override
        public void run() {
            HORCRON_RefreshSignalActivity.this.stopanim();
            // The success text is always part1, a space, the operator name, a space, part2.
            // UpdateLastFailedRunnable compares against exactly this string to see whether success
            // was already shown.
            HORCRON_RefreshSignalActivity.this.txt_status.setText(HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_success_part1) + " " + HORCRON_RefreshSignalActivity.this.getNetworkName() + " " + HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_success_part2));
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatelastTask);
            HORCRON_RefreshSignalActivity.this.removeallcallbacks();
            HORCRON_RefreshSignalActivity.this.mTelManager.listen(HORCRON_RefreshSignalActivity.this.mSignalListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * The listener posts this ending at 7000 ms or 25000 ms. The listener has already removed the
     * other steps and unregistered, so this only stops the animation and shows success.
     */
    class UpdateLatRunnable implements Runnable {
        UpdateLatRunnable() {
        }

        @Override
        public void run() {
            HORCRON_RefreshSignalActivity.this.stopanim();
            HORCRON_RefreshSignalActivity.this.txt_status.setText(HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_success_part1) + " " + HORCRON_RefreshSignalActivity.this.getNetworkName() + " " + HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_success_part2));
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatelatTask);
        }
    }

    class UpdateSettingRunnable implements Runnable {
        UpdateSettingRunnable() {
        }

        @Override
        public void run() {
            // The listener maps this exact text, rebuilt with the operator name at that moment, to
            // step 4, meaning no steps are left to repost.
            HORCRON_RefreshSignalActivity.this.txt_status.setText(HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_setting_part1) + " " + HORCRON_RefreshSignalActivity.this.getNetworkName() + " " + HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_setting_part2));
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatesettingTask);
        }
    }

    /**
     * Shows the "finding" text that the listener reads as step 3.
     */
    class UpdateFindingRunnable implements Runnable {
        UpdateFindingRunnable() {
        }

        @Override
        public void run() {
            HORCRON_RefreshSignalActivity.this.txt_status.setText(R.string.status_finding);
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatefindingTask);
        }
    }

    /**
     * The "stopping" text does not match any of the listener's checks, so a reading that arrives
     * while it shows reposts all four steps.
     */
    class UpdateStopRunnable implements Runnable {
        UpdateStopRunnable() {
        }

        @Override
        public void run() {
            HORCRON_RefreshSignalActivity.this.txt_status.setText(R.string.status_stopping);
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatestopTask);
        }
    }

    /**
     * Final step of WiFiProcess, run 17000 ms after it starts. It reports the connected network's
     * SSID, or offers to open Wi-Fi settings when no network is active.
     */
    class UpdateWiFiSettingRunnable implements Runnable {

        class CancelClickListener implements SweetAlertDialog.OnSweetClickListener {
            CancelClickListener() {
            }

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Cancel only closes the dialog; the animation was already stopped by run().
                sweetAlertDialog.cancel();
            }
        }

        class ConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {
            ConfirmClickListener() {
            }

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
                // Opens the system Wi-Fi settings screen after the dialog closes.
                HORCRON_RefreshSignalActivity.this.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        }

        UpdateWiFiSettingRunnable() {
        }

        @Override
        public void run() {
            WifiInfo connectionInfo;
            // Stays empty when the active network is not connected or WifiManager gives no
            // connection info. In that case the status text shows part1 and part2 separated by two
            // spaces.
            String str = "";
            // With no active network, a dialog offers to open Wi-Fi settings, the animation stops
            // and the method returns early.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) HORCRON_RefreshSignalActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            Log.e("networkinfo", "" + activeNetworkInfo);
            if (activeNetworkInfo == null) {
                new SweetAlertDialog(HORCRON_RefreshSignalActivity.this, SweetAlertDialog.NORMAL_TYPE).setTitleText("Info").setContentText("Could not connect to wifi. Save password to connect or refresh again.").setCancelText("cancel").setConfirmText("connect").showCancelButton(true).setCancelClickListener(new CancelClickListener()).setConfirmClickListener(new ConfirmClickListener()).show();
                HORCRON_RefreshSignalActivity.this.stopanim();
                return;
            } else {
                if (activeNetworkInfo.isConnected()) {
                    connectionInfo = ((WifiManager) HORCRON_RefreshSignalActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                    if (connectionInfo != null) {
                        // getSSID returns the name wrapped in double quotes when it can be decoded
                        // as UTF-8, and those quotes are shown as is.
                        str = connectionInfo.getSSID();
                    }
                }
                HORCRON_RefreshSignalActivity.this.txt_status.setText(HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_setting_part1) + " " + str + " " + HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_setting_part2));
                HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatesettingTask);
            }
            // Both paths end the animation: the no-network path calls stopanim before its return,
            // and every other path reaches this call.
            HORCRON_RefreshSignalActivity.this.stopanim();
        }
    }

    class UpdateWiFiFindingRunnable implements Runnable {
        UpdateWiFiFindingRunnable() {
        }

        @Override
        public void run() {
            // A literal string rather than a resource. The listener compares only against resource
            // texts, so it never recognises these Wi-Fi steps.
            HORCRON_RefreshSignalActivity.this.txt_status.setText("Finding best WiFi Network...");
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatefindingTask);
        }
    }

    class UpdateWiFiGettingRunnable implements Runnable {
        UpdateWiFiGettingRunnable() {
        }

        @Override
        public void run() {
            // A literal status string, shown 4000 ms after WiFiProcess starts.
            HORCRON_RefreshSignalActivity.this.txt_status.setText("Getting list of WiFi info...");
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdategettingTask);
        }
    }

    class UpdateWiFiStopRunnable implements Runnable {
        UpdateWiFiStopRunnable() {
        }

        @Override
        public void run() {
            // Shown 200 ms after WiFiProcess starts.
            HORCRON_RefreshSignalActivity.this.txt_status.setText("Stopping current connection...");
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatestopTask);
        }
    }

    /**
     * Registered only by RefreshProcess. On the first reading that passes its threshold it cancels
     * all pending mobile steps, reposts the ones not yet shown with shorter delays, schedules
     * mUpdatelatTask, and unregisters itself, so the reschedule happens at most once per
     * registration.
     */
    public class AndroidPhoneStateListener extends PhoneStateListener {
        /**
         * The last GSM reading, in the GSM ASU scale where 0 to 31 are levels and 99 means
         * unknown.
         */
        public int signalStrengthValue;

        @Override
        @SuppressLint({"NewApi"})
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            int i = 0;
            // Any reading not reported as GSM goes to the CDMA checks in the else branch.
            if (signalStrength.isGsm()) {
                this.signalStrengthValue = signalStrength.getGsmSignalStrength();
                // Unknown (99) or weak (below 5) readings return early. The listener stays
                // registered, and the original slower schedule keeps running until a better
                // reading arrives.
                if (this.signalStrengthValue < 5 || this.signalStrengthValue == 99) {
                    return;
                }
                try {
                    // This also removes the 29000 ms success step and the 70000 ms failure step,
                    // so after it the only ending left is the mUpdatelatTask posted below.
                    HORCRON_RefreshSignalActivity.this.removeallcallbacks();
                    // Works out the shown step from the current text: setting gives 4, finding 3,
                    // getting 2, anything else 0. The value is the index of the next step to show,
                    // so i is never 1 here. The text is rebuilt with the operator name at this
                    // moment; if the name has changed since it was shown, the match fails and i
                    // stays 0.
                    if (HORCRON_RefreshSignalActivity.this.txt_status.getText().equals(HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_setting_part1) + " " + HORCRON_RefreshSignalActivity.this.getNetworkName() + " " + HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_setting_part2))) {
                        i = 4;
                    } else if (HORCRON_RefreshSignalActivity.this.txt_status.getText().equals(HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_finding))) {
                        i = 3;
                    } else if (HORCRON_RefreshSignalActivity.this.txt_status.getText().equals(HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_getting))) {
                        i = 2;
                    }
                    // Reposts steps i through 3 at 100, 2000, 4000 and 5000 ms. Example with
                    // "finding" shown, i = 3: only "setting" is reposted, at 5000 ms, and success
                    // follows at 7000 ms. With "getting" shown, i = 2: finding comes at 4000 ms,
                    // setting at 5000 ms and success at 7000 ms.
                    for (int i2 = i; i2 < 4; i2++) {
                        if (i2 == 0) {
                            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatestopTask);
                            HORCRON_RefreshSignalActivity.this.mHandler.postDelayed(HORCRON_RefreshSignalActivity.this.mUpdatestopTask, 100);
                        } else if (i2 == 1) {
                            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdategettingTask);
                            HORCRON_RefreshSignalActivity.this.mHandler.postDelayed(HORCRON_RefreshSignalActivity.this.mUpdategettingTask, 2000);
                        } else if (i2 == 2) {
                            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatefindingTask);
                            HORCRON_RefreshSignalActivity.this.mHandler.postDelayed(HORCRON_RefreshSignalActivity.this.mUpdatefindingTask, 4000);
                        } else if (i2 == 3) {
                            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatesettingTask);
                            HORCRON_RefreshSignalActivity.this.mHandler.postDelayed(HORCRON_RefreshSignalActivity.this.mUpdatesettingTask, 5000);
                        }
                    }
                    // With no step recognised (i = 0) success comes at 25000 ms, after the
                    // rescheduled 5000 ms "setting" step. Once any step is recognised it comes at
                    // 7000 ms.
                    if (i == 0) {
                        HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatelatTask);
                        HORCRON_RefreshSignalActivity.this.mHandler.postDelayed(HORCRON_RefreshSignalActivity.this.mUpdatelatTask, 25000);
                    } else {
                        HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatelatTask);
                        HORCRON_RefreshSignalActivity.this.mHandler.postDelayed(HORCRON_RefreshSignalActivity.this.mUpdatelatTask, 7000);
                    }
                    // Unregistering here makes sure a later reading cannot reschedule again.
                    HORCRON_RefreshSignalActivity.this.mTelManager.listen(HORCRON_RefreshSignalActivity.this.mSignalListener, PhoneStateListener.LISTEN_NONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // getCdmaEcio gives Ec/Io in tenths of a dB, so -130 is -13.0 dB. Passing either
                // limit is enough: for example, -100 dBm with Ec/Io -120 passes on Ec/Io. A
                // reading that fails both leaves the listener registered.
                int cdmaDbm = signalStrength.getCdmaDbm();
                int cdmaEcio = signalStrength.getCdmaEcio();
                if (cdmaDbm >= -95 || cdmaEcio >= -130) {
                    try {
                        HORCRON_RefreshSignalActivity.this.removeallcallbacks();
                        if (HORCRON_RefreshSignalActivity.this.txt_status.getText().equals(HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_setting_part1) + " " + HORCRON_RefreshSignalActivity.this.getNetworkName() + " " + HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_setting_part2))) {
                            i = 4;
                        } else if (HORCRON_RefreshSignalActivity.this.txt_status.getText().equals(HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_finding))) {
                            i = 3;
                        } else if (HORCRON_RefreshSignalActivity.this.txt_status.getText().equals(HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_getting))) {
                            i = 2;
                        }
                        // Same step mapping and shortened delays as the GSM branch.
                        for (int i3 = i; i3 < 4; i3++) {
                            if (i3 == 0) {
                                HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatestopTask);
                                HORCRON_RefreshSignalActivity.this.mHandler.postDelayed(HORCRON_RefreshSignalActivity.this.mUpdatestopTask, 100);
                            } else if (i3 == 1) {
                                HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdategettingTask);
                                HORCRON_RefreshSignalActivity.this.mHandler.postDelayed(HORCRON_RefreshSignalActivity.this.mUpdategettingTask, 2000);
                            } else {
                                if (i3 == 2) {
                                    HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatefindingTask);
                                    HORCRON_RefreshSignalActivity.this.mHandler.postDelayed(HORCRON_RefreshSignalActivity.this.mUpdatefindingTask, 4000);
                                } else if (i3 == 3) {
                                    HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatesettingTask);
                                    HORCRON_RefreshSignalActivity.this.mHandler.postDelayed(HORCRON_RefreshSignalActivity.this.mUpdatesettingTask, 5000);
                                }
                            }
                        }
                        if (i == 0) {
                            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatelatTask);
                            HORCRON_RefreshSignalActivity.this.mHandler.postDelayed(HORCRON_RefreshSignalActivity.this.mUpdatelatTask, 25000);
                        } else {
                            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatelatTask);
                            HORCRON_RefreshSignalActivity.this.mHandler.postDelayed(HORCRON_RefreshSignalActivity.this.mUpdatelatTask, 7000);
                        }
                        HORCRON_RefreshSignalActivity.this.mTelManager.listen(HORCRON_RefreshSignalActivity.this.mSignalListener, PhoneStateListener.LISTEN_NONE);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setview() calls setContentView().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the title and status bar and fixes the screen in portrait before the layout is
        // inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Publishes this instance before any view setup.
        refresh_signal_activity = this;
        setview();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // Looked up after setview has inflated the layout, because btnBack lives in that layout.
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HORCRON_RefreshSignalActivity.this.finish();
            }
        });
        // Must follow the btnBack lookup above, since setLayout resizes that view.
        setLayout();
    }

    void setLayout() {
        // Scales a 90 x 90 px size from a 1080 x 1920 reference screen. On a 720 x 1280 display
        // this gives 90*720/1080 = 60 and 90*1280/1920 = 60, so 60 x 60 px; integer division drops
        // fractions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 90) / 1080, (getResources().getDisplayMetrics().heightPixels * 90) / 1920);
        layoutParams.gravity = Gravity.CENTER;
        btnBack.setLayoutParams(layoutParams);
    }

    private void setview() {
        // Inflates the layout and wires the three refresh buttons and the done panel to this
        // activity's onClick.
        setContentView(R.layout.nordalix_activity_refresh_signal_new);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        this.ll_animation = findViewById(R.id.ll_animation);
        this.btn_wifi_refresh = findViewById(R.id.btn_wifi_refresh);
        this.btn_wifi_refresh.setOnClickListener(this);
        this.btn_data_refresh = findViewById(R.id.btn_data_refresh);
        this.btn_data_refresh.setOnClickListener(this);
        this.btn_all_refresh = findViewById(R.id.btn_all_refresh);
        this.btn_all_refresh.setOnClickListener(this);
        this.iv_loading = findViewById(R.id.iv_loading);
        this.rl_done = findViewById(R.id.rl_done);
        this.rl_done.setOnClickListener(this);
        // Must run before the preference reads below, because it sets prefName and the key
        // strings, which are null until then.
        SetValues();
        this.prefs = getSharedPreferences(this.prefName, MODE_PRIVATE);
        // Stored values replace the defaults SetValues just set; a missing usage count reads as 1.
        this.m_numused = this.prefs.getInt(this.NUMBER_USAGE, 1);
        this.hasrated = this.prefs.getBoolean(this.HAS_RATED, false);
        this.closeauto = this.prefs.getBoolean(this.CLOSE_AUTO, false);
        this.wantnotif = this.prefs.getBoolean(this.WANT_NOTIF, false);
        // txt_status and the telephony fields are set only here, so no status step may run before
        // setview.
        this.txt_status = findViewById(R.id.tv_no_network);
        this.mSignalListener = new AndroidPhoneStateListener();
        this.mTelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Creates the Handler and one instance of each step Runnable. Every later post reuses these
     * same objects, which lets removeCallbacks find and cancel them, since it matches by object
     * identity.
     */
    private void SetValues() {
        this.mHandler = new Handler();
        this.iConnectivityManager = null;
        // Name of the private preferences file read in setview.
        this.prefName = "MyPref";
        this.hasrated = false;
        this.wantnotif = false;
        this.closeauto = false;
        this.NUMBER_USAGE = "numused";
        this.HAS_RATED = "hasrated";
        this.WANT_NOTIF = "wantnotif";
        this.CLOSE_AUTO = "closeauto";
        // Overwritten from preferences in setview right after this method returns.
        this.m_numused = 0;
        this.run_exit = new ExitRunnable();
        this.mUseBackKey = true;
        this.mToggleRef = new ToggleReferenceRunnable();
        this.mUpdatestopTask = new UpdateStopRunnable();
        this.mUpdatefindingTask = new UpdateFindingRunnable();
        this.mUpdategettingTask = new UpdateGettingRunnable();
        this.mUpdatesettingTask = new UpdateSettingRunnable();
        this.mUpdatelatTask = new UpdateLatRunnable();
        this.stoprun = new StopRunRunnable();
        this.mUpdatelastTask = new UpdateLastTaskRunnable();
        this.mUpdateWiFistopTask = new UpdateWiFiStopRunnable();
        this.mUpdateWiFifindingTask = new UpdateWiFiFindingRunnable();
        this.mUpdateWiFigettingTask = new UpdateWiFiGettingRunnable();
        this.mUpdateWiFisettingTask = new UpdateWiFiSettingRunnable();
        this.mUpdatelastfailedTask = new UpdateLastFailedRunnable();
        this.mstop = new StopCleanupRunnable();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Re-publishes this instance each time the screen comes back to the front.
            refresh_signal_activity = this;
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Reads the registered operator's name fresh on each call. Status texts are both built and
     * matched with it, and it is empty when no operator is registered.
     */
    public String getNetworkName() {
        return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    /**
     * Cancels the seven mobile steps only. The Wi-Fi steps, mToggleRef, mstop and stoprun stay
     * queued. Each removal has its own try, so an exception on one cannot skip the rest.
     */
    public void removeallcallbacks() {
        try {
            this.mHandler.removeCallbacks(this.mUpdatestopTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.mHandler.removeCallbacks(this.mUpdategettingTask);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            this.mHandler.removeCallbacks(this.mUpdatefindingTask);
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        try {
            this.mHandler.removeCallbacks(this.mUpdatesettingTask);
        } catch (Exception e222) {
            e222.printStackTrace();
        }
        try {
            this.mHandler.removeCallbacks(this.mUpdatelastfailedTask);
        } catch (Exception e2222) {
            e2222.printStackTrace();
        }
        try {
            this.mHandler.removeCallbacks(this.mUpdatelatTask);
        } catch (Exception e22222) {
            e22222.printStackTrace();
        }
        try {
            this.mHandler.removeCallbacks(this.mUpdatelastTask);
        } catch (Exception e222222) {
            e222222.printStackTrace();
        }
    }

    /**
     * 1 turns the hidden setting on; any other value turns it off.
     */
    private void toggleAero(int i) {
        toggleN(this, i == 1);
    }

    // Uses hidden platform methods via reflection to toggle the radio or the cell info rate.
    public void toggleN(Object obj, boolean z) {
        // Before Lollipop it first tries setRadio(0, z) on the ConnectivityManager's internal
        // mService. Success returns at once; any of the caught reflection errors falls through to
        // the TelephonyManager route below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // The runtime class is reloaded by name, and getDeclaredField finds only fields
                // declared on that exact class, not on its superclasses.
                Field declaredField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
                declaredField.setAccessible(true);
                Object service = declaredField.get(connectivityManager);
                Class cls = Class.forName(service.getClass().getName());
                // Logs every declared method name of the service class at debug level on each
                // call.
                for (Method method : cls.getDeclaredMethods()) {
                    Log.d("methods", method.getName());
                }
                Method declaredMethod = cls.getDeclaredMethod("setRadio", new Class[]{Integer.TYPE, Boolean.TYPE});
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(service, new Object[]{Integer.valueOf(0), Boolean.valueOf(z)});
                return;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
            } catch (NoSuchFieldException e3) {
                e3.printStackTrace();
            } catch (IllegalAccessException e4) {
                e4.printStackTrace();
            } catch (ClassNotFoundException e5) {
                e5.printStackTrace();
            }
        }
        // The only route on Lollipop and later, and the fallback when the older route above
        // failed.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // getITelephony is a hidden TelephonyManager method; its result's runtime class is
            // then searched for setCellInfoListRate(int).
            Method declaredMethod2 = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony", new Class[0]);
            declaredMethod2.setAccessible(true);
            Object invoke = declaredMethod2.invoke(telephonyManager, new Object[0]);
            Method declaredMethod3 = Class.forName(invoke.getClass().getName()).getDeclaredMethod("setCellInfoListRate", new Class[]{Integer.TYPE});
            declaredMethod3.setAccessible(true);
            // true sets the rate to 10 and false to 0. The mToggleRef posted 9000 ms after a
            // refresh sets it back to 0.
            if (z) {
                declaredMethod3.invoke(invoke, new Object[]{Integer.valueOf(10)});
            } else {
                declaredMethod3.invoke(invoke, new Object[]{Integer.valueOf(0)});
            }
        } catch (NoSuchMethodException e6) {
            e6.printStackTrace();
        } catch (IllegalAccessException e7) {
            e7.printStackTrace();
        } catch (InvocationTargetException e8) {
            e8.printStackTrace();
        } catch (ClassNotFoundException e9) {
            e9.printStackTrace();
        } catch (NullPointerException e10) {
            // No telephony service handle: printed like the other reflection failures.
            e10.printStackTrace();
        }
    }

    private void RefreshProcess() {
        int i;
        // RefreshProcess adds one here, and each toggleData call it makes adds one more.
        this.m_numused++;
        load_animations();
        // Turns the hidden setting on at the start; mToggleRef turns it off 9000 ms later.
        toggleAero(1);
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // When Wi-Fi is neither connected nor connecting, a mobile
        // schedule with the success task at 29000 ms is posted first. Execution then carries on
        // into the Wi-Fi toggle below in both cases.
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTING) {
            // First of two mToggleRef posts in this branch; the second is below, and whichever
            // runs first removes the other.
            this.mHandler.postDelayed(this.mToggleRef, 9000);
            toggleData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                // The listener may shorten the status schedule as soon as a usable reading
                // arrives.
                this.mTelManager.listen(this.mSignalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
            // Mobile step schedule: stopping at 200 ms, getting at 4000, finding at 7000, setting
            // at 17000.
            for (i = 0; i < 4; i++) {
                if (i == 0) {
                    this.mHandler.removeCallbacks(this.mUpdatestopTask);
                    this.mHandler.postDelayed(this.mUpdatestopTask, 200);
                } else if (i == 1) {
                    this.mHandler.removeCallbacks(this.mUpdategettingTask);
                    this.mHandler.postDelayed(this.mUpdategettingTask, 4000);
                } else if (i == 2) {
                    this.mHandler.removeCallbacks(this.mUpdatefindingTask);
                    this.mHandler.postDelayed(this.mUpdatefindingTask, 7000);
                } else if (i == 3) {
                    this.mHandler.removeCallbacks(this.mUpdatesettingTask);
                    this.mHandler.postDelayed(this.mUpdatesettingTask, 17000);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
                // On API 7 and later, where the listener was registered above, success is posted
                // at 29000 ms. Older levels get the failure check at 70000 ms.
                this.mHandler.postDelayed(this.mUpdatelastTask, 29000);
            } else {
                this.mHandler.postDelayed(this.mUpdatelastfailedTask, 70000);
            }
        } else {
            // Wi-Fi connected or connecting: i = 0 lets the loop further down post all four steps.
            // In the other branch the first loop leaves i at 4, so that loop posts nothing.
            i = 0;
        }
        ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Wi-Fi is switched off and straight back on with no wait between the two calls. Only this
        // revert is queued between them.
        this.mHandler.postDelayed(this.mToggleRef, 9000);
        ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // In the Wi-Fi-off branch this is the second toggleData call of the same refresh, and it
        // adds to m_numused again.
        toggleData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            this.mTelManager.listen(this.mSignalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
        // Starts from i as left above: 0 when Wi-Fi was up, 4 otherwise.
        for (; i < 4; i++) {
            if (i == 0) {
                this.mHandler.removeCallbacks(this.mUpdatestopTask);
                this.mHandler.postDelayed(this.mUpdatestopTask, 200);
            } else if (i == 1) {
                this.mHandler.removeCallbacks(this.mUpdategettingTask);
                this.mHandler.postDelayed(this.mUpdategettingTask, 4000);
            } else {
                if (i == 2) {
                    this.mHandler.removeCallbacks(this.mUpdatefindingTask);
                    this.mHandler.postDelayed(this.mUpdatefindingTask, 7000);
                } else if (i == 3) {
                    this.mHandler.removeCallbacks(this.mUpdatesettingTask);
                    this.mHandler.postDelayed(this.mUpdatesettingTask, 17000);
                }
            }
        }
        // On API 7 and later this adds the 70000 ms failure check. With Wi-Fi off, the 29000 ms
        // success step runs removeallcallbacks and cancels this check. With Wi-Fi up, the check
        // ends the refresh unless a usable signal reading has already replaced it with
        // mUpdatelatTask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            this.mHandler.postDelayed(this.mUpdatelastfailedTask, 70000);
        } else {
            this.mHandler.postDelayed(this.mUpdatelastTask, 29000);
        }
    }

    /**
     * The incoming method argument is not read; the parameter is reassigned to the
     * setMobileDataEnabled(boolean) method found on the internal service, which is then called
     * with z. Each reflection error is printed and the call returns normally.
     */
    private void setMobileDataEnabledGingerplus(Method method, boolean z) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Field declaredField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
            declaredField.setAccessible(true);
            // Keeps the internal service object in a field; the next line resolves the method on
            // it.
            this.iConnectivityManager = declaredField.get(connectivityManager);
            Class cls = Class.forName(this.iConnectivityManager.getClass().getName());
            method = cls.getDeclaredMethod("setMobileDataEnabled", new Class[]{Boolean.TYPE});
            method.setAccessible(true);
            method.invoke(this.iConnectivityManager, new Object[]{Boolean.valueOf(z)});
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        } catch (ClassNotFoundException e3) {
            e3.printStackTrace();
        } catch (NoSuchMethodException e4) {
            e4.printStackTrace();
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
        }
    }

    /**
     * toggleData uses this on API level 9 and below, once with false and again 2000 ms later with
     * true.
     */
    private void switchMobileDataEnabledGingerLess(Context context, boolean z) {
        Class cls = null;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            cls = Class.forName(telephonyManager.getClass().getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            Method declaredMethod = cls.getDeclaredMethod("getITelephony", new Class[0]);
            declaredMethod.setAccessible(true);
            Class.forName(declaredMethod.invoke(telephonyManager, new Object[0]).getClass().getName());
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (ClassNotFoundException e5) {
            e5.printStackTrace();
        }
    }

    /**
     * Replaces the loading image with the animation panel; StopAnimation reverses this.
     */
    public void load_animations() {
        this.iv_loading.setVisibility(View.GONE);
        this.ll_animation.setVisibility(View.VISIBLE);
    }

    private void toggleData() {
        // The count and the animation change happen even when the state check below returns early.
        this.m_numused++;
        load_animations();
        try {
            // The method returns without toggling when mobile data is
            // neither connected nor connecting. m_numused has already been incremented and the
            // animation already shown at that point.
            if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED && ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTING) {
                return;
            }
            // Above GINGERBREAD (API 9) mobile data goes through the ConnectivityManager service;
            // API 9 and below use switchMobileDataEnabledGingerLess.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                setMobileDataEnabledGingerplus(null, false);
                // Mobile data is switched back on 2000 ms later from the handler, so the UI thread
                // that the dialog clicks run on is not held in between.
                this.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HORCRON_RefreshSignalActivity.this.setMobileDataEnabledGingerplus(null, true);
                    }
                }, 2000);
                return;
            }
            switchMobileDataEnabledGingerLess(this, false);
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HORCRON_RefreshSignalActivity.this.switchMobileDataEnabledGingerLess(HORCRON_RefreshSignalActivity.this, true);
                }
            }, 2000);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Wi-Fi is turned off here and back on at the end of the same call. In between, four Wi-Fi
     * steps are posted at 200, 4000, 7000 and 17000 ms. No success or failure ending is posted;
     * the 17000 ms step stops the animation.
     */
    private void WiFiProcess() {
        ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        load_animations();
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                this.mHandler.removeCallbacks(this.mUpdateWiFistopTask);
                this.mHandler.postDelayed(this.mUpdateWiFistopTask, 200);
            } else if (i == 1) {
                this.mHandler.removeCallbacks(this.mUpdateWiFigettingTask);
                this.mHandler.postDelayed(this.mUpdateWiFigettingTask, 4000);
            } else if (i == 2) {
                this.mHandler.removeCallbacks(this.mUpdateWiFifindingTask);
                this.mHandler.postDelayed(this.mUpdateWiFifindingTask, 7000);
            } else if (i == 3) {
                this.mHandler.removeCallbacks(this.mUpdateWiFisettingTask);
                this.mHandler.postDelayed(this.mUpdateWiFisettingTask, 17000);
            }
        }
        ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    }

    /**
     * The enable calls are guarded, so an exception there is printed and StopAnimation still runs.
     */
    public void stopanim() {
        try {
            this.rel_wifi_refresh.setEnabled(true);
            this.rel_mobiledata_refresh.setEnabled(true);
            this.rel_all_refresh.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StopAnimation();
    }

    /**
     * Hides the loading image and the animation panel and shows the done panel that closes the
     * screen when tapped.
     */
    private void StopAnimation() {
        this.mHandler.postDelayed(this.mstop, 1000);
        this.iv_loading.setVisibility(View.GONE);
        this.rl_done.setVisibility(View.VISIBLE);
        this.ll_animation.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onClick(View view) {
        // Each refresh asks for confirmation first. The dialogs cannot be dismissed by tapping
        // outside, and only the yes button starts work; no, or Wi-Fi found off, shows the done
        // panel again as it was.
        final int doneVisibility = this.rl_done.getVisibility();
        switch (view.getId()) {
            // Each case hides the done panel while its dialog is open.
            case R.id.btn_all_refresh:
                this.rl_done.setVisibility(View.GONE);
                this.builder = new AlertDialog.Builder(this);
                this.builder.setTitle("Information").setMessage("This function will refresh both your Wifi and Mobile network.").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HORCRON_RefreshSignalActivity.this.RefreshProcess();
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HORCRON_RefreshSignalActivity.this.rl_done.setVisibility(doneVisibility);
                    }
                }).setIcon(getApplicationContext().getResources().getDrawable(R.drawable.ic_all_refresh_black)).setCancelable(false).show();
                return;
            // Runs the same RefreshProcess as the combined refresh; only the dialog text and icon
            // differ.
            case R.id.btn_data_refresh:
                this.rl_done.setVisibility(View.GONE);
                this.builder = new AlertDialog.Builder(this);
                this.builder.setTitle("Information").setMessage("This function will refresh your mobile data that means turn Off & On your mobile data to get better signal strength.").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HORCRON_RefreshSignalActivity.this.RefreshProcess();
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HORCRON_RefreshSignalActivity.this.rl_done.setVisibility(doneVisibility);
                    }
                }).setIcon(getApplicationContext().getResources().getDrawable(R.drawable.ic_sim_card_black)).setCancelable(false).show();
                return;
            case R.id.btn_wifi_refresh:
                this.rl_done.setVisibility(View.GONE);
                this.builder = new AlertDialog.Builder(this);
                this.builder.setTitle("Information").setMessage("This function will refresh your WiFi that means turn Off & On your WiFi and find the best WiFi nearby you and connect to it.").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Wi-Fi state is read when yes is tapped, not when the button was pressed.
                        if (((WifiManager) HORCRON_RefreshSignalActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
                            HORCRON_RefreshSignalActivity.this.WiFiProcess();
                        } else {
                            Toast.makeText(HORCRON_RefreshSignalActivity.this.getApplicationContext(), "Please enable Wifi !", Toast.LENGTH_LONG).show();
                            HORCRON_RefreshSignalActivity.this.rl_done.setVisibility(doneVisibility);
                        }
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HORCRON_RefreshSignalActivity.this.rl_done.setVisibility(doneVisibility);
                    }
                }).setIcon(getApplicationContext().getResources().getDrawable(R.drawable.ic_wifi_black)).setCancelable(false).show();
                return;
            case R.id.rl_done:
                // Tapping the done panel closes the screen the same way as back.
                onBackPressed();
                return;
            default:
                return;
        }
    }

    /**
     * A refresh left by back ends with the screen: its status tasks and the signal listener stop.
     * mToggleRef and the mobile data switch-on still run, so the radio is not left toggled.
     */
    @Override
    protected void onDestroy() {
        removeallcallbacks();
        // The Wi-Fi steps are removed here because removeallcallbacks only covers the mobile ones.
        this.mHandler.removeCallbacks(this.mUpdateWiFistopTask);
        this.mHandler.removeCallbacks(this.mUpdateWiFigettingTask);
        this.mHandler.removeCallbacks(this.mUpdateWiFifindingTask);
        this.mHandler.removeCallbacks(this.mUpdateWiFisettingTask);
        // Runs even when the listener was never registered.
        this.mTelManager.listen(this.mSignalListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Back closes the screen straight away with no confirmation; onDestroy then cancels the
     * pending steps.
     */
    @Override
    public void onBackPressed() {
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }

    /**
     * The failure check, posted 70000 ms after a refresh starts. It leaves the success text in
     * place if success was already shown; otherwise it cancels the listener's ending, unregisters
     * the listener and shows a failure message. It ends by clearing every mobile step.
     */
    class UpdateLastFailedRunnable implements Runnable {
        UpdateLastFailedRunnable() {
        }

        @Override
        public void run() {
            HORCRON_RefreshSignalActivity.this.stopanim();
            // Compares against the success text rebuilt with the operator name at this moment, in
            // the same format UpdateLatRunnable and UpdateLastTaskRunnable use.
            if (!HORCRON_RefreshSignalActivity.this.txt_status.getText().equals(HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_success_part1) + " " + HORCRON_RefreshSignalActivity.this.getNetworkName() + " " + HORCRON_RefreshSignalActivity.this.getResources().getString(R.string.status_success_part2))) {
                HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatelatTask);
                HORCRON_RefreshSignalActivity.this.mTelManager.listen(HORCRON_RefreshSignalActivity.this.mSignalListener, PhoneStateListener.LISTEN_NONE);
                // Below API 17 (JELLY_BEAN_MR1) status_fail1 is shown, otherwise status_fail2.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    HORCRON_RefreshSignalActivity.this.txt_status.setText(R.string.status_fail1);
                } else {
                    HORCRON_RefreshSignalActivity.this.txt_status.setText(R.string.status_fail2);
                }
            }
            HORCRON_RefreshSignalActivity.this.mHandler.removeCallbacks(HORCRON_RefreshSignalActivity.this.mUpdatelastfailedTask);
            HORCRON_RefreshSignalActivity.this.removeallcallbacks();
        }
    }
}
