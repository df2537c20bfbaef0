package com.norlelor.imageprovider.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.internal.CacheValue;
import com.norlelor.imageprovider.internal.CloseableReference;
import com.norlelor.imageprovider.internal.ImageResult;
import com.norlelor.imageprovider.misc.ReferenceManager;

import java.lang.ref.WeakReference;

/**
 * Image数据封装类。
 */
public class BitmapModelBean {
    /** 图片对象 */
    private final ImageResult bitmapModel;

    /** 是否保持图片对象引用 */
    private boolean holdReference;

    /** 图片对象的可关闭引用 */
    private CloseableReference<CacheValue> imageCloseableReference;

    /** Context对象的弱引用 */
    private WeakReference<Context> contextWeakReference;

    /** Context对象的hashCode */
    private int contextHashCode;

    public BitmapModelBean(ImageResult bitmapModel,
                           CloseableReference<CacheValue> imageCloseableReference,
                           WeakReference<Context> contextWeakReference, boolean holdReference) {
        super();
        this.bitmapModel = bitmapModel;
        this.holdReference = holdReference;

        // When this holds, the passed reference is closed at once and not kept, the context is not
        // read, contextHashCode stays 0, and nothing is registered with ReferenceManager.
        if (Utils.shouldInJavaHeap()) {
            CloseableReference.closeSafely(imageCloseableReference);
            this.imageCloseableReference = null;
        } else {
            this.imageCloseableReference = imageCloseableReference;
            Context context = null;
            if (contextWeakReference != null) {
                context = contextWeakReference.get();
                if (context != null) {
                    this.contextHashCode = context.hashCode();
                }
            }
            this.contextWeakReference = contextWeakReference;

            // Context may be null here when no weak reference was given or it was already cleared.
            addReference(context);
        }
    }

    private void addReference(Context context) {
        Bitmap bitmap = bitmapModel.getBitmap();

        ReferenceManager.getInstance().addBitmap(context, bitmap, this);
    }

    /**
     * Only closes the reference kept by the constructor; the registration made in addReference is
     * not undone here.
     */
    public void removeReference() {
        CloseableReference.closeSafely(imageCloseableReference);
    }

    public Bitmap getBitmap() {
        return bitmapModel != null ? bitmapModel.getBitmap() : null;
    }

    public ImageResult getBitmapModel() {
        return bitmapModel;
    }

    /**
     * Zero when no live context was seen at construction.
     */
    public int getContextHashCode() {
        return this.contextHashCode;
    }

    public void setHoldReference(boolean holdReference) {
        this.holdReference = holdReference;
    }

    public boolean isHoldReference() {
        return this.holdReference;
    }

    /**
     * Equality and hashCode depend only on bitmapModel; context, holdReference and the closeable
     * reference are ignored.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o != null && o instanceof BitmapModelBean) {
            BitmapModelBean bean = (BitmapModelBean) o;
            equal = Utils.equal(this.bitmapModel, bean.bitmapModel);
        }

        return equal;
    }

    @Override
    public int hashCode() {
        return Utils.hashCode(this.bitmapModel);
    }

    @Override
    public String toString() {
        return "BitmapModelBean@" + Integer.toHexString(hashCode()) + "{" + "bitmapModel="
               + (bitmapModel != null ? bitmapModel.getCacheKey() : "") + "}";
    }

}
