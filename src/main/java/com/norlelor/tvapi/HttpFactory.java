package com.norlelor.tvapi;

import com.norlelor.tvapi.http.request.CustomRequest;
import com.norlelor.tvapi.http.request.GetRequest;
import com.norlelor.tvapi.http.request.PostRequest;
import com.norlelor.tvapi.http.request.PutRequest;
import com.norlelor.tvapi.utils.StringUtils;

public class HttpFactory {
    private HttpFactory() {
    }

    public static GetRequest get(String url) {
        // Null and empty urls are both rejected, and either case throws NullPointerException.
        if (StringUtils.isEmpty(url)) {
            throw new NullPointerException("create getRequest url is null");
        }
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        if (StringUtils.isEmpty(url)) {
            throw new NullPointerException("create postRequest url is null");
        }
        return new PostRequest(url);
    }

    /**
     * This is the only factory method that takes no url, so it performs no url check.
     */
    public static CustomRequest custom() {
        return new CustomRequest();
    }

    public static PutRequest put(String url) {
        if (StringUtils.isEmpty(url)) {
            throw new NullPointerException("create PutRequest url is null");
        }
        return new PutRequest(url);
    }
}
