/*
 * Shows a vertical list of categories. Each row has a name, a show-all link, a progress bar and a
 * horizontal strip of live clips. Each category's clips are fetched lazily when its row is bound
 * and cached in the shared map keyed by category id. The answer fills the map, then builds or
 * refreshes the row's strip only if the row still shows that category. Requests are added to the
 * composite set through setCompositeDisposable, which should come before the first bind.
 * updateDataSet swaps the categories and empties the cache, so every row fetches again.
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
import com.cyvato.o2oApp.struct.uChannelLive;
import com.cyvato.o2oApp.uchannel.ChannelActivity;
import com.cyvato.o2oApp.uchannel.PlayerActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelRootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * Called with the adapter position stored in the clicked row's tag.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private ArrayList<mCategory> channelSet;
    /**
     * The caller's map is used by reference, so answers written here are visible to its owner too.
     */
    private HashMap<Integer, ArrayList<uChannelLive>> dataSet;
    /**
     * Optional. When unset, requests run but are not added to any set.
     */
    private CompositeDisposable mCompositeDisposable;


    public ChannelRootAdapter(ArrayList<mCategory> channelSet, HashMap<Integer, ArrayList<uChannelLive>> dataSet) {
        this.channelSet = channelSet;
        this.dataSet = dataSet;
    }

    /**
     * Returns the adapter so the call can be chained after the constructor.
     */
    public ChannelRootAdapter setCompositeDisposable(CompositeDisposable mCompositeDisposable) {
        this.mCompositeDisposable = mCompositeDisposable;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_uchannel_root, parent, false);
        // A click anywhere on the row goes to onClick, which reads the position from the tag.
        v.setOnClickListener(this);
        return new RootViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tag is refreshed on every bind, so a recycled row reports its current position.
        holder.itemView.setTag(position);
        RootViewHolder mHolder = (RootViewHolder) holder;
        mHolder.name.setText(channelSet.get(position).name);
        // The strip's tag names the category the row shows, for the answer of its request.
        mHolder.recycler.setTag(channelSet.get(position).id);
        // The first bind of a category fetches its clips, and so does a row whose strip is not
        // built yet. Later binds reuse the cached list by id and make no new request.
        if (!dataSet.containsKey(channelSet.get(position).id) || mHolder.recycler.getAdapter() == null) {
            // A recycled row drops the strip of the category it showed before.
            if (mHolder.recycler.getAdapter() != null) ((LiveClipAdapter) mHolder.recycler.getAdapter()).updateDataSet(null);
            // The request keeps the holder, and its answer reads the strip's tag to see whether
            // the row has moved on.
            getChannelList(holder, channelSet.get(position));
        } else {
            ((LiveClipAdapter) mHolder.recycler.getAdapter()).updateDataSet(dataSet.get(channelSet.get(position).id));
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per category, whether or not its clips have arrived.
        return channelSet.size();
    }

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
            // The icon is sized to 20 dp. For example, at density 3.0 the icon becomes a 60 by 60
            // pixel square. setCompoundDrawables uses the drawable's own bounds, so they must be
            // set first.
            Drawable drawable = itemView.getResources().getDrawable(R.drawable.ic_show_all);
            int dim = (int) (20 * itemView.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, dim, dim);
            showAll.setCompoundDrawables(null, null, drawable, null);
        }

        @OnClick(R.id.show_all)
        void showAll() {
            Context context = itemView.getContext();
            Bundle bundle = new Bundle();
            // The position is read at click time. The clip list put next to it is null while that
            // category's request has not answered.
            bundle.putSerializable("channel", channelSet.get(getAdapterPosition()));
            bundle.putSerializable("data", dataSet.get(channelSet.get(getAdapterPosition()).id));
            bundle.putSerializable("type", "channel");
            context.startActivity(new Intent(context, ChannelActivity.class).putExtras(bundle));
        }
    }

    private void getChannelList(RecyclerView.ViewHolder holder, mCategory ch) {
        // The category id is sent as text together with the current user name.
        Disposable d = Network.getUChannelApi()
                .getChannelLive(mApplication.getInstance().getUserName(), "getCategoryContent", String.valueOf(ch.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    RootViewHolder mHolder = (RootViewHolder) holder;
                    // The spinner hides on every success, even when the row now shows another
                    // category.
                    mHolder.progress.setVisibility(View.GONE);
                    if (list != null) {
                        // The list is cached before the stale check, so a later bind of this
                        // category finds it without a new request.
                        dataSet.put(ch.id, list);
                        // A late answer leaves alone a row that shows another category now.
                        if (!mHolder.recycler.getTag().equals(ch.id)) return;
                        if (mHolder.recycler.getAdapter() == null) {
                            // The strip scrolls sideways inside the vertically scrolling outer
                            // list.
                            mHolder.recycler.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), RecyclerView.HORIZONTAL, false));
                            mHolder.recycler.setAdapter(new LiveClipAdapter(list, LiveClipAdapter.HORIZONTAL));
                            // With nested scrolling off, the strip does not take part in the outer
                            // list's nested scrolling.
                            mHolder.recycler.setNestedScrollingEnabled(false);
                            ((LiveClipAdapter) mHolder.recycler.getAdapter()).setOnItemClickListener((view, pos) -> {
                                // The row may have been rebound to another category since.
                                mCategory shown = channelSet.get(holder.getAdapterPosition());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("title", shown.name);
                                // pos indexes the cached list of the row's current category.
                                bundle.putSerializable("data", dataSet.get(shown.id).get(pos));
                                view.getContext().startActivity(new Intent(view.getContext(), PlayerActivity.class).putExtras(bundle));
                            });
                        } else {
                            ((LiveClipAdapter) mHolder.recycler.getAdapter()).updateDataSet(dataSet.get(ch.id));
                        }
                    }
                }, e -> ((RootViewHolder) holder).progress.setVisibility(View.GONE));

        if (mCompositeDisposable != null) mCompositeDisposable.add(d);
    }

    public void updateDataSet(ArrayList<mCategory> channelSet) {
        this.channelSet = channelSet;
        // The cache is emptied so that no row reuses clips from the old category set.
        dataSet.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
