/*
 * Shows one experience-area entry, passed in the intent under "data". The banner, title, region,
 * distance and tags are filled at once from that item. The description, business hours and address
 * come from a network request keyed by the item's id. The "more" and map links are wired only
 * after that request succeeds, and they pass the fetched detail, or the map position and address,
 * to the next screen.
 */
package com.cyvato.o2oApp.experience;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.experience.adapter.TagAdapter;
import com.cyvato.o2oApp.experience.struct.ExperienceItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit2.HttpException;

public class ExperienceAreaActivity extends BaseActivity {
    @BindView(R.id.show_gmap)
    TextView showGoogleMap;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.business_hour)
    TextView businessHour;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.category_list)
    RecyclerView categoryList;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.icon)
    ImageView banner;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_area);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> finish());

        refresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // Pull-to-refresh is off, so the spinner appears only when getExpDetail turns it on.
        refresh.setEnabled(false);

        // Missing extras, or a null item reaching showExp, throw NullPointerException here and
        // close the screen instead of showing empty views.
        try {
            showExp((ExperienceItem) getIntent().getExtras().getSerializable("data"));
        } catch (NullPointerException e) {
            finish();
        }
    }

    private void showExp(ExperienceItem item) {
        // The request starts first but delivers on the main thread, so its result cannot be
        // applied until this synchronous setup and onCreate have returned.
        getExpDetail(item.id);
        Glide.with(this).load(item.photo_banner).into(banner);
        title.setText(item.title);
        location.setText(item.region);
        // Rounds to two decimals with a dot separator whatever the device locale, so parseDouble
        // can read the result back. For example, 3.14159 becomes "3.14", while 2.5 formats as
        // "2.50" and is shown as "2.5".
        DecimalFormat df = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
        double d = Double.parseDouble(df.format(item.distance));
        distance.setText(String.format(getString(R.string.gps_unit_format), String.valueOf(d)));
        // A one-row horizontal grid makes the tags scroll sideways.
        categoryList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        categoryList.setAdapter(new TagAdapter(item.tags));
    }

    private void getExpDetail(int id) {
        refresh.setRefreshing(true);
        addDisposable(Network.getExperienceListApi().getExp(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                    content.setText(data.data.describe);
                    businessHour.setText(data.data.hour);
                    address.setText(data.data.addr);
                    refresh.setRefreshing(false);
                    // The listeners are set only on success, so this code gives neither link a
                    // handler before a response arrives or after a failed request.
                    more.setOnClickListener(view -> {
                        Bundle bd = new Bundle();
                        // The fetched detail object travels to ExperienceDetailActivity under the
                        // key "detail".
                        bd.putSerializable("detail", data.data.detail);
                        startActivity(new Intent(ExperienceAreaActivity.this, ExperienceDetailActivity.class).putExtras(bd));
                    });
                    showGoogleMap.setOnClickListener(view -> {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("latlng", data.data.map);
                        bundle.putSerializable("address", data.data.addr);
                        startActivity(new Intent(ExperienceAreaActivity.this, MapsActivity.class).putExtras(bundle));
                    });
                        },
                        e -> {
                            // The spinner stops on every error. Only an HTTP 401 also triggers
                            // call401; other failures leave the fetched fields unfilled.
                            refresh.setRefreshing(false);
                            if ((e instanceof HttpException) && ((HttpException) e).code() == 401)
                                call401();
                        }));
    }
}
