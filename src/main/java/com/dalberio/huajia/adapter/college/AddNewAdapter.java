/*
 * Builds the editing list for a new dynamic. Row 0 holds an EditText whose watcher copies every
 * change into the static intro. Rows 1 to medias.size() show the chosen pictures, followed by an
 * add cell while fewer than MAX are chosen. Delete taps only report a picture index, and the
 * picker's result goes to the activity's onActivityResult, so the caller changes medias and
 * notifies the adapter.
 */
package com.dalberio.huajia.adapter.college;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.college.ReleaseNewActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.List;

/**
 * The text of a new dynamic (first row), its chosen pictures, and while fewer than nine are
 * chosen a button that opens the image picker.
 */
public class AddNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The most pictures allowed; at this count the add cell disappears.
     */
    private static final int MAX = 9;
    /**
     * Static, so every instance shares it; the constructor resets it to "" so each new screen
     * starts empty.
     */
    private static String intro = "";
    private final Activity activity;
    private final List<ImageItem> medias;
    private onLayoutClick listener;

    public interface onLayoutClick {
        /** A chosen picture's delete button: position is its index among the pictures. */
        void onClick(View view, int position);
    }

    public AddNewAdapter(Activity activity, List<ImageItem> medias) {
        this.activity = activity;
        this.medias = medias;
        intro = "";
    }

    /** The text typed in the first row. */
    public static String getIntro() {
        return intro;
    }

    public void setOnClickListener(onLayoutClick listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Three pictures give 1 + 3 + 1 = 5 rows; nine give 10 rows with no add cell.
        return 1 + medias.size() + (medias.size() < MAX ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == 0) {
            // The watcher is attached once, when the holder is created, so binding never stacks
            // watchers.
            View view = inflater.inflate(R.layout.item_add_new_text, parent, false);
            ((EditText) view.findViewById(R.id.edi_text)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    intro = s.toString();
                }
            });
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_add_new_ima, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The text row is never rebound, so its EditText keeps what was typed; intro is not
            // written back into it.
            return;
        }
        ImageView ima = holder.itemView.findViewById(R.id.ima_show);
        View delete = holder.itemView.findViewById(R.id.tv_delete);
        // With two pictures, positions 1 and 2 show medias at 0 and 1, and position 3 is the add
        // cell.
        if (position - 1 < medias.size()) {
            // Each path is loaded as a local file.
            Glide.with(activity).load(new File(medias.get(position - 1).path)).into(ima);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The index is read at tap time, minus the text row, so it stays right
                        // after earlier pictures are removed.
                        listener.onClick(v, holder.getAdapterPosition() - 1);
                    }
                }
            });
            // Clears a tap handler that the add cell may have left on this recycled holder.
            holder.itemView.setOnClickListener(null);
        } else {
            ima.setImageResource(R.drawable.mine_addlist_add);
            delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi-select is set on the shared ImagePicker instance on each tap, just
                    // before the picker opens.
                    ImagePicker.getInstance().setMultiMode(true);
                    activity.startActivityForResult(new Intent(activity, ImageGridActivity.class),
                            ReleaseNewActivity.REQUEST_CODE_SELECT);
                }
            });
        }
    }
}
