/*
 * Fetches a named text file: getVersion("app") issues GET app.txt relative to the base URL.
 */
package com.cyvato.o2oApp.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface VersionApi {
    String FILENAME = "{file}.txt";

    @GET(FILENAME)
    Observable<String> getVersion(@Path("file") String filename);

}
