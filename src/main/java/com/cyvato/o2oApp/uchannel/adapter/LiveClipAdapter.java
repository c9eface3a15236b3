/*
 * Lists live clips in one of two layouts, fixed by the orientation passed to the constructor. For
 * HORIZONTAL, compact rows show a name and thumbnail. For any other value, taller rows also show
 * the last-modified text. Each row's tag holds its position, and a click on any row reports that
 * position to the item listener. updateDataSet swaps the list in place and redraws every row. A
 * null list shows as empty.
 */
package com.cyvato.o2oApp.uchannel.adapter;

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
import com.cyvato.o2oApp.struct.uChannelLive;

import java.util.ArrayList;

public class LiveClipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    private OnItemClickListener mOnItemClickListener = null;
    private ArrayList<uChannelLive> dataSet;
    /**
     * Read only in onCreateViewHolder. It decides the holder type for every row of this adapter.
     */
    private int oriention;
    public static int VERTICAL = 1;
    public static int HORIZONTAL = 0;


    public LiveClipAdapter(ArrayList<uChannelLive> dataSet, int oriention) {
        this.dataSet = dataSet;
        this.oriention = oriention;
    }


    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The position comes from the tag that onBindViewHolder sets on the row.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Only the value 0 gives the compact layout. Any other value, not just VERTICAL, gives the
        // tall one.
        if (oriention == HORIZONTAL) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_uchannel_vod_horizontal, parent, false);
            v.setOnClickListener(this);
            return new RootViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_uchannel_vod_vertical, parent, false);
            v.setOnClickListener(this);
            return new VodHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rebinding a recycled row overwrites the position left in its tag by the previous bind.
        holder.itemView.setTag(position);
        if (holder instanceof RootViewHolder) {//RecyclerView有兩種佈局
            RootViewHolder mHolder = (RootViewHolder) holder;
            mHolder.name.setText(dataSet.get(position).name);
            // The thumb value is appended to a fixed base address. For example, a thumb of "a.jpg"
            // loads the base address followed by "a.jpg".
            Glide.with(holder.itemView.getContext())
                    .load("https://media.example/cms-user/" + dataSet.get(position).thumb)
                    .into(mHolder.thumb);
        } else {
            VodHolder mHolder = (VodHolder) holder;
            mHolder.name.setText(dataSet.get(position).name);
            // last_modified is shown exactly as it arrived, with no formatting.
            mHolder.updatedAt.setText(dataSet.get(position).last_modified);
            Glide.with(holder.itemView.getContext())
                    .load("https://media.example/cms-user/" + dataSet.get(position).thumb)
                    .into(mHolder.thumb);
        }
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows. ChannelRootAdapter passes null to blank a strip while a new
        // request runs.
        return dataSet == null ? 0 : dataSet.size();
    }

    class RootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView name;
        @BindView(R.id.length)
        TextView length;
        @BindView(R.id.thumb)
        ImageView thumb;
        @BindView(R.id.series)
        View series;
        @BindView(R.id.series_count)
        TextView seriesCount;

        RootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class VodHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView name;
        @BindView(R.id.length)
        TextView length;
        @BindView(R.id.thumb)
        ImageView thumb;
        @BindView(R.id.updated_at)
        TextView updatedAt;

        VodHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void updateDataSet(ArrayList<uChannelLive> dataSet) {
        // The list is held by reference, and every row is redrawn since no finer change is
        // reported.
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        /**
         * pos is the adapter position taken from the clicked row's tag.
         */
        void onItemClick(View view, int pos);
    }
}
