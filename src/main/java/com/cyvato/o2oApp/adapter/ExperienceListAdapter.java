/*
 * Feeds a RecyclerView with one search header row followed by one row per experience item, drawn
 * in a small or large layout depending on a flag. Adapter positions are one ahead of list indexes:
 * each row's position is stored as its view tag when bound, and the click handler subtracts one to
 * find the item. setLatLng and updateDataSet store a distance into each item, and rows print it
 * only while showDistance is on. Header taps go to a separate search listener with the field's
 * text.
 */
package com.cyvato.o2oApp.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.experience.adapter.TagAdapter;
import com.cyvato.o2oApp.experience.struct.ExperienceItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ExperienceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<ExperienceItem> dataSet;
    private View empty;
    private OnItemClickListener mOnItemClickListener = null;
    private OnSearchClickListener mOnSearchClickListener = null;

    private double lat, lng;
    private boolean small;

    /**
     * Stores each item's distance from the new point, or 0 while showDistance is off, so call
     * setShowDistance(true) first; no notify is sent, so rows update on their next bind.
     */
    public ExperienceListAdapter setLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        for (int i = 0; i < dataSet.size(); i++) {
            dataSet.get(i).distance = showDistance ? getDistance(i) : 0;
        }
        return this;
    }

    /**
     * Flat approximation in degrees: a marker 0.03° north and 0.04° east of the point gives
     * sqrt(0.0009 + 0.0016) = 0.05, times 111 = 5.55.
     */
    private double getDistance(int position) {
        double markerLat = dataSet.get(position).map.marker_lat;// 紀錄地點
        double markerLng = dataSet.get(position).map.marker_lng;
        return 111 * Math.sqrt(Math.pow((markerLat - lat), 2) + Math.pow((markerLng - lng), 2));//111為將緯經度(小數點)換算公里，ex.1°≒111km
    }

    private boolean showDistance = false;
    /**
     * Only toggles the distance text; stored distances are not recomputed.
     */
    public ExperienceListAdapter setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the adapter position; minus one skips the header, so position 1 maps to
            // item 0.
            mOnItemClickListener.onItemClick(v, dataSet.get(((Integer)v.getTag()) -1));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, ExperienceItem data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnSearchClickListener {
        void onSearchClick(View v, String text);
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.mOnSearchClickListener = listener;
    }

    /**
     * No-op when the flag is unchanged; otherwise it announces a removal per item row and then a
     * full change, so rows are rebuilt with the other view type.
     */
    public ExperienceListAdapter setSmall(boolean small) {
        if (this.small != small) {
            this.small = small;
            for (int i = 0; i < getDataSetSize(); i++) {
                notifyItemRemoved(0);
            }
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Ordinals (HEADER 0, SMALL 1, LARGE 2) are the view type ints passed from getItemViewType to
     * onCreateViewHolder.
     */
    private enum ViewType {HEADER, SMALL, LARGE};

    public ExperienceListAdapter(ArrayList<ExperienceItem> dataSet) {
        this.dataSet = dataSet;
        empty = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ViewType.HEADER.ordinal()) {
            // The header view gets no adapter click listener; its buttons are wired inside
            // HeaderHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_header_search_box, parent, false);
            return new HeaderHolder(view);
        } else if (viewType == ViewType.SMALL.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_experience_item, parent, false);
            view.setOnClickListener(this);
            return new SmallExperienceHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_experience_item_large, parent, false);
            view.setOnClickListener(this);
            return new LargeExperienceHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Set on every row, header included, for onClick to read back.
        holder.itemView.setTag(position);
        // LargeExperienceHolder extends SmallExperienceHolder, so large rows pass this check too;
        // the header gets no data bound.
        if (holder instanceof SmallExperienceHolder) {
            ((SmallExperienceHolder) holder).showData(dataSet.get(position -1));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType.HEADER.ordinal();
        } else if (small) {
            return ViewType.SMALL.ordinal();
        } else {
            return ViewType.LARGE.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, not even the header; an empty list gives only the header;
        // otherwise one extra row, e.g. 3 items give 4 rows.
        return dataSet == null ? 0 : dataSet.size() > 0 ? 1 + dataSet.size() : 1;
    }

    private int getDataSetSize() {
        return dataSet == null ? 0 : dataSet.size();
    }

    class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.search_field)
        EditText searchField;
        @BindView(R.id.search_btn)
        ImageView searchBtn;
        @BindView(R.id.cancel_btn)
        ImageView cancelBtn;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            searchBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            // Keeps the cancel button visible only while the field holds text.
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (searchField.getText().toString().length() > 0) {
                        cancelBtn.setVisibility(View.VISIBLE);
                    } else {
                        cancelBtn.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // With no listener set, neither button does anything, not even clearing the field.
            if (mOnSearchClickListener != null) {
                if (v.getId() == R.id.cancel_btn) {
                    // Reports an empty query first, then clears the field, which also hides the
                    // cancel button through the text watcher.
                    mOnSearchClickListener.onSearchClick(v, "");
                    searchField.setText("");
                } else {
                    mOnSearchClickListener.onSearchClick(v, searchField.getText().toString());
                }
            }
        }
    }

    class SmallExperienceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.category_list)
        RecyclerView categoryList;

        SmallExperienceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void showData(ExperienceItem data) {
            Glide.with(itemView.getContext()).load(data.photo_index).into(icon);
            title.setText(data.title);
            location.setText(data.region);
            if (showDistance) {
                // Rounds to two decimals with US symbols so the '.' separator parses back; the
                // round trip drops trailing zeros, e.g. 12.3456 shows as 12.35 and 3.0 as 3.0, not
                // 3.00.
                double dis = Double.parseDouble(new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US)).format(data.distance));
                String formatString = itemView.getContext().getResources().getString(R.string.gps_unit_format);
                distance.setText(String.format(formatString, String.valueOf(dis)));
                distance.setVisibility(View.VISIBLE);
            } else {
                distance.setVisibility(View.GONE);
            }
            // A fresh one-row horizontal grid and tag adapter are set on each bind, so reused rows
            // show the current item's tags.
            categoryList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
            categoryList.setAdapter(new TagAdapter(data.tags));
        }
    }

    class LargeExperienceHolder extends SmallExperienceHolder {

        LargeExperienceHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Swaps in the new list and computes every item's distance from the last lat/lng (0, 0 until
     * setLatLng runs) regardless of showDistance, then redraws all rows.
     */
    public void updateDataSet(ArrayList<ExperienceItem> updateList) {
        this.dataSet = updateList;
        if (empty != null) {
            if (dataSet.size() == 0) {
                empty.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.GONE);
            }
        }
        for(int i=0;i<getDataSetSize();i++){
            dataSet.get(i).distance = getDistance(i);
        }
        notifyDataSetChanged();
    }
}
