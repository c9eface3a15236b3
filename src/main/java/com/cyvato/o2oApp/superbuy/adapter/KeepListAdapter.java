/*
 * Lists saved products as cards and shows an empty-state view when the list has no items. Callers
 * chain dataSet() and create(), optionally with setEmptyView(), or call updateDataSet() later;
 * rows are taken out through remove(position). Tapping a card reports the product at its bound
 * position. Tapping its remove control reports the product at its current adapter position to a
 * separate listener, and the adapter itself removes nothing on that tap.
 */
package com.cyvato.o2oApp.superbuy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.superbuy.struct.Product;

import java.util.ArrayList;

public class KeepListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    @Override
    public void onClick(final View view) {
        // The tag is the position stored at bind time; remove() rebinds the later rows so their
        // tags stay current.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, dataSet.get(((Integer) view.getTag())));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Product product);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * position is the holder's adapter position at the moment of the tap, the same index that
     * remove() expects.
     */
    public interface OnItemRemoveListener {
        void onItemRemove(View view, int position, Product product);
    }

    private OnItemRemoveListener mOnItemRemoveListener = null;

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.mOnItemRemoveListener = listener;
    }

    private ArrayList<Product> dataSet = null;

    /**
     * Neither notifies nor touches the empty view; a following setEmptyView() picks up the new
     * count, and create() refreshes the rows.
     */
    public KeepListAdapter dataSet(final ArrayList<Product> dataSet) {
        this.dataSet = dataSet;
        return this;
    }

    private View emptyView = null;

    /**
     * Visibility is set from the current count, so call this after dataSet() for it to match;
     * passing null only clears the stored view.
     */
    public KeepListAdapter setEmptyView(final View view) {
        this.emptyView = view;
        if (view != null) {
            if (getItemCount() == 0) view.setVisibility(View.VISIBLE);
            else view.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Only notifies; the empty view keeps the state it was given earlier.
     */
    public KeepListAdapter create() {
        notifyDataSetChanged();
        return this;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_good_card_content, parent, false);
        // The whole card reports clicks to onClick; the remove control has its own listener from
        // the view binding.
        view.setOnClickListener(this);
        RecyclerView.ViewHolder viewHolder = new ProductHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        Product product = dataSet.get(position);
        ((ProductHolder) holder).showData(product);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which makes the empty view visible.
        return (dataSet == null) ? 0 : dataSet.size();
    }

    public void updateDataSet(@NonNull final ArrayList<Product> dataSet) {
        this.dataSet = dataSet;
        if (emptyView != null) {
            if (getItemCount() == 0) emptyView.setVisibility(View.VISIBLE);
            else emptyView.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    /**
     * An index outside the list makes ArrayList.remove throw. With 5 items, removing position 1
     * leaves 4 and rebinds 4 - 1 = 3 rows, positions 1 to 3.
     */
    public void remove(int position) {
        dataSet.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows below, so their tags hold their new positions.
        notifyItemRangeChanged(position, getItemCount() - position);
        if (emptyView != null) {
            if (getItemCount() == 0) emptyView.setVisibility(View.VISIBLE);
            else emptyView.setVisibility(View.GONE);
        }

    }

    class ProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.product_line_name)
        TextView lineName;
        @BindView(R.id.quantity)
        TextView quantity;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.originalPriceLayout)
        LinearLayout mOriginalPriceLayout;
        @BindView(R.id.originalPrice)
        TextView mOriginalPrice;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.special_price)
        TextView specialPrice;
        @BindView(R.id.ship_free)
        TextView shipFree;
        @BindView(R.id.remove)
        TextView remove;
        @BindView(R.id.yellow_title)
        TextView yellowTitle;

        ProductHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Hides the line name and the yellow title when they are null or empty, and shows the
         * free-shipping label only when FreeShippingCost is true. Each visibility is set on both
         * branches because a recycled row keeps the previous product's state.
         */
        private void showData(@NonNull final Product product) {
            Glide.with(itemView.getContext())
                    .load(product.SmallImage)
                    .into(icon);
            if (product.ProductLineName == null || product.ProductLineName.length() == 0) {
                lineName.setVisibility(View.GONE);
            } else {
                lineName.setText(product.ProductLineName);
                lineName.setVisibility(View.VISIBLE);
            }
            quantity.setText(product.Quantity);
            name.setText(product.Name);

            if (product.YellowTitle == null || product.YellowTitle.isEmpty()) {
                yellowTitle.setVisibility(View.GONE);
            } else {
                yellowTitle.setText(product.YellowTitle);
                yellowTitle.setVisibility(View.VISIBLE);
            }

            // A positive original price means the original and special prices are both shown and
            // the plain price is cleared. Otherwise only the plain price appears and the special
            // text is cleared.
            if (product.OriginalPrice > 0) {
                mOriginalPriceLayout.setVisibility(View.VISIBLE);
                // The original price gets a trailing comma before the special price text.
                mOriginalPrice.setText(String.format(itemView.getResources().getString(R.string.price), product.OriginalPrice) + ",");
                specialPrice.setText(String.format(itemView.getResources().getString(R.string.special_price), product.Price));
                price.setText("");
            } else {
                mOriginalPriceLayout.setVisibility(View.GONE);
                price.setText(String.format(itemView.getResources().getString(R.string.price), product.Price));
                specialPrice.setText("");
            }

            if (product.FreeShippingCost) {
                shipFree.setVisibility(View.VISIBLE);
            } else {
                shipFree.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.remove)
        public void removeClick(final View view) {
            // Uses the current adapter position rather than the bind-time tag, which can differ
            // after earlier removals; a row already being removed has none and is ignored.
            if (mOnItemRemoveListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnItemRemoveListener.onItemRemove(view, getAdapterPosition(), dataSet.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Returns the adapter itself unchanged.
     */
    public KeepListAdapter factory() {
        return this;
    }

}
