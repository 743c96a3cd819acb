package com.nordalix.autonetworksignalrefresherspeedbooster.fragments;

import android.os.Bundle;

/**
 * Shows details of the first active subscription, or of the one SIM that the single-SIM path
 * reads, with the reading and the view of HORCRON_Sim2Fragment.
 */
public class HORCRON_Sim1Fragment extends HORCRON_Sim2Fragment {

  public static HORCRON_Sim1Fragment newInstance() {
    HORCRON_Sim1Fragment fragment = new HORCRON_Sim1Fragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  int getSimIndex() {
    // Everything else comes from HORCRON_Sim2Fragment. Index 0 selects the first subscription and
    // the IMEI of slot 0.
    return 0;
  }
}
