/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: holds the bitmap of a marker icon or an
 * info window image (may be null when the drawable is not a bitmap).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
