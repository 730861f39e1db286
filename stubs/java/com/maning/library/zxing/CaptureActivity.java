// Stand-in for MNZXingCode (com.github.maning0303:MNZXingCode, JitPack only): it is not served on
// Maven Central. Only what the app uses; decoding is done by com.google.zxing:core.
package com.maning.library.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * There is no camera here: the "scan" reads the image file named by the extra "ScanImagePath",
 * or else the newest file in getExternalFilesDir(DIRECTORY_PICTURES). A code found there is
 * returned with result code 999 and its text under "ScanResult"; otherwise RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("ScanImagePath");
        if (path == null) {
            path = newestPicture();
        }
        String text = path == null ? null : decode(path);
        if (text != null) {
            setResult(999, new Intent().putExtra("ScanResult", text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String newestPicture() {
        File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest == null ? null : newest.getAbsolutePath();
    }

    private static String decode(String path) {
        Bitmap bitmap;
        try {
            InputStream in = new FileInputStream(path);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
