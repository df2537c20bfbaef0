package com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * The error-code table: the user-facing text of server error codes. Lookups give null for codes
 * the table doesn't have (callers then show their own text).
 */
public interface ErrorCodeService extends IInterfaceWrapper {
    ErrorCodeModel getErrorCodeModel(String errorCode);

    /** The entry of errorCode for source (an entry of any source when there is none for it). */
    ErrorCodeModel getErrorCodeModel(String errorCode, String source);

    void setErrorCallback(ErrorCallback callback);

    public interface ErrorCallback {
        void onError(Exception e, String source, String detail);

        void onErrorMessage(String message);
    }

    /**
     * getInterface returns the stub itself, so one instance is both wrapper and service.
     */
    public static abstract class ErrorCodeServiceStub implements ErrorCodeService {
        @Override // com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper
        public Object getInterface() {
            return this;
        }

        /**
         * Returns the same object cast to ErrorCodeService, or null when it does not implement it.
         * Nothing is wrapped.
         */
        public static ErrorCodeService asInterface(Object obj) {
            return (obj == null || !(obj instanceof ErrorCodeService)) ? null : (ErrorCodeService) obj;
        }
    }
}
