/*
 * Retrofit calls for experience listings and details, all POSTs to the default base URL used by
 * Network.getExperienceListApi. Both getExpListByText overloads send form fields to the same LIST
 * path, and the second adds lat and lng.
 */
package com.cyvato.o2oApp.api;

import com.cyvato.o2oApp.experience.struct.ExperienceDetail;
import com.cyvato.o2oApp.experience.struct.ResponseExp;
import com.cyvato.o2oApp.struct.ResponseData;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ExperienceListApi {

    String LIST = "v1/experience/list";
    String INFO = "v1/experience/info";

    @FormUrlEncoded
    @POST(LIST)
    Observable<ResponseExp> getExpListByText(@Field("lang") String lang, @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST(LIST)
    Observable<ResponseExp> getExpListByText(@Field("lang") String lang, @Field("keyword") String keyword,
                                             @Field("lat") double lat, @Field("lng") double lng);

    @POST(LIST)
    Observable<ResponseExp> getExpList();

    /**
     * Unlike the list calls, the detail reply comes wrapped in ResponseData.
     */
    @FormUrlEncoded
    @POST(INFO)
    Observable<ResponseData<ExperienceDetail>> getExp(@Field("id") int id);
}
