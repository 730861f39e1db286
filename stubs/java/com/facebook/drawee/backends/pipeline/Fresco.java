// Stand-in for Fresco (com.facebook.fresco): it is served on Maven Central but cannot run on this JVM
// (its SoLoader start-up and image pipeline need native libraries). Only what the app calls.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * Entry point: hands out controller builders.
 */
public class Fresco {

    private Fresco() {
    }

    /**
     * Nothing to set up: SimpleDraweeView loads resources itself and network images through Glide.
     */
    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
