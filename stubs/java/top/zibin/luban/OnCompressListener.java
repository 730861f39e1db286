// Stand-in for Luban 1.0.x (top.zibin:Luban): it is not served on Maven Central.
// Only what the app calls.
package top.zibin.luban;

import java.io.File;

/**
 * Told when a compression starts and how it ended; all calls come on the main thread.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
