/*
 * Picks one of three localized texts for a failed request by testing, in order, connectivity, a
 * null exception, the exception's code and then its HTTP status. Being offline overrides
 * everything else.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.impl;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * The message shown for a failed passport request when the error-code table has no text for its
 * code: no network; the server's refusal (with its code); or a general failure.
 */
public class AccountErrorHelper {

    protected AccountErrorHelper() {
    }

    public static String getErrorMessage(ApiException e) {
        if (!NetworkUtils.isNetworkAvaliable()) {
            return ResourceUtil.getStr(R.string.share_error_nonet);
        }
        if (e == null) {
            return ResourceUtil.getStr(R.string.share_error_other);
        }
        String code = e.getCode();
        // Code "-100" is skipped because loginByKeyInput raises it with HTTP 200 for a sign-in
        // answer without cookie, so that case falls through both checks to the general text.
        // renewCookie's "-1" is non-empty and not "-100", so it shows as server error -1.
        if (!StringUtils.isEmpty(code) && !"-100".equals(code)) {
            return ResourceUtil.getStr(R.string.share_error_server, code);
        }
        int http = e.getHttpCode();
        // An HTTP status of 0, a negative one or 200 gives no usable code, so such failures end
        // with the general text.
        if (http > 0 && http != 200) {
            return ResourceUtil.getStr(R.string.share_error_server, String.valueOf(http));
        }
        return ResourceUtil.getStr(R.string.share_error_other);
    }
}
