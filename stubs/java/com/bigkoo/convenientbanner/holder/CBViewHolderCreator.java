// Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner 2.0.x): it is not served on
// Maven Central. Only what the app calls.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes one holder per banner page.
 */
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
