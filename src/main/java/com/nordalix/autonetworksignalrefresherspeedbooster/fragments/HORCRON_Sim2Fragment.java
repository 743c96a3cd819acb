/*
 * Reads the telephony details of the second SIM and shows them in eight text fields of an inflated
 * layout. After inflation, onViewCreated binds the fields, calls the empty Update hook and then
 * DisplayMobileNetworks. That method fills array_network_operators with one record per active
 * subscription, or with a single record from the default TelephonyManager when subscriptions
 * cannot be read. It copies the record at getSimIndex() into array_sim_2, and Sim2DetailsView
 * renders that list's first entry, with "-" for blanks. getNetworkClass and slotImei are helpers
 * used while each record is built.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordalix.autonetworksignalrefresherspeedbooster.R;
import com.nordalix.autonetworksignalrefresherspeedbooster.utils.HORCRON_Sim2Data;
import com.nordalix.autonetworksignalrefresherspeedbooster.utils.HORCRON_SimData;

import java.util.ArrayList;
import java.util.List;

public class HORCRON_Sim2Fragment extends Fragment {
  private View rootView;
  TextView tv_signal_strength_value;
  TextView tv_imei_number_value;
  TextView tv_serial_number_value;
  TextView tv_operator_value;
  TextView tv_operator_code_value;
  TextView tv_network_type_value;
  TextView tv_country_iso_value;
  TextView tv_data_roaming_value;
  /**
   * Scratch record that each loop pass replaces with a new instance before adding it, so the
   * list's entries are separate objects.
   */
  HORCRON_SimData network_operators_data;
  /**
   * Holds the record for the shown SIM; it is built fresh each time a record is chosen.
   */
  HORCRON_Sim2Data sim_2_data;
  /**
   * Rebuilt from empty on each DisplayMobileNetworks call. Entry i matches the i-th active
   * subscription, or holds the single fallback record.
   */
  ArrayList<HORCRON_SimData> array_network_operators = new ArrayList<>();
  /**
   * Holds at most one record, because it is cleared before each add; Sim2DetailsView reads only
   * index 0.
   */
  ArrayList<HORCRON_Sim2Data> array_sim_2 = new ArrayList<>();

  /**
   * Attaches an empty Bundle, so getArguments() in onViewCreated returns that bundle rather than
   * null.
   */
  public static HORCRON_Sim2Fragment newInstance() {
    HORCRON_Sim2Fragment fragment = new HORCRON_Sim2Fragment();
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
      // If inflation throws, the exception is printed and rootView keeps its previous value, which
      // is null on a first call; that value is returned.
      rootView = inflater.inflate(R.layout.nordalix_fragment_sim2, container, false);
    }
    catch (Exception e){
      e.printStackTrace();
    }
    return rootView;
  }

  @SuppressLint({"MissingPermission", "HardwareIds", "SetTextI18n"})
  @RequiresApi(api = Build.VERSION_CODES.N)
  @TargetApi(Build.VERSION_CODES.P)
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The views must be bound before DisplayMobileNetworks runs, because Sim2DetailsView writes
    // into them at the end of that call.
    tv_signal_strength_value = view.findViewById(R.id.tv_signal_strength_value);
    tv_imei_number_value = view.findViewById(R.id.tv_imei_number_value);
    tv_serial_number_value = view.findViewById(R.id.tv_serial_number_value);
    tv_operator_value = view.findViewById(R.id.tv_operator_value);
    tv_operator_code_value = view.findViewById(R.id.tv_operator_code_value);
    tv_network_type_value = view.findViewById(R.id.tv_network_type_value);
    tv_country_iso_value = view.findViewById(R.id.tv_country_iso_value);
    tv_data_roaming_value = view.findViewById(R.id.tv_data_roaming_value);

    // Update has an empty body, so the arguments do not affect what is displayed.
    Update(getArguments());
    DisplayMobileNetworks();
  }

  @Override
  public void onResume() {
    // Any exception from the superclass's onResume is caught and dropped; the toString result is
    // not used.
    try {
      super.onResume();
    }catch (Exception e){
      e.toString();
    }
  }

  /**
   * Builds one entry per active subscription into array_network_operators, then fills the view
   * from the entry at getSimIndex(), the second for SIM 2. Any exception stops the pass silently,
   * so a failure on one subscription drops every later one and skips the display.
   */
  @TargetApi(Build.VERSION_CODES.M)
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  private void DisplayMobileNetworks() {
    // Clearing first keeps entries from an earlier call from shifting the position read through
    // getSimIndex().
    array_network_operators.clear();

    // These locals carry over between loop passes. mobile_data_roaming_status keeps the last value
    // set when a later subscription reports neither 0 nor 1.
    String operator_name = "";
    String country_iso = "";
    String sim_serial_no = "";
    String network_operator_code = "";
    String mobile_data_roaming_status = "OFF";
    String network_type = "";
    String signal_strength = "";
    String contact_number = "";
    String imei_1 = "";
    String imei_2 = "";
    try{
      // The subscription path needs API 22 and the READ_PHONE_STATE grant; otherwise the
      // single-record TelephonyManager path in the else branch runs.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        SubscriptionManager subscriptionManager = SubscriptionManager.from(getContext());
        List<SubscriptionInfo> sim_info_list_data = subscriptionManager.getActiveSubscriptionInfoList();

        // Adds one record per active subscription, in list order. With a single SIM only index 0
        // exists, so the size check against getSimIndex() fails and nothing is shown.
        for (int i = 0; i< sim_info_list_data.size(); i++){
          operator_name = sim_info_list_data.get(i).getCarrierName().toString().trim();
          country_iso = sim_info_list_data.get(i).getCountryIso().toString().trim();
          sim_serial_no = sim_info_list_data.get(i).getIccId().toString().trim();
          // Operator code is MCC and MNC joined, e.g. 404 and 45 give "40445". From API 29 their
          // strings keep a leading zero in the MNC (310 and 026 give "310026"); before, the ints
          // lose it.
          network_operator_code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? sim_info_list_data.get(i).getMccString() + sim_info_list_data.get(i).getMncString() : sim_info_list_data.get(i).getMcc()+""+sim_info_list_data.get(i).getMnc()+"";
          // getDataRoaming gives 0 for off and 1 for on. Any other value leaves the status from
          // the previous pass, or "OFF" on the first pass.
          int mobile_data_roaming = sim_info_list_data.get(i).getDataRoaming();
          if (sim_info_list_data.get(i).getNumber() != null && sim_info_list_data.get(i).getNumber().trim().length() > 0)
            contact_number = sim_info_list_data.get(i).getNumber().toString().trim();

          if (mobile_data_roaming == 0) {
            mobile_data_roaming_status = "OFF";
          } else if (mobile_data_roaming == 1) {
            mobile_data_roaming_status = "ON";
          }

          // Both slot IMEIs and the network class come from the default TelephonyManager on every
          // pass, so each record gets the same values for them.
          TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
          imei_1 = slotImei(telephonyManager, 0);
          imei_2 = slotImei(telephonyManager, 1);

          network_type = getNetworkClass(getContext());
          signal_strength = "";
          // signal_strength was reset to "" just above. An unregistered cell, or a cell type other
          // than WCDMA, GSM or LTE, therefore leaves the record with an empty reading, which
          // displays as "-".
          List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
          if (cellInfoList != null && i < cellInfoList.size()){
            // Indexes the cell list with the subscription index and reads the signal from that
            // entry; a subscription with no entry of its own has no reading.
            if (cellInfoList.get(i).isRegistered()){
              if (cellInfoList.get(i) instanceof CellInfoWcdma) {
                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfoList.get(i);
                CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
                // getDbm returns an int in dBm, so a reading of -85 is stored as the string "-85".
                signal_strength = String.valueOf(cellSignalStrengthWcdma.getDbm());
              } else if (cellInfoList.get(i) instanceof CellInfoGsm){
                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfoList.get(i);
                CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
                signal_strength = String.valueOf(cellSignalStrengthGsm.getDbm());
              } else if (cellInfoList.get(i) instanceof CellInfoLte) {
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfoList.get(i);
                CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                signal_strength = String.valueOf(cellSignalStrengthLte.getDbm());
              }
            }
          }


          // A new object on each pass keeps the records in the list distinct.
          network_operators_data = new HORCRON_SimData();
          network_operators_data.sim_operator_name = operator_name;
          network_operators_data.sim_country_iso = country_iso;
          network_operators_data.sim_serial_no = sim_serial_no;
          network_operators_data.sim_network_operator_code = network_operator_code;
          network_operators_data.sim_network_type = network_type;
          network_operators_data.data_roaming = mobile_data_roaming_status;
          network_operators_data.sim_imei_1 = imei_1;
          network_operators_data.sim_imei_2 = imei_2;
          network_operators_data.sim_signal_strength = signal_strength;
          array_network_operators.add(network_operators_data);
        }
      } else {
        // lower apis or no phone state permission
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Values here come from the default SIM only, so this path always yields exactly one
        // record, at index 0.
        operator_name = telephonyManager.getSimOperatorName().toString().trim();
        country_iso = telephonyManager.getSimCountryIso().toString().trim();
        sim_serial_no = telephonyManager.getSimSerialNumber().toString().trim();
        network_operator_code = telephonyManager.getNetworkOperator().toString().trim();
        // Settings.Secure.getInt without a default throws SettingNotFoundException when the
        // setting is absent; the outer catch then ends the pass with no display.
        int mobile_data_roaming = Settings.Secure.getInt(getContext().getContentResolver(), Settings.Global.DATA_ROAMING);

        // getDeviceId gives the default device IMEI; null becomes "", and SIM 2's IMEI is left
        // blank on this path.
        String device_id = telephonyManager.getDeviceId();
        imei_1 = device_id == null ? "" : device_id.trim();
        network_type = getNetworkClass(getContext());

        signal_strength = "";
        List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
        if (cellInfoList != null && !cellInfoList.isEmpty()){
          // Only the first cell entry is examined; with none there is no reading.
          if (cellInfoList.get(0).isRegistered()){
            if (cellInfoList.get(0) instanceof CellInfoWcdma) {
              CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) telephonyManager.getAllCellInfo().get(0);
              CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
              signal_strength = String.valueOf(cellSignalStrengthWcdma.getDbm());
            } else if (cellInfoList.get(0) instanceof CellInfoGsm){
              CellInfoGsm cellInfoGsm = (CellInfoGsm) telephonyManager.getAllCellInfo().get(0);
              CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
              signal_strength = String.valueOf(cellSignalStrengthGsm.getDbm());
            } else if (cellInfoList.get(0) instanceof CellInfoLte) {
              CellInfoLte cellInfoLte = (CellInfoLte) telephonyManager.getAllCellInfo().get(0);
              CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
              signal_strength = String.valueOf(cellSignalStrengthLte.getDbm());
            }
          }
        }

        if (telephonyManager.getLine1Number() != null && telephonyManager.getLine1Number().trim().length() > 0)
          contact_number = telephonyManager.getLine1Number();

        if (mobile_data_roaming == 0) {
          mobile_data_roaming_status = "OFF";
        } else if (mobile_data_roaming == 1) {
          mobile_data_roaming_status = "ON";
        }

        // This path stores one entry, so the SIM 2 fields stay as laid out.
        network_operators_data = new HORCRON_SimData();
        network_operators_data.sim_operator_name = operator_name;
        network_operators_data.sim_country_iso = country_iso;
        network_operators_data.sim_serial_no = sim_serial_no;
        network_operators_data.sim_network_operator_code = network_operator_code;
        network_operators_data.sim_network_type = network_type;
        network_operators_data.data_roaming = mobile_data_roaming_status;
        network_operators_data.sim_imei_1 = imei_1;
        network_operators_data.sim_imei_2 = "";
        network_operators_data.sim_signal_strength = signal_strength;
        array_network_operators.add(network_operators_data);
      }
      // Index getSimIndex() is taken as the SIM shown, so it depends on the order of
      // getActiveSubscriptionInfoList.
      if (array_network_operators.size() > getSimIndex()){
        // array_sim_2 is cleared only when there is a record to show. Otherwise the list and the
        // views keep whatever an earlier call put there.
        array_sim_2.clear();
        // take the second subscription as sim 2, the first as sim 1
        sim_2_data = new HORCRON_Sim2Data();
        sim_2_data.sim_operator_name = array_network_operators.get(getSimIndex()).sim_operator_name;
        sim_2_data.sim_country_iso = array_network_operators.get(getSimIndex()).sim_country_iso;
        sim_2_data.sim_serial_no = array_network_operators.get(getSimIndex()).sim_serial_no;
        sim_2_data.sim_network_operator_code = array_network_operators.get(getSimIndex()).sim_network_operator_code;
        sim_2_data.sim_network_type = array_network_operators.get(getSimIndex()).sim_network_type;
        sim_2_data.data_roaming = array_network_operators.get(getSimIndex()).data_roaming;
        // Uses the IMEI of the shown SIM's slot from the last loop pass, not a per-entry value.
        sim_2_data.sim_imei = getSimIndex() == 0 ? imei_1 : imei_2;
        // The trim means a reading made only of spaces counts as empty in Sim2DetailsView and
        // shows as "-".
        sim_2_data.sim_signal_strength = array_network_operators.get(getSimIndex()).sim_signal_strength.trim();
        array_sim_2.add(sim_2_data);
        Sim2DetailsView();
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Maps raw network type codes to a generation label; LTE is 4G, NR is 5G and any code not
   * listed is "Unknown".
   */
  @SuppressLint("WrongConstant")
  public String getNetworkClass(Context context) {
    // The network type is read from the context's TelephonyManager, not per subscription; for
    // example, NETWORK_TYPE_HSPAP gives "3G".
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    int networkType = telephonyManager.getNetworkType();
    String network_type = "Unknown";
    switch (networkType) {
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
      case TelephonyManager.NETWORK_TYPE_GSM:
        network_type = "2G";
        break;
      case TelephonyManager.NETWORK_TYPE_UMTS:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSUPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
      case TelephonyManager.NETWORK_TYPE_EHRPD:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        network_type = "3G";
        break;
      case TelephonyManager.NETWORK_TYPE_LTE:
        network_type = "4G";
        break;
      case TelephonyManager.NETWORK_TYPE_NR:
        network_type = "5G";
        break;
      default:
        network_type = "Unknown";
    }
    return network_type;
  }

  /**
   * Copies the first array_sim_2 record into the eight text fields, replacing each empty string
   * with "-". When the list is empty, the views are left as they are.
   */
  private void Sim2DetailsView(){

    if (array_sim_2.size()>0){
      CharSequence signal_strength = array_sim_2.get(0).sim_signal_strength;
      CharSequence imei = array_sim_2.get(0).sim_imei;
      CharSequence sim_serial_no = array_sim_2.get(0).sim_serial_no;
      CharSequence sim_operator_name = array_sim_2.get(0).sim_operator_name;
      CharSequence sim_network_operator_code = array_sim_2.get(0).sim_network_operator_code;
      CharSequence sim_network_type = array_sim_2.get(0).sim_network_type;
      // The country ISO is uppercased, so "in" shows as "IN".
      CharSequence sim_country_iso = array_sim_2.get(0).sim_country_iso.toUpperCase();
      CharSequence data_roaming = array_sim_2.get(0).data_roaming;

      // An empty signal reading shows "-" like the other fields; a reading like "-85" shows as
      // "-85 Dbm".
      signal_strength = (signal_strength.length() == 0) ? "-" : signal_strength+" Dbm";
      imei = (imei.length()== 0) ? "-" : imei;
      sim_serial_no = (sim_serial_no.length() == 0) ? "-" : sim_serial_no;
      sim_operator_name = (sim_operator_name.length() == 0) ? "-" : sim_operator_name;
      sim_network_operator_code = (sim_network_operator_code.length() == 0) ? "-" : sim_network_operator_code;
      sim_network_type = (sim_network_type.length() == 0) ? "-" : sim_network_type;
      sim_country_iso = (sim_country_iso.length() == 0) ? "-" : sim_country_iso;
      data_roaming = (data_roaming.length() == 0) ? "-" : data_roaming;

      tv_signal_strength_value.setText(signal_strength);
      tv_imei_number_value.setText(imei);
      tv_serial_number_value.setText(sim_serial_no);
      tv_operator_value.setText(sim_operator_name);
      tv_operator_code_value.setText(sim_network_operator_code);
      tv_network_type_value.setText(sim_network_type);
      tv_country_iso_value.setText(sim_country_iso);
      tv_data_roaming_value.setText(data_roaming);
    }
  }

  /**
   * Called with the fragment's arguments before the data is loaded; its body is empty.
   */
  public void Update(Bundle bundle) {
  }

  /**
   * The IMEI of a slot, trimmed; "" where the phone gives none, as from Android 10 on.
   */
  @SuppressLint({"MissingPermission", "HardwareIds"})
  private static String slotImei(TelephonyManager telephonyManager, int slot) {
    try {
      // getDeviceId(int) takes a slot index, 0 or 1 here. A SecurityException, for example when
      // the permission is missing, is mapped to "".
      String imei = telephonyManager.getDeviceId(slot);
      return imei == null ? "" : imei.trim();
    } catch (SecurityException e) {
      return "";
    }
  }

  /**
   * Position of the shown SIM among the subscriptions read.
   */
  int getSimIndex() {
    return 1;
  }
}
