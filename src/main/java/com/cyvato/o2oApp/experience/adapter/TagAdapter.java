/*
 * Turns a list of strings into rows, one layout_tag_item view per string. The list is held by
 * reference and may be null, which counts as empty.
 */
package com.cyvato.o2oApp.experience.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvato.o2oApp.R;

import java.util.ArrayList;

/**
 * Shows each text as a chip: the tags of an experience, or the entries of its detail.
 */
public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is the caller's own, so changes to it show only after a notify call on this
     * adapter.
     */
    private ArrayList<String> dataSet;

    public TagAdapter(ArrayList<String> dataSet) {
        this.dataSet = dataSet;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, while
        // the RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tag_item, parent, false);
        return new TagHolder(view);
    }

    /**
     * Each row is a TagHolder, because onCreateViewHolder creates only that type, so the cast
     * cannot fail.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TagHolder) holder).tag.setText(dataSet.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, and onBindViewHolder is then never called.
        return dataSet == null ? 0 : dataSet.size();
    }

    class TagHolder extends RecyclerView.ViewHolder {
        TextView tag;

        TagHolder(View itemView) {
            // The layout's root is cast straight to TextView below, so that layout must stay a
            // plain TextView.
            super(itemView);
            // the item layout is a bare TextView
            tag = (TextView) itemView;
        }
    }
}
