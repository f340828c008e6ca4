/*
 * Decodes the source once in initData, cuts it with centredCut, scales the cut down if it exceeds
 * the maximum, and keeps the result in cropped for both display and writing. onClick on the done
 * tag writes cropped through write, which opens either a file or a content stream. A source that
 * can't be decoded, and an IOException or RuntimeException while writing, both go through fail,
 * which answers RESULT_ERROR with the exception and finishes.
 */
package com.solvabex.besttravel.external_utils.imagecrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the image in the Intent's data to the largest centred part of the aspect (aspect_x:aspect_y), scales it
 * down to max_x x max_y and writes it as a JPEG to EXTRA_OUTPUT. The screen shows the cut; 完成 writes it
 * (RESULT_OK with EXTRA_OUTPUT), back cancels. An image that can't be read or written answers RESULT_ERROR.
 */
public class ImageCropActivity extends MyBaseActivity {
    /**
     * Null until initData has cut the image. While it is null, a tap on the done tag falls through
     * to the base class's onClick.
     */
    private Bitmap cropped;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText(R.string.house_crop_title);
        setRightText(R.string.house_crop_done);
        // A null result from decodeBitmap ends the screen at once with the error result.
        Bitmap source = ImageUtils.decodeBitmap(this, getIntent().getData());
        if (source == null) {
            fail(new IOException(getString(R.string.house_crop_error)));
            return;
        }
        Intent in = getIntent();
        // Missing aspect extras read as 0, which centredCut treats as no aspect, so the whole
        // image is kept.
        Rect cut = centredCut(source.getWidth(), source.getHeight(), in.getIntExtra(ImageCropHelper.EXTRA_ASPECT_X, 0),
                in.getIntExtra(ImageCropHelper.EXTRA_ASPECT_Y, 0));
        cropped = Bitmap.createBitmap(source, cut.left, cut.top, cut.width(), cut.height());
        int maxX = in.getIntExtra(ImageCropHelper.EXTRA_MAX_X, 0);
        int maxY = in.getIntExtra(ImageCropHelper.EXTRA_MAX_Y, 0);
        // This step only shrinks. With both limits set and either side too large, the factor is
        // the smaller of the two ratios, so both sides fit and the aspect stays. Example:
        // 4000x3000 with a 1000x1000 maximum gives min(0.25, 0.333) = 0.25, which becomes
        // 1000x750.
        if (maxX > 0 && maxY > 0 && (cropped.getWidth() > maxX || cropped.getHeight() > maxY)) {
            float scale = Math.min(maxX / (float) cropped.getWidth(), maxY / (float) cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                    Math.max(1, Math.round(cropped.getHeight() * scale)), true);
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);
    }

    /** The largest part of a width x height image with the aspect x:y, centred (the whole image without an aspect). */
    static Rect centredCut(int width, int height, int x, int y) {
        if (x <= 0 || y <= 0) {
            return new Rect(0, 0, width, height);
        }
        int w = width;
        // Multiplying in long keeps width * y from overflowing int for large images or large
        // aspect numbers.
        int h = (int) ((long) width * y / x);
        // Example: 4000x3000 at 1:1 gives h = 4000, more than 3000. So h = 3000 and w = 3000, then
        // left = 500 and top = 0, which is the rect 500,0 to 3500,3000.
        if (h > height) {
            h = height;
            w = (int) ((long) height * x / y);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        // Math.max(1, …) keeps the rect at least one pixel wide and high under an extreme aspect,
        // because createBitmap needs a positive size.
        return new Rect(left, top, left + Math.max(1, w), top + Math.max(1, h));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rightTag && cropped != null) {
            Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try {
                write(output);
                setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
                finish();
            } catch (IOException | RuntimeException e) {
                fail(e);
            }
            return;
        }
        super.onClick(v);
    }

    private void write(Uri output) throws IOException {
        OutputStream out;
        if (output == null) {
            throw new IOException("no output");
        } else if ("file".equals(output.getScheme())) {
            File file = new File(output.getPath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
        } else {
            out = getContentResolver().openOutputStream(output);
        }
        try {
            // Always JPEG at quality 90, whatever the source format. The stream is closed even if
            // compress throws.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    private void fail(Throwable error) {
        // The exception travels as a Serializable extra, which ImageCropHelper.getError reads
        // back.
        setResult(ImageCropHelper.RESULT_ERROR, new Intent().putExtra(ImageCropHelper.EXTRA_ERROR, error));
        finish();
    }
}
