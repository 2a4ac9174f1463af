// Stand-in for ConvenientBanner 2.0 (com.bigkoo.convenientbanner): not served by Maven Central; implements only the members this app calls.
package com.bigkoo.convenientbanner.holder;

/** Creates a new {@link Holder} for each banner page. */
public interface CBViewHolderCreator<VH> {
    VH createHolder();
}
