/*
 * Static bitmap helpers: one decodes a file at a reduced power-of-two sample size for previews,
 * and the other stacks two bitmaps vertically into a new one.
 */
package com.calnotix.pinban.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

/**
 * 图片处理
 */
public class BitmapUtils {
    // 预览图的最大边长(px)
    private static final int SMALL_SIZE = 480;

    private BitmapUtils() {
    }

    /**
     * 按比例缩小读取图片，文件不存在或无法解码时返回null
     */
    public static Bitmap getSmallBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles while halving again would still leave a side of at least 480. For 2000x1500 the
        // size goes 1, 2, 4 and stops at 4, giving about 500x375. A failed bounds decode leaves it
        // at 1.
        while (options.outWidth / (inSampleSize * 2) >= SMALL_SIZE
                || options.outHeight / (inSampleSize * 2) >= SMALL_SIZE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把两张图上下拼成一张，a在上，b在下
     */
    public static Bitmap getOneBitmap(Bitmap a, Bitmap b) {
        // Both bitmaps must be non-null, and when their widths differ, the area to the right of
        // the narrower one stays transparent.
        int width = Math.max(a.getWidth(), b.getWidth());
        Bitmap result = Bitmap.createBitmap(width, a.getHeight() + b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(a, 0, 0, null);
        canvas.drawBitmap(b, 0, a.getHeight(), null);
        return result;
    }
}
