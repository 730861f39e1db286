// Stand-in for the Tencent UGC SDK's video publisher (com.tencent.ugc.TXUGCPublish). It is in no
// served artifact, and the real one uploads to the vendor's cloud. This one hands the video (and
// the cover, if given) to the app's server replacement in one multipart POST to
// <huajia.server>app/dynamic/uploadVideo with the fields "signature", "video" and "cover".
// The server answers {"code":"1","url":...,"cover":...} on success. OkHttp does the request on
// its own thread; progress and the result reach the listener on the main thread.
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class TXUGCPublish {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    /**
     * Starts the upload and returns 0. Whatever goes wrong later (missing file, network, server
     * refusal) comes back through onPublishComplete with a non-zero retCode.
     */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        String url = System.getProperty("huajia.server",
                "http://127.0.0.1:8666/siximplement/index.php/") + "app/dynamic/uploadVideo";
        File video = new File(param.videoPath);
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("signature", param.signature)
                .addFormDataPart("video", video.getName(), RequestBody.create(OCTET_STREAM, video));
        if (!TextUtils.isEmpty(param.coverPath)) {
            File cover = new File(param.coverPath);
            body.addFormDataPart("cover", cover.getName(), RequestBody.create(OCTET_STREAM, cover));
        }
        Request request = new Request.Builder()
                .url(url)
                .post(new ProgressBody(body.build()))
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(failure("upload failed: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                TXUGCPublishTypeDef.TXPublishResult result;
                try {
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        result = failure("HTTP " + response.code());
                    } else {
                        JSONObject json = new JSONObject(text);
                        if ("1".equals(json.optString("code"))) {
                            result = new TXUGCPublishTypeDef.TXPublishResult();
                            result.retCode = 0;
                            result.videoURL = json.optString("url", null);
                            result.coverURL = json.optString("cover", null);
                        } else {
                            result = failure(json.optString("msg",
                                    "server code " + json.optString("code")));
                        }
                    }
                } catch (JSONException e) {
                    result = failure("bad answer: " + e.getMessage());
                } finally {
                    response.close();
                }
                complete(result);
            }
        });
        return 0;
    }

    private static TXUGCPublishTypeDef.TXPublishResult failure(String message) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        // Every failure gets retCode -1 in this stub, with the reason only in descMsg; the SDK's
        // publisher reports a distinct code for each kind of failure.
        result.retCode = -1;
        result.descMsg = message;
        return result;
    }

    private void complete(final TXUGCPublishTypeDef.TXPublishResult result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPublishComplete(result);
                }
            }
        });
    }

    private void progress(final long uploaded, final long total) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPublishProgress(uploaded, total);
                }
            }
        });
    }

    /** Passes the multipart body through, reporting the bytes written so far. */
    private class ProgressBody extends RequestBody {
        private final RequestBody mDelegate;

        ProgressBody(RequestBody delegate) {
            mDelegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    progress(mWritten, total);
                }
            });
            mDelegate.writeTo(counting);
            counting.flush();
        }
    }
}
