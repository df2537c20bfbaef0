package com.norlelor.video.lib.share.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * An ExpandTextView that plays an icon animation followed by a text expand, and reports attach and
 * detach to a listener.
 */
public class DetailGuideTextView extends ExpandTextView
{
    public DetailGuideTextView(Context context)
    {
        super(context);
    }
    
    public DetailGuideTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public DetailGuideTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DetailGuideTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
    	super(context, attrs, defStyleAttr, defStyleRes);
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
     * After delayMillis ms the icon animates for 600 ms. When that starts, the view is shown,
     * focused, reset to expand 0 and zoom disabled. When it ends, if expand is still enabled, the
     * text expands from 0 to 1 over 400 ms, then zoom is re-enabled and listener is called. If
     * expand was disabled meanwhile, zoom stays false and listener is never called.
     */
    public void playImageAnimator(long delayMillis, final ZoomEndListener listener)
    {
        postDelayed(new Runnable() {

            public void run()
            {
                DetailGuideTextView.this.animLeftIcon(600L, 0L, new AnimatorListenerAdapter()
                {
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        if (DetailGuideTextView.this.isExpandEnabled())
                        {
                        	DetailGuideTextView.this.startExpandText(0.0F, 1.0F, 400L, 0L, new AnimatorListenerAdapter()
                            {
                                public void onAnimationEnd(Animator animation)
                                {
                                    super.onAnimationEnd(animation);
                                    DetailGuideTextView.this.setZoomEnabled(true);
                                    if (listener != null) listener.onZoomEnd();
                                    
                                }
                            });
                        	
                        }
                    }

                    public void onAnimationStart(Animator animation)
                    {
                        super.onAnimationStart(animation);
                        DetailGuideTextView.this.setExpandEnabled(true);
                        DetailGuideTextView.this.setExpandX(0.0F);
                        DetailGuideTextView.this.setVisibility(View.VISIBLE);
                        DetailGuideTextView.this.setZoomEnabled(false);
                        DetailGuideTextView.this.requestFocus();
                    }
                });
            }
        }
        , delayMillis);
        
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
    public void setZoomEnabled(boolean zoomEnabled)
    {
        this.zoomEnabled = zoomEnabled;
    }

    public static abstract interface AttachListener
    {
    	public abstract void onAttachedChanged(boolean attached);
    }

    public static abstract interface ZoomEndListener
    {
    	public abstract void onZoomEnd();
    }
}
