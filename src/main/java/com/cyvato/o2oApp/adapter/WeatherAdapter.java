/*
 * Feeds a RecyclerView with one spinner header row followed by one forecast row per location. The
 * header's spinner picks a region filter that rebuilds the displayed list from the full list by
 * matching characters in location names. updateDataSet replaces both lists, refreshes the optional
 * empty view, recomputes the forecast period and returns the spinner to its first entry. Each
 * forecast row shows the location, a weather icon loaded with Glide, and a minimum-to-maximum
 * temperature for the period that holds the current time. Clicks on forecast rows go to a
 * registered listener with their index in the displayed list.
 */
package com.cyvato.o2oApp.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.cwb.ElementTime;
import com.cyvato.o2oApp.cwb.WeatherItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {
    /**
     * View-type codes: position 0 is always the header, and every later position is a data row.
     */
    private final int HEADER = 0;
    private final int DATA = 1;
    /**
     * Indices into each item's weatherElement list. showData expects the weather-code element
     * first, then the minimum and maximum temperature elements.
     */
    private final int wx = 0;
    private final int minT = 1;
    private final int maxT = 2;
    /**
     * dataSet is what is displayed and may be a filtered copy; originalSet holds the full list the
     * filters read from.
     */
    private ArrayList<WeatherItem> dataSet;
    private ArrayList<WeatherItem> originalSet;
    /**
     * Index of the period shown in every row, worked out from the first item only; spinner
     * filtering does not recompute it.
     */
    private int timePointerFor36Hr;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Optional view shown when there is no data; the second constructor casts it to TextView, so
     * it must be one.
     */
    private View empty;
    private Spinner spinnerInAdapter;

    public WeatherAdapter(final ArrayList<WeatherItem> dataSet) {
        this.dataSet = dataSet;
        this.originalSet = dataSet;
        // The period lookup reads item 0, so it is skipped for a null or empty list, which leaves
        // the pointer at 0.
        if (this.dataSet != null && this.dataSet.size() > 0)
            timePointerFor36Hr = getTimePointerFor36Hr();
        empty = null;
    }

    public WeatherAdapter(final ArrayList<WeatherItem> dataSet, final View empty) {
        this.dataSet = dataSet;
        this.originalSet = dataSet;
        this.empty = empty;
        if (this.dataSet != null && this.dataSet.size() > 0)
            timePointerFor36Hr = getTimePointerFor36Hr();
        if (empty != null) {
            ((TextView) empty).setText(R.string.questionnaire_list_empty);
            if (this.dataSet == null || this.dataSet.size() == 0)
                empty.setVisibility(View.VISIBLE);
            else
                empty.setVisibility(View.GONE);
        }
    }

    // Index of the forecast period that contains the current time
    private int getTimePointerFor36Hr() {
        // Walks the periods of the first location's first element and returns the index of the one
        // with start <= now < end. If none matches, the period count modulo 3 is returned; with
        // three periods all in the past, the loop ends at 3 and the result is 0.
        int timePointer = 0;
        long now = System.currentTimeMillis();
        ArrayList<WeatherItem> weatherItems = this.dataSet;
        WeatherItem weatherItem = weatherItems.get(0);
        List<ElementTime> weatherElementItem = weatherItem.weatherElement.get(0).time;
        for (ElementTime element : weatherElementItem) {
            if (stringToLong(element.startTime) <= now && now < stringToLong(element.endTime))
                return timePointer;
            else
                timePointer++;
        }
        return timePointer % 3;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp in the default time zone into epoch milliseconds.
     */
    private long stringToLong(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateString));
        } catch (ParseException e) {
            Log.e("stringToCalenderError", e.getMessage());
        }
        return calendar.getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position set in onBindViewHolder; subtracting 1 for the header
        // gives the dataSet index, so the first forecast row at position 1 reports 0.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag() - 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_header_spinner, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_weather_item, parent, false);
            // Only data rows get the click handler, so header taps are never reported.
            view.setOnClickListener(this);
            return new WeatherHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Stored because onClick receives only the view.
        holder.itemView.setTag(position);
        // Header rows need no binding here because their spinner is set up in the holder's
        // constructor; data rows shift back by one to skip the header.
        if (holder instanceof WeatherHolder) {
            ((WeatherHolder) holder).showData(dataSet.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; with no data, nothing is shown, not even the header.
        if (dataSet != null && dataSet.size() > 0)
            return dataSet.size() + 1;
        else
            return 0;
    }

    public void updateDataSet(final ArrayList<WeatherItem> dataSet) {
        this.dataSet = dataSet;
        this.originalSet = dataSet;
        if (empty != null)
            empty.setVisibility(this.dataSet == null || this.dataSet.size() == 0 ? View.VISIBLE : View.GONE);
        if (this.dataSet != null && this.dataSet.size() > 0) {
            timePointerFor36Hr = getTimePointerFor36Hr();
        }
        notifyDataSetChanged();
        // Returning the spinner to its first entry matches the unfiltered list just installed.
        if (spinnerInAdapter != null)
            spinnerInAdapter.setSelection(0);
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? HEADER : DATA;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.spinner)
        Spinner spinner;
        @BindView(R.id.data_source)
        TextView dataSource;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setupSpinner();
            // Kept on the adapter so updateDataSet can reset the filter later; each newly created
            // header holder replaces it.
            spinnerInAdapter = spinner;
        }

        private void setupSpinner() {
            // Entries come from a string-array resource, and their order must match the case
            // numbers in the listener below.
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(itemView.getContext(), R.layout.layout_agenda_spinner, itemView.getContext().getResources().getStringArray(R.array.opendata_weather_spinner));
            spinnerAdapter.setDropDownViewResource(R.layout.layout_agenda_spinner_drop_down);
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int selectedPosition, long id) {
                    // Each selection starts from an empty list and fills it from originalSet, so
                    // filters never stack, while entry 0 restores the full list. A name containing
                    // characters from several groups appears under each of them, and a position
                    // with no case leaves the list empty.
                    dataSet = new ArrayList<WeatherItem>();
                    switch (selectedPosition) {
                        case 0:
                            dataSet = originalSet;
                            break;
                        case 1:
                            for (WeatherItem weatherItem : originalSet)
                                if (weatherItem.locationName.contains("基") ||
                                        weatherItem.locationName.contains("北") ||
                                        weatherItem.locationName.contains("桃") ||
                                        weatherItem.locationName.contains("竹") ||
                                        weatherItem.locationName.contains("苗"))
                                    dataSet.add(weatherItem);
                            break;
                        case 2:
                            for (WeatherItem weatherItem : originalSet)
                                if (weatherItem.locationName.contains("中") ||
                                        weatherItem.locationName.contains("彰") ||
                                        weatherItem.locationName.contains("投") ||
                                        weatherItem.locationName.contains("雲") ||
                                        weatherItem.locationName.contains("嘉"))
                                    dataSet.add(weatherItem);
                            break;
                        case 3:
                            for (WeatherItem weatherItem : originalSet)
                                if (weatherItem.locationName.contains("宜") ||
                                        weatherItem.locationName.contains("花") ||
                                        weatherItem.locationName.contains("臺東"))
                                    dataSet.add(weatherItem);
                            break;
                        case 4:
                            for (WeatherItem weatherItem : originalSet)
                                if (weatherItem.locationName.contains("臺南") ||
                                        weatherItem.locationName.contains("高") ||
                                        weatherItem.locationName.contains("屏"))
                                    dataSet.add(weatherItem);
                            break;
                        case 5:
                            for (WeatherItem weatherItem : originalSet)
                                if (weatherItem.locationName.contains("江") ||
                                        weatherItem.locationName.contains("金") ||
                                        weatherItem.locationName.contains("澎"))
                                    dataSet.add(weatherItem);
                            break;
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            dataSource.setText(R.string.opendata_weather_source);
        }
    }

    class WeatherHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.icon)
        CircleImageView icon;
        @BindView(R.id.temperature)
        TextView temperature;

        WeatherHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads the period at timePointerFor36Hr from three elements, so every item needs at least
         * three elements, each with enough periods. The temperature joins the two parameterName
         * values; for example, 18 and 25 give 18-25℃.
         */
        private void showData(final WeatherItem weatherItem) {
            showIcon(weatherItem.weatherElement
                    .get(wx).time
                    .get(timePointerFor36Hr)
                    .parameter.parameterValue);
            name.setText(weatherItem.locationName);
            temperature.setText(String.format("%1$s-%2$s℃",
                    weatherItem.weatherElement.get(minT).time.get(timePointerFor36Hr).parameter.parameterName,
                    weatherItem.weatherElement.get(maxT).time.get(timePointerFor36Hr).parameter.parameterName));
        }

        private void showIcon(int weatherCode) {
            // The weather code is zero-padded to two digits to form the image file name, so 7
            // becomes 07. Glide then loads the image into the round icon.
            String picPath = "http://www.cwb.gov.tw/V7/symbol/weather/gif/day/" +
                    String.format("%02d", weatherCode) + ".gif";
            Glide.with(itemView.getContext())
                    .load(picPath)
                    .into(icon);
        }
    }
}
