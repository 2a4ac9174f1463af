// Stand-in for the image compression library (lib.image.compress): no artifact known under this package; implements only the members this app calls.
package lib.image.compress;

import java.io.File;

/** Progress of one {@link ImageCompressor#launch()}; called on the main thread. */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
