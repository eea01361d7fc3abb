/*
 * Static bitmap helpers share no state except the folder path fixed when the class loads.
 * captureScreen renders the current window into a new bitmap. blurBitmap copies a bitmap's pixels
 * into an int array and runs blurPass twice, first along rows and then along columns, before
 * writing the result into a new ARGB_8888 bitmap. The input bitmap is only read and never changed.
 */
package com.prirebex.limesmart.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * Bitmap helpers: the app's folder, avatar options, screenshots and blur.
 */
public class BitmapUtils {

    /**
     * Built once, when the class loads, from external storage, and it ends with a separator so
     * file names can be appended directly.
     */
    public static final String LOCK_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "limesmart" + File.separator;

    public static DisplayImageOptions createImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Draws the window's decor view, so the activity must be laid out.
     */
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // A view not yet laid out has width or height 0, and createBitmap throws
        // IllegalArgumentException for a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Box blur: a horizontal pass, then a vertical one.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two full-size buffers let each pass read one array while writing the other. The first
        // pass writes into temp, the second writes back into pixels.
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows: h lines of w pixels, with neighbours 1 apart and lines w apart.
        blurPass(pixels, temp, h, w, 1, w, radius);
        blurPass(temp, pixels, w, h, w, 1, radius);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with its neighbours along lines of len pixels; step separates
     * neighbours, next separates lines.
     */
    private static void blurPass(int[] in, int[] out, int lines, int len, int step, int next, int radius) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is cut at the line ends and count tracks its real size. With radius
                // 2, pixel 0 averages pixels 0 to 2 (3 values), while an inner pixel averages 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, count++) {
                    int pixel = in[line * next + k * step];
                    // The unsigned shift keeps alpha in 0 to 255. A signed shift would make any
                    // alpha of 128 or more negative.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                }
                // Each channel's average stays in 0 to 255, so the parts can be shifted and ORed
                // back without masking.
                out[line * next + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

}
