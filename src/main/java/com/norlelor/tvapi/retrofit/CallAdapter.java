/*
 * Adapts a built HttpCall into a service method's return value. Retrofit asks each Factory, in
 * order, with the method's generic return type and uses the first non-null adapter. It then picks
 * the response converter by that adapter's responseType.
 */
package com.norlelor.tvapi.retrofit;

import com.norlelor.tvapi.http.call.HttpCall;
import com.norlelor.tvapi.http.response.HttpResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns the call of a service method into what the method returns (an Observable, say).
 */
public interface CallAdapter<R, T> {
    /**
     * The type the response is converted to before adapt hands it on.
     */
    Type responseType();

    /**
     * Gets the converter chosen for responseType, so the adapter decides when the call runs and
     * when its HttpResponse is converted.
     */
    T adapt(HttpCall call, Converter<HttpResponse, R> converter);

    abstract class Factory {
        /**
         * An adapter for methods returning returnType, or null when this factory doesn't handle it.
         */
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);
    }
}
