// Stand-in for ConvenientBanner 2.0 (com.bigkoo.convenientbanner): not served by Maven Central; implements only the members this app calls.
package com.bigkoo.convenientbanner.listener;

/** A click on a banner page; position indexes the data list. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
