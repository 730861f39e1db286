// Stand-in for Fresco (com.facebook.fresco): it is served on Maven Central but cannot run on this JVM
// (its SoLoader start-up and image pipeline need native libraries). Only what the app calls.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

/**
 * The image a builder named, read by SimpleDraweeView.
 */
public class PipelineDraweeController implements DraweeController {
    private final Uri uri;
    private final boolean autoPlayAnimations;

    PipelineDraweeController(Uri uri, boolean autoPlayAnimations) {
        this.uri = uri;
        this.autoPlayAnimations = autoPlayAnimations;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isAutoPlayAnimations() {
        return autoPlayAnimations;
    }
}
