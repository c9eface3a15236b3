/*
 * Hands out Retrofit proxies for the app's HTTP interfaces. Most getters build a proxy once into a
 * static field and return it until reset() nulls those fields. getSuperBuyApi,
 * getStringSuperBuyApi and getVersionApi build a new proxy on every call. Each proxy comes from
 * getGsonRetrofit, which parses JSON replies with Gson, or from getStringRetrofit, which gives raw
 * String replies. Both share one RxJava2 call adapter, so calls return Observables, and both use a
 * fresh OkHttpClient whose interceptor can redirect each request and add an X-Key header.
 */
package com.cyvato.o2oApp.api;

import com.cyvato.o2oApp.CONSTANT;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Network {

    /**
     * Lazily built proxies; a null field means the next getter call builds the proxy again.
     */
    private static CWBApi cwbApi;
    private static ExchangeApi exchangeApi;
    private static UserApi userApi;
    private static NotificationApi notificationApi;
    private static UChannelApi uChannelApi;
    private static FCMApi fcmApi;
    private static QuestionnaireApi questionnaireApi;
    private static ExperienceListApi experienceListApi;
    private static SuperBuyApi superBuyApi;

    private static OkHttpClient okHttpClient = new OkHttpClient();
    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    /**
     * Shared by every Retrofit built here, letting the interface methods return RxJava2
     * Observables.
     */
    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();

    /**
     * Same lazy pattern as the other cached getters: build on the first call, then return the
     * stored proxy until reset().
     */
    public static UserApi getUserApi() {
        if (userApi == null) {
            userApi = getGsonRetrofit().create(UserApi.class);
        }
        return userApi;
    }

    public static NotificationApi getNotificationApi() {
        if (notificationApi == null) {
            notificationApi = getGsonRetrofit().create(NotificationApi.class);
        }
        return notificationApi;
    }

    public static FCMApi getFcmApi() {
        if (fcmApi == null) {
            fcmApi = getGsonRetrofit().create(FCMApi.class);
        }
        return fcmApi;
    }

    public static UChannelApi getUChannelApi() {
        if (uChannelApi == null) {
            uChannelApi = getGsonRetrofit().create(UChannelApi.class);
        }
        return uChannelApi;
    }

    public static QuestionnaireApi getQuestionnaireApi() {
        if (questionnaireApi == null) {
            questionnaireApi = getGsonRetrofit().create(QuestionnaireApi.class);
        }
        return questionnaireApi;
    }

    /**
     * The only Gson proxy with its own base URL; the rest fall back to the default in
     * getGsonRetrofit.
     */
    public static CWBApi getCwbApi() {
        if (cwbApi == null) {
            cwbApi = getGsonRetrofit("https://opendata.cwb.gov.tw/api/v1/rest/datastore/").create(CWBApi.class);
        }
        return cwbApi;
    }

    public static ExperienceListApi getExperienceListApi() {
        if (experienceListApi == null) {
            experienceListApi = getGsonRetrofit().create(ExperienceListApi.class);
        }
        return experienceListApi;
    }

    /**
     * Uses the string converter, so ExchangeApi's reply stays plain text rather than being parsed
     * as JSON.
     */
    public static ExchangeApi getExchangeApi() {
        if (exchangeApi == null) {
            exchangeApi = getStringRetrofit("http://rate.bot.com.tw/xrt/flcsv/").create(ExchangeApi.class);
        }
        return exchangeApi;
    }

    /**
     * Builds a new Retrofit and proxy on each call rather than caching one.
     */
    public static SuperBuyApi getSuperBuyApi() {
        return getGsonRetrofit("https://api.shop.example/").create(SuperBuyApi.class);
    }

    public static SuperBuyApi getStringSuperBuyApi() {
        return getStringRetrofit("https://api.shop.example/").create(SuperBuyApi.class);
    }


    public static VersionApi getVersionApi() {
        return getStringRetrofit("https://demo.app.example/download/AndroidVersion/").create(VersionApi.class);
    }

    /**
     * Only the first vararg is used as the base URL, and further ones are ignored; with none, the
     * default base applies. Retrofit rejects a base URL that does not end in "/".
     */
    private static Retrofit getGsonRetrofit(String... base) {
        return new Retrofit.Builder()
                .client(genericClient())
                .baseUrl(base.length > 0 ? base[0] : "https://cms.app.example/cms-user/")
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build();
    }

    /**
     * Same as getGsonRetrofit except for the converter, so interface methods declared to return
     * String get the response body as text.
     */
    private static Retrofit getStringRetrofit(String... base) {
        return new Retrofit.Builder()
                .client(genericClient())
                .baseUrl(base.length > 0 ? base[0] : "https://cms.app.example/cms-user/")
                .addConverterFactory(new StringConverterFactory())
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build();
    }

    /**
     * Each Retrofit built here gets its own client, and the interceptor is evaluated on every
     * request, so the settings it reads take effect without rebuilding.
     */
    private static OkHttpClient genericClient() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder builder = chain.request().newBuilder();
            // The o2o.server setting sends every request to that server instead, path kept.
            String server = System.getProperty("o2o.server", "");
            // Example: if the property names an http server on port 8080, a request for the
            // default base plus v1/notification/getcount keeps that path and its query but takes
            // the new scheme, host and port 8080. A property without a port gets the scheme's
            // default port from HttpUrl. A malformed value makes HttpUrl.get throw, failing that
            // request.
            if (server.length() > 0) {
                HttpUrl to = HttpUrl.get(server);
                builder.url(chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build());
            }
            // When X_KEY is empty no header is added, so requests go out without X-Key.
            if (CONSTANT.X_KEY.length() > 0) {
                builder.addHeader("X-Key", CONSTANT.X_KEY);
            }
            return chain.proceed(builder.build());
        }).build();
    }

    /**
     * After this, each cached getter builds a fresh proxy on its next call; the uncached getters
     * are unaffected.
     */
    public static void reset() {
        userApi = null;
        notificationApi = null;
        uChannelApi = null;
        fcmApi = null;
        questionnaireApi = null;
        exchangeApi = null;
        experienceListApi = null;
        cwbApi = null;
        superBuyApi = null;
    }
}
