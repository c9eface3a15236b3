/*
 * Shows one shop product and lets the user act on it. It starts from a Product passed as the
 * serializable "product" extra, refetches it by Id, and fills the image, name, HTML detail, prices
 * and optional link rows from the fetched copy. The user can pick a quantity, add that quantity to
 * the cart, and toggle the product's keep flag. The cart and keep actions need a non-empty token,
 * otherwise the login screen opens. The keep flag read at load time is stored so that finish() can
 * report a changed flag to the caller.
 */
package com.cyvato.o2oApp.superbuy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.InAppBrowserActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.CyvaToLoginActivity;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.superbuy.struct.Product;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class ProductActivity extends BaseActivity
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.large_image)
    ImageView largeImage;
    @BindView(R.id.product_line_name)
    TextView productLineName;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.detail)
    TextView detail;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.originalPriceLayout)
    LinearLayout mOriginalPriceLayout;
    @BindView(R.id.originalPrice)
    TextView mOriginalPrice;
    @BindView(R.id.special_price)
    TextView specialPrice;
    @BindView(R.id.buy_num)
    TextView buyNum;
    @BindView(R.id.spec)
    TextView spec;
    @BindView(R.id.story)
    TextView story;
    @BindView(R.id.originStory)
    TextView originStory;
    @BindView(R.id.call)
    TextView call;
    @BindView(R.id.keep_btn)
    TextView keepBtn;
    @BindView(R.id.cart_btn)
    TextView cartBtn;


    /**
     * Product currently shown. It is null until onCreate reads the extra and is replaced by the
     * fetched copy on success. The picker, cart, keep and finish code all read it.
     */
    private Product product;
    /**
     * Keep flag as last loaded from the server. finish() compares it with product.ProductKeep to
     * decide whether the caller gets RESULT_OK.
     */
    private boolean productKeepOriginal;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Pull-to-refresh is off, so the layout serves only as a loading spinner driven by
        // setRefreshing.
        refresh.setEnabled(false);
        refresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
            android.R.color.holo_green_light, android.R.color.holo_orange_light);

        String call = getString(R.string.call_buy);
        String callNum = getString(R.string.call_buy_number);

        float scale = getResources().getDisplayMetrics().density;
        // Pixel size for 20dp. On a density-2.0 screen this is (int)(20 * 2.0) = 40, so the cart
        // icon is 40x40 px.
        int dpSize = (int) (20 * scale);

        Drawable imgCart = getResources().getDrawable(R.drawable.ic_cart_white);
        // setCompoundDrawables draws the drawable at the bounds it already has, so the bounds must
        // be set first or the icon gets no size.
        imgCart.setBounds(0, 0, dpSize, dpSize);
        cartBtn.setCompoundDrawables(imgCart, null, null, null);

        // call_buy is a format pattern, and the phone number string is inserted into it.
        call = String.format(call, callNum);
        this.call.setText(call);

        // Any failure reading the extra closes the screen, whether the extras are missing, the
        // object is not a Product, or it is null. product then stays null, so finish() reports
        // RESULT_CANCELED.
        try
        {
            product = (Product) getIntent().getExtras().getSerializable("product");
            // Quantity starts at the least the product allows (at least 1) only when the product
            // allows buying. Otherwise buyQty stays as received.
            if (product.BuyMaxNum > 0)
            {
                product.buyQty = Math.max(1, product.BuyMinNum);
                buyNum.setText(String.valueOf(product.buyQty));
            }

            // The passed-in object only seeds the quantity. Everything else shown comes from this
            // fetch by Id.
            getProductById(product.Id);
        }
        catch (Exception e)
        {
            finish();
        }
    }

    @OnClick(R.id.call_btn)
    public void callBtnClick()
    {
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; it does not
        // place the call itself.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + getString(R.string.call_buy_number)));
        // resolveActivity is null when no app handles tel:. The tap then does nothing instead of
        // throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null)
        {
            startActivity(intent);
        }
    }

    /**
     * Requests the product on an io thread and applies the result on the main thread. The spinner
     * stays on until either callback runs.
     */
    private void getProductById(String id)
    {
        refresh.setRefreshing(true);
        addDisposable(Network.getSuperBuyApi().getProduct(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                product -> {
                    this.product = product;
                    // Baseline for finish(): the keep flag as the server reports it now.
                    productKeepOriginal = this.product.ProductKeep;

                    refresh.setRefreshing(false);
                    Glide.with(this).load(this.product.LargeImage).into(largeImage);

                    // The product line label is hidden when the name is null or empty, and set
                    // otherwise.
                    if (product.ProductLineName == null || product.ProductLineName.length() == 0)
                    {
                        productLineName.setVisibility(View.GONE);
                    }
                    else
                    {
                        productLineName.setText(product.ProductLineName);
                    }

                    name.setText(product.Name);
                    // Detail arrives as HTML and is rendered as styled text.
                    detail.setText(Html.fromHtml(product.Detail));
                    // A positive original price switches to the discount layout. The original
                    // price gets a trailing comma and the current Price goes into specialPrice,
                    // while the plain price field is left untouched. With OriginalPrice 0, only
                    // the price field shows Price and specialPrice is blanked.
                    if (product.OriginalPrice > 0)
                    {
                        mOriginalPriceLayout.setVisibility(View.VISIBLE);
                        mOriginalPrice.setText(String.format(getString(R.string.price), product.OriginalPrice) + ",");
                        specialPrice.setText(String.format(getString(R.string.special_price), product.Price));
                    }
                    else
                    {
                        mOriginalPriceLayout.setVisibility(View.GONE);
                        price.setText(String.format(getString(R.string.price), product.Price));
                        specialPrice.setText("");
                    }
                    // This sets the flag on the new object and redraws the keep button to match.
                    setKeepStatus(product.ProductKeep);

                    // Reset again because the fetched object replaces the one passed in.
                    if (this.product.BuyMaxNum > 0)
                    {
                        this.product.buyQty = Math.max(1, this.product.BuyMinNum);
                        buyNum.setText(String.valueOf(this.product.buyQty));
                    }

                    // Each of the three link rows is made visible only when its URL string is
                    // non-empty. A tap opens that URL in InAppBrowserActivity, passing a "title"
                    // and "url" bundle.
                    if (product.Notice != null && product.Notice.length() > 0)
                    {
                        spec.setVisibility(View.VISIBLE);
                        spec.setOnClickListener(view -> {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getString(R.string.spec_and_notice));
                            bundle.putString("url", product.Notice);

                            startActivity(new Intent(this, InAppBrowserActivity.class).putExtras(bundle));
                        });
                    }

                    if (product.ProductLineStory != null && product.ProductLineStory.length() > 0)
                    {
                        originStory.setVisibility(View.VISIBLE);
                        originStory.setOnClickListener(view -> {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getString(R.string.origin_story));
                            bundle.putString("url", product.ProductLineStory);

                            startActivity(new Intent(this, InAppBrowserActivity.class).putExtras(bundle));
                        });
                    }

                    if (product.Story != null && product.Story.length() > 0)
                    {
                        story.setVisibility(View.VISIBLE);
                        story.setOnClickListener(view -> {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getString(R.string.story));
                            bundle.putString("url", product.Story);

                            startActivity(new Intent(this, InAppBrowserActivity.class).putExtras(bundle));
                        });
                    }

                },
                e -> {
                    // Any failure shows an error and closes the screen. A 401 also calls call401.
                    Toast.makeText(this, R.string.get_product_error, Toast.LENGTH_SHORT).show();
                    finish();
                    refresh.setRefreshing(false);

                    if (e instanceof HttpException)
                    {
                        HttpException er = (HttpException) e;
                        switch (er.code())
                        {
                            case 401:
                                call401();
                                break;
                        }
                    }
                }
            )
            );
    }

    /**
     * The wheel runs from BuyMinNum to BuyMaxNum and starts at buyQty. The change listener writes
     * each new value straight into product.buyQty, so OK only copies that value into the buyNum
     * text. Cancel leaves the text as it was, but buyQty keeps the last wheel value.
     */
    @OnClick(R.id.buy_num_picker)
    protected void picker()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_number_picker_dialog, null);

        int maxNum = product.BuyMaxNum;

        NumberPicker picker = view.findViewById(R.id.picker);
        picker.setMaxValue(maxNum);
        picker.setMinValue(product.BuyMinNum);

        picker.setValue(product.buyQty);
        // With wrapping off, scrolling past the maximum does not jump back to the minimum.
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> {
            product.buyQty = numberPicker.getValue();
        });

        new AlertDialog.Builder(this)
            .setView(view)
            .setPositiveButton(R.string.btn_ok, (dialogInterface, i) -> buyNum.setText(String.valueOf(product.buyQty)))
            .setNegativeButton(R.string.btn_cancel, null)
            .create()
            .show();
    }

    /**
     * Marks the product as kept on the server. On success the button switches to the kept state.
     * HTTP errors show a message chosen by status code; an unlisted code shows just its number, so
     * 403 shows "403". Errors that are not HTTP show nothing.
     */
    private void sendAdd()
    {
        addDisposable(Network.getStringSuperBuyApi().setKeep(product.Id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                responseBody -> {
                    setKeepStatus(true);
                    Toast.makeText(this, R.string.code_200_create, Toast.LENGTH_SHORT).show();
                },
                e -> {
                    if (e instanceof HttpException)
                    {
                        HttpException er = (HttpException) e;
                        String msg;
                        switch (er.code())
                        {
                            case 200:
                                msg = getString(R.string.code_200_create);
                                break;
                            case 401:
                                msg = getString(R.string.code_401);
                                call401();
                                break;
                            case 500:
                                msg = getString(R.string.code_500);
                                break;
                            default:
                                msg = String.valueOf(er.code());
                        }

                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            ));
    }

    /**
     * Clears the keep flag on the server. A 404 counts as already removed, so besides its message
     * the button is also switched to not kept.
     */
    private void sendRemove()
    {
        addDisposable(Network.getStringSuperBuyApi().removeKeep(product.Id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                responseBody -> {
                    setKeepStatus(false);
                    Toast.makeText(this, R.string.code_200_delete, Toast.LENGTH_SHORT).show();
                },
                e -> {
                    if (e instanceof HttpException)
                    {
                        HttpException er = (HttpException) e;
                        String msg;
                        switch (er.code())
                        {
                            case 200:
                                msg = getString(R.string.code_200_delete);
                                break;
                            case 401:
                                msg = getString(R.string.code_401);
                                call401();
                                break;
                            case 404:
                                msg = getString(R.string.code_404_keep_remove);
                                setKeepStatus(false);
                                break;
                            case 500:
                                msg = getString(R.string.code_500);
                                break;
                            default:
                                msg = String.valueOf(er.code());
                        }

                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    @OnClick(R.id.btn_add_bookmark)
    protected void addBookMark()
    {
        // An empty token counts as logged out and opens the login screen. Otherwise the current
        // flag picks add or remove, using the passed-in product until the fetch returns.
        if (mApplication.getInstance().getToken().length() > 0)
        {
            if (!product.ProductKeep)
            {
                sendAdd();
            }
            else
            {
                sendRemove();
            }
        }
        else
        {
            startActivity(new Intent(this, CyvaToLoginActivity.class));
        }
    }

    /**
     * Checks run in order: an empty token opens login, then a quantity of 0 or less shows
     * buy_quantity_0 without sending anything. A quantity of 0 is possible when BuyMaxNum was not
     * positive, because buyQty is then never reset.
     */
    @OnClick(R.id.btn_add_cart)
    protected void addCart()
    {
        if (mApplication.getInstance().getToken().length() == 0)
        {
            startActivity(new Intent(this, CyvaToLoginActivity.class));
        }
        else if (product.buyQty > 0)
        {
            // The cart entry is keyed by the product Id, the chosen quantity, and the member id
            // held by the application.
            addDisposable(Network.getStringSuperBuyApi().addCart(product.Id, product.buyQty, mApplication.getInstance().getMemberId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    responseBody -> Toast.makeText(this, R.string.code_200_create, Toast.LENGTH_SHORT).show(),
                    throwable -> {
                        if (throwable instanceof HttpException)
                        {
                            HttpException er = (HttpException) throwable;
                            String msg;
                            switch (er.code())
                            {
                                case 200:
                                    msg = getString(R.string.code_200_create);
                                    break;
                                case 400:
                                    msg = getString(R.string.code_400_create);
                                    break;
                                case 409:
                                    msg = getString(R.string.code_409);
                                    break;
                                case 401:
                                    msg = getString(R.string.code_401);
                                    call401();
                                    break;
                                case 500:
                                    msg = getString(R.string.code_500);
                                    break;
                                default:
                                    msg = String.valueOf(er.code());
                            }

                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                )
            );
        }
        else
        {
            Toast.makeText(this, R.string.buy_quantity_0, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every change to the keep flag goes through here, so the flag and the button change together.
     */
    private void setKeepStatus(boolean status)
    {
        product.ProductKeep = status;

        checkKeepBtnStatus();
    }

    /**
     * Redraws the keep button from product.ProductKeep: remove text with the full heart, or add
     * text with the outline heart, each at 20dp.
     */
    private void checkKeepBtnStatus()
    {
        Drawable img;
        float scale = getResources().getDisplayMetrics().density;
        int dpSize = (int) (20 * scale);
        if (product.ProductKeep)
        {
            keepBtn.setText(R.string.btn_remove_bookmark);
            img = getResources().getDrawable(R.drawable.ic_favorite_full);
        }
        else
        {
            keepBtn.setText(R.string.btn_add_bookmark);
            img = getResources().getDrawable(R.drawable.ic_favorite_white);
        }

        img.setBounds(0, 0, dpSize, dpSize);
        keepBtn.setCompoundDrawables(img, null, null, null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        // Clicks on a custom action view do not reach onOptionsItemSelected, so the cart listener
        // is attached to the view itself. The cart screen also requires a token.
        View actionCart = menu.findItem(R.id.action_cart).getActionView();
        actionCart.setOnClickListener(view -> {
            if (mApplication.getInstance().getToken().length() > 0)
            {
                startActivity(new Intent(this, CartActivity.class));
            }
            else
            {
                startActivity(new Intent(this, CyvaToLoginActivity.class));
            }
        });

        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish()
    {
        // Returns RESULT_OK with Id and the new Keep only when the state differs from the last
        // load. Toggling twice returns RESULT_CANCELED, and so does a screen closed for a missing
        // product.
        if (product != null && productKeepOriginal != product.ProductKeep)
        {
            // The caller receives the product Id and the new flag and can update its own copy.
            setResult(RESULT_OK, new Intent()
                .putExtra("Id", product.Id)
                .putExtra("Keep", product.ProductKeep)
            );
        }
        else
        {
            setResult(RESULT_CANCELED);
        }

        // setResult must run before super.finish() for the result to reach the caller.
        super.finish();
    }
}
