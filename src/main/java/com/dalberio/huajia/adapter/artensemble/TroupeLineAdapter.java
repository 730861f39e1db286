/*
 * Base for the one-line list adapters in this package. It inflates item_troupe_line, asks the
 * subclass for the title and info text of each bean, and reports row taps with the position read
 * at tap time. Subclasses only implement title and info.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberio.huajia.R;

import java.util.List;

/** A list of one-line rows (item_troupe_line: a title and a second text) that reports taps. */
public abstract class TroupeLineAdapter<T> extends RecyclerView.Adapter<TroupeLineAdapter.ViewHolder> {
    private final Context context;
    private final List<T> list;
    private MyItemClickListener listener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    TroupeLineAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Package-private, so only subclasses in this package implement these; returning "" leaves the
     * second line blank.
     */
    abstract String title(T bean);

    abstract String info(T bean);

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_troupe_line, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // getItemCount treats a null list as empty, so binding only runs when the list exists.
        T bean = list.get(position);
        holder.tv_title.setText(title(bean));
        holder.tv_info.setText(info(bean));
        // A fresh handler is set on each bind; reading the adapter position at tap time keeps it
        // correct after rows shift.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_info;

        ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_info = view.findViewById(R.id.tv_info);
        }
    }
}
