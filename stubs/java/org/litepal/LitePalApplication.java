// Stand-in for LitePal 1.x (org.litepal): not served by Maven Central; implements only the members this app calls.
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Base application class that remembers the application context for {@link org.litepal.crud.DataSupport}.
 */
public class LitePalApplication extends Application {

    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /** The application context; throws if no LitePalApplication has been created. */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("The application class must extend LitePalApplication");
        }
        return sContext;
    }
}
