/*
 * Retrofit interface for the shop service: categories, product lists and search, the address book,
 * user updates, the cart, kept products and order calls. The path constants hold placeholders in
 * braces that matching @Path arguments fill. Network offers this interface both with Gson
 * conversion through getSuperBuyApi and with the string converter through getStringSuperBuyApi.
 */
package com.cyvato.o2oApp.api;

import com.cyvato.o2oApp.address.struct.AddressClass;
import com.cyvato.o2oApp.address.struct.ResponseAddressCreate;
import com.cyvato.o2oApp.superbuy.struct.Category;
import com.cyvato.o2oApp.superbuy.struct.HotProduct;
import com.cyvato.o2oApp.superbuy.struct.KeepResponse;
import com.cyvato.o2oApp.superbuy.struct.NewestProduct;
import com.cyvato.o2oApp.superbuy.struct.Product;
import com.cyvato.o2oApp.superbuy.struct.SuperBuyCartItem;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SuperBuyApi {

    // Category 分類
    String category = "Category";
    String subCategorybyMainId = "SubCategorybyMainId/{id}";

    //  ProductBy Category 產品分類
    String hotPrducts = "HotPrducts";
    String newProducts = "NewPrducts";
    /**
     * Used with type and page query parameters, e.g. id 5, type 1 and page 2 request
     * ProductbyCategoryId/5?type=1&page=2.
     */
    String productbyCategoryId = "ProductbyCategoryId/{id}";
    /**
     * The keyword travels in the path rather than the query, so characters such as spaces are
     * percent-encoded into that segment.
     */
    String search = "Search/{keyword}";
    String product = "Product/{id}";

    // Address
    String address = "AddressBook/{id}";

    // Cart
    String addCart = "Cart";
    String cart = "Cart/{id}";

    String userId = "User/{id}";

    // Keep
    String keep = "ProductKeep/{memberid}";
    String keepNoId = "ProductKeep";

    String encrypt = "Encrypt";
    String getOrderId = "GetOrderId";

    // 分類
    @GET(category)
    Observable<ArrayList<Category>> getCategory();

    /**
     * This overload of getCategory uses SubCategorybyMainId with the given int instead of the
     * plain Category path.
     */
    @GET(subCategorybyMainId)
    Observable<ArrayList<Category>> getCategory(@Path("id") int id);

    // ProductBy Category
    @GET(productbyCategoryId)
    Observable<ArrayList<Product>> getProductbyCategoryId(@Path("id") int id, @Query("type") int type, @Query("page") int page);

    @GET(hotPrducts)
    Observable<ArrayList<HotProduct>> getHotPrducts();

    @GET(newProducts)
    Observable<ArrayList<NewestProduct>> getNewProducts();

    @GET(search)
    Observable<ArrayList<Product>> search(@Path("keyword") String keyword);

    /**
     * Takes the id as a String, while the category calls take an int.
     */
    @GET(product)
    Observable<Product> getProduct(@Path("id") String id);

    // User Address 地址相關
    @GET(address)
    Observable<ArrayList<AddressClass>> getAddress(@Path("id") String id);

    /**
     * createAddress and createAddress2 send the same JSON-body POST and differ only in reading the
     * reply as ResponseAddressCreate or as a String.
     */
    @Headers("Content-Type: application/json")
    @POST(address)
    Observable<ResponseAddressCreate> createAddress(@Path("id") String id, @Body String jsonString);

    @Headers("Content-Type: application/json")
    @POST(address)
    Observable<String> createAddress2(@Path("id") String id, @Body String jsonString);

    /**
     * Update and delete fill the AddressBook/{id} template with an int, while get and create pass
     * a String.
     */
    @Headers("Content-Type: application/json")
    @PUT(address)
    Observable<String> updateAddress(@Path("id") int id, @Body String jsonString);

    @DELETE(address)
    Observable<String> deleteAddress(@Path("id") int id);


    // User 使用者
    @Headers("Content-Type: application/json")
    @PUT(userId)
    Observable<String> updateUser(@Path("id") String id, @Body String jsonString);

    // Cart 購物車
    @GET(cart)
    Observable<ArrayList<SuperBuyCartItem>> getCartList(@Path("id") String memberId);

    /**
     * Sends ProductId, Num and MemberId as three form fields to the bare Cart path.
     */
    @FormUrlEncoded
    @POST(addCart)
    Observable<String> addCart(@Field("ProductId") String ProductId, @Field("Num") int Num, @Field("MemberId") String MemberId);

    /**
     * The path takes memberId, and the second String goes out as the Cartidx form field.
     */
    @FormUrlEncoded
    @PUT(cart)
    Observable<String> putItem(@Path("id") String memberId, @Field("num") int num, @Field("Cartidx") String cartIdx);

    /**
     * The cart index fills the same {id} that getCartList and putItem fill with a member id.
     */
    @DELETE(cart)
    Observable<String> deleteItem(@Path("id") String cartIdx);

    // Keep
    @GET(keep)
    Observable<KeepResponse<ArrayList<Product>>> getKeepList(@Path("memberid") String memberId);

    /**
     * Posts only ProductId; no member id is sent in the form.
     */
    @FormUrlEncoded
    @POST(keepNoId)
    Observable<String> setKeep(@Field("ProductId") String ProductId);

    /**
     * The productId argument fills the {memberid} placeholder of the keep path.
     */
    @DELETE(keep)
    Observable<String> removeKeep(@Path("memberid") String productId);

    // order
    @Headers("Content-Type: application/json")
    @POST(encrypt)
    Observable<String> encrypt(@Body String jsonString);

    /**
     * Like encrypt, posts a JSON string the caller builds and returns the reply as a String.
     */
    @Headers("Content-Type: application/json")
    @POST(getOrderId)
    Observable<String> getOrderId(@Body String jsonString);


}
