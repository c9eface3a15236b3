/*
 * Binds a list of AddressClass entries to address cards in a RecyclerView and reports taps on
 * them. Each card view created gets the adapter itself as its click listener. Each bind stores the
 * row position in the view's tag and fills the holder. onClick reads that tag back to find the
 * entry to hand to the registered listener. The list is held by reference, so its contents are not
 * copied, and updateDataSet replaces it as a whole.
 */
package com.cyvato.o2oApp.address.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.address.struct.AddressClass;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private ArrayList<AddressClass> dataSet;
    private OnItemClickListener mOnItemClickListener = null;

    public AddressAdapter(ArrayList<AddressClass> dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            // The cast to int works only because onBindViewHolder stored the Integer position in
            // the tag; with no listener set, taps do nothing.
            mOnItemClickListener.onItemClick(v, dataSet.get((int) v.getTag()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, AddressClass item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_address_card, parent, false);
        view.setOnClickListener(this);
        return new AddressHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tag is written on every bind because a recycled view still carries the position of
        // the row it showed before.
        holder.itemView.setTag(position);
        if (holder instanceof AddressHolder)
            ((AddressHolder) holder).showData(dataSet.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked to index into it.
        return dataSet == null ? 0 : dataSet.size();
    }

    public void updateDataSet(ArrayList<AddressClass> list) {
        dataSet = list;
        // Redraws every row, which also rewrites every position tag to match the new list.
        notifyDataSetChanged();
    }

    class AddressHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.addr_name)
        TextView name;
        @BindView(R.id.addr_day)
        TextView phone_day;
        @BindView(R.id.addr_mobile)
        TextView mobile;
        @BindView(R.id.addr_address)
        TextView address;

        AddressHolder(View v) {
            super(v);
            // Fills the four @BindView fields through AddressAdapter$AddressHolder_ViewBinding,
            // which throws if the card layout lacks any of those IDs.
            ButterKnife.bind(this, v);
        }

        private void showData(AddressClass ac) {
            name.setText(ac.Name);
            phone_day.setText(ac.Tel);
            mobile.setText(ac.Mobile);
            // The four parts are joined with no separator, e.g. "100" + "A" + "B" + "C" shows
            // "100ABC".
            address.setText(ac.ZipCode + ac.Country + ac.Area + ac.Address);
        }
    }
}
