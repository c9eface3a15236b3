/*
 * Lists up to twelve categories as rows, each with a title, a show-all link and a horizontal strip
 * of video clips fetched for that category. Fetched clip lists are cached in dataSet by category
 * id and shared with the show-all screen and the clip click handler. onBindViewHolder serves a row
 * from this cache or calls getChannelList. That answer fills the cache and then builds or
 * refreshes the row's VideoClipAdapter on the main thread. A CompositeDisposable set before
 * binding lets the caller cancel pending loads, and updateDataSet swaps the categories and empties
 * the cache.
 */
package com.cyvato.o2oApp.uchannel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.struct.mCategory;
import com.cyvato.o2oApp.struct.uChannelVod;
import com.cyvato.o2oApp.uchannel.ChannelActivity;
import com.cyvato.o2oApp.uchannel.PlayerActivity;
import com.cyvato.o2oApp.uchannel.SeriesActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoRootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<mCategory> channelSet;
    /**
     * Clip lists keyed by category id; a key is present only after that category's load returned a
     * non-null list. The map passed in is kept as is, so clearing it in updateDataSet empties the
     * caller's map too.
     */
    private HashMap<Integer, ArrayList<uChannelVod>> dataSet;
    /**
     * Null until setCompositeDisposable is called, and loads started before then are not tracked
     * for disposal.
     */
    private CompositeDisposable mCompositeDisposable;
    private OnItemClickListener mOnItemClickListener = null;


    public VideoRootAdapter(ArrayList<mCategory> channelSet, HashMap<Integer, ArrayList<uChannelVod>> dataSet) {
        this.channelSet = channelSet;
        this.dataSet = dataSet;
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public VideoRootAdapter setCompositeDisposable(CompositeDisposable mCompositeDisposable) {
        this.mCompositeDisposable = mCompositeDisposable;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position set in onBindViewHolder, so a click reports where the row
            // was last bound.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_uchannel_root, parent, false);
        // Whole-row clicks on every row go through this adapter's onClick to the item listener.
        v.setOnClickListener(this);
        return new RootViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Rewritten on each bind because a recycled view moves to other positions.
        holder.itemView.setTag(position);
        RootViewHolder rootViewHolder = (RootViewHolder) holder;
        rootViewHolder.name.setText(channelSet.get(position).name);
        // The strip's tag names the channel the row shows, for the answer of its load.
        rootViewHolder.recycler.setTag(channelSet.get(position).id);
        // A channel with no cache entry starts a network load, and so does a row whose inner
        // recycler has no VideoClipAdapter yet. Otherwise a cached channel only swaps the data.
        if (!dataSet.containsKey(channelSet.get(position).id) || rootViewHolder.recycler.getAdapter() == null) {
            // A recycled row drops the strip of the category it showed before.
            if (rootViewHolder.recycler.getAdapter() != null) ((VideoClipAdapter) rootViewHolder.recycler.getAdapter()).updateDataSet(null);
            getChannelList(holder, channelSet.get(position));
        } else {
            ((VideoClipAdapter) rootViewHolder.recycler.getAdapter()).updateDataSet(dataSet.get(channelSet.get(position).id));
        }
    }

    @Override
    public int getItemCount() {
        // Caps the list at twelve rows: with 20 categories only the first 12 show, and with 5 all
        // 5 show.
        return channelSet.size() <= 12 ? channelSet.size() : 12;
    }

    /**
     * Inner class, so showAll and the bound views can read the adapter's category list and clip
     * cache.
     */
    class RootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.show_all)
        TextView showAll;
        @BindView(R.id.recycler)
        RecyclerView recycler;
        @BindView(R.id.pg)
        ProgressBar progress;

        RootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            Drawable drawable = itemView.getResources().getDrawable(R.drawable.ic_show_all);
            // 20 dp converted to pixels: on a screen of density 2.0, w is 40.
            int w = (int) (20 * itemView.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, w, w);//必须设置图片大小，否则不显示
            showAll.setCompoundDrawables(null, null, drawable, null);
        }

        @OnClick(R.id.show_all)
        void showAll() {
            Context context = itemView.getContext();
            Bundle bundle = new Bundle();
            // getAdapterPosition gives the row's current place in the list. The data entry is null
            // when that category's clips have not loaded yet.
            bundle.putSerializable("channel", channelSet.get(getAdapterPosition()));
            bundle.putSerializable("data", dataSet.get(channelSet.get(getAdapterPosition()).id));
            bundle.putSerializable("type", "video");
            context.startActivity(new Intent(context, ChannelActivity.class).putExtras(bundle));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Fetches the clips of one category on the io scheduler and handles the answer on the main
     * thread. holder is the row that asked, and it may show another category by the time the
     * answer arrives.
     */
    private void getChannelList(RecyclerView.ViewHolder holder, mCategory channel) {
        Disposable disposable = Network.getUChannelApi()
                .getVideoVod(mApplication.getInstance().getUserName(), "getMchannelContent", String.valueOf(channel.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    RootViewHolder rootViewHolder = (RootViewHolder) holder;
                    // The spinner is hidden on success and on error alike, and a null list leaves
                    // the cache and the strip unchanged.
                    rootViewHolder.progress.setVisibility(View.GONE);
                    if (list != null) {
                        // Cached before the stale-row check, so the answer serves the next bind of
                        // this category even if the row has moved on.
                        dataSet.put(channel.id, list);
                        // A late answer leaves alone a row that shows another channel now.
                        if (!rootViewHolder.recycler.getTag().equals(channel.id)) return;
                        // The first answer a row receives builds its horizontal strip, and later
                        // answers only swap the strip's data.
                        if (rootViewHolder.recycler.getAdapter() == null) {
                            rootViewHolder.recycler.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                            rootViewHolder.recycler.setAdapter(new VideoClipAdapter(list, VideoClipAdapter.HORIZONTAL));
                            // The strip takes no part in nested scrolling with its parents.
                            rootViewHolder.recycler.setNestedScrollingEnabled(false);
                            ((VideoClipAdapter) rootViewHolder.recycler.getAdapter()).setOnItemClickListener((view, position) -> {
                                // The row may have been rebound to another category since.
                                mCategory shown = channelSet.get(holder.getAdapterPosition());
                                // Clips whose video_type is "series" open SeriesActivity with
                                // title and sid. Any other type opens PlayerActivity with the
                                // category name and the whole clip object.
                                if (dataSet.get(shown.id).get(position).video_type.equals("series")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", dataSet.get(shown.id).get(position).title);
                                    bundle.putInt("sid", dataSet.get(shown.id).get(position).sid);
                                    holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), SeriesActivity.class).putExtras(bundle));
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("title", shown.name);
                                    bundle.putSerializable("data", dataSet.get(shown.id).get(position));
                                    view.getContext().startActivity(new Intent(view.getContext(), PlayerActivity.class).putExtras(bundle));
                                }
                            });
                        } else {
                            ((VideoClipAdapter) rootViewHolder.recycler.getAdapter()).updateDataSet(dataSet.get(channel.id));
                        }
                    }
                }, throwable -> {
                    ((RootViewHolder) holder).progress.setVisibility(View.GONE);
                });
        // Without a CompositeDisposable the subscription runs to its end, and the caller has no
        // handle to cancel it.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Replaces the category list and drops every cached clip list. Since no key is left, each row
     * starts a fresh load when notifyDataSetChanged rebinds it.
     */
    public void updateDataSet(ArrayList<mCategory> channelSet) {
        this.channelSet = channelSet;
        dataSet.clear();
        notifyDataSetChanged();
    }

}
