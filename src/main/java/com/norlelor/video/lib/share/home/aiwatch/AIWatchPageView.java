package com.norlelor.video.lib.share.home.aiwatch;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.modulemanager.creator.AIWatchCreator;
import com.gitvfoxconn.video.R;

public class AIWatchPageView extends FrameLayout {

    private Context context = null;
    RelativeLayout loadingView = null;

    /**
     * Only this constructor sets the layout, focus and loading view. Views built through the other
     * constructors leave loadingView null, so addLoadingView and removeLoadingView do nothing for
     * them.
     */
    public AIWatchPageView(@NonNull Context context) {
        super(context);
        this.context = context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Children get focus first; the container takes focus itself only when no child accepts
        // it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        initLoadingView();
    }

    public AIWatchPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AIWatchPageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AIWatchPageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event is offered to the AI watch provider first. When the provider consumes
        // it, the event never reaches the children.
        if(AIWatchCreator.getAIWatchProvider().dispatchKeyEvent(event)){
            LogUtils.i("AIWatchPageView", "page container dispatch key to player.");
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private void initLoadingView() {
        // Inflated with no parent, so it stays detached until addLoadingView and its root layout
        // attributes from XML are not applied.
        loadingView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.share_aiwatch_loading, null);
        ProgressBarGlobal progressBarGlobal = (ProgressBarGlobal) loadingView.findViewById(R.id.progress_bar);
        progressBarGlobal.init(0);
    }

    public void addLoadingView(){
        // The parent check makes repeated calls a no-op; adding a view that already has a parent
        // throws.
        if(loadingView != null && loadingView.getParent() == null){
            addView(loadingView);
        }
    }

    public void removeLoadingView(){
        // Repeated calls are harmless because a detached view is skipped.
        if(loadingView != null && loadingView.getParent() != null){
            removeView(loadingView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d("AIWatchPageView", "detached from window.");
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.d("AIWatchPageView", "attached from window.");
        super.onAttachedToWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        LogUtils.d("AIWatchPageView", "visibility change to = ", visibility);
        super.onWindowVisibilityChanged(visibility);
    }
}
