/*
 * Builds the editing grid for an activity introduction. Row 0 is an EditText whose watcher copies
 * every change into the static intro, which getIntro reads back. The rows after it show medias in
 * order, followed by an add cell while the list holds fewer than three. The caller owns medias:
 * delete taps only report an index through onLayoutClick, and picker results reach the hosting
 * activity's onActivityResult, so the caller edits the list and notifies the adapter.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.artensemble.play.PlayIntroActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.List;

/**
 * An activity's introduction: the text at position 0 (spanning the row), then up to three images,
 * then a cell that opens the image picker while fewer than three are chosen.
 */
public class AddPlayIntroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every instance shares one text; each construction overwrites it with the given
     * title.
     */
    private static String intro;
    private final Context context;
    private final List<ImageItem> medias;
    private onLayoutClick listener;

    public interface onLayoutClick {
        /** position: the index of the image in the list to remove. */
        void onClick(View view, int position);
    }

    public AddPlayIntroAdapter(Context context, List<ImageItem> medias, String title) {
        this.context = context;
        this.medias = medias;
        intro = title;
    }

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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType == 0 ? R.layout.item_play_intro_head
                : R.layout.item_play_intro_ima, parent, false);
        // The watcher is attached once per holder, at creation, so rebinding never stacks
        // watchers.
        if (viewType == 0) {
            ((EditText) view).addTextChangedListener(new TextWatcher() {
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
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            EditText edit = (EditText) holder.itemView;
            // Setting the text only when it differs leaves the user's text and cursor untouched on
            // rebinds.
            if (!edit.getText().toString().equals(intro)) edit.setText(intro);
            return;
        }
        ImageView image = holder.itemView.findViewById(R.id.ima_show);
        TextView del = holder.itemView.findViewById(R.id.tv_del);
        // Rows 1 to medias.size() are images at index position - 1; with two images, rows 1 and 2
        // show them and row 3 is the add cell.
        if (position <= medias.size()) {
            Glide.with(context).load(medias.get(position - 1).path).placeholder(R.drawable.image_placholder).into(image);
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at tap time from the adapter position, so it stays correct
                    // after earlier images are removed.
                    if (listener != null) listener.onClick(v, holder.getAdapterPosition() - 1);
                }
            });
            // Clears a tap handler that a recycled add cell may have left on this holder.
            holder.itemView.setOnClickListener(null);
        } else {
            image.setImageResource(R.drawable.image_placholder);
            del.setVisibility(View.GONE);
            // The context must be an Activity; the picker's result arrives with
            // PlayIntroActivity.REQUEST_CODE_SELECT.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).startActivityForResult(new Intent(context, ImageGridActivity.class),
                            PlayIntroActivity.REQUEST_CODE_SELECT);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the text row, the images, and the add cell while there are fewer than three
        // images: two images give 1 + 2 + 1 = 4 rows, and three give 4 rows with no add cell.
        return 1 + medias.size() + (medias.size() < 3 ? 1 : 0);
    }
}
