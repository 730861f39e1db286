// Stand-in for Fresco (com.facebook.fresco): it is served on Maven Central but cannot run on this JVM
// (its SoLoader start-up and image pipeline need native libraries). Only what the app calls.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * An ImageView that shows the image its controller names: res://&lt;package&gt;/&lt;drawable id&gt;
 * from the app's resources, anything else (http, https, file, content) through Glide.
 */
public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setController(DraweeController controller) {
        PipelineDraweeController pipeline = (PipelineDraweeController) controller;
        Uri uri = pipeline.getUri();
        if (uri == null) {
            setImageDrawable(null);
        } else if ("res".equals(uri.getScheme())) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
            Drawable drawable = getDrawable();
            if (pipeline.isAutoPlayAnimations() && drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        } else {
            Glide.with(getContext()).load(uri).into(this);
        }
    }
}
