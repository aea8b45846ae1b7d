/*
 * Measures and empties the app's internal cache folder, plus the external one while external
 * storage is mounted. getTotalCacheSize adds up file lengths through every subfolder and formats
 * the byte total. clearAllCache empties the same folders, checking the mount state the same way.
 */
package com.example.bjchaoyang.Mypage.clearcache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache folders (internal and, when mounted, external): their total size as text, and clearing them.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    // Empties the folder; the folder itself stays.
    private static void deleteDir(File dir) {
        // listFiles gives null for a plain file or an unreadable folder, so the recursion stops
        // there.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Emptying a subfolder first lets its own delete succeed. A failed delete is not
            // reported.
            deleteDir(file);
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return size;
        }
        for (File child : files) {
            // A folder counts only the sizes of what it contains, never its own length.
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    // e.g. 0 -> "0.00KB", 1536 -> "1.50KB", 3145728 -> "3.00MB"
    private static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Sizes start in KB, so anything under 1 KB shows as a fraction, e.g. 512 bytes gives
        // "0.50KB".
        double value = size / 1024;
        int unit = 0;
        // The loop stops at TB, so larger sizes stay in TB with a value over 1024.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Rounds half up to two decimals, e.g. 1.005 MB worth of bytes prints as about "1.01MB" or
        // "1.00MB", depending on the double's exact value.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
