package com.tallarix.eepcshopmang.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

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

}
