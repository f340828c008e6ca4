package com.solvabex.besttravel.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decoding, rotating and compressing the photos that are uploaded. */
public class ImageUtils {

    public static Bitmap decodeBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap as a JPEG at path. */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        write(path, encode(bitmap, Bitmap.CompressFormat.JPEG, 90));
    }

    /** The EXIF rotation of the photo at path: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** The image type of the file ("jpg", "png", "webp", "gif" …), "" when it is no image. */
    public static String getImageFormat(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mime = options.outMimeType;
        if (mime == null || !mime.startsWith("image/")) {
            return "";
        }
        String type = mime.substring("image/".length());
        return "jpeg".equals(type) ? "jpg" : type;
    }

    /**
     * A new path for the compressed copy of src, in the temporary directory (the app's cache on Android);
     * "" when src is no file.
     */
    public static String createCompressPath(String src) {
        if (TextUtils.isEmpty(src) || !new File(src).isFile()) {
            return "";
        }
        return new File(System.getProperty("java.io.tmpdir"),
                "compress_" + System.nanoTime() + "_" + new File(src).getName()).getAbsolutePath();
    }

    /**
     * Compresses the photo at path in place: scaled down to fit maxWidth x maxHeight and written as a JPEG of at
     * most maxKb (as far as quality 10 allows).
     */
    public static File compressImage(String path, int maxKb, int maxWidth, int maxHeight) throws IOException {
        Bitmap bitmap = decodeScaled(path, maxWidth, maxHeight);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        write(path, encodeWithin(bitmap, Bitmap.CompressFormat.JPEG, maxKb));
        return new File(path);
    }

    /** Compresses src into a new file of the given format (as getImageFormat names it); returns its path. */
    public static String compressImage(String src, int maxKb, String format, int maxWidth, int maxHeight) {
        String dest = createCompressPath(src);
        if (TextUtils.isEmpty(dest)) {
            return src;
        }
        dest = dest.replaceAll("\\.[^./]*$", "") + "." + format;
        return compressToFile(src, maxKb, dest, maxWidth, maxHeight);
    }

    /**
     * Scales src down to fit maxWidth x maxHeight and writes it to dest (PNG or WEBP by dest's extension, else
     * JPEG) at most maxKb as far as quality allows; returns dest, or src when src can't be read or dest written.
     */
    public static String compressToFile(String src, int maxKb, String dest, int maxWidth, int maxHeight) {
        Bitmap bitmap = decodeScaled(src, maxWidth, maxHeight);
        if (bitmap == null) {
            return src;
        }
        String lower = dest.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : lower.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try {
            write(dest, encodeWithin(bitmap, format, maxKb));
            return dest;
        } catch (IOException e) {
            return src;
        }
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    private static Bitmap decodeScaled(String path, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    private static byte[] encodeWithin(Bitmap bitmap, Bitmap.CompressFormat format, int maxKb) {
        int quality = 90;
        byte[] bytes = encode(bitmap, format, quality);
        while (format != Bitmap.CompressFormat.PNG && bytes.length > maxKb * 1024L && quality > 10) {
            quality -= 10;
            bytes = encode(bitmap, format, quality);
        }
        return bytes;
    }

    private static byte[] encode(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    private static void write(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
