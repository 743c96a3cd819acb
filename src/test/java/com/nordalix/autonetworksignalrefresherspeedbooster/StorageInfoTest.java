/*
 * Robolectric tests for the storage screen. The first test fakes RAM figures, file-system block
 * counts for the data and external directories, media files and installed packages. It holds back
 * the background scan by capturing its runnable, checks the first screen, then runs the scan and
 * checks the labels and progress bars. The other tests call the size formatters and the progress
 * scaling directly.
 */
package com.nordalix.autonetworksignalrefresherspeedbooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageInfoTest {

    /**
     * Creates the folder if needed and writes a zero-filled file of exactly the given length. It
     * returns the file so it can be passed straight to install.
     */
    private static File file(File dir, String name, int bytes) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Registers a package whose publicSourceDir is the given file, so that file's length is the
     * package's size.
     */
    private static void install(String packageName, int flags, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String shown(HORCRON_StorageInfo activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMemoryAndStorageThenScannedSizes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 2048L * 1024 * 1024;
        memory.totalMem = 4096L * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // ShadowStatFs uses 4096-byte blocks. Total is 1,000,000 × 4096 = 4,096,000,000 bytes,
        // shown as 3.81 GB. Free is the 250,000 available blocks, which is 976.56 MB. Used is
        // total minus available, 750,000 blocks, which is 2.86 GB. The 400,000 free-block figure
        // does not appear in any of the expected strings.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 400000, 250000);
        File external = Environment.getExternalStorageDirectory();
        // 100,000 × 4096 = 409,600,000 bytes is the max every progress bar is expected to have.
        ShadowStatFs.registerStats(external, 100000, 60000, 50000);
        file(new File(external, "DCIM"), "a.jpg", 1536);
        // With its upper-case extension, b.JPG is left out of both the Photos figure and the All
        // total.
        file(new File(external, "DCIM"), "b.JPG", 5000);
        file(new File(external, "Movies"), "c.mp4", 2048);
        file(new File(external, "Music"), "d.mp3", 3072);
        // The nested folder shows that subfolders are scanned: its 512 bytes count as Documents.
        file(new File(external, "Documents/old"), "e.pdf", 512);
        file(new File(external, "Download"), "f.apk", 4096);
        // Sits beside external storage rather than inside it, so these APKs add nothing to the Apk
        // category.
        File apps = new File(external.getParentFile(), "apps");
        install("com.example.user", 0, file(apps, "user.apk", 10240));
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, file(apps, "system.apk", 20480));
        // Only the user package and this app's own package count. The 20,480-byte system package
        // is excluded.
        long appBytes = 10240 + new File(context.getApplicationInfo().publicSourceDir).length();
        List<Runnable> scans = new ArrayList<>();
        // Queues the AsyncTask runnables instead of running them, so after setup the spinner is
        // visible and the card is hidden.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);

        HORCRON_StorageInfo activity = Robolectric.setupActivity(HORCRON_StorageInfo.class);
        assertEquals("2.05 GB", shown(activity, R.id.tv_available_ram_value));
        assertEquals("4.10GB", shown(activity, R.id.tv_total_ram_value));
        assertEquals("2.86 GB", shown(activity, R.id.tv_used_storage_value));
        assertEquals("976.56 MB", shown(activity, R.id.tv_free_storage_value));
        assertEquals("3.81 GB", shown(activity, R.id.tv_total_storage_value));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cv_main).getVisibility());

        scans.get(0).run();
        // Advances the paused main looper so the results the scan posts back are applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_main).getVisibility());
        assertEquals("Photos | 1.5 KB", shown(activity, R.id.tvphotos));
        assertEquals("Video | 2 KB", shown(activity, R.id.tvVideo));
        assertEquals("Audio | 3 KB", shown(activity, R.id.tvAudio));
        assertEquals("Documents | 512 B", shown(activity, R.id.tvDocs));
        assertEquals("Apk | 4 KB", shown(activity, R.id.tvApk));
        // Compared through the formatter because appBytes depends on the length of the test APK.
        assertEquals("Applications | " + HORCRON_StorageInfo.formatSizeWithUnit(appBytes), shown(activity, R.id.tvinstallApp));
        // The category sizes plus apps; b.JPG's 5000 bytes are not included.
        long all = 1536 + 2048 + 3072 + 512 + 4096 + appBytes;
        assertEquals("All | " + HORCRON_StorageInfo.formatSizeWithUnit(all), shown(activity, R.id.tvall));
        int[] bars = {R.id.progressPhoto, R.id.progressVideo, R.id.progressAudio, R.id.prgsDoc, R.id.prgsinstallApp, R.id.prgsApk, R.id.prgsall};
        for (int bar : bars) {
            assertEquals(409600000f, ((RoundCornerProgressBar) activity.findViewById(bar)).getMax(), 0f);
        }
        // 4096 bytes of APKs is far below half of the max, so the bar shows double, 8192.
        assertEquals(8192f, ((RoundCornerProgressBar) activity.findViewById(R.id.prgsApk)).getProgress(), 0f);
        assertEquals(2f * all, ((RoundCornerProgressBar) activity.findViewById(R.id.prgsall)).getProgress(), 0f);
    }

    @Test
    public void formatsSizesAtUnitBoundaries() {
        // Each unit switches only above 1024. That is why 1024 stays "1024.00 Bytes" and 1025
        // becomes "1.00 KB".
        assertEquals("1024.00 Bytes", HORCRON_StorageInfo.formatFileSize(1024));
        assertEquals("1.00 KB", HORCRON_StorageInfo.formatFileSize(1025));
        assertEquals("1024.00 KB", HORCRON_StorageInfo.formatFileSize(1024L * 1024));
        assertEquals("1.50 MB", HORCRON_StorageInfo.formatFileSize(1536L * 1024));
        assertEquals("1024.00 MB", HORCRON_StorageInfo.formatFileSize(1024L * 1024 * 1024));
        assertEquals("2.00 GB", HORCRON_StorageInfo.formatFileSize(2048L * 1024 * 1024));
        assertEquals("2.00 TB", HORCRON_StorageInfo.formatFileSize(2048L * 1024 * 1024 * 1024));

        // Zero has no unit. Bytes use a grouping separator, 1024 already counts as 1 KB, and
        // trailing zeros are dropped.
        assertEquals("0", HORCRON_StorageInfo.formatSizeWithUnit(0));
        assertEquals("1,023 B", HORCRON_StorageInfo.formatSizeWithUnit(1023));
        assertEquals("1 KB", HORCRON_StorageInfo.formatSizeWithUnit(1024));
        assertEquals("1.5 MB", HORCRON_StorageInfo.formatSizeWithUnit(1572864));
        assertEquals("1 TB", HORCRON_StorageInfo.formatSizeWithUnit(1024L * 1024 * 1024 * 1024));
    }

    @Test
    public void scaledProgressStretchesBelowHalfAndCompressesAbove() {
        // The activity is only constructed, not created, so its layout is never inflated. Setting
        // totalBytes directly fixes the scale at 100.
        HORCRON_StorageInfo activity = Robolectric.buildActivity(HORCRON_StorageInfo.class).get();
        activity.totalBytes = 100;

        // Below half the bar is stretched: 10 gives 20 and 30 gives 55. From 50 up the results fit
        // 50 + p/2: 50 gives 75, 80 gives 90, and 100 gives 100.
        assertEquals(20, activity.getScaledProgress(10));
        assertEquals(55, activity.getScaledProgress(30));
        assertEquals(75, activity.getScaledProgress(50));
        assertEquals(90, activity.getScaledProgress(80));
        assertEquals(100, activity.getScaledProgress(100));
    }
}
