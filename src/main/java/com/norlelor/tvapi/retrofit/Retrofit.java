/*
 * Builds dynamic proxies for annotated service interfaces and turns each proxy call into a
 * RealHttpCall. A ServiceMethod is built once per Method and cached: its constructor picks the
 * verb, the CallAdapter and the response converter. Its invoke reads the arguments by their
 * parameter annotations on every call. The built Retrofit copies the Builder's factory lists into
 * unmodifiable lists, and newBuilder copies them back for changes.
 */
package com.norlelor.tvapi.retrofit;

import com.norlelor.tvapi.http.call.HttpCall;
import com.norlelor.tvapi.http.call.RealHttpCall;
import com.norlelor.tvapi.http.headers.HttpHeaders;
import com.norlelor.tvapi.http.request.FormBody;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.http.url.HttpUrl;
import com.norlelor.tvapi.params.ApiItemConfig;
import com.norlelor.tvapi.retrofit.http.BodyString;
import com.norlelor.tvapi.retrofit.http.FieldMap;
import com.norlelor.tvapi.retrofit.http.FormUrlEncoded;
import com.norlelor.tvapi.retrofit.http.FullPrint;
import com.norlelor.tvapi.retrofit.http.GET;
import com.norlelor.tvapi.retrofit.http.HeaderMap;
import com.norlelor.tvapi.retrofit.http.MaxRedirect;
import com.norlelor.tvapi.retrofit.http.POST;
import com.norlelor.tvapi.retrofit.http.PUT;
import com.norlelor.tvapi.retrofit.http.QueryMap;
import com.norlelor.tvapi.retrofit.http.RequestName;
import com.norlelor.tvapi.retrofit.http.Url;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns an annotated service interface into requests. Each method call becomes a Request (url,
 * method, headers, the HttpUrl whose parameters the library item fills, item flags) run as a
 * RealHttpCall; a CallAdapter turns the call into the method's return value and a Converter the
 * HttpResponse into the value it yields. Without a matching adapter a method returning
 * Observable runs its call when subscribed.
 *
 * The HttpUrl's last parameter is the body: the body string, the form fields, or "null_body" when
 * there is none.
 */
public final class Retrofit {
    /**
     * Used as the body parameter when a call has no body, so the HttpUrl always gets a body
     * parameter.
     */
    private static final String NULL_BODY = "null_body";
    /**
     * Shared by all Retrofit instances; each invoke takes the next id, starting at 1.
     */
    private static final AtomicInteger CALL_IDS = new AtomicInteger();

    private final List<CallAdapter.Factory> adapterFactories;
    private final List<Converter.Factory> converterFactories;
    private final boolean validateEagerly;
    /**
     * Filled by loadServiceMethod. Concurrent first calls of one method may each build a
     * ServiceMethod, and the last put is kept.
     */
    private final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<Method, ServiceMethod>();

    private Retrofit(Builder builder) {
        adapterFactories = Collections.unmodifiableList(new ArrayList<CallAdapter.Factory>(builder.adapterFactories));
        converterFactories = Collections.unmodifiableList(new ArrayList<Converter.Factory>(builder.converterFactories));
        validateEagerly = builder.validateEagerly;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        // Proxy.newProxyInstance accepts only interfaces, so a class fails here first.
        if (!service.isInterface()) {
            throw new IllegalArgumentException(service + " is not an interface");
        }
        // With validateEagerly every declared method is parsed now, so a missing verb, adapter or
        // converter throws from create instead of at its first call.
        if (validateEagerly) {
            for (Method method : service.getDeclaredMethods()) {
                loadServiceMethod(method);
            }
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Object methods such as toString and equals run on the handler itself and are
                // never sent as requests.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                // Java passes null args for a method without parameters; the empty array lets
                // invoke loop without a null check.
                return loadServiceMethod(method).invoke(args != null ? args : new Object[0]);
            }
        });
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    private ServiceMethod loadServiceMethod(Method method) {
        ServiceMethod serviceMethod = serviceMethods.get(method);
        if (serviceMethod == null) {
            serviceMethod = new ServiceMethod(method);
            serviceMethods.put(method, serviceMethod);
        }
        return serviceMethod;
    }

    @SuppressWarnings("unchecked")
    private Converter<HttpResponse, Object> responseConverter(Type type, Annotation[] annotations) {
        // Factories are asked in the order they were added. RetrofitClient adds
        // HttpResponseConverterFactory last, so it handles only the types the earlier factories
        // decline.
        for (Converter.Factory factory : converterFactories) {
            Converter<HttpResponse, ?> converter = factory.responseConverter(type, annotations, this);
            if (converter != null) {
                return (Converter<HttpResponse, Object>) converter;
            }
        }
        // No match throws while the ServiceMethod is built, before any request is made.
        throw new IllegalArgumentException("no converter of responses to " + type);
    }

    private final class ServiceMethod {
        private final Method method;
        private final String httpMethod;
        private final Annotation[][] parameterAnnotations;
        private final CallAdapter<Object, Object> adapter;
        private final Converter<HttpResponse, Object> converter;

        @SuppressWarnings("unchecked")
        ServiceMethod(Method method) {
            this.method = method;
            String verb = null;
            // When a method carries several verb annotations, the last one in getAnnotations order
            // is used.
            for (Annotation annotation : method.getAnnotations()) {
                if (annotation instanceof GET) {
                    verb = "GET";
                } else if (annotation instanceof POST) {
                    verb = "POST";
                } else if (annotation instanceof PUT) {
                    verb = "PUT";
                }
            }
            if (verb == null) {
                throw new IllegalArgumentException(method + " has no @GET, @POST or @PUT");
            }
            httpMethod = verb;
            parameterAnnotations = method.getParameterAnnotations();
            Type returnType = method.getGenericReturnType();
            CallAdapter<Object, Object> found = null;
            // The first factory that returns non-null is used. When none does, observableAdapter
            // handles Observable<R> return types and throws for any other.
            for (CallAdapter.Factory factory : adapterFactories) {
                found = (CallAdapter<Object, Object>) factory.get(returnType, method.getAnnotations(), Retrofit.this);
                if (found != null) {
                    break;
                }
            }
            if (found == null) {
                found = observableAdapter(returnType);
            }
            adapter = found;
            // The converter is chosen for the adapter's response type, for example R in
            // Observable<R>, not for the whole return type.
            converter = responseConverter(adapter.responseType(), method.getAnnotations());
        }

        /**
         * Builds and adapts one request per call. An annotation that is none of the known ones is
         * ignored, and a parameter without annotations adds nothing.
         */
        Object invoke(Object[] args) {
            String url = null;
            String requestName = null;
            String body = null;
            Map<String, String> queries = null;
            Map<String, String> fields = null;
            boolean fullPrint = false;
            int maxRedirects = 0;
            HttpHeaders headers = new HttpHeaders();
            for (int i = 0; i < args.length; i++) {
                // A parameter with several annotations feeds the same argument to each of them.
                for (Annotation annotation : parameterAnnotations[i]) {
                    Object arg = args[i];
                    if (annotation instanceof Url) {
                        url = (String) arg;
                    } else if (annotation instanceof RequestName) {
                        requestName = (String) arg;
                    } else if (annotation instanceof BodyString) {
                        body = (String) arg;
                    } else if (annotation instanceof QueryMap) {
                        // A query or field argument that is not a Map throws ClassCastException
                        // here.
                        queries = castMap(arg);
                    } else if (annotation instanceof FieldMap) {
                        fields = castMap(arg);
                    } else if (annotation instanceof HeaderMap) {
                        Map<String, String> map = castMap(arg);
                        // A null header map adds nothing. With several @HeaderMap parameters, the
                        // entries of each are put in parameter order.
                        if (map != null) {
                            for (Map.Entry<String, String> header : map.entrySet()) {
                                headers.put(header.getKey(), header.getValue());
                            }
                        }
                    } else if (annotation instanceof FullPrint) {
                        // Unboxing a null Boolean throws NullPointerException; the same holds for
                        // a null Integer under @MaxRedirect.
                        fullPrint = (Boolean) arg;
                    } else if (annotation instanceof MaxRedirect) {
                        maxRedirects = (Integer) arg;
                    }
                }
            }
            // @Url is the only required argument; without it no request is built.
            if (url == null) {
                throw new IllegalArgumentException(method + " was called without an @Url");
            }

            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().url(url).requestName(requestName);
            if (queries != null) {
                for (Map.Entry<String, String> query : queries.entrySet()) {
                    urlBuilder.addQueryParameter(query.getKey(), query.getValue());
                }
            }
            FormBody formBody = null;
            // Form fields become the body only on an @FormUrlEncoded method with no @BodyString
            // argument; otherwise the field map is not used.
            if (body == null && fields != null && method.isAnnotationPresent(FormUrlEncoded.class)) {
                formBody = new FormBody(fields);
                // For example, fields {a=1, b=x y} encode to a=1&b=x+y, because URLEncoder writes
                // a space as +.
                body = encodeForm(fields);
            }
            // Added after all query parameters, so the body is always the HttpUrl's last
            // parameter.
            urlBuilder.addQueryParameter("body", body != null ? body : NULL_BODY);
            HttpUrl httpUrl = urlBuilder.build();

            ApiItemConfig itemConfig = new ApiItemConfig();
            // maxRedirects 0, the value when no @MaxRedirect argument is given, turns redirects
            // off; 3 allows them and caps them at 3.
            itemConfig.bAllowRedirect = maxRedirects > 0;
            itemConfig.nMaxRedirects = maxRedirects;
            itemConfig.bPrintKeyLog = fullPrint;

            // The Request carries both the body string and the FormBody, which stays null unless
            // form fields were used.
            Request request = new Request.Builder()
                    .url(httpUrl.getFullUrl())
                    .method(httpMethod)
                    .headers(headers)
                    .bodyString(body)
                    .formBody(formBody)
                    .httpUrl(httpUrl)
                    .itemConfig(itemConfig)
                    .tag(httpUrl.getTag())
                    .callId(CALL_IDS.incrementAndGet())
                    .fullPrint(fullPrint)
                    .build();
            // Nothing is sent here: the adapter decides when the call runs, and the Observable
            // adapter runs it on subscribe.
            return adapter.adapt(RealHttpCall.newRealCall(request), converter);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> castMap(Object arg) {
        // The cast to Map is checked, but its key and value types are not. A map holding other
        // types fails only when its entries are used as strings.
        return (Map<String, String>) arg;
    }

    private static String encodeForm(Map<String, String> fields) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // Pairs are joined with &, and the first pair gets none.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Keys and values are encoded separately, and a null value is sent as key= with
                // nothing after it.
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue() != null ? field.getValue() : "", "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8, so this is not reached.
            throw new AssertionError(e);
        }
        return form.toString();
    }

    /**
     * Observable<R>: runs the call when subscribed and emits its converted response.
     */
    private static CallAdapter<Object, Object> observableAdapter(Type returnType) {
        // Only a parameterized Observable qualifies; a raw Observable or any other type throws.
        if (!(returnType instanceof ParameterizedType) || ((ParameterizedType) returnType).getRawType() != Observable.class) {
            throw new IllegalArgumentException("no call adapter for " + returnType);
        }
        // For example, Observable<HttpResponse> gives response type HttpResponse, which the
        // converter must produce.
        final Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Object adapt(final HttpCall call, final Converter<HttpResponse, Object> converter) {
                // fromCallable runs execute on the subscribing thread and emits the converted
                // value once. An exception from execute or convert, or a null result, reaches
                // onError. Each subscription calls execute again on the same HttpCall.
                return Observable.fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() {
                        return converter.convert(call.execute());
                    }
                });
            }
        };
    }

    public static final class Builder {
        private final List<CallAdapter.Factory> adapterFactories = new ArrayList<CallAdapter.Factory>();
        private final List<Converter.Factory> converterFactories = new ArrayList<Converter.Factory>();
        private boolean validateEagerly;

        public Builder() {
        }

        /**
         * Copies the current factories and flag, so the new Builder can add to them without
         * changing the built Retrofit.
         */
        Builder(Retrofit retrofit) {
            adapterFactories.addAll(retrofit.adapterFactories);
            converterFactories.addAll(retrofit.converterFactories);
            validateEagerly = retrofit.validateEagerly;
        }

        /**
         * Factories are asked in the order added; the first one that handles a type wins.
         */
        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        /**
         * Adapter factories are asked in the order they were added, and the first non-null answer
         * wins.
         */
        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            adapterFactories.add(factory);
            return this;
        }

        /**
         * Whether create checks all of a service's methods at once rather than at their first call.
         */
        public Builder validateEagerly(boolean validateEagerly) {
            this.validateEagerly = validateEagerly;
            return this;
        }

        public Retrofit build() {
            return new Retrofit(this);
        }
    }
}
