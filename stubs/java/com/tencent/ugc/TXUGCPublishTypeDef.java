// Stand-in for the Tencent UGC SDK's publish types (com.tencent.ugc). They are in no served
// artifact, so the parameter, result and listener types TXUGCPublish uses are written here as
// the app uses them.
package com.tencent.ugc;

public class TXUGCPublishTypeDef {

    /** What to upload: the server's signature, the local video file and an optional cover image. */
    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    /** retCode 0 with the uploaded URLs, or a non-zero retCode with descMsg saying why. */
    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoURL;
        public String coverURL;
    }

    /** Called on the main thread. */
    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
