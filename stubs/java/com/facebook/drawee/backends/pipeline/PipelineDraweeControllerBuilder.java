// Stand-in for Fresco (com.facebook.fresco): it is served on Maven Central but cannot run on this JVM
// (its SoLoader start-up and image pipeline need native libraries). Only what the app calls.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

/**
 * Collects the image URI and the animation flag for one controller.
 */
public class PipelineDraweeControllerBuilder {
    private Uri uri;
    private boolean autoPlayAnimations;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
        this.autoPlayAnimations = autoPlayAnimations;
        return this;
    }

    public DraweeController build() {
        return new PipelineDraweeController(uri, autoPlayAnimations);
    }
}
