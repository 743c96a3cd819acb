/*
 * Shows the device's manufacturer, model, Android release and release name on a full-screen,
 * portrait-locked home screen. At start it asks for storage, phone-state, location and camera
 * permissions if any of them is missing. One large image button opens HORCRON_MainActivity. A
 * second button drops a popup below itself with share, rate, more-apps and privacy-policy entries.
 * setLayout sizes both buttons as fractions of the screen, so it must run after onCreate has
 * looked up their views.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class HORCRON_StartActivity extends Activity {

    /**
     * All four are requested together under request code 1, and only when hasPermissions finds at
     * least one of them not granted.
     */
    String[] PERMISSIONS = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
    TextView tv_model_name, tv_version_code,tv_version_name;
    ImageView btnMore;
    ImageView rl_refresh_signal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which the platform rejects
        // otherwise, so these window calls stay ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.nordalix_activity_start_new);
        // hasPermissions returns true below API 23, where permissions are granted at install time,
        // so no request dialog is shown on those versions.
        if (!hasPermissions(HORCRON_StartActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
        tv_model_name = findViewById(R.id.tv_model_name);
        tv_version_code = findViewById(R.id.tv_version_code);
        tv_version_name = findViewById(R.id.tv_version_name);

       tv_model_name.setText(Build.MANUFACTURER+" "+ Build.MODEL);
       // This shows the release string, such as "9", not the numeric SDK level that the switch
       // further down uses.
       tv_version_code.setText(Build.VERSION.RELEASE);

        rl_refresh_signal=findViewById(R.id.rl_refresh_signal);
        rl_refresh_signal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HORCRON_StartActivity.this,HORCRON_MainActivity.class);
                startActivity(i);

            }
        });

        btnMore = findViewById(R.id.btnMore);
        btnMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A fresh popup and content view are built on every tap, and each handler below
                // captures this particular popupWindow so it can dismiss it.
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final PopupWindow popupWindow = new PopupWindow();
                // Giving the popup a background lets it be dismissed by outside touches and the
                // back key on older platform versions, which ignore those settings for a popup
                // without one.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                final View more_item = layoutInflater.inflate(R.layout.nordalix_more_layout, null);

                popupWindow.setContentView(more_item);
                // The view with id llSetting is wired to the share action.
                LinearLayout llShare = more_item.findViewById(R.id.llSetting);
                LinearLayout llrate = more_item.findViewById(R.id.llRate);
                LinearLayout llMore = more_item.findViewById(R.id.llMore);
                LinearLayout lyPrivacyPolicy = more_item.findViewById(R.id.lyPrivacyPolicy);


                llShare.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(
                                Intent.EXTRA_TEXT,
                                "Try this awesome application "
                                        + getResources().getString(R.string.app_name)
                                        + " .click the link to download now http://play.google.com/store/apps/details?id="
                                        + getPackageName());
                        // The chooser lists every app that accepts plain text, and the popup is
                        // dismissed once the chooser has been started.
                        startActivity(Intent.createChooser(sendIntent, "Share using"));
                        popupWindow.dismiss();
                    }
                });

                llrate.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // The market: scheme needs an installed store app; with none, the same
                        // store page opens on the web.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                });
                llMore.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view)
                    {
                        // The address comes from the string resource more and is opened in
                        // whatever app handles it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more)));
                        HORCRON_StartActivity.this.startActivity(intent);
                    }
                });
                lyPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        popupWindow.dismiss();
                        Intent intent = new Intent(getApplicationContext(), HORCRON_PrivacyPolicy.class);
                        startActivity(intent);
                    }
                });

                // Focusable lets the back key close the popup. Outside-touchable, together with
                // the background set above, lets a tap elsewhere close it.
                popupWindow.setFocusable(true);
                // A PopupWindow built with the no-argument constructor has a zero size, so this
                // makes the window wrap its inflated content.
                popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                // The popup is anchored under the tapped button and shifted 20 pixels down.
                popupWindow.showAsDropDown(v, 0, 20);
            }
        });

        setLayout();


        // Maps the API level to a release name, for example SDK_INT 27 becomes "Oreo". Levels
        // outside 11 to 28 match no case and leave tv_version_name with whatever text the layout
        // gave it.
        switch (Build.VERSION.SDK_INT) {
            case 11:
            case 12:
            case 13:
                tv_version_name.setText("Honeycomb");
                break;
            case 14:
            case 15:
                tv_version_name.setText("Ice Cream Sandwich");
                break;
            case 16:
            case 17:
            case 18:
                tv_version_name.setText("Jelly Bean");
                break;
            case 19:
            case 20:
                tv_version_name.setText("KitKat");
                break;
            case 21:
            case 22:
                tv_version_name.setText("Lollipop");
                break;
            case 23:
                tv_version_name.setText("Marshmallow");
                break;
            case 24:
            case 25:
                tv_version_name.setText("Nougat");
                break;
            case 26:
            case 27:
                tv_version_name.setText("Oreo");
                break;
            case 28:
                tv_version_name.setText("Pie");
                break;
        }
    }


    /**
     * Returns false at the first permission not granted. It returns true on API levels below 23,
     * for a null context or array, and for an empty array.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }





    void setLayout(){

        // Scales from a 1080 by 1920 reference screen, multiplying before dividing so integer
        // division keeps precision. For example, on a 720 by 1280 screen the button gets
        // 720*700/1080 = 466 by 1280*180/1920 = 120 pixels.
        LinearLayout.LayoutParams rl_refresh_signalLayoutParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 700/1080, getResources().getDisplayMetrics().heightPixels * 180/1920);
        rl_refresh_signalLayoutParams.gravity= Gravity.CENTER_HORIZONTAL;
        rl_refresh_signal.setLayoutParams(rl_refresh_signalLayoutParams);

        // The same scaling gives 90 by 90 pixels on a 1080 by 1920 screen and 60 by 60 on 720 by
        // 1280.
        LinearLayout.LayoutParams btnMoreLayoutParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 90/1080, getResources().getDisplayMetrics().heightPixels * 90/1920);
        btnMoreLayoutParams.gravity=Gravity.CENTER;
        btnMore.setLayoutParams(btnMoreLayoutParams);

    }

}
