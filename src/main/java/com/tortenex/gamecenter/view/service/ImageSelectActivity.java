/*
 * Lets the user pick an image, either from the device's external image store shown in a
 * three-column grid or by taking a new photo, and returns its absolute path to the caller as the
 * "picture.result" extra with RESULT_OK. initViews binds the views and puts an AlbumAdapter over
 * imagePaths. initData starts a background thread running loadImagesTask, which fills that list on
 * the UI thread. The UI-thread post reads mRecyclerView's adapter, so it relies on initViews
 * having set it first. A grid tap finishes at once with the tapped path. A camera tap records
 * cameraFile and launches capture with request code 0, and onActivityResult returns that file's
 * path.
 */
package com.tortenex.gamecenter.view.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.AlbumAdapter;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择Activity
 */
public class ImageSelectActivity extends CommonToolbarActivity implements View.OnClickListener, AlbumAdapter.OnItemClickListener2 {

    @Bind(R.id.camera_image_view)
    ImageView mCameraImageView;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Filled on the UI thread with loadImagesTask's paths. The adapter holds this same list, so an
     * index here is the adapter position passed to onItemClick.
     */
    private final List<String> imagePaths = new ArrayList<>();
    private AlbumAdapter adapter;
    /**
     * Started off the main thread by initData. It reads every external image path, oldest
     * modification first because the sort order has no DESC. Then it adds them to the list and asks
     * the adapter to redraw, both on the UI thread.
     */
    private final Runnable loadImagesTask = new Runnable() {

        @Override
        public void run() {
            ContentResolver contentResolver = getContentResolver();
            // Rows go into this local list first, so imagePaths, which the adapter reads, is only
            // touched on the UI thread.
            final List<String> paths = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.DATE_MODIFIED}, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED);
                // A null cursor or an empty store adds no rows, but the post below still runs and
                // simply adds nothing.
                if (null != cursor && cursor.moveToFirst()) {

                    do {
                        // The DATA column holds each image's file path, and only that column is
                        // kept from the three queried.
                        final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        paths.add(path);
                    } while (cursor.moveToNext());

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imagePaths.addAll(paths);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
    };
    /**
     * Null until the camera icon is tapped, then replaced on every tap; onActivityResult reads the
     * last one set.
     */
    private File cameraFile;

    public static Intent createIntent(Context context) {
        return new Intent(context, ImageSelectActivity.class);
    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter, which is backed by imagePaths, so it indexes that
        // list directly.
        String imagePath = imagePaths.get(position);
        Intent intent = new Intent();
        intent.putExtra("picture.result", imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        mCameraImageView.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AlbumAdapter(this, imagePaths);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initData() {
        new Thread(loadImagesTask).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the capture started in onClick, and the null check skips results
        // that arrive before any camera tap.
        if (RESULT_OK == resultCode && 0 == requestCode && null != cameraFile) {
            // If the camera app reported success but wrote no file, the activity stays open and
            // the user can still pick from the grid.
            if (cameraFile.exists()) {
                Intent intent = new Intent();
                intent.putExtra("picture.result", cameraFile.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mCameraImageView) {
            // The file sits in the app's own external DCIM folder, named from the current time in
            // milliseconds, such as IMG_<millis>.jpg.
            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera app to write the full image to cameraFile rather than
            // return a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, 0);
        }
    }
}
