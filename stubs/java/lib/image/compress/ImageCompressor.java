// Stand-in for the image compression library (lib.image.compress): no artifact known under this package; implements only the members this app calls.
package lib.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Re-encodes a picture as a smaller JPEG in the app cache directory:
 * {@code ImageCompressor.get(ctx).setLevel(3).load(file).setListener(listener).launch()}.
 * The level picks the longest side and JPEG quality: 1 = 1920 px / 90, 2 = 1440 px / 80,
 * 3 = 1080 px / 70, 4 and above = 720 px / 60. Pictures are never scaled up, and the EXIF
 * orientation is applied. Work runs on a background thread.
 */
public class ImageCompressor {

    private static final int[] MAX_SIDE = {1920, 1440, 1080, 720};
    private static final int[] QUALITY = {90, 80, 70, 60};

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int level = 1;
    private File source;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static ImageCompressor get(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor setLevel(int level) {
        this.level = level;
        return this;
    }

    public ImageCompressor load(File file) {
        this.source = file;
        return this;
    }

    public ImageCompressor setListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts compressing; the listener hears onStart, then onSuccess(file) or onError. */
    public void launch() {
        final File input = source;
        final int index = Math.max(0, Math.min(MAX_SIDE.length - 1, level - 1));
        final CompressListener l = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress(input, MAX_SIDE[index], QUALITY[index]);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (l != null) l.onSuccess(result);
                        }
                    });
                } catch (final Throwable e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (l != null) l.onError(e);
                        }
                    });
                }
            }
        }, "ImageCompressor").start();
    }

    private File compress(File input, int maxSide, int quality) throws IOException {
        if (input == null || !input.isFile()) {
            throw new IOException("No such picture: " + input);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(input.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a picture: " + input);
        }
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(input.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + input);
        }

        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation(input));
        Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        if (transformed != bitmap) {
            bitmap.recycle();
        }
        Bitmap opaque = transformed;
        if (transformed.hasAlpha()) {
            // JPEG has no alpha: put transparent pictures on white
            opaque = Bitmap.createBitmap(transformed.getWidth(), transformed.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaque);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(transformed, 0, 0, null);
            transformed.recycle();
        }

        File dir = new File(context.getCacheDir(), "compressed_images");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File output = File.createTempFile("img_", ".jpg", dir);
        boolean written = false;
        OutputStream out = new FileOutputStream(output);
        try {
            written = opaque.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
            opaque.recycle();
            if (!written) {
                output.delete();
            }
        }
        if (!written) {
            throw new IOException("JPEG encoding failed");
        }
        return output;
    }

    private static int rotation(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
        } catch (IOException e) {
            return 0;
        }
    }
}
