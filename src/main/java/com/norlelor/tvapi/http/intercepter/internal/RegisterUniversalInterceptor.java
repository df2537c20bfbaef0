/*
 * Prepares a request for the native call by finding the UrlConfig for its base URL, registering an
 * API item on that config's JAPIGroup, and attaching the group to a rebuilt request before
 * proceeding. The item's config comes from the request method, relative URL and ApiItemConfig
 * flags. Its callback tells the native layer how to split the request's parameter vector: last
 * element protocol, second to last path, third to last POST or PUT body, everything before that
 * URL parameters. A static set, guarded by its own lock, records registrations shared by all
 * instances and threads.
 */
package com.norlelor.tvapi.http.intercepter.internal;

import com.norlelor.tvapi.cache.ApiDataCache;
import com.norlelor.tvapi.core.HttpRequestConfigManager;
import com.norlelor.tvapi.core.UrlConfig;
import com.norlelor.tvapi.http.headers.HttpHeaders;
import com.norlelor.tvapi.http.intercepter.Interceptor;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.http.url.HttpUrl;
import com.norlelor.tvapi.params.ApiItemConfig;
import com.norlelor.tvapi.utils.CertUtils;
import com.norlelor.tvapi.utils.Logger;
import com.norlelor.tvapi.utils.StringUtils;
import com.norlelor.tvapi.utils.TvApiUtils;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 *
 * Builds the JAPIItem for a request and attaches its JAPIGroup<br>
 *
 **/
public class RegisterUniversalInterceptor implements Interceptor {
    private static final String TAG = "RegisterUniversalInterceptor";
    /**
     * Shared across every interceptor instance; all access goes through synchronized blocks on
     * this set.
     */
    private static final Set<String> alreadyRegisteredUrls = new HashSet<>();

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.httpUrl();
        String url = httpUrl.getFullUrl();
        UrlConfig urlConfig = HttpRequestConfigManager.getUrlConfigByBaseUrl(httpUrl.getBaseUrl());
        // Without a matching config there is no JAPIGroup to run the call on, so the chain stops
        // here with an IOException.
        if (urlConfig == null) {
            throw new IOException("can't locate returnType by url: " + url);
        }
        JAPIGroup japiGroup = urlConfig.japiGroup;
        createApi(urlConfig.fillAuthorization, request, httpUrl, japiGroup);
        // The request is rebuilt rather than changed, so the group reaches CallServerInterceptor
        // only through newRequest.
        Request newRequest = request.newBuilder().jApiGroup(japiGroup).build();
        return chain.proceed(newRequest);
    }

    private static void createApi(final boolean fillAuthorization, final Request request, HttpUrl httpUrl, JAPIGroup japiGroup) {
        // keep track of registered urls so each api item is created only once
        synchronized (alreadyRegisteredUrls) {
            // Check, creation and recording all run under one lock, so concurrent requests wait
            // here while an item is being created.
            if (!alreadyRegisteredUrls.contains(httpUrl.getRequestName())) {
                ApiItemConfig apiItemConfig = request.apiItemConfig();
                // Any method other than POST or PUT, compared case-insensitively, is registered as
                // GET.
                JAPIInitializeDataType.APIRequestType apiRequestType = JAPIInitializeDataType.APIRequestType.APIRequestType_GET;
                if ("POST".equalsIgnoreCase(request.method())) {
                    apiRequestType = JAPIInitializeDataType.APIRequestType.APIRequestType_POST;
                } else if ("PUT".equalsIgnoreCase(request.method())) {
                    apiRequestType = JAPIInitializeDataType.APIRequestType.APIRequestType_PUT;
                }

                JAPIItemConfig japiItemConfig = new JAPIItemConfig(httpUrl.getRelativeUrl(), apiRequestType,
                        apiItemConfig.bRealTimeResponse, apiItemConfig.bAllowRedirect, apiItemConfig.nMaxRedirects,
                        apiItemConfig.bUsePingback, apiItemConfig.bUrlNeedEscape, apiItemConfig.bAllResult, apiItemConfig.bPrintKeyLog);

                // The callback closes over the request and fillAuthorization of this call, so
                // headers built later for this item are read from that request.
                JAPIItemCallback jApiItemCallback = new JAPIItemCallback() {
                    @Override
                    public String buildProtocolParameters(Vector<String> apiParameters) {
                        // Example: for the vector [a, b, body, path, https], size 5 gives protocol
                        // https at index 4, path at index 3, body at index 2, and URL parameters a
                        // and b from indices 0 and 1.
                        String protocol = null;
                        if (apiParameters != null) {
                            int size = apiParameters.size();
                            if (size >= 1) {
                                protocol = apiParameters.get(size - 1);
                            }

                            // https is kept only when CertUtils reports a certificate file;
                            // otherwise the call is downgraded to http. Any other value, including
                            // null, passes through as is.
                            if ("https".equalsIgnoreCase(protocol)) {
                                // fall back to http when no certificate file exists
                                boolean isCertExist = CertUtils.isCertFileExist();
                                if (!isCertExist) {
                                    protocol = "http";
                                }
                            }

                        }
                        return protocol;
                    }

                    @Override
                    public String buildHostParameters(Vector<String> apiParameters) {
                        // Host, full URL and download parameters are never taken from the vector;
                        // those builders always return null.
                        return null;
                    }

                    @Override
                    public String buildPathParameters(Vector<String> apiParameters) {
                        String pathParameter = null;
                        if (apiParameters != null) {
                            int size = apiParameters.size();
                            if (size >= 2) {
                                pathParameter = apiParameters.get(size - 2);
                            }
                        }
                        return pathParameter;
                    }

                    @Override
                    public Vector<String> buildUrlParameters(Vector<String> apiParameters) {
                        if (apiParameters != null) {
                            int size = apiParameters.size();
                            if (size >= 3) {
                                Vector<String> urlParameters = new Vector<>();
                                // The loop stops before index size - 3, so exactly the three
                                // trailing elements are dropped: a vector of exactly three yields
                                // an empty list, and fewer than three yields null.
                                for (int i = 0; i < size - 3; i++) {
                                    urlParameters.add(apiParameters.get(i));
                                }
                                return urlParameters;
                            }
                        }

                        return null;
                    }

                    @Override
                    public String buildFullUrlParameters(Vector<String> apiParameters) {
                        return null;
                    }

                    @Override
                    public String buildPostParameters(Vector<String> apiParameters) {
                        String postParameter = null;
                        if (apiParameters != null) {
                            int size = apiParameters.size();
                            if (size >= 3) {
                                postParameter = apiParameters.get(size - 3);
                                // The literal null_body, in any letter case, stands for no body
                                // and becomes null.
                                if ("null_body".equalsIgnoreCase(postParameter)) {
                                    postParameter = null;
                                }
                            }
                        }
                        return postParameter;
                    }

                    @Override
                    public String buildPutParameters(Vector<String> apiParameters) {
                        String putParameter = null;
                        if (apiParameters != null) {
                            int size = apiParameters.size();
                            if (size >= 3) {
                                putParameter = apiParameters.get(size - 3);
                                // Same position and null_body rule as the POST builder.
                                if ("null_body".equalsIgnoreCase(putParameter)) {
                                    putParameter = null;
                                }
                            }
                        }
                        return putParameter;
                    }

                    @Override
                    public Map<String, String> buildHeaderParameters(Vector<String> apiParameters, String requestId) {
                        // The request's own HttpHeaders object is used when present, so the puts
                        // below change that object as well.
                        HttpHeaders headers = request.headers();
                        if (headers == null) headers = new HttpHeaders();

                        // add request_id ..
                        String request_id = TvApiUtils.getRequestId(requestId);
                        // Request-Id is set on every build, replacing any value already present.
                        headers.put("Request-Id", request_id);
                        Logger.d(TAG, "preHeaders: " + headers.getHeadersMap());

                        // add Authorization
                        if (headers.get("Authorization") == null && fillAuthorization) {
                            String authorization = ApiDataCache.getRegisterDataCache().getAuthorization();
                            if (!StringUtils.isEmpty(authorization)) {
                                headers.put("Authorization", authorization);
                            }
                        }

                        return headers.getHeadersMap();
                    }

                    @Override
                    public Map<String, String> buildDownloadParameters(Vector<String> apiParameters) {
                        return null;
                    }
                };
                // Registered under the request name, the same key that callSync in
                // CallServerInterceptor uses to run the item.
                japiGroup.createAPIItem(httpUrl.getRequestName(), japiItemConfig, jApiItemCallback);
                alreadyRegisteredUrls.add(httpUrl.getRelativeUrl());
            }
        }
    }

}
