package com.norlelor.video.lib.share.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An ExpandTextView that plays an icon animation followed by a text expand, and reports attach and
 * detach to a listener.
 */
public class DetailGuideTextView extends ExpandTextView
{
    public DetailGuideTextView(Context paramContext)
    {
        super(paramContext);
    }
    
    public DetailGuideTextView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }
    
    public DetailGuideTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }
    
    @TargetApi(21)
	public DetailGuideTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
    {
    	super(paramContext, paramAttributeSet, paramInt1, paramInt2);
    }

    private AttachListener attachListener;

    public void setOnAttachedToWindowListener(AttachListener attachListener)
    {
        this.attachListener = attachListener;
    }
    
    /**
     * The listener hears the detach and is then dropped, so it must be set again to hear a later
     * attach.
     */
    protected void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
        if (this.attachListener != null) this.attachListener.onAttachedChanged(false);
        this.attachListener = null;
    }
    
    protected void onAttachedToWindow()
    {
    	super.onAttachedToWindow();
        if (this.attachListener != null) this.attachListener.onAttachedChanged(true);
    }

    /**
     * After paramLong ms the icon animates for 600 ms. When that starts, the view is shown,
     * focused, reset to expand 0 and zoom disabled. When it ends, if expand is still enabled, the
     * text expands from 0 to 1 over 400 ms, then zoom is re-enabled and listener is called. If
     * expand was disabled meanwhile, zoom stays false and listener is never called.
     */
    public void playImageAnimator(long paramLong, final ZoomEndListener listener)
    {
        postDelayed(new Runnable() {

            public void run()
            {
                DetailGuideTextView.this.animLeftIcon(600L, 0L, new AnimatorListenerAdapter()
                {
                    public void onAnimationEnd(Animator paramAnonymous2Animator)
                    {
                        super.onAnimationEnd(paramAnonymous2Animator);
                        if (DetailGuideTextView.this.isExpandEnabled())
                        {
                        	DetailGuideTextView.this.startExpandText(0.0F, 1.0F, 400L, 0L, new AnimatorListenerAdapter()
                            {
                                public void onAnimationEnd(Animator paramAnonymous3Animator)
                                {
                                    super.onAnimationEnd(paramAnonymous3Animator);
                                    DetailGuideTextView.this.setZoomEnabled(true);
                                    if (listener != null) listener.onZoomEnd();
                                    
                                }
                            });
                        	
                        }
                    }

                    public void onAnimationStart(Animator paramAnonymous2Animator)
                    {
                        super.onAnimationStart(paramAnonymous2Animator);
                        DetailGuideTextView.this.setExpandEnabled(true);
                        DetailGuideTextView.this.setExpandX(0.0F);
                        DetailGuideTextView.this.setVisibility(View.VISIBLE);
                        DetailGuideTextView.this.setZoomEnabled(false);
                        DetailGuideTextView.this.requestFocus();
                    }
                });
            }
        }
        , paramLong);
        
    }

    //缩小动画是否播放完毕
    private volatile boolean zoomEnabled = true;

    public boolean isZoomEnabled()
    {
        return this.zoomEnabled;
    }

    /**
     * volatile, so a value set from another thread is seen by later reads.
     */
    public void setZoomEnabled(boolean paramBoolean)
    {
        this.zoomEnabled = paramBoolean;
    }

    public static abstract interface AttachListener
    {
    	public abstract void onAttachedChanged(boolean paramBoolean);
    }

    public static abstract interface ZoomEndListener
    {
    	public abstract void onZoomEnd();
    }
}
