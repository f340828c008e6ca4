/*
 * Turns the Uri a picker returns into a filesystem path by its scheme, asking MediaStore for the
 * DATA column of content Uris.
 */
package com.solvabex.besttravel.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** The file path behind a picked image's Uri. */
public class FileUtils {

    /** file: Uris give their path; content: Uris (MediaStore, or a picker's media document) the DATA column; else null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A media document id reads type:rowid, so video:17 becomes row 17 of the external
            // video table. Types other than video or audio go to the image table.
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            Uri base = "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(parts[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return dataColumn(context, ContentUris.withAppendedId(base, Long.parseLong(parts[1])));
        }
        return dataColumn(context, uri);
    }

    private static String dataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Runs on every path, including the early returns above, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
