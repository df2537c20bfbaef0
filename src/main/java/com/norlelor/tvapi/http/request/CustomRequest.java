/*
 * Builds service interfaces on a copy of the shared Retrofit with extra converter factories
 * instead of running requests itself. Factories are applied in the order they were added, and the
 * constructor passes an empty URL because createObservable and execute always throw; create is the
 * only way to use it.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.retrofit.Converter;
import com.norlelor.tvapi.retrofit.Retrofit;
import com.norlelor.tvapi.retrofit.RetrofitClient;

import io.reactivex.Observable;

import java.util.ArrayList;

public class CustomRequest extends BaseRequest {
    private final ArrayList<Converter.Factory> converterFactories = new ArrayList<>();

    public CustomRequest() {
        super("");
    }

    public CustomRequest addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        return this;
    }

    public <T> T create(Class<T> service) {
        // At least one factory is required; without one, create fails before touching Retrofit.
        if (converterFactories.size() == 0) {
            throw new RuntimeException("you must provide converter factory in CustomRequest");
        }

        // Each call builds a new Retrofit from the shared one's builder, so factories added later
        // affect only later create calls.
        Retrofit.Builder builder = RetrofitClient.getInstance().getRetrofit().newBuilder();
        for (Converter.Factory factory: converterFactories) {
            builder.addConverterFactory(factory);
        }
        return builder.build().create(service);
    }

    @Override
    public Observable<HttpResponse> createObservable() {
        throw new UnsupportedOperationException("can't call createObservable() of CustomRequest");
    }

    @Override
    public <T> void execute(HttpCallBack<T> callBack) {
        throw new UnsupportedOperationException("can't call execute() of CustomRequest");
    }

}
