/*
 * Collects URL, headers, query or form parameters, body and options through chained setters, then
 * runs the request and delivers a parsed result to an HttpCallBack. execute calls build, which
 * makes a fresh InternalService proxy on the shared Retrofit, then asks the subclass for its
 * Observable, applies the async and callback-thread transformer, and converts each response.
 * Subclasses read the package-private fields in createObservable, so every setter must be called
 * before execute.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.manager.ProxyManager;
import com.norlelor.tvapi.retrofit.RetrofitClient;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.tvapi.rxjava2.RxJavaUtils;
import com.norlelor.tvapi.rxjava2.SimpleObserver;
import com.norlelor.tvapi.utils.Logger;
import com.norlelor.tvapi.utils.ResponseUtils;
import com.norlelor.tvapi.utils.TvApiUtils;

import io.reactivex.Observable;

import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;

public abstract class BaseRequest implements ExecutableRequest {
    private static final String TAG = "BaseRequest";
    final String url;
    /**
     * LinkedHashMap keeps insertion order for headers and params; putting an existing key replaces
     * its value but keeps its position.
     */
    final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    InternalService internalService;
    String bodyString;

    private boolean isAsync = true;
    private CallbackThread callbackThread = CallbackThread.DEFAULT;

    /**
     * Handed unchanged to ResponseUtils.parseResponse; MIN_VALUE is what it receives when
     * successCode is never called.
     */
    private int successCode = Integer.MIN_VALUE;
    boolean printFullResponse = false;
    String requestName = null;
    Boolean allowRedirect = false;
    int maxRedirects = 0;

    BaseRequest(String url) {
        this.url = url;
    }

    /**
     * Turns redirects on and sets the limit; maxRedirects is the value the service call passes on,
     * while allowRedirect is only set here.
     */
    public final BaseRequest redirect(int maxRedirects) {
        allowRedirect = true;
        this.maxRedirects = maxRedirects;
        return this;
    }

    public final BaseRequest header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public final BaseRequest param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public final BaseRequest body(String bodyString) {
        this.bodyString = bodyString;
        return this;
    }

    /**
     * Same field as body(); a non-null value makes PostRequest send it instead of params.
     */
    public final BaseRequest bodyString(String bodyString) {
        this.bodyString = bodyString;
        return this;
    }

    public final BaseRequest printFullResponse(boolean isFull) {
        this.printFullResponse = isFull;
        return this;
    }

    public final BaseRequest requestName(String requestName) {
        this.requestName = requestName;
        return this;
    }

    /**
     * Each key is stored with an empty string value rather than removed; null or no keys leave
     * params unchanged.
     */
    public final BaseRequest setParamsNull(String... keys) {
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                param(key, "");
            }
        }
        return this;
    }

    public final BaseRequest removeHeader(String key) {
        headers.remove(key);
        return this;
    }

    public final BaseRequest removeParam(String key) {
        params.remove(key);
        return this;
    }

    public final BaseRequest async(boolean isAsync) {
        this.isAsync = isAsync;
        return this;
    }

    public final BaseRequest callbackThread(CallbackThread callbackThread) {
        this.callbackThread = callbackThread;
        return this;
    }

    public final BaseRequest successCode(int apiCodeForSuccess) {
        this.successCode = apiCodeForSuccess;
        return this;
    }

    // ==========================  Core method ==========================

    public BaseRequest build() {
        // A new proxy is made on every build, and execute always calls build first;
        // createObservable called directly needs build beforehand.
        internalService = ProxyManager.createProxy(RetrofitClient.getInstance().getRetrofit(), InternalService.class);
        return this;
    }

    public abstract Observable<HttpResponse> createObservable();

    @Override
    public <T> void execute(final HttpCallBack<T> callBack) {
        // check callback
        TvApiUtils.checkNotNull(callBack, "callBack can't be null");

        // do request ...
        Observable<HttpResponse> observable = this.build().createObservable();
        observable.compose(RxJavaUtils.<HttpResponse>selectTransformer(isAsync, callbackThread))
                .subscribe(new SimpleObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse httpResponse) {
                        Logger.d(TAG, "onNext call: " + httpResponse);
                        final Class<T> tClass;
                        try {
                            // The target type is read from the callback's generic superclass, so
                            // the callback must be an instance of a class that directly extends a
                            // parameterized type with a concrete argument, such as an anonymous
                            // subclass; otherwise the cast or lookup throws and the failure path
                            // below runs.
                            tClass = (Class<T>) ((ParameterizedType) callBack.getClass().getGenericSuperclass())
                                    .getActualTypeArguments()[0];
                        } catch (Throwable e) {
                            // -7 marks the type lookup failure, while the response's HTTP code,
                            // URL and content are kept for the caller.
                            ApiException apiException = new ApiException(httpResponse.getHttpCode(), -7,
                                    httpResponse.getUrl(), "get target class error", e, httpResponse.getContent());
                            callBack.onFailure(apiException);
                            return;
                        }

                        // A null apiException means success; exactly one of onResponse or
                        // onFailure runs per response.
                        ResponseUtils.CallbackResponse<T> callbackResponse = ResponseUtils.parseResponse(httpResponse, tClass, successCode);
                        if (callbackResponse.apiException == null) {
                            callBack.onResponse(callbackResponse.body);
                        } else {
                            callBack.onFailure(callbackResponse.apiException);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "onError");
                        // A stream error carries no response, so both codes are -1 and URL and
                        // content are empty.
                        ApiException apiException = new ApiException(-1, -1,
                                "", "RxJava call onError", e, "");
                        callBack.onFailure(apiException);
                    }
                });
    }
}
