package com.calnotix.pinban.teacher.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture given as the intent data. 确定 cuts the centre of the picture to the aspect
 * ratio outputX:outputY, scales it to outputX x outputY, writes it as JPEG to the Uri in
 * MediaStore.EXTRA_OUTPUT and returns RESULT_OK; 取消 returns RESULT_CANCELED. Without both sizes
 * the whole picture is written as it is.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    // Longest side of the decoded picture; larger sources are downsampled by powers of two.
    private static final int MAX_SIDE = 2048;

    private Uri source;
    private Uri output;
    private int outputX;
    private int outputY;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        source = getIntent().getData();
        output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        outputX = getIntent().getIntExtra("outputX", 0);
        outputY = getIntent().getIntExtra("outputY", 0);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        try {
            bitmap = decode(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            ToastUtils.showTextToast("图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.img)).setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                try {
                    save(crop(bitmap));
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showTextToast("图片保存失败");
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            case R.id.cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private Bitmap crop(Bitmap src) {
        if (outputX <= 0 || outputY <= 0) {
            return src;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        // Keep the full height when the picture is wider than the asked ratio, else the full width.
        if ((long) width * outputY > (long) height * outputX) {
            cropWidth = Math.max(1, (int) ((long) height * outputX / outputY));
        } else {
            cropHeight = Math.max(1, (int) ((long) width * outputY / outputX));
        }
        Bitmap cropped = Bitmap.createBitmap(src, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
    }

    private void save(Bitmap result) throws IOException {
        OutputStream out = getContentResolver().openOutputStream(output);
        try {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
