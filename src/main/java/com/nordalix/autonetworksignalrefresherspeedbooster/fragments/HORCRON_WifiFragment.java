/*
 * Shows details of the current Wi-Fi connection, read once from WifiManager when the view is
 * created: the network name, the signal as a percentage and as raw RSSI, the IP address, the MAC
 * address, the BSSID and the link speed. onViewCreated binds the seven text fields, then fills
 * them from getConnectionInfo, using wifiPercentage to turn the RSSI into a value from 0 to 100.
 * When getConnectionInfo returns null, the fields keep their layout text.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordalix.autonetworksignalrefresherspeedbooster.R;

public class HORCRON_WifiFragment extends Fragment {
  private View rootView;
  TextView tv_wifi_name_value;
  TextView tv_wifi_percentage_value;
  TextView tv_ip_address_value;
  TextView tv_mac_address_value;
  TextView tv_bssid_value;
  TextView tv_link_speed_value;
  TextView tv_wifi_rssi_value;
  Context mcontext;

  public static HORCRON_WifiFragment newInstance() {
    HORCRON_WifiFragment fragment = new HORCRON_WifiFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    try {
      rootView = inflater.inflate(R.layout.nordalix_fragment_wifi_new, container, false);
    }
    catch (Exception e){
      e.printStackTrace();
    }
    return rootView;
  }

  @SuppressLint({"HardwareIds", "SetTextI18n"})
  @Override
  @RequiresApi(api = Build.VERSION_CODES.M)
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    tv_wifi_name_value = view.findViewById(R.id.tv_wifi_name_value);
    tv_wifi_percentage_value = view.findViewById(R.id.tv_wifi_percentage_value);
    tv_ip_address_value = view.findViewById(R.id.tv_ip_address_value);
    tv_mac_address_value = view.findViewById(R.id.tv_mac_address_value);
    tv_bssid_value = view.findViewById(R.id.tv_bssid_value);
    tv_link_speed_value = view.findViewById(R.id.tv_link_speed_value);
    tv_wifi_rssi_value = view.findViewById(R.id.tv_wifi_rssi_value);

    Update(getArguments());
    mcontext = getContext();
    // get wifi data
    WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    if (wifiInfo != null){
      // wifi percentage
      int wifi_signal = wifiInfo.getRssi();
      Integer percent_wifi_signal = wifiPercentage(wifi_signal);
      // The RSSI goes through wifiPercentage; for example, -70 dBm shows as "60%".
      tv_wifi_percentage_value.setText(percent_wifi_signal+"%");

      // wifi name
      String wifi_ssid = wifiInfo.getSSID();
      // Strips the double quotes that wrap a named SSID, e.g. "\"Home\"" becomes "Home"; an
      // unquoted one, such as the unknown-SSID placeholder, is shown as it is.
      if (wifi_ssid.length() > 1 && wifi_ssid.startsWith("\"") && wifi_ssid.endsWith("\"")) {
        wifi_ssid = wifi_ssid.substring(1, wifi_ssid.length()-1);
      }
      tv_wifi_name_value.setText(wifi_ssid);

      // ip address
      tv_ip_address_value.setText(Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress()));

      // mac address
      tv_mac_address_value.setText(wifiInfo.getMacAddress());

      // Basic Service Set Identifier (BSSID)
      tv_bssid_value.setText(wifiInfo.getBSSID());

      // Link Speed
      tv_link_speed_value.setText(wifiInfo.getLinkSpeed()+" Mbps");

      // rssi
      tv_wifi_rssi_value.setText(wifiInfo.getRssi()+" dB");
    }
  }

  @Override
  public void onResume() {
    try {
      super.onResume();
    }catch (Exception e){
      e.toString();
    }
  }

  public void Update(Bundle bundle) {
  }

  /**
   * Maps an RSSI in dBm to a percentage. Values of -100 or below give 0, values from -50 up to -1
   * give 100, and values in between give 2 × (rssi + 100); for example, -70 gives 60 and -99 gives
   * 2.
   */
  public Integer wifiPercentage(int signalLevel) {
    // A reading of 0 or above is outside the expected negative range and gives 0.
    if (signalLevel >= 0) {
      signalLevel = 0;
      return signalLevel;
    } else if (signalLevel <= -100) {
      signalLevel = 0;
      return signalLevel;
    } else if (signalLevel >= -50) {
      signalLevel = 100;
      return  signalLevel;
    } else {
      signalLevel = 2 * (signalLevel + 100);
      return signalLevel;
    }
  }



}
