// Stand-in for the Umeng share SDK (com.umeng.socialize.ShareAction). The SDK is not served by
// any registry and sharing to WeChat is a social service, so open() hands the link to the
// system share sheet instead: an ACTION_SEND text/plain intent carrying the title, description
// and URL, wrapped in a chooser and started from the activity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity mActivity;
    private UMWeb mWeb;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    /** The system chooser lists every app that takes text, so the platforms are not kept. */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    /** Starts the system chooser with the link's title, description and URL, one per line. */
    public void open() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[] {mWeb.getTitle(), mWeb.getDescription(), mWeb.getUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(mWeb.getTitle())) {
            send.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        mActivity.startActivity(Intent.createChooser(send, mWeb.getTitle()));
    }
}
