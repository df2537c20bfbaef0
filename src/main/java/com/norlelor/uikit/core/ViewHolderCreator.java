/*
 * Inflates a layout resource, checks that its root is of class V, and builds a holder of class T
 * by reflection. The holder then finds its sub-views, and the holder is stored in a view tag keyed
 * by the layout id. getViewHolderFromView reads it back with the same id, so the layout id also
 * serves as the tag key.
 */
package com.norlelor.uikit.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout and wraps it in a view holder of class T.
 */
public class ViewHolderCreator<T extends ViewHolderCreator.ViewHolder, V extends View> {
    private final int mLayoutResId;
    private final Class<T> mHolderClass;
    private final Class<V> mViewClass;

    public ViewHolderCreator(int layoutResId, Class<T> holderClass, Class<V> viewClass) {
        mLayoutResId = layoutResId;
        mHolderClass = holderClass;
        mViewClass = viewClass;
    }

    /**
     * Inflates the layout into parent (not attached) and binds a new holder to it. The holder
     * class needs a public (Context) constructor.
     */
    public V create(Context context, ViewGroup parent) {
        try {
            // With attachToRoot false, parent only supplies layout params; the caller adds the
            // view itself.
            View view = LayoutInflater.from(context).inflate(mLayoutResId, parent, false);
            // Class.cast throws ClassCastException when the layout's root is not a V, and the
            // catch below turns that into a RuntimeException.
            V v = mViewClass.cast(view);
            T holder = mHolderClass.getConstructor(Context.class).newInstance(context);
            holder.create(v);
            // A keyed tag needs a resource id, and the layout id is one; keying leaves the view's
            // plain tag free.
            v.setTag(mLayoutResId, holder);
            return v;
        } catch (Exception e) {
            throw new RuntimeException("cannot create view of " + mViewClass + " with holder " + mHolderClass, e);
        }
    }

    /** The holder that {@link #create} attached to view, or null. */
    public static ViewHolder getViewHolderFromView(View view, int layoutResId) {
        Object tag = view.getTag(layoutResId);
        // A view not made by create, or made with another layout id, gives null.
        return tag instanceof ViewHolder ? (ViewHolder) tag : null;
    }

    /**
     * Finds and keeps the sub-views of an inflated layout.
     */
    public abstract static class ViewHolder {
        protected final Context mContext;

        public ViewHolder(Context context) {
            mContext = context;
        }

        public void create(View view) {
            onCreate(view);
        }

        protected abstract void onCreate(View view);
    }
}
