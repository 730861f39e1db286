// Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner 2.0.x): it is not served on
// Maven Central. Only what the app calls.
package com.bigkoo.convenientbanner.listener;

/**
 * Told the index of a banner page when that page is tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
