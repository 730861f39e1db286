/*
 * Fills a feed row's picture strip, where mode decides what is counted and what a tap does. In
 * mode 1 the rows follow urls, and each row shows the matching cover from images with the play
 * marker; a tap opens NewVideoPlayActivity. Other modes count images and only report the tap. In
 * every mode the optional listener is called with the position.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.NewVideoPlayActivity;

import java.util.List;

/**
 * The pictures of a feed row: mode 0 its pictures, 1 its video (the cover, which opens the
 * player), 2 an advert's pictures.
 */
public class ArtNewImaapter extends RecyclerView.Adapter<ArtNewImaapter.Holder> {
    private final Context context;
    private final List<String> images;
    private final List<String> urls;
    private final int mode;
    private MyItemClickListener listener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public ArtNewImaapter(Context context, List<String> images, List<String> urls, int mode) {
        this.context = context;
        this.images = images;
        this.urls = urls;
        this.mode = mode;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_art_new_ima, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Guarded because in mode 1 the count follows urls, so images may be shorter or null and
        // this row then has no cover.
        final String image = images != null && images.size() > position ? images.get(position) : null;
        Glide.with(context).load(image).placeholder(R.drawable.image_placholder).into(holder.ima);
        // Only video rows show the play marker.
        holder.play.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    // Passes the bound position's url under "videourl" and its cover under
                    // "image"; the listener is still called afterwards.
                    context.startActivity(new Intent(context, NewVideoPlayActivity.class)
                            .putExtra("videourl", urls.get(position)).putExtra("image", image));
                }
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        List<String> list = mode == 1 ? urls : images;
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ima;
        final View play;

        Holder(View view) {
            super(view);
            ima = view.findViewById(R.id.ima_show);
            play = view.findViewById(R.id.tv_play);
        }
    }
}
