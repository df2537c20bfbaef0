/*
 * Static factory that returns a new ErrorCodeProviderImpl as the ErrorCodeService on every call.
 */
package com.norlelor.video.lib.share.ifimpl.errorcode;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeService;

public class ErrorCodeProviderCreater {

    public static ErrorCodeService create() {
        return new ErrorCodeProviderImpl();
    }
}
