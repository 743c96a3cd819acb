/*
 * Shows the home screen, where each of four image buttons starts one other activity with a plain
 * explicit intent and the back button finishes this one. onCreate must look up all five views
 * before calling setLayout, because setLayout resizes those same views from the screen's pixel
 * size.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HORCRON_MainActivity extends Activity{
	ImageView btnBack,btnPhoneInfo, btnStorageInfo, btnRefreshSignal, btnSignalInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The title-bar removal is requested before setContentView, because Android rejects window
		// feature requests once content has been added.
		setContentView(R.layout.nordalix_activity_main);
		
		btnBack = findViewById(R.id.btnBack);
		btnRefreshSignal = findViewById(R.id.btnRefreshSignal);
		btnPhoneInfo = findViewById(R.id.btnPhoneInfo);
		btnStorageInfo = findViewById(R.id.btnStorageInfo);
		btnSignalInfo = findViewById(R.id.btnSignalInfo);
		
		//refresh signal
		btnRefreshSignal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HORCRON_MainActivity.this, HORCRON_RefreshSignalActivity.class);
				startActivity(intent);
			}
		});
		
		
		btnPhoneInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(HORCRON_MainActivity.this, HORCRON_PhoneInfo.class);
				startActivity(intent);
			}
		});
		
		btnStorageInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(HORCRON_MainActivity.this, HORCRON_StorageInfo.class);
				startActivity(intent);
			}
		});
		
		btnSignalInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(HORCRON_MainActivity.this, HORCRON_SignalInfo.class);
				startActivity(intent);
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setLayout();
	}
	
	/**
	 * Button sizes are fractions of a 1080 x 1920 reference screen, with each multiply done before
	 * the integer division. On a 720 x 1280 screen the large buttons become 466 x 120 pixels
	 * (504000 / 1080 truncates) and the back button 60 x 60.
	 */
	void setLayout() {
		LinearLayout.LayoutParams params;
		
		//calculate Height Width based on screen size 
		int height = getResources().getDisplayMetrics().heightPixels*180/1920;			
		int width = getResources().getDisplayMetrics().widthPixels*700/1080;
		
		//large image
		params = new LinearLayout.LayoutParams(width, height);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		btnSignalInfo.setLayoutParams(params);
		btnStorageInfo.setLayoutParams(params);
		btnPhoneInfo.setLayoutParams(params);
		btnRefreshSignal.setLayoutParams(params);
		
		//calculate Height Width based on screen size 
		height = getResources().getDisplayMetrics().heightPixels*90/1920;			
		width = getResources().getDisplayMetrics().widthPixels*90/1080;
		
		//back button
		params = new LinearLayout.LayoutParams(width, height);
		params.gravity = Gravity.CENTER;
		btnBack.setLayoutParams(params);		
	}
}
