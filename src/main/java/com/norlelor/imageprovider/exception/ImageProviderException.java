package com.norlelor.imageprovider.exception;

public class ImageProviderException extends Exception {


    public static final int CODE_CANCELED = 100;
    public static final int CODE_HTTP_ERROR = 101;
    public static final int CODE_DECODE_ERROR = 102;
    public static final int CODE_PARAM_INVALID = 103;
    public static final int CODE_NO_OP = 104;

    /**
     * Shared instance: the same object, with its stack trace captured when the class loaded, is
     * thrown by every caller.
     */
    public static final ImageProviderException CANCELED_EXCEPTION = new ImageProviderException(CODE_CANCELED);

    public static final ImageProviderException CANCELED_NO_OP = new ImageProviderException(CODE_NO_OP);

    private int code;


    public ImageProviderException(){
        super();
    }

    /**
     * The message is the code alone, e.g. "100" for CODE_CANCELED.
     */
    public ImageProviderException(int code){
        super(code+"");
        this.code = code;
    }

    public ImageProviderException(int code, String detailMessage) {
        super(code + " " + detailMessage);
        this.code = code;
    }

    public ImageProviderException(int code, String detailMessage, Throwable throwable) {
        super(code+" "+detailMessage, throwable);
        this.code = code;
    }

    /**
     * Constructors without a code leave getCode() at 0, which matches none of the CODE_ constants.
     */
    public ImageProviderException(String detailMessage) {
        super(detailMessage);
    }

    public ImageProviderException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ImageProviderException(Throwable throwable) {
        super(throwable);
    }

    public int getCode() {
        return code;
    }
}
