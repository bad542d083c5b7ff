/*
 * Shows the device's pictures in a grid and returns the chosen file paths. onCreate reads the
 * extras, restores or seeds the selection, wires the grid and, once read permission is granted,
 * loadImages fills mImages on a background thread and hands them to the UI thread. Taps go either
 * to openCamera, which inserts an empty media store row and starts the camera on it, or to
 * selectImage, which returns at once in single mode and otherwise toggles the path in mSelected.
 * mSelected feeds the adapter's check marks, the commit button and the result; every way out with
 * a result goes through finishWith.
 */
package com.elvinix.tagsay.view.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elvinix.tagsay.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's media store, newest first, or takes one with the camera.
 * Extras: "show_camera" (a camera cell first), "max_select_count", "select_count_mode" (0 returns
 * the first picture tapped, 1 lets up to the max be checked and returned with the commit button)
 * and "default_list" (paths checked at the start). The result's "select_result" holds the chosen
 * file paths.
 */
public class MultiImageSelectorActivity extends Activity {
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    private static final String EXTRA_RESULT = "select_result";
    /**
     * Any mode other than 0 behaves as multiple selection.
     */
    private static final int MODE_SINGLE = 0;
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PERMISSION = 101;
    private static final String STATE_CAMERA_URI = "camera_uri";
    private static final String STATE_SELECTED = "selected";

    private boolean mShowCamera;
    private int mMaxCount;
    private int mMode;
    /**
     * Paths in the order they were checked; this same list becomes the result.
     */
    private final ArrayList<String> mSelected = new ArrayList<String>();
    private final List<String> mImages = new ArrayList<String>();
    private ImageAdapter mAdapter;
    private Button mCommitButton;
    /**
     * The row the camera writes into; saved with the state, since the activity may be recreated
     * while the camera is in front.
     */
    private Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        Intent intent = getIntent();
        // Defaults: camera cell shown, up to 9 pictures, single mode.
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // The saved selection wins over the defaults, so a recreated activity does not add the
        // default paths a second time.
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            ArrayList<String> saved = savedInstanceState.getStringArrayList(STATE_SELECTED);
            if (saved != null) {
                mSelected.addAll(saved);
            }
        } else if (defaults != null && mMode != MODE_SINGLE) {
            mSelected.addAll(defaults);
        }

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mCommitButton = (Button) findViewById(R.id.btn_commit);
        mCommitButton.setVisibility(mMode == MODE_SINGLE ? View.GONE : View.VISIBLE);
        mCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while the selection is empty.
                if (!mSelected.isEmpty()) {
                    finishWith(mSelected);
                }
            }
        });
        // Sets the count text and enabled state before any picture is loaded.
        updateCommitButton();

        GridView gridView = (GridView) findViewById(R.id.gv_images);
        mAdapter = new ImageAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell, position 0 is the camera and every picture sits one
                // position later.
                if (mShowCamera && position == 0) {
                    openCamera();
                } else {
                    selectImage(mAdapter.getItem(position));
                }
            }
        });

        // From API 33 pictures are read with READ_MEDIA_IMAGES; older releases use the external
        // storage read permission.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // The grid stays empty until onRequestPermissionsResult loads the pictures.
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, mCameraUri);
        outState.putStringArrayList(STATE_SELECTED, mSelected);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // The results array is empty when the request is interrupted, which is treated like a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, R.string.mis_no_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the paths of the media store's pictures, newest first, off the main thread.
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<String>();
                // Only the file path column is read, for rows whose size is above 0, ordered by
                // time added, newest first.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">0", null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows whose file is no longer on disk are left out of the grid.
                        if (path != null && new File(path).exists()) {
                            paths.add(path);
                        }
                    }
                    cursor.close();
                }
                // mImages changes only on the UI thread, and it is cleared first, so a second load
                // replaces the list instead of appending to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImages.clear();
                        mImages.addAll(paths);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void selectImage(String path) {
        // Single mode returns the tapped path at once, without touching mSelected.
        if (mMode == MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<String>();
            result.add(path);
            finishWith(result);
            return;
        }
        // A checked path is always unchecked, even at the cap; only a new check is refused there,
        // so with max 9 and 9 checked a tenth picture shows a toast and changes nothing.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxCount) {
            Toast.makeText(this, getString(R.string.mis_max_count, mMaxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        updateCommitButton();
        // Redraws the cells so their check marks follow mSelected.
        mAdapter.notifyDataSetChanged();
    }

    private void updateCommitButton() {
        // The string resource gets the selected count and the maximum as its two format arguments.
        mCommitButton.setText(getString(R.string.mis_commit_count, mSelected.size(), mMaxCount));
        mCommitButton.setEnabled(!mSelected.isEmpty());
    }

    /**
     * The camera writes into a new row of the media store, whose file path is then returned.
     */
    private void openCamera() {
        // In multiple mode the photo joins the selection, so the camera is refused once the cap is
        // reached.
        if (mMode != MODE_SINGLE && mSelected.size() >= mMaxCount) {
            Toast.makeText(this, getString(R.string.mis_max_count, mMaxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No app handles the capture intent, so no row is inserted.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.mis_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Creates an empty JPEG row in the media store; the camera app writes the picture into it
        // through EXTRA_OUTPUT.
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, or a result with no row recorded, are ignored.
        if (requestCode != REQUEST_CAMERA || mCameraUri == null) {
            return;
        }
        String path = null;
        // On success the row is queried back for the file path the media store gave it.
        if (resultCode == RESULT_OK) {
            Cursor cursor = getContentResolver().query(mCameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        // When cancelled or without a path, the empty row is deleted so it does not stay in the
        // media store.
        if (path == null) {
            getContentResolver().delete(mCameraUri, null, null);
            mCameraUri = null;
            return;
        }
        // Single mode finishes with just the new photo.
        if (mMode == MODE_SINGLE) {
            selectImage(path);
        } else {
            // Multiple mode adds the photo to what is checked and returns straight away, with no
            // commit needed.
            mSelected.add(path);
            finishWith(mSelected);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        // RESULT_OK with the path list under "select_result".
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Cells for the grid; positions are shifted by one when the camera cell is shown.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            // Null for the camera cell; pictures are read from mImages one position earlier.
            return mShowCamera ? (position == 0 ? null : mImages.get(position - 1)) : mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two types, so a recycled camera cell is never handed to a picture position, or the
            // other way round.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mShowCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                // The camera cell has no data to bind, so a recycled one is returned unchanged.
                return convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.layout_multi_image_camera, parent, false);
            }
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.layout_multi_image_item, parent, false);
            String path = getItem(position);
            ImageView image = (ImageView) view.findViewById(R.id.iv_image);
            ImageView check = (ImageView) view.findViewById(R.id.iv_check);
            // Glide loads the file cropped to fill the cell, showing a placeholder until it is
            // ready.
            Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop()
                    .placeholder(R.drawable.mis_default_image).into(image);
            // No check mark in single mode, where a tap returns at once.
            if (mMode == MODE_SINGLE) {
                check.setVisibility(View.GONE);
            } else {
                check.setVisibility(View.VISIBLE);
                check.setImageResource(mSelected.contains(path) ? R.drawable.mis_checked : R.drawable.mis_unchecked);
            }
            return view;
        }
    }
}
