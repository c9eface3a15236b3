/*
 * Declares the account calls: create, edit, login, logout, profile info, a registration-allowed
 * check and a password-reset request. login and info both yield SuperbuyUserLoginInformation, the
 * first from credentials and the second from a token. edit and logout also identify the user by
 * token.
 */
package com.cyvato.o2oApp.api;

import com.cyvato.o2oApp.struct.ResponseData;
import com.cyvato.o2oApp.struct.ResponseRegisterCheck;
import com.cyvato.o2oApp.superbuy.struct.SuperbuyUserLoginInformation;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {
    String LOGIN = "v1/user/login";
    String LOGOUT = "v1/user/logout";
    String CREATE = "v1/user/create";
    String EDIT = "v1/user/edit";
    String INFO = "v1/user/info";
    String REGISTER = "v1/user/allowregister";
    String REQUEST_RESET = "v1/user/request-reset";

    @FormUrlEncoded
    @POST(CREATE)
    Observable<ResponseData<Object>> create(@Field("Email") String Email,
                                            @Field("Password") String Password,
                                            @Field("Gender") String Gender);

    @FormUrlEncoded
    @POST(EDIT)
    Observable<ResponseData<Object>> edit(@Field("token") String token,
                                          @Field("email") String email,
                                          @Field("Epaper") String Epaper,
                                          @Field("Name") String Name,
                                          @Field("Tel") String Tel,
                                          @Field("Mobile") String Mobile,
                                          @Field("OldPassword") String OldPassword,
                                          @Field("NewPassword") String NewPassword,
                                          @Field("Gender") String Gender);

    @FormUrlEncoded
    @POST(LOGIN)
    Observable<ResponseData<SuperbuyUserLoginInformation>> login(@Field("Account") String Account,
                                                                 @Field("Password") String Password,
                                                                 @Field("MemberType") String MemberType);

    @FormUrlEncoded
    @POST(LOGOUT)
    Observable<ResponseData<String>> logout(@Field("token") String token);

    @FormUrlEncoded
    @POST(INFO)
    Observable<ResponseData<SuperbuyUserLoginInformation>> info(@Field("token") String token);

    @POST(REGISTER)
    Observable<ResponseRegisterCheck> checkAllowRegister();

    @FormUrlEncoded
    @POST(REQUEST_RESET)
    Observable<ResponseData<String>> requestReset(@Field("email") String email);

}
