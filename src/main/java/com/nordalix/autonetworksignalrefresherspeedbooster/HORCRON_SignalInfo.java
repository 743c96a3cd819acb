/*
 * Shows one signal panel at a time, for Wi-Fi, the first SIM slot or the second, in a fragment
 * container chosen with three buttons. onCreate reads once whether Wi-Fi is on and whether each
 * SIM slot is ready. It then opens the first available source in that order and hides the buttons
 * of unavailable sources. The button of the panel on screen is disabled and the other two are
 * enabled, both at start and in onClick. The three panel methods share one pattern: reuse a
 * fragment already found by its class name, or else add a new one.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordalix.autonetworksignalrefresherspeedbooster.fragments.HORCRON_Sim1Fragment;
import com.nordalix.autonetworksignalrefresherspeedbooster.fragments.HORCRON_Sim2Fragment;
import com.nordalix.autonetworksignalrefresherspeedbooster.fragments.HORCRON_WifiFragment;
import com.nordalix.autonetworksignalrefresherspeedbooster.utils.HORCRON_ConstantMethod;

@SuppressLint("NewApi")
public class HORCRON_SignalInfo extends FragmentActivity implements
		View.OnClickListener {
	public static Activity signal_info_activity;
	RelativeLayout ad_layout;
	ImageView btnBack,iv_back;
	Button btn_wifi,btn_sim1,btn_sim2;
	FrameLayout container_fragment;
	/**
	 * Set only once in onCreate from WifiManager, so turning Wi-Fi on later does not show its
	 * button until the activity is created again.
	 */
	boolean wifi_enable=false;
	int simStateMain;
	int simStateSecond;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.nordalix_activity_signal_info);		
		
		btn_wifi=findViewById(R.id.btn_wifi);
		btn_wifi.setOnClickListener(this);
		
		btn_sim1=findViewById(R.id.btn_sim1);
		btn_sim1.setOnClickListener(this);
		
		btn_sim2=findViewById(R.id.btn_sim2);
		btn_sim2.setOnClickListener(this);	
		
		container_fragment=findViewById(R.id.container_fragment);
		
		TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Slot indexes 0 and 1 are SIM slots. Below API 26 there is no state by slot: SIM 1 takes
		// the default SIM's state and SIM 2 stays unknown.
		simStateMain = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getSimState(0) : tm.getSimState();
		Log.d("simStateMain",""+simStateMain);
		simStateSecond = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getSimState(1) : TelephonyManager.SIM_STATE_UNKNOWN;
		Log.d("simStateSecond",""+simStateSecond);
		
		WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if(wifiManager.isWifiEnabled())
		{
			wifi_enable=true;
		}		
		
		// When Wi-Fi is off and neither slot is ready, no panel is opened, and all three buttons
		// end up hidden below.
		if(wifi_enable)
		{
			Wifi();
			btn_wifi.setEnabled(false);
			btn_sim1.setEnabled(true);
			btn_sim2.setEnabled(true);
			
		}
		else if(simStateMain==TelephonyManager.SIM_STATE_READY)
		{
			Sim1();
			btn_sim1.setEnabled(false);
			btn_sim2.setEnabled(true);
			btn_wifi.setEnabled(true);
		}
		else if(simStateSecond==TelephonyManager.SIM_STATE_READY)
		{
			Sim2();
			btn_sim2.setEnabled(false);
			btn_wifi.setEnabled(true);
			btn_sim1.setEnabled(true);
			
		}		
		
		// Visibility follows availability only; a button that is visible but disabled marks the
		// panel currently shown.
		if(wifi_enable)
		{
			btn_wifi.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_wifi.setVisibility(View.GONE);
		}
		
		if(simStateMain==TelephonyManager.SIM_STATE_READY)
		{
			btn_sim1.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_sim1.setVisibility(View.GONE);
		}
		
		if(simStateSecond==TelephonyManager.SIM_STATE_READY)
		{
			btn_sim2.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_sim2.setVisibility(View.GONE);
		}		

		// back btn
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		setLayout();
	}
	
	void setLayout() {
		LinearLayout.LayoutParams params;
		
		//calculate Height Width based on screen size 
		int height = getResources().getDisplayMetrics().heightPixels*90/1920;			
		int width = getResources().getDisplayMetrics().widthPixels*90/1080;
		
		//back button
		params = new LinearLayout.LayoutParams(width, height);
		params.gravity = Gravity.CENTER;
		btnBack.setLayoutParams(params);		
	}
	
	public void Wifi() {
		Bundle bundle = new Bundle();
		HORCRON_WifiFragment mFragment = HORCRON_WifiFragment.newInstance();
		
		// The tag is the fragment's class name, so an existing fragment is found only if it was
		// added under that tag. When found, popBackStackImmediate with flags 0 pops the entries
		// above the one of that name while keeping it, and Update receives an empty bundle.
		// Otherwise the fresh instance goes to replaceFragment for the container.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(mFragment.getClass().getName());
		if(fragment!=null){
			getSupportFragmentManager().popBackStackImmediate(mFragment.getClass().getName(), 0);
			((HORCRON_WifiFragment)fragment).Update(bundle);
		}else{
			HORCRON_ConstantMethod.replaceFragment(getSupportFragmentManager(), mFragment, R.id.container_fragment);
		}
	}
	
	public void Sim1() {
        Bundle bundle = new Bundle();
        HORCRON_Sim1Fragment mFragment = HORCRON_Sim1Fragment.newInstance();
       
        // Same reuse-or-replace steps as Wifi, keyed by the SIM 1 fragment's class name.
        Fragment fragment=getSupportFragmentManager().findFragmentByTag(mFragment.getClass().getName());
        if(fragment != null){
        	getSupportFragmentManager().popBackStackImmediate(mFragment.getClass().getName(), 0);
        	((HORCRON_Sim1Fragment)fragment).Update(bundle);
        }else{
        	HORCRON_ConstantMethod.replaceFragment(getSupportFragmentManager(), mFragment, R.id.container_fragment);
        }
    }

    public void Sim2() {
        Bundle bundle = new Bundle();
        HORCRON_Sim2Fragment mFragment = HORCRON_Sim2Fragment.newInstance();
       
        // Same reuse-or-replace steps as Wifi, keyed by the SIM 2 fragment's class name.
        Fragment fragment=getSupportFragmentManager().findFragmentByTag(mFragment.getClass().getName());
        if(fragment != null){
        	getSupportFragmentManager().popBackStackImmediate(mFragment.getClass().getName(), 0);
        	((HORCRON_Sim2Fragment)fragment).Update(bundle);
        }else{
        	HORCRON_ConstantMethod.replaceFragment(getSupportFragmentManager(), mFragment, R.id.container_fragment);
        }
    }	

	@Override
	public void onClick(View view) {
   	 // Buttons set to GONE take no clicks, so only available sources can be chosen here. Disabling
   	 // the clicked button stops a repeat tap on the panel already shown.
   	 switch (view.getId()) {		
		
		case R.id.btn_sim1:
			Sim1();
			btn_sim1.setEnabled(false);
			btn_sim2.setEnabled(true);
			btn_wifi.setEnabled(true);
			break;
		case R.id.btn_sim2:
			Sim2();
			btn_sim2.setEnabled(false);
			btn_wifi.setEnabled(true);
			btn_sim1.setEnabled(true);
			break;
		case R.id.btn_wifi:
			Wifi();	
			btn_wifi.setEnabled(false);
			btn_sim1.setEnabled(true);
			btn_sim2.setEnabled(true);
			break;				
		}
	}	
}
