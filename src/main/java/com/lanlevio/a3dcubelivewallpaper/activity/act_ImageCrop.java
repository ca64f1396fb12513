/*
 * Shows the picture handed over in Utility.tempBitmap with a centred crop frame drawn on it. On
 * Crop, it cuts that region out, writes it as a JPEG in the app's temp folder and returns its
 * path. onCreate must find the bitmap before bindView and init run. init fixes cropRect once, and
 * saveCrop cuts from the original bitmap, not the outlined copy, so the frame never appears in the
 * saved file.
 */
package com.lanlevio.a3dcubelivewallpaper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanlevio.a3dcubelivewallpaper.R;
import com.lanlevio.a3dcubelivewallpaper.utils.Constants;
import com.lanlevio.a3dcubelivewallpaper.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture in Utility.tempBitmap to the largest centred region of aspectX:aspectY and
 * returns the cropped JPEG's path in the "image-path" extra; RESULT_CANCELED when the picture
 * can't be read, on Cancel, or when the crop can't be saved.
 */
public class act_ImageCrop extends ActivityTopParent implements View.OnClickListener {

    Toolbar toolbar;
    ImageView ivCrop;
    Button btnCrop, btnCancel;
    Bitmap bitmap;
    Rect cropRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        bitmap = Utility.tempBitmap;
        // With no picture, the screen closes before bindView, so no view is touched.
        if (bitmap == null) {
            Toast.makeText(this, R.string.picture_not_opened, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        bindView();
        init();
    }

    public void bindView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivCrop = (ImageView) findViewById(R.id.ivCrop);
        btnCrop = (Button) findViewById(R.id.btnCrop);
        btnCancel = (Button) findViewById(R.id.btnCancel);
    }

    private void init() {
        toolbar.setTitle(R.string.crop);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Both aspect extras default to 1, which gives a square crop.
        int aspectX = getIntent().getIntExtra("aspectX", 1);
        int aspectY = getIntent().getIntExtra("aspectY", 1);
        // The largest region of aspectX:aspectY that fits, centred on the picture.
        float scale = Math.min((float) bitmap.getWidth() / aspectX, (float) bitmap.getHeight() / aspectY);
        // Example: a 1200x800 picture at 9:16 gives scale min(133.3, 50) = 50. That makes width
        // 450, height 800, left 375 and top 0, so cropRect is (375, 0, 825, 800). Truncating to
        // int keeps the region inside the bitmap.
        int width = (int) (aspectX * scale);
        int height = (int) (aspectY * scale);
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        cropRect = new Rect(left, top, left + width, top + height);

        // Shows the picture with the crop area outlined.
        Bitmap shown = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The stroke is 1% of the shorter side, at least 2 px; for example, 8 px for a picture 800
        // px high.
        paint.setStrokeWidth(Math.max(2, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 100));
        new Canvas(shown).drawRect(cropRect, paint);
        ivCrop.setImageBitmap(shown);

        btnCrop.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCrop:
                // A null path means the write failed, and it is reported as a cancel.
                String path = saveCrop();
                if (path != null) {
                    setResult(RESULT_OK, new Intent().putExtra("image-path", path));
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            case R.id.btnCancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    private String saveCrop() {
        Utility.createApplicationFolder();
        // The file name is fixed, so each crop overwrites the previous one.
        File file = new File(Constants.Path.APP_TEMP_FOLDER + File.separator + "cropIMG.jpg");
        Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The JPEG is written at quality 90. Any exception while writing gives null instead of
            // a path.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
