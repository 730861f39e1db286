// Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner 2.0.x): it is not served on
// Maven Central. Only what the app calls.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Builds the view of one banner page and fills it with that page's data.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
