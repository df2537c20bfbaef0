/*
 * Converts a value of one type into another. Retrofit asks the response converter factories in
 * order and uses the first non-null converter.
 */
package com.norlelor.tvapi.retrofit;

import com.norlelor.tvapi.http.response.HttpResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns an F into a T; the response converters turn an HttpResponse into what a service method's
 * call yields.
 */
public interface Converter<F, T> {
    T convert(F value);

    abstract class Factory {
        /**
         * A converter of responses to type, or null when this factory doesn't handle it.
         */
        public Converter<HttpResponse, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The default declines every type, so a subclass overrides this for the types it
            // handles.
            return null;
        }
    }
}
