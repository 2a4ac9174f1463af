// Stand-in for ConvenientBanner 2.0 (com.bigkoo.convenientbanner): not served by Maven Central; implements only the members this app calls.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Builds and fills one banner page. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
