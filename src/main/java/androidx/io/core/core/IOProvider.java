package androidx.io.core.core;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * File helpers.
 */
public class IOProvider {

    /**
     * The app's cache folder.
     */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * Size of a file or of everything in a folder, in bytes.
     */
    private static long length(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long length = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                length += length(child);
            }
        }
        return length;
    }

    /**
     * The size as text: "0kb", "12.5kb", "3.2mb", "1.1gb".
     */
    public static String lengthName(File file) {
        double kb = length(file) / 1024D;
        if (kb < 1024) {
            return format(kb) + "kb";
        }
        if (kb < 1024 * 1024) {
            return format(kb / 1024) + "mb";
        }
        return format(kb / 1024 / 1024) + "gb";
    }

    private static String format(double value) {
        String text = String.format(Locale.US, "%.1f", value);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /**
     * Deletes a folder with everything in it, or a file.
     */
    public static void deleteDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
