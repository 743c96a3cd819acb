/*
 * Fills a device-details screen with text: maker and model, the Android release with a name picked
 * by API level, the largest picture size of the back and front cameras in MP, and screen
 * resolution, diagonal size and pixel density from the default display's metrics plus the status
 * bar height. It also shows the top CPU0 frequency read from the kernel's time-in-state table.
 * Every value is computed once, synchronously, in onCreate and written straight into its TextView.
 * The camera readers open and release each matching camera in turn, and the three screen readers
 * each repeat the same metrics and status bar lookup.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class HORCRON_PhoneInfo extends Activity {
	ImageView btnBack;
	TextView tv_model_name, tv_version_code, tv_back_camera_value, tv_front_camera_value, tv_resolution_value, tv_size_value, tv_density_value, tv_cpu_value;
	public Activity phoneinfo_activity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.nordalix_activity_phone_info_new);
		
		
		tv_model_name = findViewById(R.id.tv_model_name);
		tv_version_code = findViewById(R.id.tv_version_code);
		tv_back_camera_value = findViewById(R.id.tv_back_camera_value);
		// This runs in onCreate on the UI thread and opens each camera device in turn, so the
		// screen's start waits on it.
		tv_back_camera_value.setText(getBackCameraResolutionInMp());
		tv_front_camera_value = findViewById(R.id.tv_front_camera_value);
		tv_front_camera_value.setText(getFrontCameraResolutionInMp());
		
		tv_resolution_value = findViewById(R.id.tv_resolution_value);
		tv_resolution_value.setText(getDeviceScreenResolution());
		tv_size_value = findViewById(R.id.tv_size_value);
		tv_size_value.setText(getDeviceSize());
		tv_density_value = findViewById(R.id.tv_density_value);
		tv_density_value.setText(getDeviceDensity());
		tv_cpu_value = findViewById(R.id.tv_cpu_value);
		tv_cpu_value.setText(getMaxCPUFreqGHz());
		
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		tv_model_name.setText(Build.MANUFACTURER +" "+ Build.MODEL);
		 		
		setLayout();
		
		// Only API levels 11 to 28 have a case. On any other level the version text keeps whatever
		// the layout gave it, so a new release needs a new case here.
		switch (Build.VERSION.SDK_INT) {
		case 11:
		case 12:
		case 13:
			tv_version_code.setText(Build.VERSION.RELEASE+" : Honeycomb");
			break;

		case 14:
		case 15:
			tv_version_code.setText(Build.VERSION.RELEASE+" : Ice Cream Sandwich");
			break;

		case 16:
		case 17:
		case 18:
			tv_version_code.setText(Build.VERSION.RELEASE+" : Jelly Bean");
			break;

		case 19:
		case 20:
			tv_version_code.setText(Build.VERSION.RELEASE+" : KitKat");
			break;

		case 21:
		case 22:
			tv_version_code.setText(Build.VERSION.RELEASE+" : Lollipop");
			break;
			
		case 23:
			tv_version_code.setText(Build.VERSION.RELEASE+" : Marshmallow");
			break;
			
		case 24:
		case 25:
			tv_version_code.setText(Build.VERSION.RELEASE+" : Nougat");
			break;
			
		case 26:
		case 27:
			tv_version_code.setText(Build.VERSION.RELEASE+" : Oreo");
			break;
			
		case 28:
			tv_version_code.setText(Build.VERSION.RELEASE+" : Pie");
			break;
		}
	}
	
	/**
	 * Returns the largest supported picture size among back cameras, rounded up to whole MP; with
	 * no back camera that can be read the result is "-1 MP".
	 */
	public String getBackCameraResolutionInMp()
	{
	    long pixelCount        = -1;
	    long biggestResolution = -1;
	    float mResolution = -1;  // Resolution in MegaPixel (MP)
	    Camera.Parameters cameraParams;
	    Camera camera;
	    Camera.CameraInfo info = new Camera.CameraInfo();
	    
	    
	    for (int camNo = 0; camNo < Camera.getNumberOfCameras(); camNo++)
	    {
	    	Camera.getCameraInfo(camNo, info);
	    	
	        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
	        {
		        // A camera that is in use or not permitted throws on open and is passed over; once
		        // open, it is released even if reading its parameters fails.
		        camera = null;
		        try {
		            camera      = Camera.open(camNo);
		            cameraParams = camera.getParameters();
		            
		            for (int i = 0; i < cameraParams.getSupportedPictureSizes().size();i++)
		            {
		                // width * height is an int product widened to long. Only a strictly larger
		                // count replaces the best, so ties keep the first size seen, and the best
		                // carries across all back cameras.
		                pixelCount = cameraParams.getSupportedPictureSizes().get(i).width * cameraParams.getSupportedPictureSizes().get(i).height;
		                
		                if (pixelCount > biggestResolution)
		                {
		                    biggestResolution = pixelCount;
		                    // Divides by 1,024,000 pixels per MP. A 4000 x 3000 size gives
		                    // 12,000,000 / 1,024,000 = 11.72, which the return rounds up to 12 MP.
		                    mResolution = (float) pixelCount / (1024000);
		                }
		            }
		        } catch (RuntimeException e) {
		            e.printStackTrace();
		        } finally {
		            if (camera != null) {
		                camera.release();
		            }
		        }
	        }
	    }
	    return ((int) Math.ceil(mResolution)) + " MP";
	}
	
	/**
	 * Runs the same scan as the back camera reader but keeps only front-facing cameras. With
	 * several, the largest size among them wins; with none that opens, the text reads -1 MP.
	 */
	public String getFrontCameraResolutionInMp()
	{
	    long pixelCount        = -1;
	    long biggestResolution = -1;
	    float mResolution = -1;  // Resolution in MegaPixel (MP)
	    Camera.Parameters cameraParams;
	    Camera camera;
	    Camera.CameraInfo info = new Camera.CameraInfo();
	    
	    
	    for (int camNo = 0; camNo < Camera.getNumberOfCameras(); camNo++)
	    {
	        Camera.getCameraInfo(camNo, info);
	    	
	        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
	        {
		        // Reset before each open so that finally releases only a camera this pass actually
		        // opened.
		        camera = null;
		        try {
		            camera      = Camera.open(camNo);
		            cameraParams = camera.getParameters();
		            
		            for (int i = 0; i < cameraParams.getSupportedPictureSizes().size();i++)
		            {
		                pixelCount = cameraParams.getSupportedPictureSizes().get(i).width * cameraParams.getSupportedPictureSizes().get(i).height;
		                
		                if (pixelCount > biggestResolution)
		                {
		                    biggestResolution = pixelCount;
		                    mResolution = (float) pixelCount / (1024000);
		                }
		            }
		        } catch (RuntimeException e) {
		            e.printStackTrace();
		        } finally {
		            if (camera != null) {
		                camera.release();
		            }
		        }
	        }
	    }
	    return ((int) Math.ceil(mResolution)) + " MP";
	}
	
	/**
	 * Looks up the framework's status_bar_height dimension by name; getIdentifier returns 0 when
	 * it is absent, which leaves statusBar at 0. The reported height is the window height plus
	 * that bar height twice, so 1794 + 63 + 63 with a width of 1080 gives "1080 x 1920".
	 */
	public String getDeviceScreenResolution()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int heightPixels = metrics.heightPixels;
		int widthPixels = metrics.widthPixels;
		int realHeight;
		int statusBar=0;
		int idStatusBarHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (idStatusBarHeight > 0) {
		    statusBar = getResources().getDimensionPixelSize(idStatusBarHeight);
		} 
		realHeight = heightPixels+statusBar+statusBar;
		return widthPixels + " x "+ realHeight;
	}
	
	/**
	 * The diagonal is found by Pythagoras over the physical width and height, each a pixel count
	 * divided by that axis's dpi. With 1080 x 1920 pixels at 441 dpi both ways, the sides are 2.45
	 * and 4.35 inches and the result is 5.0 Inches.
	 */
	public String getDeviceSize()
	{
		double x = 0, y = 0;
		int idStatusBarHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int statusBar=0;
		int realheight;
		if (idStatusBarHeight > 0) 
		{
		    statusBar = getResources().getDimensionPixelSize(idStatusBarHeight);
		}
	
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		x = Math.pow((double) dm.widthPixels / dm.xdpi, 2);
		
		realheight = dm.heightPixels+statusBar+statusBar;		

		y = Math.pow((double) realheight / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y); 
		
		//Round off screen inches
		return String.format("%.1f",screenInches) + " Inches";
	}
	
	
	/**
	 * PPI is the diagonal in pixels divided by the diagonal in inches rounded to one decimal, then
	 * rounded up. For 1080 x 1920 at 441 dpi that is 2202.9 / 5.0, so ceil(440.58) = 441 PPI.
	 */
	public String getDeviceDensity()
	{		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int heightPixels = metrics.heightPixels;
		int widthPixels = metrics.widthPixels;
		int realheight;
		int statusBar=0;
		int idStatusBarHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (idStatusBarHeight > 0) {
		    statusBar = getResources().getDimensionPixelSize(idStatusBarHeight);
		} 
		realheight = heightPixels+statusBar+statusBar;
		double realLength = Math.pow(widthPixels,2)+ Math.pow(realheight,2);
		realLength = Math.sqrt(realLength);
		double realWidthToInches =  (double) widthPixels / metrics.xdpi;
		double realHeightToInches =	(double) realheight / metrics.ydpi;
		
		double realScreenToDiagonal = Math.sqrt(Math.pow(realWidthToInches,2) + Math.pow(realHeightToInches,2));
		// diagonal rounded to one decimal place
		realScreenToDiagonal = Double.parseDouble(String.format(Locale.US, "%.1f",realScreenToDiagonal));
		int ppi = (int) Math.ceil(Double.valueOf(realLength) / realScreenToDiagonal);
		
		return ppi + " PPI";
	}
	
	/**
	 * Each line of the time-in-state file holds a frequency in kHz and the time spent at it. Only
	 * frequencies with nonzero time count; each is divided by 1000 into MHz and the largest is
	 * kept, so the line "1800000 52" gives 1800.
	 */
	public String getMaxCPUFreqGHz() {

	    int maxFreq = -1;
	    RandomAccessFile reader = null;
	    try {
	        reader = new RandomAccessFile(

	                "/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r");

	        while (true) {
	            String line = reader.readLine();
	            if (null == line) {
	                break;
	            }

	            // Splits on any run of whitespace, so index 0 is the frequency and index 1 the
	            // time.
	            String[] timeInState = line.split("\\s+");

	            if (Integer.parseInt(timeInState[1]) > 0) {
	                int freq = Integer.parseInt(timeInState[0]) / 1000;
	                if (freq > maxFreq) {
	                    maxFreq = freq;
	                }
	            }
	        }
	    } catch (IOException ex) {
	        ex.printStackTrace();
	    } finally {
	        // The file is closed whether or not reading failed; a failed close is only logged.
	        if (reader != null) {
	            try {
	                reader.close();
	            } catch (IOException ex) {
	                ex.printStackTrace();
	            }
	        }
	    }

	    // If the file cannot be read maxFreq stays -1 and the text shows "-"; 1800 MHz shows
	    // "1.8 GHz".
	    if (maxFreq < 0) {
	        return "-";
	    }
	    return String.format("%.1f",((double)maxFreq * 0.001)) + " GHz";
	}
	
	/**
	 * Sizes the back button from a 1080 x 1920 reference: 90 x 90 pixels there, 60 x 60 on a 720 x
	 * 1280 screen.
	 */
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
}
