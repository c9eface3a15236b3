/*
 * Binds each category's Name into an inflated row and sends taps to one OnItemClickListener. The
 * adapter itself is the click listener of every row it creates. updateDataSet replaces the list
 * reference and redraws all rows.
 */
package com.cyvato.o2oApp.superbuy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.superbuy.struct.Category;

import java.util.ArrayList;

/**
 * Category names, one row each (the drawer's main list and its sub-category grid). A tapped row's
 * position, stored as its view tag, selects the category passed to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * May be null, which getItemCount treats as no rows.
     */
    private ArrayList<Category> dataSet;
    private OnItemClickListener mOnItemClickListener = null;

    public CategoryAdapter(ArrayList<Category> dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // setTag boxes the position as an Integer and this cast unboxes it. With no listener
            // set, a tap does nothing.
            mOnItemClickListener.onItemClick(v, dataSet.get((int) v.getTag()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Category category);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category_item, parent, false);
        // Set once per created row, not on each bind, since the same adapter handles every row.
        view.setOnClickListener(this);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // The item layout is a single TextView.
        ((TextView) holder.itemView).setText(dataSet.get(position).Name);
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    public void updateDataSet(ArrayList<Category> list) {
        // The list is held by reference, not copied, so later changes to it show only after
        // another notify.
        dataSet = list;
        notifyDataSetChanged();
    }
}
