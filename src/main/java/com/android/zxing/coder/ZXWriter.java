package com.android.zxing.coder;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes and bar codes as black-on-white bitmaps.
 */
public class ZXWriter {

    /**
     * Side of a QR code made without a size, in pixels.
     */
    private static final int SIZE = 500;

    public static Bitmap createQRCode(String content) {
        return createQRCode(content, SIZE, SIZE);
    }

    public static Bitmap createQRCode(String content, int width, int height) {
        return createCode(BarcodeFormat.QR_CODE, content, width, height);
    }

    /**
     * A code of the format (QR_CODE, CODE_128...), null when the content cannot be encoded in it.
     */
    public static Bitmap createCode(BarcodeFormat format, String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
