/*
 * App directories under external storage, computed once at class load.
 */
package storage;

import android.os.Environment;

/** 本地存储目录 */
public class StoragePaths {
    public static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/besttravel/";
    public static final String IMAGE_DIR = APP_DIR + "image/";
}
