/*
 * POST with no body whose reply is read as a raw String through Network's string converter.
 */
package com.cyvato.o2oApp.api;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface ExchangeApi {

    @POST("0/day")
    Observable<String> getExchange();
}
