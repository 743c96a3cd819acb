/*
 * Shows RAM, internal storage and a per-category breakdown of files, keeping a loader visible
 * until a background scan ends. onCreate fills in the RAM and data-partition figures at once, then
 * starts StorageScanTask. Its doInBackground walks a directory tree into byte counters and sums
 * the APK sizes of installed non-system apps. onPostExecute then runs on the main thread, swaps
 * the loader for the content and calls calculateStorageTotals. That method adds any extra volume's
 * figures to the primary totals and hands off to updateStorageViews, which labels and animates the
 * seven bars. The counters are plain fields written by the worker thread and read only from that
 * final main-thread step.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.tuyenmonkey.mkloader.MKLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HORCRON_StorageInfo extends Activity {

    /**
     * Static and shared by every instance; the scan uses only entry 0. While the list is empty,
     * only the primary external storage directory is scanned.
     */
    public static ArrayList<String> storageVolumes = new ArrayList<>();
    public static Activity storage_info_activity;
    long availableBytes;
    long all;
    ImageView iv_back;
    RoundCornerProgressBar prgsApk;
    TextView tvApk;
    TextView tvAudio;
    RoundCornerProgressBar prgsDoc;
    TextView tvDocs;
    TextView tvVideo;
    RoundCornerProgressBar prgsinstallApp;
    TextView tvinstallApp;
    TextView tvphotos;
    RoundCornerProgressBar prgsall;
    TextView tvall;

    /**
     * Serves as the maximum for every bar and as the base of getScaledProgress; it stays 0 until
     * calculateStorageTotals runs.
     */
    long totalBytes;
    AsyncTask scanTask;
    /**
     * These counters start at 0 and only grow during one scan, as every matching file in every
     * visited folder adds its length.
     */
    long photoBytes = 0;
    long videoBytes = 0;
    long audioBytes = 0;
    long docBytes = 0;
    long apkBytes = 0;
    long appBytes = 0;
    long lastPhotoSize;
    long lastVideoSize;
    long lastAudioSize;
    long lastDocSize;
    /**
     * Stays 0 unless the scan successfully reads the extra volume's figures.
     */
    long extraTotalBytes = 0;
    long extraAvailableBytes;
    /**
     * The path is captured when the activity object is constructed and is used by
     * calculateStorageTotals.
     */
    String storagePath = Environment.getExternalStorageDirectory().getPath();
    LinearLayout cv_main;
    MKLoader progressBar;
    ImageView btnBack;
    TextView tv_available_ram_value ;
    TextView tv_total_ram_value ;
    TextView tv_used_storage_value ;
    TextView tv_free_storage_value ;
    TextView tv_total_storage_value ;
    double available_RAM, total_RAM;
    String Str_available_RAM ;
    RelativeLayout ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.nordalix_activity_storage_info_new);

        cv_main = findViewById(R.id.cv_main);
        tv_available_ram_value = findViewById(R.id.tv_available_ram_value);
        tv_total_ram_value = findViewById(R.id.tv_total_ram_value);
        tv_used_storage_value = findViewById(R.id.tv_used_storage_value);
        tv_free_storage_value = findViewById(R.id.tv_free_storage_value);
        tv_total_storage_value = findViewById(R.id.tv_total_storage_value);
        tvphotos = findViewById(R.id.tvphotos);
        tvVideo = findViewById(R.id.tvVideo);
        tvAudio = findViewById(R.id.tvAudio);
        tvDocs = findViewById(R.id.tvDocs);
        tvinstallApp = findViewById(R.id.tvinstallApp);
        tvApk = findViewById(R.id.tvApk);
        tvall = findViewById(R.id.tvall);
        progressPhoto = findViewById(R.id.progressPhoto);
        progressVideo = findViewById(R.id.progressVideo);
        progressAudio = findViewById(R.id.progressAudio);
        prgsDoc = findViewById(R.id.prgsDoc);
        prgsinstallApp = findViewById(R.id.prgsinstallApp);
        prgsApk = findViewById(R.id.prgsApk);
        prgsall = findViewById(R.id.prgsall);
        progressBar = findViewById(R.id.progressBar);

        // The loader stays up and the content stays hidden until showScanResult reverses both.
        progressBar.setVisibility(View.VISIBLE);
        cv_main.setVisibility(View.GONE);

        // Must run before the next line, because it sets Str_available_RAM as a side effect
        // instead of returning a value.
        getAvailableRAM();
        tv_available_ram_value.setText(Str_available_RAM+" GB");

        ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        long totalMemory = memInfo.totalMem;
        // String.format with "%.2f" uses the default locale's decimal separator, so the text may
        // show a comma.
        total_RAM = (double)totalMemory/(1024*1024)/1000;
        String FrmtstrTotalRAM = String.format("%.2f", total_RAM);
        tv_total_ram_value.setText(FrmtstrTotalRAM+"GB");

        long mTotalInternalMemory = getTotalInternalMemorySize();
        long mAvailableInternalMemory = getAvailableInternalMemorySize();
        // Used space is derived as total minus available, both measured on the data partition.
        long mUsedInternalMemory = mTotalInternalMemory - mAvailableInternalMemory;

        // formatFileSize gives two decimals and a unit, for example "25.40 GB".
        String free_storage = formatFileSize(mAvailableInternalMemory);
        String used_storage = formatFileSize(mUsedInternalMemory);
        String total_storage = formatFileSize(mTotalInternalMemory);

        tv_used_storage_value.setText(used_storage);
        tv_free_storage_value.setText(free_storage);
        tv_total_storage_value.setText(total_storage);

        // execute runs doInBackground on a worker thread. The returned task is kept so onDestroy
        // can cancel it.
        scanTask = new StorageScanTask(this).execute();

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }
        });

        setLayout();

    }

    @Override
    protected void onDestroy() {
        // A scan still running when the screen goes no longer updates its views.
        scanTask.cancel(false);
        super.onDestroy();
    }

    void setLayout(){

        // Uses the same 1080 by 1920 scaling as the start screen, so the back button is 90 by 90
        // pixels at that reference size.
        LinearLayout.LayoutParams btnMoreLayoutParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 90/1080, getResources().getDisplayMetrics().heightPixels * 90/1920);
        btnMoreLayoutParams.gravity=Gravity.CENTER;
        btnBack.setLayoutParams(btnMoreLayoutParams);

    }

    /**
     * Picks the largest unit whose value is strictly above 1. For example, 1536 gives div 1.5 and
     * "1.50 KB", while exactly 1024 gives div 1.0, which fails the test, so it prints "1024.00
     * Bytes". 5368709120 gives div2 5.0 and "5.00 GB".
     */
    public static String formatFileSize(long size) {
        double div = ((double)size / 1024);
        double div1 = div / 1024.0;
        double div2 = div1 / 1024.0;
        double div3 = div2 / 1024.0;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String format;
        if (div3 > 1) {
            format = decimalFormat.format(div3);
            return format.concat(" TB");
        } else if (div2 > 1) {
            format = decimalFormat.format(div2);
            return format.concat(" GB");
        } else if (div1 > 1) {
            format = decimalFormat.format(div1);
            return format.concat(" MB");
        } else if (div > 1) {
            format = decimalFormat.format(div);
            return format.concat(" KB");
        } else {
            format = decimalFormat.format(size);
            return format.concat(" Bytes");
        }
    }
    /**
     * Uses StatFs on the data directory and multiplies block count by block size. The block size
     * is widened to long first, so large partitions do not overflow int arithmetic.
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * getAvailableBlocks counts only blocks usable by apps, so filesystem-reserved blocks end up
     * in the used figure computed in onCreate.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    @SuppressLint("WrongConstant")
    public void getAvailableRAM() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        available_RAM = (double)memoryInfo.availMem / (1024 * 1024) / 1000;
        Str_available_RAM= String.format("%.2f", available_RAM);

    }

    private void calculateStorageTotals() {
        // The extra-volume figures add 0 when no extra volume is listed or when reading it threw
        // before they were assigned.
        totalBytes = (getPathTotalBytes(storagePath) + extraTotalBytes);
        availableBytes = (getPathAvailableBytes(storagePath) + extraAvailableBytes);
        updateStorageViews();
    }

    public void updateStorageViews() {
        tvphotos.setText("Photos | " + formatSizeWithUnit(photoBytes));
        tvVideo.setText("Video | " + formatSizeWithUnit(videoBytes));
        tvAudio.setText("Audio | " + formatSizeWithUnit(audioBytes));
        tvDocs.setText("Documents | " + formatSizeWithUnit(docBytes));
        tvApk.setText("Apk | " + formatSizeWithUnit(apkBytes));
        tvinstallApp.setText("Applications | " + formatSizeWithUnit(appBytes));
        // all is recomputed here as the plain sum of the six category counters before its label
        // and bar are set.
        all = ((((photoBytes + videoBytes) + audioBytes) + docBytes) + apkBytes) + appBytes;
        tvall.setText("All | " + formatSizeWithUnit(all));

        // Every bar gets the same maximum before its animation starts, so all progress values are
        // measured against the combined storage total.
        progressPhoto.setMax((float) totalBytes);
        progressVideo.setMax((float) totalBytes);
        progressAudio.setMax((float) totalBytes);
        prgsDoc.setMax((float) totalBytes);
        prgsinstallApp.setMax((float) totalBytes);
        prgsApk.setMax((float) totalBytes);
        prgsall.setMax((float) totalBytes);


        // Each bar, including the All bar, animates to the scaled value from getScaledProgress,
        // not to the raw byte count.
        animateProgress(progressPhoto, (float) getScaledProgress(photoBytes));
        animateProgress(progressVideo, (float) getScaledProgress(videoBytes));
        animateProgress(progressAudio, (float) getScaledProgress(audioBytes));
        animateProgress(prgsDoc, (float) getScaledProgress(docBytes));
        animateProgress(prgsApk, (float) getScaledProgress(apkBytes));
        animateProgress(prgsinstallApp, (float) getScaledProgress(appBytes));
        animateProgress(prgsall, (float) getScaledProgress(all));
    }

    // Stretches small values and compresses values past half the total, so small categories stay visible
    public long getScaledProgress(long val) {
        // Worked example with totalBytes = 100, so half = 50: val 10 doubles to 20; val 30 doubles
        // to 60, then becomes 55; val 50 becomes 75 and val 80 becomes 90. The result grows with val
        // and never exceeds totalBytes for val <= totalBytes.
        long half = totalBytes / 2L;
        if (val > half) {
            return ((val - half) / 2L) + half + (half / 2L);
        }
        val *= 2L;
        if (val >= half) {
            return ((val - half) / 2L) + half;
        }
        return val;
    }

    public void animateProgress(final RoundCornerProgressBar bar, float amt) {
        // Every call starts a new 2-second animation from 0 up to amt and sets the bar's progress
        // on each animation frame.
        ValueAnimator _newanim = ValueAnimator.ofFloat(0.0F, amt);
        _newanim.setDuration(2000L);
        _newanim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                bar.setProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
            }
        });
        _newanim.start();
    }

    public static String formatSizeWithUnit(long size) {
        // Zero and negative sizes return "0" with no unit. This also keeps the logarithm below
        // away from values that are not positive.
        if (size <= 0) {
            return "0";
        }
        // digitGroups is the whole part of the base-1024 logarithm. For example, 1536 gives 1.06,
        // then 1, and prints "1.5 KB". 1000 gives 0.997, then 0, and prints "1,000 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0));
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0, (double) digitGroups)) + " " + units[digitGroups];
    }

    @SuppressLint("WrongConstant")
    public void computeAppBytes() {
        // Reset first, so calling this again recounts instead of adding to the earlier total.
        appBytes = 0;
        PackageManager packageManager = getPackageManager();
        // apps collects only non-system packages.
        List<ApplicationInfo> appList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        List<ApplicationInfo> apps = new ArrayList<>();
        int i = 0;
        while (i < appList.size()) {
            if ((appList.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(appList.get(i));
            }
            i++;
        }
        for (ApplicationInfo app : apps) {
            PackageInfo pi = null;
            try {
                // A lookup failure is swallowed and leaves pi null.
                pi = getPackageManager().getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS);
            } catch (Throwable th) {
            }
            // Adds the size of each non-system package's APK file at publicSourceDir; a package
            // that can no longer be looked up, such as one just uninstalled, is skipped.
            if (pi != null) {
                appBytes += new File(pi.applicationInfo.publicSourceDir).length();
            }
        }
    }

    public long getPathTotalBytes(String path) {
        StatFs stat = new StatFs(path);
        return ((long) stat.getBlockSize()) * ((long) stat.getBlockCount());
    }

    public long getPathAvailableBytes(String path) {
        StatFs stat = new StatFs(path);
        return ((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks());
    }

    /**
     * Depth-first recursion into every subfolder. listFiles returns null for folders that cannot
     * be read, and those are skipped. Matching uses endsWith, which is case-sensitive, so
     * "IMG.JPG" is not counted. The first matching group wins, and every other extension is
     * ignored.
     */
    private void scanMediaFiles(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f != null) {
                    if (f.isDirectory()) {
                        scanMediaFiles(f);
                    } else if (f.getAbsolutePath().endsWith(".jpg") || f.getAbsolutePath().endsWith(".png") || f.getAbsolutePath().endsWith(".jpeg")) {
                        lastPhotoSize = f.length();
                        photoBytes += lastPhotoSize;
                        all = lastPhotoSize;
                    } else if (f.getAbsolutePath().endsWith(".mp4") || f.getAbsolutePath().endsWith(".3gp") || f.getAbsolutePath().endsWith(".mkv") || f.getAbsolutePath().endsWith(".avi") || f.getAbsolutePath().endsWith(".webm")) {
                        lastVideoSize = f.length();
                        videoBytes += lastVideoSize;
                        all = lastPhotoSize + lastVideoSize;
                    } else if (f.getAbsolutePath().endsWith(".mp3") || f.getAbsolutePath().endsWith(".ogg") || f.getAbsolutePath().endsWith(".wav") || f.getAbsolutePath().endsWith(".m4a") || f.getAbsolutePath().endsWith(".mid") || f.getAbsolutePath().endsWith(".aac") || f.getAbsolutePath().endsWith(".flac")) {
                        lastAudioSize = f.length();
                        audioBytes += lastAudioSize;
                        all = (lastPhotoSize + lastVideoSize) + lastAudioSize;
                    } else if (f.getAbsolutePath().endsWith(".doc") || f.getAbsolutePath().endsWith(".odt") || f.getAbsolutePath().endsWith(".pdf") || f.getAbsolutePath().endsWith(".rtf") || f.getAbsolutePath().endsWith(".tex") || f.getAbsolutePath().endsWith(".txt") || f.getAbsolutePath().endsWith(".wks") || f.getAbsolutePath().endsWith(".wpd") || f.getAbsolutePath().endsWith(".zip")) {
                        lastDocSize = f.length();
                        docBytes += lastDocSize;
                        all = ((lastPhotoSize + lastVideoSize) + lastAudioSize) + lastDocSize;
                    } else if (f.getAbsolutePath().endsWith(".apk")) {
                        apkBytes += f.length();
                        all = (((lastPhotoSize + lastVideoSize) + lastAudioSize) + lastDocSize) + apkBytes;
                    }
                }
            }
        }
    }

    /**
     * The worker thread writes only into the activity's counter fields, and the activity's views
     * are touched only from onPostExecute on the main thread.
     */
    public class StorageScanTask extends AsyncTask<Void, Void, Void> {
        final HORCRON_StorageInfo storageInfo;

        public StorageScanTask(HORCRON_StorageInfo storageInfo) {
            this.storageInfo = storageInfo;
        }

        public Void scanStorage(Void... vars) {
            if (HORCRON_StorageInfo.storageVolumes.size() <= 0) {
                this.storageInfo.scanMediaFiles(Environment.getExternalStorageDirectory());
            } else {
                try {
                    // Scans the extra volume, then the primary storage, then reads the volume's
                    // size. The StatFs constructor throws IllegalArgumentException for a path it
                    // cannot read, which is logged and skips the remaining steps, so
                    // extraTotalBytes and extraAvailableBytes can stay 0.
                    this.storageInfo.scanMediaFiles(new File("/storage/" + HORCRON_StorageInfo.storageVolumes.get(0)));
                    this.storageInfo.scanMediaFiles(Environment.getExternalStorageDirectory());
                    this.storageInfo.extraTotalBytes = this.storageInfo.getPathTotalBytes("/storage/" + HORCRON_StorageInfo.storageVolumes.get(0));
                    this.storageInfo.extraAvailableBytes = this.storageInfo.getPathAvailableBytes("/storage/" + HORCRON_StorageInfo.storageVolumes.get(0));
                } catch (IllegalArgumentException e) {
                    Log.e("exception", e.getMessage());
                }
            }
            // Runs after either branch, so installed-app sizes are counted even when the extra
            // volume fails.
            this.storageInfo.computeAppBytes();
            return null;
        }

        public void showScanResult(Void vals) {
            // Runs on the main thread once the scan has ended: it hides the loader, shows the
            // content, then computes totals and animates the bars.
            this.storageInfo.progressBar.setVisibility(View.GONE);
            HORCRON_StorageInfo.this.cv_main.setVisibility(View.VISIBLE);
            this.storageInfo.calculateStorageTotals();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The framework calls this on a worker thread and ignores the null result.
            return scanStorage(voids);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showScanResult(aVoid);
        }
    }

    /**
     * Assigned in onCreate and driven by updateStorageViews like the other bars.
     */
    RoundCornerProgressBar progressPhoto;
    RoundCornerProgressBar progressVideo;
    RoundCornerProgressBar progressAudio;

}
