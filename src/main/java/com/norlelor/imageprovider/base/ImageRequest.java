/*
 * Carries one load's parameters from the caller through HttpTaskManager, the load task and the
 * memory cache lookup. The constructor passes every new request to ListenerDispatcher, which is
 * how a process listener may replace realUrl; load later sets the context and resets the stop
 * flag. Equality covers realUrl, target size, decode format and cookie, so two requests for one
 * url at different sizes stay apart. realUrl and the stop and kill flags are volatile, so a write
 * on the caller's thread is seen by loader threads.
 */
package com.norlelor.imageprovider.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norlelor.imageprovider.internal.ListenerDispatcher;
import com.norlelor.imageprovider.view.GalaImageView;

import java.lang.ref.WeakReference;

/**
 * One image to load: its url (realUrl is the one fetched; a process listener may rewrite it), the
 * size to decode it to, how to show it and how to cache it. The cookie is the caller's tag, often
 * the view the image is for.
 */
public class ImageRequest {
    /**
     * How the decoded bitmap is fitted to the target size. NO_CROP keeps it as decoded.
     */
    public enum ScaleType {
        NO_CROP,
        CENTER_CROP,
        CENTER_INSIDE
    }

    /**
     * How a view shows the image: as it is, or with round corners of the request's radius.
     */
    public enum ImageType {
        DEFAULT,
        ROUND
    }

    /**
     * The url the caller gave; it never changes, while realUrl may.
     */
    private final String url;
    private volatile String realUrl;
    private final Object cookie;
    private int targetWidth;
    private int targetHeight;
    private Bitmap.Config decodeConfig;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private ImageType imageType = ImageType.DEFAULT;
    private float radius;
    private boolean roundAsCircle;
    /**
     * True by default: stopAllTasks cancels the request unless setLasting(true) or
     * setShouldBeKilled(false) was called.
     */
    private volatile boolean shouldBeKilled = true;
    /**
     * Reset to false by every load in HttpTaskManager.
     */
    private volatile boolean stopFlag;
    private boolean callbackInMainThread = true;
    private boolean cacheInDisk = true;
    private boolean cacheInMemory = true;
    private boolean holdReference;
    private String savePath;
    private WeakReference<Context> contextWeakReference;

    public ImageRequest(String url) {
        this(url, null);
    }

    public ImageRequest(String url, Object cookie) {
        this.url = url;
        this.realUrl = url;
        this.cookie = cookie;
        // Runs last, once url, realUrl and cookie are set, so the listener sees a complete
        // request; the object escapes the constructor here.
        ListenerDispatcher.getInstance().onCreateImageRequest(this);
    }

    /**
     * A request can be loaded when it has a url to fetch.
     */
    public static boolean checkRequestValid(ImageRequest request) {
        // A null or empty realUrl fails, so a listener that clears realUrl makes HttpTaskManager
        // fail the load with PARAMS ERROR.
        return request != null && !TextUtils.isEmpty(request.getRealUrl());
    }

    public String getUrl() {
        return url;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    /**
     * The hash of the real url, as text: the tag of the request's timestamp log lines.
     */
    public String getUrlHashcode() {
        // A null realUrl gives 0, so the text is "0" rather than an exception.
        return String.valueOf(realUrl != null ? realUrl.hashCode() : 0);
    }

    public Object getCookie() {
        return cookie;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    /**
     * No check is made; a negative size is stored as given.
     */
    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    /**
     * The bitmap format to decode to; null uses the provider's.
     */
    public Bitmap.Config getDecodeConfig() {
        return decodeConfig;
    }

    public void setDecodeConfig(Bitmap.Config decodeConfig) {
        this.decodeConfig = decodeConfig;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public float getRadius() {
        return radius;
    }

    public boolean isRoundAsCircle() {
        return roundAsCircle;
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
    }

    /**
     * Whether stopping all tasks cancels this one.
     */
    public boolean getShouldBeKilled() {
        return shouldBeKilled;
    }

    public void setShouldBeKilled(boolean shouldBeKilled) {
        this.shouldBeKilled = shouldBeKilled;
    }

    /**
     * A lasting request is one stopping all tasks doesn't cancel.
     */
    public void setLasting(boolean lasting) {
        // setLasting(true) equals setShouldBeKilled(false); both write the same flag, so the later
        // call wins.
        this.shouldBeKilled = !lasting;
    }

    public boolean getStopFlag() {
        return stopFlag;
    }

    public void setStopFlag(boolean stopFlag) {
        this.stopFlag = stopFlag;
    }

    public boolean isCallbackInMainThread() {
        return callbackInMainThread;
    }

    public void setCallbackInMainThread(boolean callbackInMainThread) {
        this.callbackInMainThread = callbackInMainThread;
    }

    public boolean isCacheInDisk() {
        return cacheInDisk;
    }

    public void setCacheInDisk(boolean cacheInDisk) {
        this.cacheInDisk = cacheInDisk;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public void setCacheInMemory(boolean cacheInMemory) {
        this.cacheInMemory = cacheInMemory;
    }

    /**
     * The directory (ending in a separator) the downloaded image is kept in; null keeps it in the
     * cache directory.
     */
    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Whether the delivered bitmap stays referenced after its context is destroyed.
     */
    public boolean isHoldReference() {
        return holdReference;
    }

    public void setHoldReference(boolean holdReference) {
        this.holdReference = holdReference;
    }

    /**
     * The context the image is shown in, which its bitmap reference follows.
     */
    public WeakReference<Context> getContextWeakReference() {
        return contextWeakReference;
    }

    public void setContext(Context context) {
        // Null clears the context; the weak reference lets the context be collected while the load
        // runs.
        this.contextWeakReference = context != null ? new WeakReference<Context>(context) : null;
    }

    /**
     * The view the image is for; its context is the request's unless one is set.
     */
    public void setView(GalaImageView view) {
        // A context set earlier, by the caller or by load, wins over the view's.
        if (view != null && contextWeakReference == null) {
            setContext(view.getContext());
        }
    }

    /**
     * Same image the same way: url, size and decode format.
     */
    public boolean equlasWithoutCookie(ImageRequest other) {
        // Ignores cookie, scale type, image type and cache flags; decodeConfig is compared by
        // identity, which is enough for enum values, and null equals only null.
        return other != null
                && TextUtils.equals(realUrl, other.realUrl)
                && targetWidth == other.targetWidth
                && targetHeight == other.targetHeight
                && decodeConfig == other.decodeConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageRequest)) {
            return false;
        }
        ImageRequest other = (ImageRequest) o;
        // The cookie is compared with its own equals; two null cookies match.
        return equlasWithoutCookie(other) && (cookie == null ? other.cookie == null : cookie.equals(other.cookie));
    }

    @Override
    public int hashCode() {
        // Worked: null realUrl, 100x50 and no cookie give 0, then 100, then 3150, then 97650.
        // decodeConfig is left out, which still gives equal requests equal hashes because equals
        // only narrows on it.
        int result = realUrl != null ? realUrl.hashCode() : 0;
        result = 31 * result + targetWidth;
        result = 31 * result + targetHeight;
        return 31 * result + (cookie != null ? cookie.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ImageRequest{url=" + realUrl + ", size=" + targetWidth + "x" + targetHeight + ", cookie=" + cookie + "}";
    }
}
