/*
 * Adapts a list of Product items, some of which are ProductCategoryHeader title rows, to a
 * RecyclerView, usually a grid. Callers set it up by chaining factory(), dataSet(...),
 * showBuyButton(...) and create(), then replace the list with updateDataSet. A card tap reaches
 * OnItemClickListener through the position kept in the card's tag. The buy control reaches
 * OnBuyClickListener through ProductHolder.buyClick, which uses the holder's current adapter
 * position.
 */
package com.cyvato.o2oApp.superbuy.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.cyvato.o2oApp.superbuy.struct.ProductCategoryHeader;

import java.util.ArrayList;

/**
 * Product grid. ProductCategoryHeader items are full-width title rows that open nothing; the other
 * items are product cards, with a buy control when showBuyButton(true).
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder and in the span
     * lookup.
     */
    public static final int HEADER = 0;
    public static final int PRODUCT = 1;

    @Override
    public void onClick(final View view) {
        if (mOnItemClickListener != null) {
            // The item view's tag is read as its position in dataSet; only card views carry this
            // listener.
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

    public interface OnBuyClickListener {
        void onBuyClick(View view, Product product);
    }

    private OnBuyClickListener mOnBuyClickListener = null;

    /**
     * Without a buy listener, the buy control opens the product like a tap on the card.
     */
    public void setOnBuyClickListener(OnBuyClickListener listener) {
        this.mOnBuyClickListener = listener;
    }

    /**
     * Null until dataSet or updateDataSet supplies a list, and getItemCount reports zero rows
     * meanwhile.
     */
    private ArrayList<Product> dataSet = null;

    /**
     * Read in showData each time a card is bound, so changing it affects only cards bound
     * afterwards.
     */
    private boolean showBuyButton = false;

    /**
     * Stores the list without notifying; call create() to refresh.
     */
    public ProductAdapter dataSet(final ArrayList<Product> dataSet) {
        this.dataSet = dataSet;
        return this;
    }

    public ProductAdapter showBuyButton(boolean show) {
        this.showBuyButton = show;
        return this;
    }

    public ProductAdapter create() {
        // Redraws every row for the list and flag set so far, then returns the same adapter.
        notifyDataSetChanged();
        return this;
    }

    public ProductAdapter factory() {
        // Returns the same adapter for chaining and does nothing else.
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // Header items sit in the same Product list, so the type is decided per item by its class.
        return dataSet.get(position) instanceof ProductCategoryHeader ? HEADER : PRODUCT;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            // The header layout is a single TextView and takes no clicks.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_header, parent, false)) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_card, parent, false);
        view.setOnClickListener(this);
        // ProductHolder binds its views in its constructor, so the card layout must contain all of
        // them.
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tag holds the bind-time position that onClick reads.
        holder.itemView.setTag(position);
        // Cards go through showData, while a header row only shows the item's Name.
        if (holder instanceof ProductHolder) {
            ((ProductHolder) holder).showData(dataSet.get(position));
        } else {
            ((TextView) holder.itemView).setText(dataSet.get(position).Name);
        }
    }

    @Override
    public int getItemCount() {
        return (dataSet == null) ? 0 : dataSet.size();
    }

    public void updateDataSet(@NonNull final ArrayList<Product> dataSet) {
        // Takes the caller's list by reference and redraws all rows, which resets the bind-time
        // tags as rows rebind.
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    /**
     * Headers span the whole row of the grid that the caller set before attaching.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The lookup is installed only if a GridLayoutManager is already set, so setLayoutManager
        // has to come before setAdapter; a linear list gets no lookup.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a two-column grid, a header returns 2 and fills its row, while each card
                    // returns 1 and shares a row with one other card.
                    return getItemViewType(position) == HEADER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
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
        @BindView(R.id.yellow_title)
        TextView yellowTitle;
        @BindView(R.id.sold_out)
        TextView soldOut;
        @BindView(R.id.buy)
        TextView buy;

        ProductHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void showData(@NonNull final Product product) {
            Glide.with(itemView.getContext())
                    .load(product.SmallImage)
                    .into(icon);
            // The product line name is hidden when it is null or empty, so a recycled card never
            // keeps an old one.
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

            // A positive original price shows the original and the special price, as in
            // KeepListAdapter.
            if (product.OriginalPrice > 0) {
                // For example, OriginalPrice 500 and Price 399 put 500 in the original-price line,
                // followed by a comma, and 399 in specialPrice, and they clear price. With an
                // OriginalPrice of 0 or less, only 399 shows, in price. Each value goes through
                // its own format string.
                mOriginalPriceLayout.setVisibility(View.VISIBLE);
                mOriginalPrice.setText(String.format(itemView.getResources().getString(R.string.price), product.OriginalPrice) + ",");
                specialPrice.setText(String.format(itemView.getResources().getString(R.string.special_price), product.Price));
                price.setText("");
            } else {
                mOriginalPriceLayout.setVisibility(View.GONE);
                price.setText(String.format(itemView.getResources().getString(R.string.price), product.Price));
                specialPrice.setText("");
            }

            shipFree.setVisibility(product.FreeShippingCost ? View.VISIBLE : View.GONE);

            // A sold-out product shows so and has no buy control.
            soldOut.setVisibility(product.empty() ? View.VISIBLE : View.GONE);
            // The buy control needs both the adapter's showBuyButton flag and buyVisibility()
            // returning 1; either one failing hides it.
            buy.setVisibility(showBuyButton && product.buyVisibility() == 1 ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.buy)
        public void buyClick(final View view) {
            // A row being laid out again has no adapter position yet; such a tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (mOnBuyClickListener != null) {
                // Uses the holder's current adapter position rather than the bind-time tag, so the
                // product is looked up where it sits now.
                mOnBuyClickListener.onBuyClick(view, dataSet.get(getAdapterPosition()));
            } else {
                // Routes through the adapter's onClick with the card view, so the tag position
                // picks the product and the item listener receives the card, not the buy view.
                ProductAdapter.this.onClick(itemView);
            }
        }
    }
}
