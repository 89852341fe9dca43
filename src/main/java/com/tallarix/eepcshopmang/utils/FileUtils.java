package com.tallarix.eepcshopmang.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Opens a file under assets/, e.g. "sound/tts_1.mp3". The file must be stored uncompressed
     * (mp3 is), and the caller closes the descriptor.
     */
    public static AssetFileDescriptor getAssetFileDescription(Context context, String assetPath) throws IOException {
        return context.getAssets().openFd(assetPath);
    }

    /**
     * The file's bytes as Base64 text (no line breaks), or null when it cannot be read.
     */
    public static String fileToBase64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return Base64.encodeToString(read(in), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A text file under assets/, read as UTF-8.
     */
    public static String readAssets(Context context, String assetPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return new String(read(in), "UTF-8");
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

}
