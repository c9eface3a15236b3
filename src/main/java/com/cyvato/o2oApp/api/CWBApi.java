/*
 * Retrofit interface for one weather GET whose path and query are fixed; Network.getCwbApi gives
 * it its own base URL.
 */
package com.cyvato.o2oApp.api;

import com.cyvato.o2oApp.cwb.ResponseCWB;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface CWBApi {

	String auth = "YOUR_CWB_AUTHORIZATION_KEY";
	String cwb22City36Hr = "F-C0032-001?elementName=Wx,MinT,MaxT&Authorization=";

	@GET(cwb22City36Hr + auth)
	Observable<ResponseCWB> getWeather();
}
