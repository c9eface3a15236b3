/*
 * Retrofit form POSTs for the notification inbox: listing, marking read, counting and deleting,
 * all under v1/notification on the default base URL. The list and count calls each have a short
 * overload and a longer one that adds userToken and createDate. Retrofit sends only the fields of
 * the overload that is called.
 */
package com.cyvato.o2oApp.api;

import com.cyvato.o2oApp.struct.Count;
import com.cyvato.o2oApp.struct.ResponseData;
import com.cyvato.o2oApp.struct.ResponseNotification;
import com.cyvato.o2oApp.struct.mNotification;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NotificationApi {

    String NOTIFICATION_LIST = "v1/notification/getcontent";
    String NOTIFICATION_READ = "v1/notification/resetcontent";
    String NOTIFICATION_COUNT = "v1/notification/getcount";
    String NOTIFICATION_DELETE = "v1/notification/delcontent";

    @FormUrlEncoded
    @POST(NOTIFICATION_LIST)
    Observable<ResponseNotification<ArrayList<mNotification>>> getNotificationList(@Field("userId") String userId, @Field("hashKey") String hashKey);

    /**
     * createDate is sent as a plain string field in whatever form the caller passes.
     */
    @FormUrlEncoded
    @POST(NOTIFICATION_LIST)
    Observable<ResponseNotification<ArrayList<mNotification>>> getNotificationList(@Field("userId") String userId, @Field("userToken") String userToken, @Field("hashKey") String hashKey, @Field("createDate") String date);

    /**
     * Marks entries read through one int ids field, so each call names a single value.
     */
    @FormUrlEncoded
    @POST(NOTIFICATION_READ)
    Observable<ResponseData<String>> setRead(@Field("userId") String userId, @Field("userToken") String userToken, @Field("hashKey") String hashKey, @Field("ids") int ids);

    /**
     * hashKey comes before userId here, unlike in the list call; parameter order does not change
     * the field names sent.
     */
    @FormUrlEncoded
    @POST(NOTIFICATION_COUNT)
    Observable<Count> getNotificationCount(@Field("hashKey") String hashKey, @Field("userId") String userId);

    @FormUrlEncoded
    @POST(NOTIFICATION_COUNT)
    Observable<Count> getNotificationCount(@Field("hashKey") String hashKey, @Field("userToken") String userToken, @Field("userId") String userId, @Field("createDate") String date);

    /**
     * The entry to delete is named by the int sn field.
     */
    @FormUrlEncoded
    @POST(NOTIFICATION_DELETE)
    Observable<ResponseData<String>> delete(@Field("userId") String userId, @Field("userToken") String userToken, @Field("hashKey") String hashKey, @Field("sn") int sn);

}
