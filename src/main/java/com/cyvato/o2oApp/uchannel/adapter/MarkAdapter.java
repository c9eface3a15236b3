/*
 * Shows a list of Mark items as tappable icons and treats taps as votes, using a horizontal or
 * vertical row layout to match the attached LinearLayoutManager. A tap needs a non-empty
 * application token, otherwise it opens the login screen. Accepted taps are throttled by the
 * interval, animate the icon, change the tapped item's count with a short +1 or -1 text swap, and
 * then reach the registered OnItemClickListener. In normal mode a new vote takes one vote from the
 * previously checked item, while multiple mode only ever adds. Each row's tag holds its bound
 * position, which the click and delayed-update code read back.
 */
package com.cyvato.o2oApp.uchannel.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.CyvaToLoginActivity;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.struct.Mark;

import java.util.ArrayList;

public class MarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Held by reference, not copied, so count and check changes made here are written into the
     * caller's Mark objects.
     */
    private ArrayList<Mark> dataSet;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Minimum gap in milliseconds between accepted taps; with the default 0, only taps in the same
     * millisecond as the last accepted one are dropped.
     */
    private int interval = 0;
    /**
     * Time of the last accepted tap; it starts at 0 so the first tap passes, and rejected taps
     * leave it unchanged.
     */
    private long pressTimeStamp;
    private boolean multipleMode;

    public MarkAdapter(ArrayList<Mark> mDataRes) {
        this.dataSet = mDataRes;
    }

    @Override
    public void onClick(final View view) {
        long lastClickTime = System.currentTimeMillis();
        // A non-empty token gates all voting; with an empty one, the tap opens the login activity
        // instead.
        if (mApplication.getInstance().getToken().length() > 0) {

            // Example: interval 500 and an accepted tap at 1000 ms; a tap at 1300 ms gives 300,
            // not above 500, so it is ignored, while a tap at 1600 ms passes.
            if (lastClickTime - pressTimeStamp > interval) {
                pressTimeStamp = lastClickTime;

                //普通模式
                if (!multipleMode) {
                    // Without a listener the tap still updates pressTimeStamp but changes nothing
                    // else.
                    if (mOnItemClickListener != null) {
                        enlargeAnimation(view);
                        // The tag is the Integer position set in onBindViewHolder. A checked item
                        // loses a vote; an unchecked one gains a vote, and the first other checked
                        // item, if any, loses its own.
                        if (dataSet.get((int) view.getTag()).check) {
                            minusOneAnimation(view, (int) view.getTag());
                        } else {
                            plusOneAnimation(view, (int) view.getTag());
                            discardCheckedItem();
                        }
                        // The tapped item's check flag is not changed here, so the listener still
                        // sees its old value.
                        mOnItemClickListener.onItemClick(view, (int) view.getTag());
                    }
                } else {
                    //多投互選
                    if (mOnItemClickListener != null) {
                        enlargeAnimation(view);
                        plusOneAnimation(view, (int) view.getTag());
                        mOnItemClickListener.onItemClick(view, (int) view.getTag());
                    }
                }
            }
        } else {
            Intent intent = new Intent(view.getContext(), CyvaToLoginActivity.class);
            view.getContext().startActivity(intent);
        }

    }

    /**
     * Clears the first checked item found, lowers its count and redraws that row; the break stops
     * after one match. Example: item 1 checked with count 5 becomes unchecked with count 4, and
     * notifyItemChanged(1) runs.
     */
    private void discardCheckedItem() {
        for (int i = 0; i < dataSet.size(); i++) {
            if (dataSet.get(i).check) {
                dataSet.get(i).check = false;
                dataSet.get(i).count--;
                notifyItemChanged(i);
                break;
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType is ignored, so every row uses the same layout. The field's default 0 equals
        // HORIZONTAL, so the horizontal layout is also used when no LinearLayoutManager was found
        // on attach.
        switch (orientation) {
            case LinearLayoutManager.HORIZONTAL:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mark_horizontal, parent, false);
                // The adapter itself handles every row click.
                view.setOnClickListener(this);
                return new HorizontalHolder(view);
            case LinearLayoutManager.VERTICAL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mark_vertical, parent, false);
                view.setOnClickListener(this);
                return new VerticalHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onClick and the delayed count updates read this position tag back to find the item.
        holder.itemView.setTag(position);
        if (holder instanceof HorizontalHolder) {
            // The checked icon shows only in normal mode; multiple mode always shows the plain
            // icon.
            if (!multipleMode && dataSet.get(position).check) {
                Glide.with(holder.itemView.getContext()).load(dataSet.get(position).icon_check).into(((HorizontalHolder) holder).icon);
            } else {
                Glide.with(holder.itemView.getContext()).load(dataSet.get(position).icon).into(((HorizontalHolder) holder).icon);
            }

            ((HorizontalHolder) holder).outline.setText(dataSet.get(position).outline);
            ((HorizontalHolder) holder).count.setText(String.valueOf(dataSet.get(position).count));

            // These animations drive the counter swap that plusOneAnimation and minusOneAnimation
            // trigger with setText.
            Animation in = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_likes_counter);
            Animation out = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_out_likes_counter);
            ((HorizontalHolder) holder).count.setInAnimation(in);
            ((HorizontalHolder) holder).count.setOutAnimation(out);
        }
        // The vertical row has no count view, so its outline switcher carries the +1 and -1 flash
        // instead.
        if (holder instanceof VerticalHolder) {
            if (!multipleMode && dataSet.get(position).check) {
                Glide.with(holder.itemView.getContext()).load(dataSet.get(position).icon_check).into(((VerticalHolder) holder).icon);
            } else {
                Glide.with(holder.itemView.getContext()).load(dataSet.get(position).icon).into(((VerticalHolder) holder).icon);
            }
            ((VerticalHolder) holder).outline.setText(dataSet.get(position).outline);

            Animation in = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_in_likes_counter);
            Animation out = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.slide_out_likes_counter);
            ((VerticalHolder) holder).outline.setInAnimation(in);
            ((VerticalHolder) holder).outline.setOutAnimation(out);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (dataSet == null) ? 0 : dataSet.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateDataSet(ArrayList<Mark> new_data) {
        this.dataSet = new_data;
        notifyDataSetChanged();
    }

    class HorizontalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.outline)
        TextView outline;
        @BindView(R.id.count)
        TextSwitcher count;

        HorizontalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class VerticalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.outline)
        TextSwitcher outline;

        VerticalHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    private int orientation;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // This is set only on attach, so later orientation changes on the layout manager do
            // not reach this field.
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();

        }
    }

    private OvershootInterpolator overshootInterpolator;

    /**
     * Pops the row's icon from 20% to full size in 300 ms; the overshoot interpolator with tension
     * 4 lets it swell past full size before it settles. Rows without an icon view are skipped.
     */
    private void enlargeAnimation(View view) {
        ImageView icon = view.findViewById(R.id.icon);
        if (icon != null) {
            // One interpolator is created lazily and shared by all taps.
            if (overshootInterpolator == null) {
                overshootInterpolator = new OvershootInterpolator(4);
            }

            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator bgScaleXAnim = ObjectAnimator.ofFloat(icon, "scaleX", 0.2f, 1f);
            bgScaleXAnim.setDuration(300);
            bgScaleXAnim.setInterpolator(overshootInterpolator);
            ObjectAnimator bgScaleYAnim = ObjectAnimator.ofFloat(icon, "scaleY", 0.2f, 1f);
            bgScaleYAnim.setDuration(300);
            bgScaleYAnim.setInterpolator(overshootInterpolator);
            animatorSet.play(bgScaleXAnim).with(bgScaleYAnim);


            animatorSet.start();
        }
    }

    /**
     * Flashes +1 in the row's switcher and raises the item's count. After 500 ms the switcher
     * returns to the outline text (vertical) or shows the new count (horizontal). setCurrentText
     * puts the old value in place without animation, so the following setText animates away from
     * it.
     */
    private void plusOneAnimation(View view, int pos) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            TextSwitcher textSwitcher = view.findViewById(R.id.outline);
            textSwitcher.setCurrentText(dataSet.get(pos).outline);
            textSwitcher.setText("+1");
            // The count rises at once, before the listener runs, in both modes.
            dataSet.get(pos).count++;

            textSwitcher.postDelayed(() -> {
                textSwitcher.setCurrentText("+1");
                textSwitcher.setText(dataSet.get(pos).outline);
            }, 500);

        } else {
            TextSwitcher textSwitcher = view.findViewById(R.id.count);
            // Capturing the Mark keeps the delayed update on this item even if updateDataSet swaps
            // the list meanwhile.
            Mark mark = dataSet.get(pos);
            textSwitcher.setCurrentText(String.valueOf(mark.count));
            textSwitcher.setText("+1");
            mark.count++;

            // The count has changed at once; this shows it, unless the row shows another mark by
            // then.
            textSwitcher.postDelayed(() -> {
                // equals compares the Integer tag with the autoboxed pos, so positions match by
                // value, not by identity.
                if (!view.getTag().equals(pos)) return;
                textSwitcher.setCurrentText("+1");
                textSwitcher.setText(String.valueOf(mark.count));
            }, 500);
        }
    }


    /**
     * Mirrors plusOneAnimation with -1 and lowers the count instead.
     */
    private void minusOneAnimation(View view, int pos) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            TextSwitcher textSwitcher = view.findViewById(R.id.outline);
            textSwitcher.setCurrentText(dataSet.get(pos).outline);
            textSwitcher.setText("-1");
            // Vertical rows clamp at zero: a count of 0 stays 0, and a count of 3 becomes 2.
            dataSet.get(pos).count = (dataSet.get(pos).count > 0) ? dataSet.get(pos).count - 1 : 0;

            textSwitcher.postDelayed(() -> {
                textSwitcher.setCurrentText("-1");
                textSwitcher.setText(dataSet.get(pos).outline);
            }, 500);
        } else {
            TextSwitcher textSwitcher = view.findViewById(R.id.count);
            Mark mark = dataSet.get(pos);
            textSwitcher.setCurrentText(String.valueOf(mark.count));
            textSwitcher.setText("-1");
            mark.count--;

            textSwitcher.postDelayed(() -> {
                // Same reuse guard as in plusOneAnimation: a row rebound to another position keeps
                // its new content.
                if (!view.getTag().equals(pos)) return;
                textSwitcher.setCurrentText("-1");
                textSwitcher.setText(String.valueOf(mark.count));
            }, 500);
        }
    }

    /**
     * Milliseconds, compared against the gap between System.currentTimeMillis readings in onClick.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Only stored; rows already on screen keep their current icons until they are rebound.
     */
    public void setMultipleMode(boolean flag) {
        this.multipleMode = flag;
    }
}
