/*
 * Plain holder of display strings for one SIM subscription: public fields, no constructor logic
 * and no behaviour, so every field starts null.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster.utils;

/**
 * What is read of one SIM subscription.
 */
public class HORCRON_SimData {
  public String sim_operator_name;
  public String sim_country_iso;
  public String sim_serial_no;
  public String sim_network_operator_code;
  public String sim_network_type;
  public String data_roaming;
  public String sim_imei_1;
  public String sim_imei_2;
  public String sim_signal_strength;
}
