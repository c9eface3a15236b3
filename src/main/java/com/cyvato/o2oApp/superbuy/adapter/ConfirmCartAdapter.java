/*
 * Shows an order's cart lines followed by one footer row with the subtotal and total, and writes
 * the order total, discount and payable price to TextViews held outside the list. Callers chain
 * dataSet(), addTotalWidgets() and create(), or call updateDataSet() later; both create() and
 * updateDataSet() notify the list and recompute the totals. When the footer holder is built, it
 * hands its TextViews to the adapter and runs the first calculation, so no totals are written
 * until that row exists. Tapping a product row reports the matching cart item to the registered
 * listener.
 */
package com.cyvato.o2oApp.superbuy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.superbuy.struct.SuperBuyCartItem;

import java.util.ArrayList;

public class ConfirmCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The tag is the position set in onBindViewHolder, and only product rows get this listener, so
     * the tag indexes into dataSet.
     */
    @Override
    public void onClick(final View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, dataSet.get((Integer) view.getTag()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SuperBuyCartItem item);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private enum ViewType {
        PRODUCT, SUBTOTAL
    }

    private ArrayList<SuperBuyCartItem> dataSet = null;

    /**
     * Stores the list without notifying the view; create() must follow for the rows and totals to
     * refresh.
     */
    public ConfirmCartAdapter dataSet(final ArrayList<SuperBuyCartItem> dataSet) {
        this.dataSet = dataSet;
        return this;
    }

    public ConfirmCartAdapter create() {
        notifyDataSetChanged();
        checkAdapterBehaviorState();
        return this;
    }

    private TextView subtotal, total, orderDiscount, orderPrice, orderTotal;

    /**
     * All three views must be supplied together, because the calculation checks only orderTotal
     * for null before writing to the other two.
     */
    public ConfirmCartAdapter addTotalWidgets(TextView orderTotal, TextView orderDiscount, TextView orderPrice) {
        this.orderPrice = orderPrice;
        this.orderDiscount = orderDiscount;
        this.orderTotal = orderTotal;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // With three cart items, positions 0 to 2 are products and position 3, the extra row from
        // getBias(), is the footer.
        if (position < getDataSetCount()) {
            return ViewType.PRODUCT.ordinal();
        } else {
            return ViewType.SUBTOTAL.ordinal();
        }
    }

    private int dataSetTotal;

    private int discount;


    /**
     * calculateSubtotalAndTotal replaces this value each time it runs.
     */
    public void setDiscount(int discount) {
        this.discount = discount;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == ViewType.PRODUCT.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_super_buy_check_item, parent, false);
            viewHolder = new SuperBuyCartItemHolder(view);
            view.setOnClickListener(this);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_super_buy_cart_item_bottom, parent, false);
            viewHolder = new SubTotalHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        if (holder instanceof SuperBuyCartItemHolder) {
            SuperBuyCartItem item = dataSet.get(position);
            ((SuperBuyCartItemHolder) holder).showData(item);
        } else {
            ((SubTotalHolder) holder).action.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields one row, so the footer shows even before any data arrives.
        return (dataSet == null) ? getBias() : dataSet.size() + getBias();
    }

    private int getDataSetCount() {
        return (dataSet == null) ? 0 : dataSet.size();
    }

    public void updateDataSet(@NonNull final ArrayList<SuperBuyCartItem> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
        checkAdapterBehaviorState();
    }

    private void checkAdapterBehaviorState() {
        // subtotal is set only by the footer holder constructor, so nothing is computed before
        // that row exists; the constructor then runs the calculation itself.
        if (subtotal != null) {
            calculateSubtotalAndTotal();
        }
    }

    /**
     * Sums Num times Product.Price over the list, then takes 50 per full 1000 as the discount: a
     * total of 2350 gives 2350 / 1000 = 2, times 50 = 100, and a payable price of 2250. The
     * payable price never goes below 0. The order views are written through priceFormat, while the
     * footer views get the bare number.
     */
    private void calculateSubtotalAndTotal() {
        dataSetTotal = 0;
        // A list not yet set counts as empty, since the footer holder constructor calls this.
        if (dataSet != null) {
            for (SuperBuyCartItem item : dataSet) {
                dataSetTotal += item.Num * item.Product.Price;
            }
        }
        subtotal.setText(String.valueOf(dataSetTotal));
        // 50 off for every full 1000 of the total
        discount = dataSetTotal / 1000;
        discount *= 50;
        total.setText(String.valueOf(dataSetTotal));
        if (orderTotal != null) {
            orderTotal.setText(String.format(priceFormat, dataSetTotal));
            orderDiscount.setText(String.format(priceFormat, discount));
            orderPrice.setText(String.format(priceFormat, dataSetTotal - discount > 0 ? dataSetTotal - discount : 0));
        }
    }

    // one extra row for the subtotal footer
    private int getBias() {
        return 1;
    }

    /**
     * Read once from the application's resources when the adapter is built; both the item holder
     * and the calculation format prices with it.
     */
    private String priceFormat = mApplication.getInstance().getString(R.string.price);

    class SuperBuyCartItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.buy_num)
        TextView quantity;
        @BindView(R.id.subtotal)
        TextView subtotal;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.name)
        TextView name;

        SuperBuyCartItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Any exception, such as a null item.Product, is printed and swallowed, which leaves the
         * remaining views showing whatever a recycled row held before. A line's subtotal is
         * Product.Price times Num.
         */
        private void showData(SuperBuyCartItem item) {
            try {
                Glide.with(itemView.getContext())
                        .load(item.Image)
                        .into(icon);
                quantity.setText(String.valueOf(item.Num));
                name.setText(item.Product.Name);
                price.setText(String.format(priceFormat, item.Product.Price));
                subtotal.setText(String.format(priceFormat, item.Product.Price * item.Num));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    class SubTotalHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.action)
        TextView action;
        @BindView(R.id.subtotal)
        TextView mSubtotal;
        @BindView(R.id.total)
        TextView mTotal;

        SubTotalHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The newest footer holder's views are kept, as the list may replace the row.
            ConfirmCartAdapter.this.subtotal = mSubtotal;
            ConfirmCartAdapter.this.total = mTotal;
            // This must run after the two assignments above, because the calculation writes to
            // those fields.
            calculateSubtotalAndTotal();
        }
    }
}
