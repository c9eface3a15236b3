/*
 * Shows questionnaire rows and reports taps. Each bound row stores its position as the view's tag,
 * and the adapter itself is the row's click listener. A tap reads that tag and hands the position
 * to any listener set through setOnItemClickListener. The optional empty TextView gets its text
 * once and its visibility whenever the item count is asked for.
 */
package com.cyvato.o2oApp.questionnaire.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.struct.QuestionnaireList;

import java.util.ArrayList;

/**
 * Binds questionnaire rows and shows the empty view, with its text, whenever the list has no items.
 */
public class QuestionnaireListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Must not be null, because getItemCount calls size on it without a check.
     */
    private ArrayList<QuestionnaireList> dataSet;
    /**
     * May be null, in which case the empty state is simply not shown.
     */
    private TextView empty;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private QuestionnaireListAdapter.OnItemClickListener mOnItemClickListener = null;

    public QuestionnaireListAdapter(ArrayList<QuestionnaireList> dataSet, TextView empty) {
        this.dataSet = dataSet;
        this.empty = empty;

        // The empty text is set once here, so later list changes only toggle visibility.
        if (this.empty != null) this.empty.setText(R.string.questionnaire_list_empty);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_questionnaire_item, viewGroup, false);

        // One adapter instance listens to every row, and the row's tag tells which one was tapped.
        itemView.setOnClickListener(this);

        return new QuestionnaireListAdapter.ItemViewHolder(itemView);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the position from the row's last bind, boxed as an Integer, so a view
            // never bound would make this unboxing fail.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(QuestionnaireListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The tag is stored before the texts so that onClick can always find it on a bound row.
        viewHolder.itemView.setTag(position);

        ((ItemViewHolder) viewHolder).title.setText(dataSet.get(position).title);
        ((ItemViewHolder) viewHolder).endTime.setText(dataSet.get(position).end_time);
        ((ItemViewHolder) viewHolder).respondent.setText(viewHolder.itemView.getContext().getString(R.string.questionnaire_respondent, dataSet.get(position).respondent));
    }

    @Override
    public int getItemCount() {
        // Each count query also syncs the empty view with the current list size.
        if (empty != null) {
            // For example, an empty list makes the view VISIBLE, and one item makes it GONE.
            if (dataSet.size() == 0) empty.setVisibility(View.VISIBLE);
            else empty.setVisibility(View.GONE);
        }
        return dataSet.size();
    }

    /**
     * The new list is kept by reference, and notifyDataSetChanged rebinds rows and re-counts,
     * which also updates the empty view.
     */
    public void updateDataSet(ArrayList<QuestionnaireList> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }


    /**
     * The holder's fields are filled by the generated binding class during ButterKnife.bind in the
     * constructor.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.end_time)
        TextView endTime;
        @BindView(R.id.respondent)
        TextView respondent;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
