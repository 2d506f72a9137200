/*
 * Holds the one Retrofit ContentService and the OkHttp client behind it, building both on demand.
 * The client adds User-Agent and accept-language headers to each request, and it also records
 * traffic through Chucker. The base domain, user agent and language are read once, at build time.
 * clearService drops the pair so that the next getService rebuilds them from current settings.
 */
package com.garrivik.milestone.utils;

import app.config2.AppContext;

import com.chuckerteam.chucker.api.ChuckerInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garrivik.locale.LocaleManager;
import com.garrivik.milestone.logger.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.prefs.AppSettings;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@ExcludeGenerated
public class GarrivikManager {
    private static OkHttpClient okHttpClient;

    private static ContentService service;

    /**
     * Cancels every queued and running call before dropping the client and service. Their
     * callbacks then run onFailure, not onResponse.
     */
    public static void clearService() {
        if (okHttpClient != null)
            okHttpClient.dispatcher().cancelAll();
        okHttpClient = null;
        service = null;
    }

    public static ContentService getService() {
        if (service == null) {
            initializeContentService();
        }
        return service;
    }

    /**
     * The header values are captured here, so a later language or user-agent change only applies
     * after clearService followed by getService.
     */
    public static void initializeContentService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true);
        builder.addInterceptor(new HeaderInterceptor(SCDeviceUtil.getUserAgentString(), LocaleManager.getInstance().getLanguage()));
        builder.addInterceptor(new ChuckerInterceptor.Builder(AppContext.getContext()).alwaysReadResponseBody(true).build());
        // The numbers are java.lang.reflect.Modifier STATIC (8), FINAL (16) and TRANSIENT (128).
        // Fields with any of these modifiers are skipped when Gson reads or writes JSON.
        Gson mapper = new GsonBuilder().excludeFieldsWithModifiers(16, 128, 8).create();
        // Retrofit's baseUrl throws IllegalArgumentException unless the URL's path ends in "/", so
        // the stored domain must keep that form.
        String baseUrl = AppSettings.getVanityDomain();
        Logger.debugCaller("Initialising REST api with " + baseUrl);
        okHttpClient = builder.build();
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(mapper))
                .client(okHttpClient)
                .build()
                .create(ContentService.class);
    }

    @ExcludeGenerated
    static class HeaderInterceptor implements Interceptor {
        private final String userAgent;
        private final String language;

        HeaderInterceptor(String userAgent, String language) {
            this.userAgent = userAgent;
            this.language = language;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // header replaces any value of the same name that the request already had, rather than
            // adding a second header.
            Request.Builder builder = chain.request().newBuilder()
                    .header("User-Agent", userAgent)
                    .header("accept-language", language);
            return chain.proceed(builder.build());
        }
    }
}
