/*
 * Builds views by reflection from a class's constructor that takes one Context. The constructor is
 * looked up once and reused on every later call. Any reflection failure, including an exception
 * thrown inside the view's constructor, is rethrown as a RuntimeException naming the class.
 */
package com.norlelor.uikit.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * Creates views of one class through its (Context) constructor.
 */
public class DefaultViewCreator<T extends View> {
    private final Class<T> mViewClass;
    private Constructor<T> mConstructor;

    public DefaultViewCreator(Class<T> viewClass) {
        mViewClass = viewClass;
    }

    /**
     * A new view; parent is not used (the view is not attached). A view class without an
     * accessible (Context) constructor gives a RuntimeException.
     */
    public T create(Context context, ViewGroup parent) {
        try {
            // The constructor is looked up lazily and cached; setAccessible lets private and
            // package-private constructors work too.
            if (mConstructor == null) {
                mConstructor = mViewClass.getDeclaredConstructor(Context.class);
                mConstructor.setAccessible(true);
            }
            return mConstructor.newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException("cannot create view " + mViewClass.getName(), e);
        }
    }

    public Class<T> getViewClass() {
        return mViewClass;
    }

    @Override
    public String toString() {
        return "DefaultViewCreator[" + mViewClass.getName() + "]";
    }
}
