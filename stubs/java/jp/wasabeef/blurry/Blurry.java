// Stand-in for Blurry 2.x (jp.wasabeef.blurry): not served by Maven Central at the 2.x API; implements only the members this app calls.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Blurs bitmaps: {@code Blurry.with(context).async(listener).from(bitmap).into(imageView)}.
 * The bitmap is scaled down by {@link #SAMPLING} and blurred with three box-blur passes (close to
 * a Gaussian blur), on a background thread; the result is handed to the async listener on the
 * main thread (the app always blurs with a listener).
 */
public final class Blurry {

    /** Down-scaling factor applied before blurring. */
    static final int SAMPLING = 8;
    /** Blur radius in pixels of the down-scaled bitmap. */
    static final int RADIUS = 3;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Blurry() {
    }

    public static Composer with(Context context) {
        return new Composer(context);
    }

    /** Collects the options of one blur. */
    public static class Composer {
        private final Context context;
        private ImageComposer.ImageComposerListener listener;

        Composer(Context context) {
            this.context = context;
        }

        /** Blurs on a background thread and reports the result to the listener. */
        public Composer async(ImageComposer.ImageComposerListener listener) {
            this.listener = listener;
            return this;
        }

        public BitmapComposer from(Bitmap bitmap) {
            return new BitmapComposer(this, bitmap);
        }
    }

    /** Blurs one bitmap for the target view; the listener sets it there. */
    public static class BitmapComposer {
        private final Composer composer;
        private final Bitmap bitmap;

        BitmapComposer(Composer composer, Bitmap bitmap) {
            this.composer = composer;
            this.bitmap = bitmap;
        }

        public void into(final ImageView target) {
            // scale down on the calling thread: the source bitmap may be recycled later
            final Bitmap small = downscale(bitmap);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final BitmapDrawable drawable =
                            new BitmapDrawable(composer.context.getResources(), blur(small));
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            composer.listener.onImageReady(drawable);
                        }
                    });
                }
            });
        }
    }

    /** Holder of the async callback type. */
    public static class ImageComposer {
        private ImageComposer() {
        }

        public interface ImageComposerListener {
            void onImageReady(BitmapDrawable drawable);
        }
    }

    static Bitmap downscale(Bitmap source) {
        int w = Math.max(1, source.getWidth() / SAMPLING);
        int h = Math.max(1, source.getHeight() / SAMPLING);
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        if (scaled.getConfig() != Bitmap.Config.ARGB_8888 || scaled == source) {
            scaled = scaled.copy(Bitmap.Config.ARGB_8888, true);
        }
        return scaled;
    }

    /** Three horizontal + vertical box-blur passes over an ARGB_8888 bitmap (modified in place). */
    static Bitmap blur(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, RADIUS, true);
            boxBlur(buffer, pixels, w, h, RADIUS, false);
        }
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One box-blur pass along rows (horizontal) or columns, edges clamped, with a running sum. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = ((a / window) << 24) | ((red / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[base + clamp(i + r + 1, length) * step];
                int remove = in[base + clamp(i - r, length) * step];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xFF) - ((remove >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((remove >> 8) & 0xFF);
                b += (add & 0xFF) - (remove & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
