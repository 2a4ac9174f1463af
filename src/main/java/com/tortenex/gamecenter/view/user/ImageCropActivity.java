/*
 * Loads an image from a given address into a cropping view. On confirm, it saves the cropped area
 * as a JPEG in the external cache directory and returns its path to the caller under
 * "image_path.result". createIntent passes the address, initVariables reads it back, and initViews
 * starts the load, closing the screen if loading fails. Confirm does nothing until the load
 * succeeds. cropAndSave then shows a loading dialog and does the crop, compression and file write
 * on a background executor before finishing with the result.
 */
package com.tortenex.gamecenter.view.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.custom_view.crop.ClipImageView;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.kddownloadsdk.IoUtils;
import com.tortenex.userinfolibrary.net.RemoteService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class ImageCropActivity extends CommonToolbarActivity {

    @Bind(R.id.clip_image_view)
    ClipImageView mClipImageView;
    @Bind(R.id.confirm_text_view)
    TextView mConfirmTextView;

    private String imageUrl;
    /**
     * Becomes true only in onResourceReady; until then confirm is ignored, so cropping never
     * starts on an empty view.
     */
    private boolean imageLoaded = false;

    public static Intent createIntent(Context context, String imageUrl) {
        Intent intent = new Intent(context, ImageCropActivity.class);
        intent.putExtra("image_url.extra", imageUrl);
        return intent;
    }

    @Override
    protected void initVariables() {
        imageUrl = getIntent().getStringExtra("image_url.extra");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        mConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageLoaded) {
                    cropAndSave();
                }
            }
        });
        // With no address nothing loads, imageLoaded stays false and confirm never acts.
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl).listener(new RequestListener<String, GlideDrawable>(){
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                 boolean isFirstResource) {
                    // A failed load closes the screen with no result; returning true marks the
                    // failure as handled, so Glide does no further error handling.
                    finish();
                    return true;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    imageLoaded = true;
                    // Returning false lets Glide place the loaded image into the cropping view.
                    return false;
                }
            }).into(mClipImageView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    protected void loadData() {

    }

    private void cropAndSave() {
        showLoadingDialog(false);
        // The crop and file write run on the HTTP client's dispatcher executor rather than the UI
        // thread.
        RemoteService.getInstance(this).getHttpClient().dispatcher().executorService()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = mClipImageView.getCroppedBitmap();
                        if (bitmap != null) {
                            File file = new File(getExternalCacheDir(),
                                    System.currentTimeMillis() + ".jpg");
                            BufferedOutputStream bos = null;
                            try {
                                bos = new BufferedOutputStream(new FileOutputStream(file));
                                // Quality 90 on JPEG's 0 to 100 scale.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                                Intent intent = new Intent();
                                intent.putExtra("image_path.result", file.getAbsolutePath());
                                setResult(RESULT_OK, intent);
                                finish();
                            } catch (FileNotFoundException e) {
                                ToastUtil.showToast(ImageCropActivity.this, "剪切头像出现错误，请重试");
                            } finally {
                                // Runs on every path through the try, including the file-not-found
                                // case: the dialog is hidden, the stream closed and the bitmap
                                // freed.
                                hideLoading();
                                IoUtils.closeQuietly(bos);
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        } else {
                            // A null crop writes no file and only shows the error toast.
                            ToastUtil.showToast(ImageCropActivity.this, "剪切头像出现错误，请重试");
                        }
                    }
                });
    }
}
