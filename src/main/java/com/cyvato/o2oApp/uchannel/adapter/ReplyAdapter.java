/*
 * Shows a list of replies to a channel or a video. Position 0 is a header that opens a reply-input
 * screen, and each later position shows one comment from dataSet, shifted by one. push() puts a
 * new local comment at the top of dataSet with a status. When that row is bound while the comment
 * is still uploading, the holder sends it through the video or channel API, chosen by isVideo,
 * marks it created or failed, and refreshes its row. Failed rows show a retry image that resends
 * the comment and, on success, moves it to the top. Subscriptions go into the CompositeDisposable
 * from setCompositeDisposable, if one was given.
 */
package com.cyvato.o2oApp.uchannel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.CyvaToLoginActivity;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.struct.BB;
import com.cyvato.o2oApp.uchannel.ReplyInputTextActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;

public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Comments in display order. List index i appears at adapter position i + 1 because position 0
     * is the header.
     */
    private ArrayList<BB> dataSet;
    private OnItemClickListener mOnItemClickListener = null;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Send targets: cfile for video replies, cid for channel replies. Each push overwrites its own
     * target, and every later send or retry reads the newest value, including sends for older
     * entries.
     */
    private String cfile;
    private int cid;
    /**
     * Fixed at construction. It decides whether sends and retries use the video API with cfile or
     * the channel API with cid.
     */
    private boolean isVideo;
    /**
     * Entries whose first send has started, so that binding their row again sends nothing.
     */
    private HashSet<BB> sent = new HashSet<>();

    /**
     * Gets taps on comment rows together with the adapter position that was tagged at bind time,
     * so the comment is at dataSet index position - 1.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ReplyAdapter(ArrayList<BB> data, boolean isVideo) {
        dataSet = data;
        this.isVideo = isVideo;
    }

    /**
     * Returns the adapter so the call can be chained after the constructor. Without it, sends
     * still run, but their subscriptions are not collected anywhere.
     */
    public ReplyAdapter setCompositeDisposable(CompositeDisposable mCompositeDisposable){
        this.mCompositeDisposable = mCompositeDisposable;
        return ReplyAdapter.this;
    }

    /**
     * Only comment rows carry this listener, and each is tagged with its Integer position in
     * onBindViewHolder before it can be tapped.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * Type 0 is the single header row and type 1 is every comment row, which matches the two
     * branches of onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return 0;
        }
        return 1;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 0){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_uchannel_reply_jumper, viewGroup, false);
            return new ReplyViewHolder(view);
        }else{
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_uchannel_reply_item, viewGroup, false);
            // Only comment views forward taps to the item listener; the header sets its own click
            // handler in ReplyViewHolder.
            view.setOnClickListener(this);
            return new CommentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tag holds the position that onClick reports, and it is refreshed each time the row
        // is bound.
        holder.itemView.setTag(position);
        if (holder instanceof CommentViewHolder) {
            // Comment rows read dataSet at position - 1. For example, position 3 shows
            // dataSet.get(2). When msg or nickname is null, that view keeps whatever text it last
            // showed.
            if (dataSet.get(position - 1).msg != null)
                ((CommentViewHolder) holder).content.setText(dataSet.get(position - 1).msg);
            if (dataSet.get(position - 1).nickname != null)
                ((CommentViewHolder) holder).publisher.setText(dataSet.get(position - 1).nickname);
            ((CommentViewHolder) holder).date.setText(dataSet.get(position - 1).createTime);
            // Binding a row whose entry is still uploading is what starts its send, once; push
            // only inserts the entry.
            if (dataSet.get(position - 1).status == BB.STATUS.uploading && sent.add(dataSet.get(position - 1))){
                // isVideo picks the send path. The video API uses cfile and the channel API uses
                // cid.
                if (isVideo) {
                    ((CommentViewHolder) holder).uploadVideoBByHolder();
                }else{
                    ((CommentViewHolder) holder).uploadChannelBByHolder();
                }
            }

            // Only created or null status shows the text at full opacity. Uploading and failed
            // entries are dimmed to 0.4.
            if (dataSet.get(position - 1).status == BB.STATUS.created || dataSet.get(position - 1).status == null) {
                ((CommentViewHolder) holder).content.setAlpha(1.0f);
            }else{
                ((CommentViewHolder) holder).content.setAlpha(0.4f);
            }

            // Both branches set the visibility because holders are recycled, and a row that once
            // showed a failure must hide the retry image again.
            if (dataSet.get(position - 1).status == BB.STATUS.failed) {
                ((CommentViewHolder) holder).retry.setVisibility(View.VISIBLE);
            }else{
                ((CommentViewHolder) holder).retry.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header. With a null dataSet, only the header is shown.
        if (dataSet != null) return dataSet.size() + 1;
        else return 1;
    }

    /**
     * Replaces the list reference and redraws every row. The sent set is kept, so entries it
     * already holds are not sent again when rebound.
     */
    public void updateDataSet(ArrayList<BB> list) {
        dataSet = list;
        notifyDataSetChanged();
    }

    /**
     * Video variant. It stores link in cfile and inserts the new entry at dataSet index 0, which
     * is adapter position 1 just under the header. Binding that inserted row is what starts the
     * send when the status is uploading.
     */
    public void push(String link, String text, BB.STATUS uploading) {
        cfile = link;
        BB bb = new BB(text, mApplication.getInstance().getUserName(), uploading);
        dataSet.add(0, bb);
        notifyItemInserted(1);
    }

    /**
     * Channel variant. It works the same way as the video push but stores cid for the send.
     */
    public void push(int cid, String text, BB.STATUS uploading) {
        this.cid = cid;
        BB bb = new BB(text, mApplication.getInstance().getUserName(), uploading);
        dataSet.add(0, bb);
        notifyItemInserted(1);
    }

    /**
     * Holder for one comment row. It performs the first send and any retries for the entry it
     * currently shows.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.publisher)
        TextView publisher;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.retry)
        ImageView retry;


        /**
         * True while a send started by this holder is in flight, and retry does nothing while it
         * is set. The flag belongs to the holder, not to the entry.
         */
        private boolean sending;

        CommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Reads the entry through the holder's position when sending. The reply updates that entry
         * and its row, wherever the row is by then.
         */
        private void uploadVideoBByHolder() {
            content.setAlpha(0.4f);
            sending = true;
            // Adapter position minus one gives the list index. bb is captured so that the
            // callbacks update this object even if its index changes before the reply arrives.
            BB bb = dataSet.get(getAdapterPosition() - 1);
            // Sends cfile, the current user name and the message on an IO thread. Results are
            // handled on the main thread, so the views and the adapter can be changed there.
            Disposable disposable = Network.getUChannelApi().VideoBBSend(cfile,
                    mApplication.getInstance().getUserName(),
                    bb.msg
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        sending = false;
                        if (data.success()){
                            retry.setVisibility(View.GONE);
                            bb.status = BB.STATUS.created;
                            // indexOf(bb) + 1 finds the entry's current row. If two comments were
                            // pushed after it, its index went from 0 to 2, so row 3 is refreshed.
                            // If bb is no longer in the list, indexOf gives -1 and position 0, the
                            // header, is refreshed instead.
                            notifyItemChanged(dataSet.indexOf(bb) + 1);
                        } else {
                            // An unsuccessful reply is handled like an error: the status becomes
                            // failed, and the rebind shows the retry image.
                            bb.status = BB.STATUS.failed;
                            notifyItemChanged(dataSet.indexOf(bb) + 1);
                        }
                    }, error -> {
                        sending = false;
                        bb.status = BB.STATUS.failed;
                        notifyItemChanged(dataSet.indexOf(bb) + 1);
                    });
            // Without a composite, nothing in this adapter keeps or disposes the subscription.
            if (mCompositeDisposable!=null) mCompositeDisposable.add(disposable);
        }

        /**
         * Same flow as the video send, but it goes through the channel API with cid.
         */
        private void uploadChannelBByHolder() {
            content.setAlpha(0.4f);
            sending = true;
            BB bb = dataSet.get(getAdapterPosition() - 1);
            Disposable disposable = Network.getUChannelApi().ChannelBBSend(cid,
                    mApplication.getInstance().getUserName(),
                    bb.msg
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        sending = false;
                        if (data.success()){
                            retry.setVisibility(View.GONE);
                            bb.status = BB.STATUS.created;
                            notifyItemChanged(dataSet.indexOf(bb) + 1);
                        } else {
                            bb.status = BB.STATUS.failed;
                            notifyItemChanged(dataSet.indexOf(bb) + 1);
                        }
                    }, error -> {
                        sending = false;
                        bb.status = BB.STATUS.failed;
                        notifyItemChanged(dataSet.indexOf(bb) + 1);
                    });
            if (mCompositeDisposable!=null) mCompositeDisposable.add(disposable);
        }

        /**
         * Resends the entry that this row currently shows. Unlike the first send, the status is
         * not set back to uploading. An unsuccessful reply or an error only clears sending, so the
         * entry stays failed and the retry image stays visible.
         */
        @OnClick(R.id.retry)
        void retry(){
            if (!sending) {
                sending = true;
                BB bb = dataSet.get(getAdapterPosition() - 1);
                if (isVideo) {
                    Disposable disposable = Network.getUChannelApi().VideoBBSend(cfile,
                            mApplication.getInstance().getUserName(),
                            bb.msg
                    )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(data -> {
                                sending = false;
                                // On success the entry becomes created and is moved to the top by
                                // retrySuccess, which also rebinds it at full opacity.
                                if (data.success()) {
                                    retry.setVisibility(View.GONE);
                                    bb.status = BB.STATUS.created;
                                    retrySuccess(bb);
                                }
                            }, error -> sending = false);
                    if (mCompositeDisposable!=null) mCompositeDisposable.add(disposable);
                } else {
                    Disposable disposable = Network.getUChannelApi().ChannelBBSend(cid,
                            mApplication.getInstance().getUserName(),
                            bb.msg
                    )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(data -> {
                                sending = false;
                                if (data.success()){
                                    retry.setVisibility(View.GONE);
                                    bb.status = BB.STATUS.created;
                                    retrySuccess(bb);
                                }
                            }, error -> sending = false);
                    if (mCompositeDisposable!=null) mCompositeDisposable.add(disposable);
                }
            }
        }

        // Moves the resent comment to the top of the list; the entries above it shift down by one.
        private void retrySuccess(BB bb) {
            // Example: dataSet is [A, B, C] and B succeeds. from = 2, remove(1) takes out B, and
            // add(0, B) gives [B, A, C]. Row 2 moves to row 1, and row 1 is rebound.
            int from = dataSet.indexOf(bb) + 1;
            dataSet.add(0, dataSet.remove(from - 1));
            notifyItemMoved(from, 1);
            notifyItemChanged(1);
        }
    }

    /**
     * Holder for the header row at position 0. Tapping it opens the reply-input screen, or asks
     * the user to log in first.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_input)
        TextView commentInput;
        @BindView(R.id.input)
        TextView input;
        @BindView(R.id.submit)
        Button submit;
        @BindView(R.id.reply_input)
        View inputLayout;


        ReplyViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);

            // The inline input layout starts hidden; text entry happens in ReplyInputTextActivity
            // instead.
            inputLayout.setVisibility(View.GONE);
            view.setOnClickListener(v -> {
                // An empty token is taken as not logged in. The dialog offers login, and cancel
                // only closes it. getToken() must not return null here.
                if (mApplication.getInstance().getToken().length() == 0) {
                    new AlertDialog.Builder(v.getContext())
                            .setMessage(R.string.signup_not_login)
                            .setPositiveButton(R.string.login, (go, which) -> {
                                v.getContext().startActivity(new Intent(v.getContext(), CyvaToLoginActivity.class));
                            })
                            .setNegativeButton(R.string.btn_cancel, null)
                            .show();
                } else {
                    // startActivityForResult needs an Activity. From any other context, the tap
                    // does nothing.
                    if (v.getContext() instanceof Activity) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(v.getContext(), ReplyInputTextActivity.class);
                        // The header text is passed as "text" only when it differs from the
                        // default title string, so the placeholder is never sent as a draft.
                        // Request code 87 is what the hosting Activity's onActivityResult receives
                        // with the result.
                        if (!commentInput.getText().toString().equals(view.getResources().getString(R.string.title_activity_reply_input_text))) {
                            bundle.putString("text", commentInput.getText().toString());
                            intent.putExtras(bundle);
                        }
                        ((Activity) v.getContext()).startActivityForResult(intent, 87);
                    }
                }
            });
        }
    }
}
