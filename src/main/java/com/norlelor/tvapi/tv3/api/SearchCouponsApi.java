package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.VipCouponApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Looks up the user's coupons through the VIP coupon group rather than the general API group.
 */
public final class SearchCouponsApi<T extends ApiResult> extends Api<T> {
    public SearchCouponsApi(Class<T> parseType) {
        super(parseType);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Takes exactly one value, passed through unchanged. Other counts or null report code 0.
        if (params != null && params.length == 1) {
            int id = nextRequestId();
            JAPIGroup jG = ((VipCouponApi) ApiManager.getInstance().getVipCouponApi()).getGroup();
            String api = "search_user_coupons";
            Vector<String> paramsVec = new Vector<>(1);
            paramsVec.add(params[0]);
            JAPIResult jR = new JAPIResult();
            jG.callSync(api, paramsVec, jR);
            logResult("SearchCouponsApi", id, jR);
            // Results go through the strict handler, unlike the search calls.
            handleStrictResult(jR, callback);
            return;
        }
        ApiException ex = new ApiException(0, new Exception("params should not be null"));
        callback.onException(ex);
    }
}
