/*
 * Lets the user pick a picture from the device's image library or take a new one with the camera,
 * and returns its path to the caller under "picture.result". initViews binds the views and builds
 * a three-column grid whose adapter shares the pictures list. loadData fills that list on a
 * background thread and refreshes the grid. Tapping a cell returns that path at once. The camera
 * icon starts a capture into a new file, and that path is returned only if the capture reports
 * success and the file exists.
 */
package com.tortenex.gamecenter.view.user;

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

public class AlbumActivity extends CommonToolbarActivity implements View.OnClickListener,
        AlbumAdapter.OnItemClickListener2 {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.camera_image_view)
    ImageView mCameraImageView;

    private AlbumAdapter adapter;

    /**
     * Shared with the adapter by reference, so it is changed only on the UI thread and each change
     * is followed by a refresh.
     */
    private final List<String> pictures = new ArrayList<>();
    /**
     * Set when a capture starts and read when its result comes back; stays null until the camera
     * icon is tapped.
     */
    private File cameraFile;

    /**
     * Runs on the thread started in loadData. It queries image paths sorted by DATE_MODIFIED in
     * the default ascending order, so oldest images come first. Paths are gathered here and appended
     * to the list the adapter shares on the UI thread, where the grid is refreshed.
     */
    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            ContentResolver contentResolver = getContentResolver();
            // A separate list, so the background thread never touches pictures while the adapter
            // may be reading it.
            final List<String> found = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.DATE_MODIFIED}, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED);
                // A null or empty cursor adds nothing, and an empty list is still handed to the UI
                // thread.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String picture = cursor.getString(
                                cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        found.add(picture);
                    } while (cursor.moveToNext());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pictures.addAll(found);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            } finally {
                // The cursor is closed whether the query and reads finish or throw.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, AlbumActivity.class);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        mCameraImageView.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the same pictures list that loadTask later appends to.
        adapter = new AlbumAdapter(this, pictures);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected void loadData() {
        // The media query runs off the UI thread, so a large library does not block it.
        new Thread(loadTask).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 0 is the one the camera intent uses in onClick. A cancelled capture or
            // a missing file leaves the album open.
            if (requestCode == 0) {
                if (cameraFile != null && cameraFile.exists()) {
                    Intent intent = new Intent();
                    intent.putExtra("picture.result", cameraFile.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the same list the adapter shows, so it maps directly to a path.
        String picture = pictures.get(position);
        Intent intent = new Intent();
        intent.putExtra("picture.result", picture);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mCameraImageView) {
            // The file is in the app's own external DCIM folder and is named from the current time
            // in milliseconds. The camera writes to it through EXTRA_OUTPUT, and cameraFile keeps
            // it for onActivityResult.
            cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM),
                    "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, 0);
        }
    }
}
