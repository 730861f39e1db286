// Stand-in for PhotoPick-Master (com.github.Awent:PhotoPick-Master, JitPack only): it is not served on
// Maven Central. Its viewer activity, started by PhotoPagerConfig.Builder.build().
package com.awen.photo.photopick.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen pages of the images named by EXTRA_URLS, loaded with Glide, opening on
 * EXTRA_POSITION.
 */
public class PhotoPagerActivity extends Activity {
    public static final String EXTRA_URLS = "photo_pager_urls";
    public static final String EXTRA_POSITION = "photo_pager_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoPagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The library loads its pages through Fresco with zoomable views. This stub loads
                // each page with Glide into a plain ImageView, so pages have no pinch zoom.
                Glide.with(PhotoPagerActivity.this).load(urls.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
        setContentView(pager);
    }
}
