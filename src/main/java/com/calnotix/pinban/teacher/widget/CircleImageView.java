/*
 * ImageView that draws its bitmap scaled to cover a circle centred in the padded area, with a
 * diameter equal to the smaller of the padded width and height. Anything it cannot handle falls
 * back to normal ImageView drawing.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片居中裁剪后画在圆内
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Falls back for drawables that are not a BitmapDrawable, such as a colour, for empty
        // bitmaps, and until layout gives a positive padded size.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        float size = Math.min(w, h);
        // The larger ratio covers the circle like a centre crop: a 200x400 bitmap in a 100x100
        // area scales by 0.5 to 100x200, and the translate below moves it up by 50 so the middle
        // 100 rows show.
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // super.onDraw is not called on this path, so scaleType and the image matrix have no
        // effect here.
        canvas.drawCircle(cx, cy, size / 2f, paint);
    }
}
