/*
 * Shows a list of notifications in a RecyclerView, one row per entry. Each row shows the creation
 * date and the publisher, hides the arrow, and shows a badge only while the entry is unread. An
 * optional empty view is shown when the list has no items and hidden otherwise. The adapter itself
 * handles every row click and passes it to one OnItemClickListener. It finds the row's list
 * position from the view tag that onBindViewHolder stores.
 */
package com.cyvato.o2oApp.notification.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.struct.mNotification;

import java.util.ArrayList;

public class NotificationContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{


    private ArrayList<mNotification> dataSet;
    private View empty;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private NotificationContentAdapter.OnItemClickListener mOnItemClickListener = null;

    public NotificationContentAdapter(ArrayList<mNotification> dataSet, View empty){
        this.dataSet = dataSet;
        this.empty = empty;

        // This only covers the starting state; getItemCount keeps the empty view in step after
        // later data changes.
        if(this.empty != null && this.dataSet.size() == 0) this.empty.setVisibility(View.VISIBLE);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_notification_item, viewGroup, false);

        // The same listener serves all rows, so a row's identity comes only from the tag set
        // during binding.
        itemView.setOnClickListener(this);

        return new NotificationContentAdapter.ItemViewHolder(itemView);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer position stored at bind time. Clicks that arrive while no
            // listener is registered are dropped.
            mOnItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }

    public void setOnItemClickListener(NotificationContentAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Holders are recycled, so the tag is rewritten on every bind to keep clicks pointing at
        // the row's current position.
        viewHolder.itemView.setTag(position);

        ((ItemViewHolder)viewHolder).arrow.setVisibility(View.GONE);

        ((ItemViewHolder)viewHolder).date.setText(dataSet.get(position).createDate);
        ((ItemViewHolder)viewHolder).title.setText(dataSet.get(position).publisher);

        // A readed value of 0 means unread; any other value hides the badge, and INVISIBLE keeps
        // its space so the layout does not shift.
        if(dataSet.get(position).readed == 0) ((ItemViewHolder)viewHolder).badge.setVisibility(View.VISIBLE);
        else ((ItemViewHolder)viewHolder).badge.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for the count after data changes, so the empty view is toggled here as
        // well.
        if(empty != null){
            if(dataSet.size() == 0) empty.setVisibility(View.VISIBLE);
            else empty.setVisibility(View.GONE);
        }
        return dataSet.size();
    }

    public void notifyItemRead(int position){
        // This changes the entry inside the list the adapter holds, so whoever shares that list
        // also sees it as read; then only this row is rebound.
        dataSet.get(position).readed = 1;
        notifyItemChanged(position);
    }

    public void updateDataSet(ArrayList<mNotification> dataSet){
        // The reference is replaced and every row is rebound.
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.left_trashcan)
        public ImageView left;
        @BindView(R.id.right_trashcan)
        public ImageView right;
        @BindView(R.id.background)
        public View background;
        @BindView(R.id.content)
        public View content;
        @BindView(R.id.news_date)
        TextView date;
        @BindView(R.id.news_title)
        TextView title;
        @BindView(R.id.arrow)
        ImageView arrow;
        @BindView(R.id.badge)
        View badge;


        ItemViewHolder(View view){
            super(view);
            // Fills the @BindView fields of this holder from the row view through the generated
            // binding.
            ButterKnife.bind(this, view);
        }
    }

}
