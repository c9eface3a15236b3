/*
 * Retrofit form POSTs that register this device for push messages and confirm that a message was
 * received; both read a ResponseData<String> reply.
 */
package com.cyvato.o2oApp.api;

import com.cyvato.o2oApp.struct.ResponseData;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FCMApi {

    String REGISTER_DEVICE = "api/gcm/setdevice";
    String MSG_RECEIVE = "api/gcm/receivemsg";

    @FormUrlEncoded
    @POST(REGISTER_DEVICE)
    Observable<ResponseData<String>> sendRegID(@Field("deviceId") String deviceId, @Field("hashKey") String hashKey, @Field("username") String username);

    /**
     * The parameter named deviceId is sent as the hashKey field, not as deviceId.
     */
    @FormUrlEncoded
    @POST(MSG_RECEIVE)
    Observable<ResponseData<String>> msgReceived(@Field("hashKey") String deviceId, @Field("username") String username, @Field("msgId") String msgId);
}
