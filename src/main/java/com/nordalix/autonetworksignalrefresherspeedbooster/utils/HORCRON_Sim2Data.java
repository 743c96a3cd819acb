package com.nordalix.autonetworksignalrefresherspeedbooster.utils;

/**
 * The SIM that a SIM fragment shows, with the IMEI of its own slot.
 */
public class HORCRON_Sim2Data extends HORCRON_SimData {
  /**
   * IMEI of this SIM's own slot, kept apart from the two per-slot fields.
   */
  public String sim_imei;
}
