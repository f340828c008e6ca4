/*
 * Builds the Intents for picking and cropping and reads their answers. pickImage sends
 * ACTION_GET_CONTENT explicitly to PhotoWallActivity, which then runs in its single-pick mode.
 * Builder collects source, output, aspect and maximum size in one Intent, and start aims it at
 * ImageCropActivity. The package-private EXTRA_ keys are the ones ImageCropActivity reads, so both
 * sides must change together.
 */
package com.solvabex.besttravel.external_utils.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.solvabex.besttravel.external_utils.imageselect.ui.PhotoWallActivity;

/**
 * Picking and cropping one image, in the shape of android-crop's Crop: pickImage opens the photo picker for one
 * image (answer: request REQUEST_PICK, the image's Uri as data); of(source, output)…start opens ImageCropActivity
 * (answer: request REQUEST_CROP, RESULT_OK with getOutput, or RESULT_ERROR with getError).
 */
public class ImageCropHelper {
    /**
     * The request codes are to be matched in onActivityResult. RESULT_ERROR is a result code of
     * its own, separate from RESULT_OK and RESULT_CANCELED.
     */
    public static final int REQUEST_PICK = 9162;
    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_MAX_X = "max_x";
    static final String EXTRA_MAX_Y = "max_y";
    static final String EXTRA_ERROR = "error";

    public static Builder of(Uri source, Uri output) {
        return new Builder(source, output);
    }

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .setClass(activity, PhotoWallActivity.class);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Returns the output Uri that ImageCropActivity sends back on success, or null when the result
     * carries none.
     */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Builder {
        private final Intent intent = new Intent();

        Builder(Uri source, Uri output) {
            intent.setData(source);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }

        /**
         * Without withAspect the crop keeps the whole image. Without withMaxSize the result isn't
         * scaled.
         */
        public Builder withAspect(int x, int y) {
            intent.putExtra(EXTRA_ASPECT_X, x);
            intent.putExtra(EXTRA_ASPECT_Y, y);
            return this;
        }

        public Builder withMaxSize(int width, int height) {
            intent.putExtra(EXTRA_MAX_X, width);
            intent.putExtra(EXTRA_MAX_Y, height);
            return this;
        }

        /**
         * The Builder holds a single Intent, so calling start twice sends the same extras again.
         */
        public void start(Activity activity) {
            intent.setClass(activity, ImageCropActivity.class);
            activity.startActivityForResult(intent, REQUEST_CROP);
        }
    }
}
