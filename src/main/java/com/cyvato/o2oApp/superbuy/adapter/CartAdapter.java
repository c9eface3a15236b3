/*
 * Feeds a RecyclerView with a shopping cart: item rows, then a subtotal row, a total row with the
 * checkout button, and a read-me row. Callers pass in the list through dataSet then create, or
 * through updateDataSet, and change it with remove and update. Each of these refreshes the rows
 * and calls checkAdapterBehaviorState. The subtotal and total holders copy their TextViews into
 * adapter fields when they are created, and checkAdapterBehaviorState recomputes the sum and
 * discount into whichever of those views exist.
 */
package com.cyvato.o2oApp.superbuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvato.o2oApp.MainActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.superbuy.struct.SuperBuyCartItem;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View type ids that getItemViewType returns and onCreateViewHolder matches; README is also
     * the fallback for any position after the total row.
     */
    private final int HEADER = 0;
    private final int BODY = 1;
    private final int SUBTOTAL = 2;
    private final int TOTAL = 3;
    private final int README = 4;

    private View.OnClickListener checkOutClickListener = null;

    private OnItemClickListener mOnItemClickListener = null;
    private OnItemRemoveListener mOnItemRemoveListener = null;
    private OnItemChangeListener mOnItemChangeListener = null;
    private ArrayList<SuperBuyCartItem> dataSet = null;
    private View empty = null;

    private String priceFormat = null;
    private TextView subtotal;
    private TextView total;

    private TextView orderTotal;
    private TextView orderDiscount;
    private TextView orderPrice;
    private TextView checkoutBtn;

    /**
     * Both are set by calculateSubtotalAndTotal and read by calculateDiscountResult, so the total
     * row shows the values from the last recalculation.
     */
    private int discount;
    private int dataSetTotal;

    /**
     * The format is read once and later given a single number, for unit prices, line subtotals and
     * the three order figures.
     */
    public CartAdapter() {
        this.priceFormat = mApplication.getInstance().getString(R.string.price);
    }

    public void setCheckOutClickListener(View.OnClickListener listener) {
        this.checkOutClickListener = listener;
    }

    /**
     * Stores the list without refreshing anything; create must follow for the rows and totals to
     * appear.
     */
    public CartAdapter dataSet(ArrayList<SuperBuyCartItem> dataSet) {
        this.dataSet = dataSet;
        return this;
    }

    public CartAdapter create() {
        notifyDataSetChanged();
        checkAdapterBehaviorState();
        return this;
    }

    @Override
    public int getItemViewType(int position) {

        // With items, row 0 is a header that also shows item 0, rows 1 to count-1 are body rows,
        // then come subtotal, total and read-me. For 2 items: 0 HEADER, 1 BODY, 2 SUBTOTAL, 3
        // TOTAL, 4 README.
        if (getDataSetCount() > 0) {

            if (position == 0) return HEADER;

            if (position < getDataSetCount()) return BODY;

            if (position == getDataSetCount()) return SUBTOTAL;

            return position == getDataSetCount() + 1 ? TOTAL : README;

        } else {

            // An empty or null list has no header, body or subtotal rows: row 0 is the total row
            // and row 1 the read-me.
            return position == 0 ? TOTAL : README;

        }
    }

    /**
     * position is both the list index and that item's adapter position; an out-of-range index
     * throws from ArrayList.remove.
     */
    public void remove(int position) {
        dataSet.remove(position);
        if (getDataSetCount() > 0) {
            notifyItemRemoved(position);
            // Rebinds the rows below, so their tags hold their new positions.
            notifyItemRangeChanged(position, getItemCount() - position);
        } else {
            // Removing the last item also drops the subtotal row and moves the total row to
            // position 0, which one removal notice can't describe, so every row is refreshed.
            notifyDataSetChanged();
        }
        checkAdapterBehaviorState();
    }

    public void update(int position, int num) {
        dataSet.get(position).Num = num;
        notifyItemChanged(position);
        checkAdapterBehaviorState();
    }

    /**
     * The stored value is replaced the next time calculateSubtotalAndTotal runs, which derives the
     * discount from the sum.
     */
    public void setDiscount(int discount) {
        this.discount = discount;
    }

    @Override
    public void onClick(View v) {
        // Only body rows get this listener, and their tag is their position, which is also the
        // item's index.
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(v, dataSet.get((int) v.getTag()));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnRemoveClickListener(OnItemRemoveListener listener) {
        this.mOnItemRemoveListener = listener;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.mOnItemChangeListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The header gets the same item holder as body rows, so its layout must hold the same
        // required views; unlike body rows, its root gets no click listener.
        if (viewType == HEADER) {
            View v =
                    LayoutInflater.
                            from(parent.getContext()).
                            inflate(R.layout.layout_super_buy_cart_item_head,
                                    parent, false);

            return new SuperBuyCartItemHolder(v);

        } else if (viewType == BODY) {

            View v =
                    LayoutInflater.
                            from(parent.getContext()).
                            inflate(R.layout.layout_super_buy_cart_item_body,
                                    parent, false);
            v.setOnClickListener(this);

            return new SuperBuyCartItemHolder(v);

        } else if (viewType == SUBTOTAL) {

            View v =
                    LayoutInflater.
                            from(parent.getContext()).
                            inflate(R.layout.layout_super_buy_cart_item_bottom,
                                    parent, false);
            return new SubTotalHolder(v);

        } else if (viewType == TOTAL) {

            View v =
                    LayoutInflater.
                            from(parent.getContext()).
                            inflate(R.layout.layout_super_buy_cart_item_total,
                                    parent, false);
            return new TotalHolder(v);

        } else {

            View v =
                    LayoutInflater.
                            from(parent.getContext()).
                            inflate(R.layout.layout_super_buy_cart_item_readme,
                                    parent, false);

            return new ReadMeHolder(v);

        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // onClick reads this tag to find the item. Only header and body rows show item data; the
        // other rows are filled by their constructors and by checkAdapterBehaviorState.
        holder.itemView.setTag(position);

        if (holder instanceof SuperBuyCartItemHolder) {
            ((SuperBuyCartItemHolder) holder).showData(dataSet.get(position));
        }
    }

    @Override
    public int getItemCount() {

        // Items plus the fixed rows from getBias: 2 items give 5 rows, and an empty or null list
        // gives 2.
        return dataSet == null ? getBias() : dataSet.size() + getBias();

    }

    private int getBias() {
        // subtotal + total + readme rows
        // when no cart item , subtotal will be ignored
        return (getDataSetCount() > 0) ? 3 : 2;
    }

    private int getDataSetCount() {

        return this.dataSet == null ? 0 : this.dataSet.size();

    }

    public void updateDataSet(ArrayList<SuperBuyCartItem> dataSet) {
        this.dataSet = dataSet;
        if (empty != null) {
            empty.setVisibility(
                    getItemCount() == 0 ? View.VISIBLE : View.GONE
            );
        }
        notifyDataSetChanged();
        checkAdapterBehaviorState();
    }

    /**
     * Updates only the views that exist so far: button text, then the subtotal row, then the total
     * row. The subtotal step must come first because it computes dataSetTotal and discount, which
     * the total row displays.
     */
    private void checkAdapterBehaviorState() {

        if (checkoutBtn != null) {

            // With no items, the button text matches TotalHolder's click handler, which then
            // returns to MainActivity.
            if (getDataSetCount() == 0) {
                checkoutBtn.setText(
                        mApplication.getInstance().getResources().getString(R.string.back_to_home)
                );
            } else {
                checkoutBtn.setText(
                        mApplication.getInstance().getResources().getString(R.string.checkout)
                );
            }
        }

        if (subtotal != null) {
            calculateSubtotalAndTotal();
        }

        if (orderTotal != null) {
            calculateDiscountResult();
        }
    }

    private void calculateSubtotalAndTotal() {

        dataSetTotal = 0;

        for (SuperBuyCartItem item : dataSet) {
            dataSetTotal += (item.Num * item.Product.Price);
        }

        this.subtotal.setText(String.valueOf(dataSetTotal));
        // 50 off for every full 1000
        discount = dataSetTotal / 1000;
        discount *= 50;
        // The subtotal row's total view shows the same undiscounted sum, as a plain number without
        // priceFormat.
        this.total.setText(String.valueOf(dataSetTotal));
    }

    private void calculateDiscountResult() {

        // The amount to pay is never negative: 2350 with a discount of 100 gives 2250, and a
        // discount larger than the sum gives 0.
        int diff = dataSetTotal - discount > 0 ? dataSetTotal - discount : 0;

        orderTotal.setText(String.format(priceFormat,dataSetTotal));
        orderDiscount.setText(String.format(priceFormat,discount));
        orderPrice.setText(String.format(priceFormat,diff));
    }


    public interface OnItemClickListener {
        void onItemClick(View view, SuperBuyCartItem item);
    }

    public interface OnItemRemoveListener {
        void onItemRemove(View view, String id, int position);
    }

    public interface OnItemChangeListener {
        void onItemChange(View view, SuperBuyCartItem item, int position);
    }

    class SuperBuyCartItemHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.buy_num)
        TextView quantity;
        @BindView(R.id.subtotal)
        TextView subtotal;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.price)
        TextView price;

        private SuperBuyCartItem item;

        SuperBuyCartItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        /**
         * Any exception while filling the row is printed and swallowed; item is assigned last, so
         * after a failure it still holds the previous item.
         */
        private void showData(SuperBuyCartItem item) {

            try {
                Glide.
                        with(itemView.getContext()).
                        load(item.Image).
                        into(icon);

                this.quantity.setText(String.valueOf(item.Num));

                this.name.setText(item.Product.Name);

                this.price.setText(String.format(priceFormat, item.Product.Price));

                // This local shadows the subtotal view, which is reached through this.subtotal; 3
                // units at 120 give 360.
                int subtotal = item.Product.Price * item.Num;
                this.subtotal.setText(String.format(priceFormat, subtotal));

                this.item = item;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        @OnClick({R.id.remove, R.id.buy_num_picker})
        public void onClick(View v) {

            // getAdapterPosition() is -1 while the row is being removed or re-laid out; such a
            // tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // The adapter does not change the list here; the listener gets the position to pass to
            // remove or update.
            if (v.getId() == R.id.remove && mOnItemRemoveListener != null) {
                mOnItemRemoveListener.onItemRemove(v, item.Id, getAdapterPosition());
            }

            if (v.getId() == R.id.buy_num_picker && mOnItemChangeListener != null) {
                mOnItemChangeListener.onItemChange(v, item, getAdapterPosition());
            }
        }
    }

    class SubTotalHolder
            extends RecyclerView.ViewHolder {

        @BindView(R.id.subtotal)
        TextView mSubtotal;
        @BindView(R.id.total)
        TextView mTotal;
        @BindView(R.id.action)
        TextView action;

        SubTotalHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The newest subtotal row's views are cached, as the list may replace the row.
            subtotal = mSubtotal;
            total = mTotal;

            // Fills the new row at once, because checkAdapterBehaviorState reaches the row only
            // after subtotal is set.
            calculateSubtotalAndTotal();

            action.setOnClickListener(v ->
                    goToMainActivity(view.getContext()));
        }
    }

    class TotalHolder
            extends RecyclerView.ViewHolder {


        @BindView(R.id.subtotal)
        TextView subTotal;
        @BindView(R.id.discount)
        TextView discount;
        @BindView(R.id.total)
        TextView total;
        @BindView(R.id.action)
        TextView action;

        TotalHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The newest total row's views are kept, as the list may replace the row. With no
            // items the button reads back_to_home and goes there; otherwise it runs the checkout
            // listener.
            orderTotal = subTotal;
            // Inside this holder, discount and total name its own TextViews, which hide the
            // adapter's int discount and its total view.
            orderDiscount = discount;
            orderPrice = total;
            checkoutBtn = action;
            action.setOnClickListener(v -> {
                if (getDataSetCount() == 0) goToMainActivity(v.getContext());
                else if (checkOutClickListener != null) checkOutClickListener.onClick(v);
            });

            // Shows the current button text and totals on the new row right away.
            checkAdapterBehaviorState();

        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, if there is one, and
     * finishes the screens above it instead of stacking a new one.
     */
    private void goToMainActivity(Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }

    class ReadMeHolder
            extends RecyclerView.ViewHolder {
        ReadMeHolder(View itemView) {
            super(itemView);
        }
    }
}
