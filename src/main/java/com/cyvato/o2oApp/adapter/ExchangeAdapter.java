/*
 * Shows a list of exchange rates behind one header row that holds a cash-or-spot spinner and a
 * source label. Adapter position 0 is always the header and position n shows dataSet item n-1, so
 * binding and clicks both shift by one. The spinner writes the shared cash flag and triggers a
 * full rebind, and every data row reads that flag to pick which pair of rates to show. An optional
 * empty view is kept in step with the list size whenever the data set is given or replaced.
 */
package com.cyvato.o2oApp.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.struct.ExchangeItem;

import java.util.ArrayList;

public class ExchangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View types returned by getItemViewType; only the position decides the type.
     */
    private final int HEADER = 0;
    private final int DATA = 1;

    private ArrayList<ExchangeItem> dataSet;
    private OnItemClickListener mOnItemClickListener = null;
    private View empty;
    private Spinner spinnerInAdapter;
    /**
     * True shows cash rates, false spot rates; starts true, matching the spinner's first entry.
     */
    private boolean cash = true;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ExchangeAdapter(ArrayList<ExchangeItem> dataSet) {
        this.dataSet = dataSet;
        this.empty = null;
    }

    /**
     * empty must be a TextView since it is cast to set its text, and dataSet must be non-null here
     * because its size is read.
     */
    public ExchangeAdapter( ArrayList<ExchangeItem> dataSet, View empty) {
        this.dataSet = dataSet;
        this.empty = empty;
        if(empty != null){
            ((TextView)empty).setText(R.string.list_empty);
            empty.setVisibility(this.dataSet.size() == 0 ? View.VISIBLE : View.GONE );
        }

    }


    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag holds the adapter position set in onBindViewHolder, so subtracting one turns
            // it into an index into dataSet; tapping the row at position 3 reports 2.
            mOnItemClickListener.onItemClick(view, (int) view.getTag() - 1 );
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        if(viewType == HEADER){

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_header_spinner, parent, false);

            return new HeaderHolder(view);
        }else{

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_exchange_item, parent, false);
            // Only data rows get the click listener, so the header never reports clicks.
            view.setOnClickListener(this);
            return new ExchangeHolder(view);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Every holder gets its position as tag, the header included; onClick relies on it for
        // data rows.
        holder.itemView.setTag(position);

        // The header has nothing to bind per position, so only data rows are filled; position 1
        // shows dataSet.get(0).
        if(holder instanceof ExchangeHolder)
            ((ExchangeHolder)holder).showData(dataSet.get(position-1));

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rather than 1, so the header row disappears too and the
        // empty view stands alone; 3 items give 4 rows.
        return (dataSet != null && dataSet.size() > 0 ) ? dataSet.size()+1 : 0;
    }

    public void updateDataSet( ArrayList<ExchangeItem> dataSet ){
        this.dataSet = dataSet;

        if(empty != null){
            if(this.dataSet.size() == 0)
                empty.setVisibility(View.VISIBLE);
            else
                empty.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
        // Returns the spinner to its first entry, the one that selects cash rates; until a header
        // has been created spinnerInAdapter is still null.
        if(spinnerInAdapter != null)
            spinnerInAdapter.setSelection(0);
    }




    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : DATA;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.data_source)TextView dataSource;
        @BindView(R.id.spinner) Spinner spinner;

        HeaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setupSpinner();
            // Publishes this header's spinner to the outer adapter so updateDataSet can reset it;
            // the latest header created wins.
            spinnerInAdapter = spinner;
        }

        private void setupSpinner(){

            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(itemView.getContext(),
                    R.layout.layout_agenda_spinner,
                    itemView.getContext().getResources().getStringArray(R.array.opendata_exchange_spinner));

            spinnerAdapter.setDropDownViewResource(R.layout.layout_agenda_spinner_drop_down);
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 means cash and any other entry means spot; the full rebind
                    // redraws every row with the new choice.
                    cash = position == 0;
                    notifyDataSetChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });

            dataSource.setText(R.string.opendata_exchange_source);

        }

    }

    class ExchangeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.buying) TextView buying;
        @BindView(R.id.selling) TextView selling;

        ExchangeHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads the outer cash flag, so all rows show the same kind of rate after each rebind.
         */
        private void showData(ExchangeItem item) {

            Glide.with(itemView.getContext())
                    .load(getFlagURL(item))
                    .into(icon);

            title.setText(item.name);

            if(cash){
                buying.setText(item.buyingCash);
                selling.setText(item.sellingCash);
            }else{
                buying.setText(item.buyingSpot);
                selling.setText(item.sellingSpot);
            }

        }

        /**
         * Maps the item's currency code to an icon address for Glide; any code not listed returns
         * null, and a null name throws because switching on a null String does.
         */
        private String getFlagURL(ExchangeItem item){

            switch (item.name) {
                case "USD":
                    return "https://image.flaticon.com/icons/png/128/197/197484.png";
                case "HKD":
                    return "https://image.flaticon.com/icons/png/128/197/197570.png";
                case "GBP":
                    return "https://image.flaticon.com/icons/png/128/197/197374.png";
                case "AUD":
                    return "https://image.flaticon.com/icons/png/128/197/197507.png";
                case "CAD":
                    return "https://image.flaticon.com/icons/png/128/197/197430.png";
                case "SGD":
                    return "https://image.flaticon.com/icons/png/128/197/197496.png";
                case "CHF":
                    return "https://image.flaticon.com/icons/png/128/197/197540.png";
                case "JPY":
                    return "https://image.flaticon.com/icons/png/128/197/197604.png";
                case "ZAR":
                    return "https://image.flaticon.com/icons/png/128/197/197562.png";
                case "SEK":
                    return "https://image.flaticon.com/icons/png/128/197/197564.png";
                case "NZD":
                    return "https://image.flaticon.com/icons/png/128/197/197589.png";
                case "THB":
                    return "https://image.flaticon.com/icons/png/128/197/197452.png";
                case "PHP":
                    return "https://image.flaticon.com/icons/png/128/197/197561.png";
                case "IDR":
                    return "https://image.flaticon.com/icons/png/128/197/197559.png";
                case "EUR":
                    return "https://image.flaticon.com/icons/png/128/197/197615.png";
                case "KRW":
                    return "https://image.flaticon.com/icons/png/128/197/197582.png";
                case "VND":
                    return "https://image.flaticon.com/icons/png/128/197/197473.png";
                case "MYR":
                    return "https://image.flaticon.com/icons/png/128/197/197609.png";
                case "CNY":
                    return "https://image.flaticon.com/icons/png/128/197/197375.png";
                default:
                    return null;
            }
        }

    }

}
