// Stand-in for ImagePicker (com.lzy.widget:imagepicker 0.5/0.6): it is not served on Maven Central.
// Only the members the app calls.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the jpg and png files of getExternalFilesDir(DIRECTORY_PICTURES), newest first. In single
 * mode a tap returns that image; in multi mode taps toggle images and "完成" returns them. The
 * result is RESULT_CODE_ITEMS with an ArrayList of ImageItem under EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends Activity {
    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImagePicker picker = ImagePicker.getInstance();

        // Only this app's own Pictures folder is read, unlike the ImagePicker library, which lists
        // the device's images through the media store.
        File[] files = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                        || name.endsWith(".png"))) {
                    ImageItem item = new ImageItem();
                    item.path = file.getAbsolutePath();
                    images.add(item);
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (picker.isMultiMode()) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnItems(selected);
                }
            });
            root.addView(done, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final ListView list = new ListView(this);
        final int size = (int) (72 * getResources().getDisplayMetrics().density);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageItem item = images.get(position);
                LinearLayout row = new LinearLayout(ImageGridActivity.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                ImageView image = new ImageView(ImageGridActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(image, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(ImageGridActivity.this);
                name.setText((selected.contains(item) ? "✓ " : "") + new File(item.path).getName());
                row.addView(name, new LinearLayout.LayoutParams(0, size, 1));
                ImageLoader loader = picker.getImageLoader();
                if (loader != null) {
                    loader.displayImage(ImageGridActivity.this, item.path, image, size, size);
                }
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                if (!picker.isMultiMode()) {
                    ArrayList<ImageItem> one = new ArrayList<>();
                    one.add(item);
                    returnItems(one);
                } else {
                    // In multi mode a tap adds or removes an image with no upper limit. The
                    // ImagePicker library caps a selection at nine by default.
                    if (!selected.remove(item)) {
                        selected.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void returnItems(ArrayList<ImageItem> items) {
        setResult(ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }
}
