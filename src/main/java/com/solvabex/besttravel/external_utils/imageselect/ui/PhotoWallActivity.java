/*
 * Loads the image list off the main thread in initData, then on the main thread fills images and
 * folders and shows every image. Each later view switch goes through showImages or the album
 * branch of onClick. In multi-pick mode the checked state lives in two places: the current
 * PhotoWallAdapter's checked states cover what is on screen, and chosen covers everything.
 * rememberChecked copies the first into the second and must run before the adapter is replaced or
 * the result is sent. Paths the caller held that aren't on the device stay in chosen and go back
 * with the result.
 */
package com.solvabex.besttravel.external_utils.imageselect.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.photopicker.PhotoAlbumAdapter;
import app.photopicker.PhotoGridAdapter;
import app.photopicker.PhotoWallAdapter;
import photoalbum.PhotoFolder;

/**
 * The photo picker over the device's images (MediaStore), newest first, all of them or one album (相册 lists the
 * albums). Two ways in:
 * - ACTION_GET_CONTENT (ImageCropHelper.pickImage, or any app asking for an image/*): a plain grid; a tap answers
 *   RESULT_OK with the image's content Uri as data.
 * - otherwise (UploadHouseImageActivity's add tile, with "list" = the paths it holds already, checked here): a wall
 *   with check boxes; 完成 hands the checked paths back to UploadHouseImageActivity as a new Intent (code 100,
 *   paths), which comes on top again (clear top, single top).
 */
public class PhotoWallActivity extends MyBaseActivity {
    /**
     * Sent as the code extra, so UploadHouseImageActivity can tell this Intent carries picked
     * paths.
     */
    public static final int CODE_PATHS = 100;

    private GridView wallView;
    private ListView albumView;
    private TextView emptyView;
    /**
     * True when started with ACTION_GET_CONTENT. It chooses between the plain one-tap grid and the
     * wall with check boxes.
     */
    private boolean single;
    /** every image, newest first: path → MediaStore id */
    private final Map<String, Long> images = new LinkedHashMap<>();
    /**
     * Built from the images' folders once the query has finished, and empty until then.
     */
    private final List<PhotoFolder> folders = new ArrayList<>();
    /** the paths shown now */
    private ArrayList<String> shown = new ArrayList<>();
    /**
     * The adapter of the wall on screen in multi-pick mode. It stays null in single mode, which
     * turns rememberChecked into a no-op.
     */
    private PhotoWallAdapter wallAdapter;
    /**
     * Paths checked so far across every folder view, with held paths first. Being a set, it keeps
     * a path checked in two views only once.
     */
    private final Set<String> chosen = new LinkedHashSet<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_wall;
    }

    @Override
    protected void initViews() {
        super.initViews();
        wallView = (GridView) findViewById(R.id.photo_wall_grid);
        albumView = (ListView) findViewById(R.id.photo_wall_albums);
        emptyView = (TextView) findViewById(R.id.photo_wall_empty);
        findViewById(R.id.photo_wall_all).setOnClickListener(this);
        findViewById(R.id.photo_wall_album).setOnClickListener(this);
        albumView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match folders because the album adapter gets a copy of this same list.
                PhotoFolder folder = folders.get(position);
                showImages(folder.getPath(), new File(folder.getPath()).getName());
            }
        });
        wallView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps answer only in single mode. In multi-pick mode this listener does nothing.
                if (single) {
                    String path = shown.get(position);
                    setResult(RESULT_OK, new Intent().setData(
                            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.get(path))));
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        single = Intent.ACTION_GET_CONTENT.equals(getIntent().getAction());
        if (!single) {
            setRightText(R.string.house_crop_done);
            ArrayList<String> held = getIntent().getStringArrayListExtra("list");
            if (held != null) {
                chosen.addAll(held);
            }
        }
        // Querying MediaStore and checking each file can be slow, so it runs on a background
        // thread. images, folders and the views are touched only inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, Long> found = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.putAll(found);
                        // Grouped from the same newest-first order, so albums are ordered by their
                        // newest image.
                        folders.addAll(groupFolders(new ArrayList<>(found.keySet())));
                        albumView.setAdapter(new PhotoAlbumAdapter(PhotoWallActivity.this, new ArrayList<>(folders)));
                        showImages(null, getString(R.string.house_photo_all));
                    }
                });
            }
        }).start();
    }

    /** The device's images that exist as files, newest first. */
    private Map<String, Long> queryImages() {
        Map<String, Long> found = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return found;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows whose DATA is null or whose file no longer exists are dropped, so only
                // existing files are listed.
                if (path != null && new File(path).isFile()) {
                    // Keyed by path. If two rows share a path, the later row's id replaces the
                    // earlier one, but the entry keeps its first position.
                    found.put(path, cursor.getLong(0));
                }
            }
        } finally {
            cursor.close();
        }
        return found;
    }

    /** One album per folder, in the order of its newest image; the cover is that image. */
    static List<PhotoFolder> groupFolders(List<String> paths) {
        Map<String, List<String>> byFolder = new LinkedHashMap<>();
        for (String path : paths) {
            // Example: /a/x.jpg, /b/y.jpg, /a/z.jpg give album /a (cover x.jpg, 2 images) and then
            // album /b (cover y.jpg, 1 image).
            String folder = new File(path).getParent();
            if (!byFolder.containsKey(folder)) {
                byFolder.put(folder, new ArrayList<String>());
            }
            byFolder.get(folder).add(path);
        }
        List<PhotoFolder> folders = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : byFolder.entrySet()) {
            folders.add(new PhotoFolder(e.getKey(), e.getValue().get(0), e.getValue().size()));
        }
        return folders;
    }

    /** Shows the images of one folder (all of them for null). */
    private void showImages(String folder, String title) {
        // Runs first, so the checks of the view being left are saved before shown and the adapter
        // are replaced.
        rememberChecked();
        setTitleText(title);
        shown = new ArrayList<>();
        for (String path : images.keySet()) {
            if (folder == null || folder.equals(new File(path).getParent())) {
                shown.add(path);
            }
        }
        if (single) {
            wallView.setAdapter(new PhotoGridAdapter(this, shown));
        } else {
            wallAdapter = new PhotoWallAdapter(this, shown);
            // Re-applies the checks from chosen by position in the new list, since the checked
            // states are indexed by this adapter's positions.
            for (int i = 0; i < shown.size(); i++) {
                if (chosen.contains(shown.get(i))) {
                    wallAdapter.getCheckedStates().put(i, true);
                }
            }
            wallView.setAdapter(wallAdapter);
        }
        albumView.setVisibility(View.GONE);
        // An empty folder, or a device without images, shows the empty text instead of the grid.
        wallView.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Keeps what the wall shows checked (and drops what it shows unchecked) in chosen. */
    private void rememberChecked() {
        if (wallAdapter == null) {
            return;
        }
        for (int i = 0; i < shown.size(); i++) {
            // Both branches matter: unchecking a held or earlier-checked path removes it from
            // chosen.
            if (wallAdapter.getCheckedStates().get(i)) {
                chosen.add(shown.get(i));
            } else {
                chosen.remove(shown.get(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_wall_all) {
            showImages(null, getString(R.string.house_photo_all));
        } else if (v.getId() == R.id.photo_wall_album) {
            // The album list leaves the current wall and its adapter in place. Returning through a
            // folder or the all button runs rememberChecked, so checks survive the detour.
            setTitleText(R.string.house_photo_albums);
            wallView.setVisibility(View.GONE);
            emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
            albumView.setVisibility(folders.isEmpty() ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.rightTag) {
            // Saves the checks of the view on screen, which no showImages call has saved yet.
            rememberChecked();
            // With clear top and single top, an UploadHouseImageActivity already in the task gets
            // this Intent instead of a new instance being started. The paths are the whole chosen
            // set, held ones included, not only the new picks.
            Intent back = new Intent(this, UploadHouseImageActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("code", CODE_PATHS)
                    .putStringArrayListExtra("paths", new ArrayList<>(chosen));
            startActivity(back);
            finish();
        } else {
            super.onClick(v);
        }
    }
}
