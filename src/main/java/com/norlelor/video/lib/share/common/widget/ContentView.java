package com.norlelor.video.lib.share.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ViewAnimator;

import com.gitvfoxconn.video.R;

/**
 * ViewAnimator that shows one child at a time: at most one content child plus optional empty,
 * error and loading views, which are inflated on first use when absent.
 */
public class ContentView extends ViewAnimator implements View.OnClickListener {

    public static final String TAG = ContentView.class.getSimpleName();

    private static int defaultEmptyLayoutRes = R.layout.share_layout_empty;
    private static int defaultErrorLayoutRes = R.layout.share_layout_error;
    private static int defaultLoadingLayoutRes = R.layout.share_albumlist5_loading;

    private View emptyView;
    private View errorView;
    private View loadingView;
    private View contentView;

    private int emptyLayoutRes;
    private int errorLayoutRes;
    private int loadingLayoutRes;

    /**
     * Only the last requested index is kept; the posted runnable reads it when it runs.
     */
    private volatile int pendingChildIndex;
    private ContentListener contentListener;
    private final Runnable showChildRunnable = new Runnable() {
        @Override
        public void run() {
            // indexOfChild gives -1 for a view that is not a child; such a request shows nothing.
            if (pendingChildIndex >= 0 ) {
                setDisplayedChild(pendingChildIndex);
            }
        }
    };

    public ContentView(Context context) {
        super(context);
        init(context, null);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // Without attrs the layout fields stay 0, so inflateLayout yields null and the matching
        // show method returns null unless that view was supplied as a child.
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.norlelor.video.lib.share.R.styleable.ContentView);
            emptyLayoutRes = a.getResourceId(0, defaultEmptyLayoutRes);
            errorLayoutRes = a.getResourceId(1, defaultErrorLayoutRes);
            loadingLayoutRes = a.getResourceId(2, defaultLoadingLayoutRes);
            a.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Both add paths register the child, so it is recognised however it is attached.
        addChildView(child);
        super.addView(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        addChildView(child);
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollVertically(direction)
                || ViewScrollHelper.canScrollInDirection(getFirstVisibleChild(), direction);
    }

    /**
     * Scans from the last child down, so it returns the topmost visible child, or null if none is
     * visible.
     */
    protected View getFirstVisibleChild() {
        final int childCount = getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == View.VISIBLE) {
                return childAt;
            }
        }
        return null;
    }

    /**
     * Known views are ignored. An id claims a state slot only while that slot is empty, and any
     * other child becomes the content. Extra children are logged but still added by the caller.
     */
    private void addChildView(View child) {
        if (emptyView == child || errorView == child || loadingView == child || contentView == child) {
            return;
        }
        if (null == emptyView && child.getId() == R.id.view_empty) {
            emptyView = child;
        } else if (null == errorView && child.getId() == R.id.view_error) {
            errorView = child;
        } else if (null == loadingView && child.getId() == R.id.view_loading) {
            loadingView = child;
        } else if (null == contentView) {
            contentView = child;
        } else {
            Log.e(TAG, "ContentView can has one content child view only");
        }
    }

    public View showEmptyView() {
        // A stub is inflated once; afterwards the field holds the inflated view and later calls
        // reuse it.
        if (emptyView instanceof ViewStub) {
            emptyView = inflateStub(emptyView, emptyLayoutRes);
        } else if (null == emptyView) {
            emptyView = inflateLayout(emptyLayoutRes);
            if (null != emptyView) {
                // The field is assigned before addView, so addChildView sees a known view and does
                // not reclassify it.
                addView(emptyView);
            }
        }
        if (null != emptyView) {
            // Clicks on the empty and error views go to onClick; the loading view gets no
            // listener.
            emptyView.setOnClickListener(this);
        }
        return scheduleDisplay(emptyView);
    }

    public View showErrorView() {
        if (errorView instanceof ViewStub) {
            errorView = inflateStub(errorView, errorLayoutRes);
        } else if (null == errorView) {
            errorView = inflateLayout(errorLayoutRes);
            if (null != errorView) {
                addView(errorView);
            }
        }
        if (null != errorView) {
            errorView.setOnClickListener(this);
        }
        return scheduleDisplay(errorView);
    }

    public View showLoadingView() {
        if (loadingView instanceof ViewStub) {
            loadingView = inflateStub(loadingView, loadingLayoutRes);
        } else if (null == loadingView) {
            loadingView = inflateLayout(loadingLayoutRes);
            if (null != loadingView) {
                addView(loadingView);
            }
        }
        startLoadingCircle(loadingView);
        return scheduleDisplay(loadingView);
    }

    /**
     * The default loading page holds the global loading circle, which draws nothing until it is
     * initialised and started.
     */
    private void startLoadingCircle(View view) {
        View bar = view == null ? null : view.findViewById(R.id.progress_bar);
        if (bar instanceof ProgressBarGlobal) {
            ((ProgressBarGlobal) bar).init(ProgressBarGlobal.LOADING_BIG);
            ((ProgressBarGlobal) bar).start();
        }
    }

    public View showContentView() {
        return scheduleDisplay(contentView);
    }

    @SuppressLint("ResourceType")
    private View inflateStub(View stubView, @LayoutRes int layoutRes) {
        ViewStub stub = (ViewStub) stubView;
        // A layout set on the stub wins; layoutRes only fills a stub with none.
        if (stub.getLayoutResource() <= 0 && layoutRes > 0) {
            stub.setLayoutResource(layoutRes);
        }
        return stub.inflate();
    }

    @SuppressLint("ResourceType")
    private View inflateLayout(@LayoutRes int layoutRes) {
        // A resource id of 0 or less inflates nothing.
        return layoutRes > 0 ? LayoutInflater.from(getContext()).inflate(layoutRes, this, false) : null;
    }

    private View scheduleDisplay(View view) {
        if (null == view) {
            return null;
        }
        // Display is deferred to a later message-loop pass, and repeated calls collapse to the
        // last one. Example: showLoadingView then showContentView in one pass displays only the
        // content.
        pendingChildIndex = indexOfChild(view);
        removeCallbacks(showChildRunnable);
        post(showChildRunnable);
        return view;
    }

    public void setContentListener(ContentListener listener) {
        this.contentListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == errorView) {
            if (contentListener != null) {
                contentListener.onErrorViewClick(errorView);
            }
        } else if (v == emptyView) {
            if (contentListener != null) {
                contentListener.onEmptyViewClick(emptyView);
            }
        }
    }

    /**
     * A listener for receive extra empty or error view click message.
     */
    public interface ContentListener {
        public void onErrorViewClick(View view);
        public void onEmptyViewClick(View view);
    }

    /**
     * Set the default empty page resource id, it will be used
     * if the content view does not specify an empty layout attr.
     *
     * @param emptyResId The empty page resource id.
     */
    public static void setDefaultEmptyResId(int emptyResId) {
        // Read only in init and only when attrs are given, so it affects views created afterwards.
        ContentView.defaultEmptyLayoutRes = emptyResId;
    }

    /**
     * Set the default error page resource id, it will be used
     * if the content view does not specify an error layout attr.
     *
     * @param errorResId The error page resource id.
     */
    public static void setDefaultErrorResId(int errorResId) {
        ContentView.defaultErrorLayoutRes = errorResId;
    }

    /**
     * Set the default loading page resource id, it will be used
     * if the content view does not specify a loading layout attr.
     *
     * @param loadingResId The loading page resource id.
     */
    public static void setDefaultLoadingResId(int loadingResId) {
        ContentView.defaultLoadingLayoutRes = loadingResId;
    }
}
