package com.norlelor.tvapi.converter.httpresponse;

import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.retrofit.Converter;
import com.norlelor.tvapi.retrofit.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class HttpResponseConverterFactory extends Converter.Factory {

    public static HttpResponseConverterFactory create() {
        return new HttpResponseConverterFactory();
    }

    /**
     * Ignores the type and annotations and never returns null. Every call creates a new converter.
     */
    @Override
    public Converter<HttpResponse, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new HttpResponseConverter();
    }

}
