package com.norlelor.uikit.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.uikit.protocol.ControlBinder;

public class BaseViewBinder<C, T extends ViewHolderCreator.ViewHolder, V extends View> implements
        ControlBinder<C, V> {

    protected static final String TAG = "BaseCellBinder";
    private DefaultViewCreator<V> mViewCreator;
    private int mType;
    private V mView;

    /**
     * Every createView call builds a new view of viewCls through the creator.
     */
    public BaseViewBinder(int type, Class<V> viewCls) {
        this.mType = type;
        mViewCreator = new DefaultViewCreator<V>(viewCls);
    }

    /**
     * No creator is built here, so createView returns this same view on every call; the view must
     * not be null, or createView has no creator to fall back on.
     */
    public BaseViewBinder(int type, V view) {
        this.mType = type;
        this.mView = view;
    }

    @Override
    public V createView(Context context, ViewGroup parent) {
        // a fixed view given at construction wins over creating a new one
        return mView == null ? mViewCreator.create(context, parent) : mView;
    }

    @Override
    public void bindView(C controller, V view) {
        MVHelper.bindView(controller, view);
    }

    @Override
    public void unbindView(C controller, V view) {
        MVHelper.unbindView(controller, view);
    }

    @Override
    public void showView(C controller, V view) {
        MVHelper.showView(controller, view);
    }

    @Override
    public void hideView(C controller, V view) {
        MVHelper.hideView(controller, view);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("[");
        sb.append("BaseViewBinder");
        sb.append(" ");

        sb.append("mType");
        sb.append(" ");
        sb.append("=");
        sb.append(" ");
        sb.append(mType);
        sb.append(" ");

        sb.append("mView");
        sb.append(" ");
        sb.append("=");
        sb.append(" ");
        sb.append(mView);
        sb.append(" ");

        sb.append("mViewCreator");
        sb.append(" ");
        sb.append("=");
        sb.append(" ");
        sb.append(mViewCreator);
        sb.append("]");

        return sb.toString();
    }
}
