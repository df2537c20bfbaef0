package com.norlelor.video.lib.share.uikit2.view.standard.wrapper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.OffLightViewTag;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;
import com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView;

/**
 * Focusable shell around a StandardItemView. It takes focus itself and hands bind, show and focus
 * events to the inner view, always passing model.getItemData().
 */
public abstract class AbsStandardItemWrapperView<T extends ItemDataProvider> extends FrameLayout
        implements View.OnFocusChangeListener, IViewLifecycle<T>, WaveAnimView.IWaveAnim, StandardItemView.FocusHost {
    protected StandardItemView mStandardItemView;

    public AbsStandardItemWrapperView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * This runs from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The inner view never receives focus. Its focus state comes only from onFocusChange
        // below.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setClipChildren(false);
        createStandardItemView();
        OffLightViewTag.setOffLightShown(this);
        setOnFocusChangeListener(this);
    }

    private void createStandardItemView() {
        mStandardItemView = new StandardItemView(getContext());
        addView(mStandardItemView);
        mStandardItemView.setWrapper(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The inner item view always takes the wrapper's own layout size
        final ViewGroup.LayoutParams selfLayoutParams = getLayoutParams();
        // The size is copied before super.onMeasure so this pass already uses it. Wrapper params
        // are null until the wrapper is added to a parent, and the inner view then keeps its
        // defaults.
        final ViewGroup.LayoutParams contentLayoutParams = mStandardItemView.getLayoutParams();
        if (contentLayoutParams != null && selfLayoutParams != null) {
            contentLayoutParams.width = selfLayoutParams.width;
            contentLayoutParams.height = selfLayoutParams.height;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onBind(T model) {
        mStandardItemView.onBind(model.getItemData());
    }

    @Override
    public void onUnbind(T model) {
        mStandardItemView.onUnbind(model.getItemData());
    }

    @Override
    public void onShow(T model) {
        mStandardItemView.onShow(model.getItemData());
    }

    @Override
    public void onHide(T model) {
        mStandardItemView.onHide(model.getItemData());
    }

    @Override
    public boolean isFocused() {
        return super.isFocused();
    }

    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
    }

    @Override
    public WaveAnimView.WaveItem getItemView() {
        return mStandardItemView.getItemView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The inner view is given itself as the source, while the extra listener gets the view
        // passed in here.
        mStandardItemView.onFocusChange(mStandardItemView, hasFocus);
        if (extraOnFocusChangeListener != null) {
            extraOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    private OnFocusChangeListener extraOnFocusChangeListener;

    public void setExtraOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        extraOnFocusChangeListener = onFocusChangeListener;
    }
}
