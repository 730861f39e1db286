// Stand-in for Fresco (com.facebook.fresco): it is served on Maven Central but cannot run on this JVM
// (its SoLoader start-up and image pipeline need native libraries). Only what the app calls.
package com.facebook.drawee.interfaces;

/**
 * What a SimpleDraweeView is told to show.
 */
public interface DraweeController {
}
