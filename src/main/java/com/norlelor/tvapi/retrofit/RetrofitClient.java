/*
 * Holds one process-wide Retrofit. init builds it from a RetrofitConfig; otherwise getRetrofit
 * builds one with default settings on first use.
 */
package com.norlelor.tvapi.retrofit;

import com.norlelor.tvapi.config.RetrofitConfig;
import com.norlelor.tvapi.converter.httpresponse.HttpResponseConverterFactory;

/**
 * Holds the Retrofit the http requests use. Until RetrofitConfig.build() sets one up, it is the
 * default: responses as HttpResponse, service methods returning Observables.
 */
public final class RetrofitClient {
    private static final RetrofitClient INSTANCE = new RetrofitClient();

    /**
     * volatile so the double-checked creation in getRetrofit is safe and a Retrofit set by init is
     * seen by other threads.
     */
    private volatile Retrofit retrofit;

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    public void init(RetrofitConfig config) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .validateEagerly(config.isValidateEagerly());
        for (CallAdapter.Factory factory : config.getAdapterFactories()) {
            builder.addCallAdapterFactory(factory);
        }
        for (Converter.Factory factory : config.getConverterFactories()) {
            builder.addConverterFactory(factory);
        }
        // Added after the configured factories, so they are asked first and
        // HttpResponseConverterFactory handles what they decline.
        builder.addConverterFactory(HttpResponseConverterFactory.create());
        // Replaces the Retrofit in use. Proxies made earlier keep calling through the Retrofit
        // that created them.
        retrofit = builder.build();
    }

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (this) {
                if (retrofit == null) {
                    // The default has no adapter factories, so its service methods must return
                    // Observable<R>.
                    retrofit = new Retrofit.Builder().addConverterFactory(HttpResponseConverterFactory.create()).build();
                }
            }
        }
        return retrofit;
    }
}
