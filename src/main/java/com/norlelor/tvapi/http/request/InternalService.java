/*
 * Declares the service methods that the proxy made in BaseRequest.build implements, each returning
 * an Observable of HttpResponse. Annotations bind each argument to a part of the request: header
 * map, target URL, query or form fields or raw body, full-print flag, request name and redirect
 * limit. POST and PUT each come in two overloads, one taking a raw body string and one a field
 * map; PostRequest chooses between them by whether a body string was set.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.response.HttpResponse;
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

import java.util.Map;

public interface InternalService {

    /**
     * params go out as a query map, since this method has no body.
     */
    @GET
    Observable<HttpResponse> get(
            @HeaderMap Map<String, String> headers,
            @Url String url, @QueryMap Map<String, String> params,
            @FullPrint boolean isFull,
            @RequestName String requestName,
            @MaxRedirect int maxRedirects);

    /**
     * Chosen by Java overload resolution when the argument is a String; the body string is sent in
     * place of any field map.
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResponse> post(
            @HeaderMap Map<String, String> headers,
            @Url String url, @BodyString String body,
            @FullPrint boolean isFull,
            @RequestName String requestName,
            @MaxRedirect int maxRedirects);

    /**
     * Chosen when the argument is a Map, sending its entries as form fields.
     */
    @POST
    @FormUrlEncoded
    Observable<HttpResponse> post(
            @HeaderMap Map<String, String> headers,
            @Url String url, @FieldMap Map<String, String> params,
            @FullPrint boolean isFull,
            @RequestName String requestName,
            @MaxRedirect int maxRedirects);


    /**
     * The PUT pair mirrors the POST pair: a String argument picks the raw body overload, a Map the
     * field overload.
     */
    @PUT
    @FormUrlEncoded
    Observable<HttpResponse> put(
            @HeaderMap Map<String, String> headers,
            @Url String url, @BodyString String body,
            @FullPrint boolean isFull,
            @RequestName String requestName,
            @MaxRedirect int maxRedirects);

    @PUT
    @FormUrlEncoded
    Observable<HttpResponse> put(
            @HeaderMap Map<String, String> headers,
            @Url String url, @FieldMap Map<String, String> params,
            @FullPrint boolean isFull,
            @RequestName String requestName,
            @MaxRedirect int maxRedirects);

}
