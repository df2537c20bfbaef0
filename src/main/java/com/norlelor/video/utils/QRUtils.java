/*
 * Turns a string into a QR code bitmap. ZXing's QRCodeWriter encodes the text into a BitMatrix at
 * the requested size, each matrix cell becomes one ARGB pixel, and the array is copied into a new
 * bitmap. The one-argument form uses 300 by 300.
 */
package com.norlelor.video.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes: black modules on white, the content encoded as UTF-8.
 */
public class QRUtils {
    private static final String TAG = "QRUtils";
    private static final int DEFAULT_SIZE = 300;

    public static Bitmap createQRImage(String content) {
        return createQRImage(content, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * @return the code as a width x height bitmap, or null for empty content, a non-positive size
     *         or content that does not fit a QR code
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Sets a quiet zone of one module instead of ZXing's default of four, so the code fills
        // more of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // ZXing scales the code to the requested width and height, so matrix.get(x, y) stays
            // in range in the loops below.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Uses one int per pixel. For example, 300 by 300 needs 90,000 ints, about 360 KB,
            // before the bitmap's own copy.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Indexes row by row: pixel (x, y) lands at y * width + x, so (2, 1) in a
                    // 300-wide image is index 302.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Log.e(TAG, "createQRImage failed, content: " + content, e);
            return null;
        }
    }
}
