/*
 * Binds three parallel lists by index into RecyclerView rows: icon resource, name and rank. The
 * icon list sets the row count and names must be at least as long, while a shorter rank list
 * leaves the later ranks blank.
 */
package com.dalberio.huajia.adapter.myhome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalberio.huajia.R;

import java.util.List;

/**
 * The living indices of the weather screen: icon and name of each index, with its rank once the
 * weather has come (ranks are filled in the same order as the names).
 */
public class WeatherOtherAdapter extends RecyclerView.Adapter<WeatherOtherAdapter.Holder> {
    private final Context context;
    /**
     * Drawable resource ids, passed straight to setImageResource.
     */
    private final List<Integer> icons;
    private final List<String> names;
    private final List<String> ranks;

    public WeatherOtherAdapter(Context context, List<Integer> icons, List<String> names, List<String> ranks) {
        this.context = context;
        this.icons = icons;
        this.names = names;
        this.ranks = ranks;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_weather_other, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.icon.setImageResource(icons.get(position));
        holder.name.setText(names.get(position));
        // With five icons and an empty rank list, every rank text is blank. With two ranks, rows 0
        // and 1 show them and rows 2 to 4 stay blank.
        holder.rank.setText(position < ranks.size() ? ranks.get(position) : "");
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    /**
     * Static, as it reads nothing from the adapter.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView rank;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.ima_other);
            name = view.findViewById(R.id.tv_other_type);
            rank = view.findViewById(R.id.tv_other_rank);
        }
    }
}
