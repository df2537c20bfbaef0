package com.norlelor.imageprovider.internal;

import android.graphics.Bitmap;

public class ImageResult {

    private boolean ready;

    private Bitmap bitmap;

    private int state;

    private DecodeOptions options;

    private String key;

    private boolean fromLocal;

    /**
     * Leaves bitmap, key and options null, state 0 and ready false.
     */
    public ImageResult(boolean local){
        fromLocal = local;
    }

    /**
     * Sets state to 1. fromLocal and ready stay false.
     */
    public ImageResult(Bitmap bitmap, String key){
        this.bitmap = bitmap;
        this.state = 1;
        this.key = key;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DecodeOptions getOptions() {
        return options;
    }

    public void setOptions(DecodeOptions options) {
        this.options = options;
    }

    public String getKey(){
        return key;
    }

    public boolean isFromLocal() {
        return fromLocal;
    }

    /**
     * Returns the same value as getKey().
     */
    public String getCacheKey() {
        return key;
    }
}
