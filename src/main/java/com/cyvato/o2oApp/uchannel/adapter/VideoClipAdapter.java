/*
 * Lists video clips as either horizontal cards or vertical rows. The orientation given at
 * construction picks one layout and holder type for every row. Each row shows the title, a length
 * label and a thumbnail loaded with Glide. Series items show an icon next to num, and other items
 * show length with a leading "00" part removed. Taps on any row go to the listener with the
 * position stored in the view tag.
 */
package com.cyvato.o2oApp.uchannel.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.struct.uChannelVod;

import java.util.ArrayList;

public class VideoClipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Orientation values for the constructor. Any value other than HORIZONTAL selects the vertical
     * layout.
     */
    public static int HORIZONTAL = 0;
    public static int VERTICAL = 1;

    private ArrayList<uChannelVod> dataSet;
    private OnItemClickListener mOnItemClickListener = null;
    private int orientation;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public VideoClipAdapter(ArrayList<uChannelVod> data, int orientation) {
        dataSet = data;
        this.orientation = orientation;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // getItemViewType is not overridden, so every row has the same type, and orientation alone
        // decides the holder.
        if (orientation == HORIZONTAL) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_uchannel_vod_horizontal, viewGroup, false);
            view.setOnClickListener(this);
            return new RootViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_uchannel_vod_vertical, viewGroup, false);
            view.setOnClickListener(this);
            return new VodHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onClick reads this tag back as the position it reports.
        holder.itemView.setTag(position);
        if (holder instanceof RootViewHolder) {
            ((RootViewHolder) holder).name.setText(dataSet.get(position).title);
            // video_type must not be null, because equals is called on it. Only the exact value
            // "series" takes this branch.
            if (dataSet.get(position).video_type.equals("series")){
                Drawable drawable= holder.itemView.getResources().getDrawable(R.drawable.ic_movies);
                // The icon is 15 dp converted to pixels, so at density 3.0, len = 45 px.
                // setCompoundDrawables draws nothing unless the bounds are set.
                int len = (int) (15 * holder.itemView.getResources().getDisplayMetrics().density);
                drawable.setBounds(0, 0, len, len);
                ((RootViewHolder) holder).length.setCompoundDrawables(drawable, null, null, null);
                ((RootViewHolder) holder).length.setText(String.valueOf(dataSet.get(position).num));
            }else {
                ((RootViewHolder) holder).length.setCompoundDrawables(null, null, null, null);
                ((RootViewHolder) holder).length.setText(dataSet.get(position).length.startsWith("00") ? dataSet.get(position).length.substring(3) : dataSet.get(position).length);
            }
            // The thumb value is appended to a fixed base URL, and Glide loads the image into the
            // card.
            Glide.with(holder.itemView.getContext())
                    .load("https://media.example/cms-user/"+dataSet.get(position).thumb)
                    .into(((RootViewHolder) holder).thumb);
        } else {
            ((VodHolder) holder).name.setText(dataSet.get(position).title);
            ((VodHolder) holder).updatedAt.setText(dataSet.get(position).updated_at);
            if (dataSet.get(position).video_type.equals("series")){
                Drawable drawable= holder.itemView.getResources().getDrawable(R.drawable.ic_movies);
                // Vertical rows use a 20 dp icon, so at density 2.0 it is 40 px square.
                int len = (int) (20 * holder.itemView.getResources().getDisplayMetrics().density);
                drawable.setBounds(0, 0, len, len);
                ((VodHolder) holder).length.setCompoundDrawables(drawable, null, null, null);
                ((VodHolder) holder).length.setText(String.valueOf(dataSet.get(position).num));
            }else {
                ((VodHolder) holder).length.setCompoundDrawables(null, null, null, null);
                ((VodHolder) holder).length.setText(dataSet.get(position).length.startsWith("00") ? dataSet.get(position).length.substring(3) : dataSet.get(position).length);
            }
            Glide.with(holder.itemView.getContext())
                    .load("https://media.example/cms-user/"+dataSet.get(position).thumb)
                    .into(((VodHolder) holder).thumb);
        }
    }

    @Override
    public int getItemCount() {
        // A null dataSet counts as an empty list, so no rows are shown.
        return dataSet == null ? 0 : dataSet.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateDataSet(ArrayList<uChannelVod> list) {
        dataSet = list;
        notifyDataSetChanged();
    }

    /**
     * Holder for vertical rows. It has an updated-date text that the horizontal card lacks.
     */
    class VodHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView name;
        @BindView(R.id.length)
        TextView length;
        @BindView(R.id.thumb)
        ImageView thumb;
        @BindView(R.id.updated_at)
        TextView updatedAt;

        VodHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }


    /**
     * Holder for horizontal cards with title, length and thumbnail only.
     */
    class RootViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.title)
        TextView name;
        @BindView(R.id.length)
        TextView length;
        @BindView(R.id.thumb)
        ImageView thumb;

        RootViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
