// Stand-in for MNZXingCode (com.github.maning0303:MNZXingCode, JitPack only): it is not served on
// Maven Central. Only the members the app calls; the encoding is done by com.google.zxing:core.
package com.maning.library.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes as 400 x 400 black-on-white bitmaps.
 */
public class ZXingUtils {
    private static final int SIZE = 400;

    private ZXingUtils() {
    }

    /**
     * Returns null if the text cannot be encoded.
     */
    public static Bitmap createQRImage(String content) {
        return encode(content, ErrorCorrectionLevel.L);
    }

    /**
     * The code is made with the highest error correction, and the logo is drawn over its middle
     * eighth: over a fifth it hid more than a small code (a short uid) can correct. Returns null
     * if the text cannot be encoded.
     */
    public static Bitmap createQRCodeWithLogo(String content, Bitmap logo) {
        Bitmap bitmap = encode(content, ErrorCorrectionLevel.H);
        if (bitmap == null) {
            return null;
        }
        float half = SIZE / 16f;
        float center = SIZE / 2f;
        new Canvas(bitmap).drawBitmap(logo, null,
                new RectF(center - half, center - half, center + half, center + half), null);
        return bitmap;
    }

    private static Bitmap encode(String content, ErrorCorrectionLevel level) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
