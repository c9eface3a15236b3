/*
 * Shows preference icons as an image with a name each, and reports a tapped row's item to a
 * registered listener. Each row's position is stored as its view tag when bound and read back in
 * the shared click handler to pick the item. Inside a grid, every row takes one span.
 */
package com.cyvato.o2oApp.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.struct.PreferenceIcon;

import java.util.ArrayList;

public class PrefAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<PreferenceIcon> dataSet;
    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag equals the list index because this list has no header row; without a
            // listener, taps are ignored.
            mOnItemClickListener.onItemClick(v, dataSet.get((Integer) v.getTag()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, PreferenceIcon data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public PrefAdapter(ArrayList<PreferenceIcon> dataSet){
        this.dataSet = dataSet;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_o2o_settings, parent, false);
        view.setOnClickListener(this);
        return new PreferenceIconHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        ((PreferenceIconHolder) holder).showView(dataSet.get(position));
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    public void updateDataSet(ArrayList<PreferenceIcon> list){
        this.dataSet = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<PreferenceIcon> getDataSet() {
        return dataSet;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is installed only if a grid layout manager is already set when the adapter is
        // attached, so set the layout manager before the adapter.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
    }

    class PreferenceIconHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView title;
        PreferenceIconHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void showView(PreferenceIcon item){
            title.setText(item.name);
            // item.icon is used as a resource id.
            icon.setImageResource(item.icon);
        }
    }
}
