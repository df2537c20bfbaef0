package com.norlelor.video.widget.episode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.norlelor.tvapi.type.PayMarkType;
import com.norlelor.video.widget.ItemPopupWindow;
import com.norlelor.video.widget.util.AnimationUtils;
import com.norlelor.video.widget.util.DebugOptions;
import com.norlelor.video.widget.util.LogUtils;
import com.norlelor.video.widget.util.StringUtils;
import com.norlelor.video.widget.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ui component for episode list. it can show a set of episodes on the screen one page at a time.
 */
@SuppressLint("ClickableViewAccessibility")
public abstract class AbsEpisodeListView extends RelativeLayout implements View.OnClickListener,
        View.OnFocusChangeListener, EpisodeListViewManager {
    public static final int SHOW_PARENT_GROUP = 100;
    public static final int HIDE_PARENT_GROUP = 101;
    private static final boolean DEBUGMODE = DebugOptions.isInDebugMode();
    private static final int MSG_DATA_READY = 100;
    private static final int MSG_PARAM_REFRESH_CHILD = 200;
    private static final int MSG_PARAM_REFRESH_PARENT = 300;
    /**
     * These counters are shared by all instances, so each list takes a fresh block of ids.
     */
    private static final AtomicInteger ITEM_BASE_ID_CHILD = new AtomicInteger(45756743);
    private static final AtomicInteger ITEM_BASE_ID_PARENT = new AtomicInteger(91513486);
    private static final AtomicInteger BASE_CHILD_LAYOUT_ID = new AtomicInteger(6636321);
    private static final AtomicInteger BASE_PARENT_LAYOUT_ID = new AtomicInteger(0x111111);
    protected final String TAG;
    protected Context mContext;
    private RelativeLayout childLayout;
    private RelativeLayout parentLayout;
    private PopWindowParams mPopWindowParams;
    private float mParentZoomRatio;
    /**
     * -1 means no child has been focused yet.
     */
    private int mFocusedChild = -1;
    private Rect mTempRect = new Rect();
    // resource
    private EpisodeCache mCache;
    private OnEpisodeClickListener onEpisodeClickListener = null;
    private OnEpisodeFocusChangeListener onEpisodeFocusChangeListener = null;
    private int mParentItemCountPerPage = 5;
    // animation
    private boolean mZoomEnabled = true;
    private ItemPopupWindow mTipsWindow = null;
    private ItemPopupWindow.VerticalPosition mTipShowLoc = ItemPopupWindow.VerticalPosition.DROPUP;
    // 父类 padding Drawable
    private Rect mBgDrawablePaddings;
    // 用户设置的尺寸
    private int mParentMarginTop;
    private int mChildWidth;
    private int mChildHeight;
    private int mParentWidth;
    private int mParentHeight;
    private int mParentTextSize;
    private int mChildTextSize;
    private int mNextFocusUpId = -1;
    private int mNextFocusDownId = -1;
    private View mRootView = null;
    private int mCurChildPage = -1;
    private int mPrevChildPage = -1;
    private int mCurParentPage = -1;
    private HashMap<Integer, List<EpisodeData>> mDataMap;
    private HashMap<Integer, List<String>> mParentMap;
    private int mSelectedChild;
    private int mSelectedChildPage;
    private List<BaseEpisodeItemView> mChildList = new ArrayList<BaseEpisodeItemView>();
    private List<BaseEpisodeItemView> mParentList = new ArrayList<BaseEpisodeItemView>();
    private EpisodelistReadyListener mEpisodelistReadyListener;
    private EpisodeData mCurrentVideo;
    private ShowTipWindowRunnable mShowTipRunnable;
    private DissmissTipWindowRunnable mDissmissTipRunnable;
    /**
     * Volatile, because the status is read by the style listener, which may run off the UI thread.
     */
    private volatile InitStatus mInitStatus = InitStatus.NOT_INITED;
    private boolean mEnableShowTip = true;
    private ShowTipWindowRunnable mShowTipLocRunnable;
    private View mLastView;
    // item background resource
    private int mItemBgResId = Integer.MIN_VALUE;
    // 标题的style params
    protected ItemStyleParam mItemStyleParam = new ItemStyleParam();
    private int mMarginleft;
    private int mPageType;
    private boolean mAutoFocusSelection;
    private List<EpisodeData> mLastList;
    private float mAnimRatio = 1.05f;
    private int mAnimDuration = 300;
    private boolean mEnable;
    private GestureDetector mGestureDetector;

    // ENTER / DPAD_CENTER on a child acts as a click
    private View.OnKeyListener mChildOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Repeats are ignored, so holding the key clicks once. Only children use this
            // listener, and parent tabs use the plain click listener.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                    && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                onClick(v);
                return true;
            }
            return false;
        }
    };

    /**
     * Bound to the main looper, so every message handled below runs on the UI thread whatever
     * thread posted it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DATA_READY:
                setSelectedChild(mSelectedChild, mCurChildPage);
                // This runs after the refresh, so the selected item becomes the focus target no
                // matter what the refresh left in mFocusedChild.
                mFocusedChild = mSelectedChild;
                if (mEpisodelistReadyListener != null) {
                    mEpisodelistReadyListener.onReady();
                }
                break;
            case MSG_PARAM_REFRESH_CHILD:
                refreshChildData();
                break;
            case MSG_PARAM_REFRESH_PARENT:
                refreshParentData(mCurParentPage);
                break;
            default:
                break;
            }
        }
    };

    /*=================================================================
     * update data after data load from api, and refresh ui
     ================================================================= */
    private EpisodelistThreadCallback mEpisodelistThreadCallback = new EpisodelistThreadCallback() {
        @Override
        void onReady(HashMap<Integer, List<EpisodeData>> dataMap, HashMap<Integer, List<String>> parentMap,
                int selectedChild, int currentPage, int currentParentPage) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onReady map=" + dataMap.size() + "/" + parentMap.size() + "/" + selectedChild
                        + "/" + currentPage + "/" + currentParentPage);
            }
            // A null or empty result is ignored. The current data stays, and the ready listener is
            // not called.
            if (dataMap != null && dataMap.size() != 0) {
                mDataMap = dataMap;
                mParentMap = parentMap;
                mSelectedChild = selectedChild;
                mCurChildPage = currentPage;
                mSelectedChildPage = currentPage;
                mCurParentPage = currentParentPage;
                if (mCache != null) {
                    mCache.setSelectedChild(selectedChild);
                    mCache.setCurrentPage(currentPage);
                    mCache.setCurrentParentPage(currentParentPage);
                }
                // UI work is posted to the main-looper handler, not done inside this callback.
                mHandler.sendEmptyMessage(MSG_DATA_READY);
            }
        }

        @Override
        void updateReady(HashMap<Integer, List<EpisodeData>> dataMap, HashMap<Integer, List<String>> parentMap,
                int selectedChild, int currentPage, int currentParentPage) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "onReady map=" + dataMap.size() + "/" + parentMap.size());
            }
            // Unlike onReady, the current child and parent pages are left unchanged, so the user
            // stays on the page being viewed. Only the selection and the cache are updated.
            if (dataMap != null && dataMap.size() != 0) {
                mDataMap = dataMap;
                mParentMap = parentMap;
                mSelectedChild = selectedChild;
                mSelectedChildPage = currentPage;
                if (mCache != null) {
                    mCache.setSelectedChild(selectedChild);
                    mCache.setCurrentPage(currentPage);
                    mCache.setCurrentParentPage(currentParentPage);
                }
                mHandler.sendEmptyMessage(MSG_DATA_READY);
            }
        }
    };

    public ItemStyleParam getItemStyleParam() {
        return mItemStyleParam;
    }

    @Override
    public void setItemBackgroundResource(int resId) {
        // The padding cache is dropped so the next read measures the new drawable.
        mBgDrawablePaddings = null;
        mItemBgResId = resId;
    }

    public void setDimens(DimensParamBuilder builder) {
        // Every size below depends on the background drawable's padding, so the resource has to be
        // set first.
        if (mItemBgResId == Integer.MIN_VALUE) {
            throw new IllegalStateException(
                    "Item background resource must be set before calling this method!");
        }
        if (builder == null || !builder.isValid()) {
            throw new IllegalArgumentException(
                    "Please provide at least 4 valid parameters for setDimen()!");
        }

        mChildTextSize = getDimensionPixelSize(builder.mChildTextSizeResId);
        mChildWidth = builder.mChildWidth;
        mChildHeight = builder.mChildHeight;
        int childSpacing = builder.mItemSpacing;
        // A parent height of 0 or less falls back to the child height. A text size id of 0 falls
        // back to the child text size.
        mParentHeight = builder.mParentHeight > 0 ? builder.mParentHeight : mChildHeight;
        mParentTextSize = builder.mParentTextSizeResId != 0 ? getDimensionPixelSize(builder.mParentTextSizeResId) : mChildTextSize;
        int spaceToZoomIn = getZoomInSpace(getChildWidthPadded(), getChildHeightPadded());

        final ParentLayoutMode layoutMode = builder.mParentLayoutMode;
        switch (layoutMode) {
        case SINGLE_CHILD_WIDTH:
            // Parent tabs as wide as a child give 10 tabs per row. Double-width tabs give 5.
            mParentWidth = mChildWidth;
            mParentItemCountPerPage = 10;
            break;
        case DOUBLE_CHILD_WIDTH:
            mParentWidth = getDefaultParentWidth(mChildWidth, mChildHeight, childSpacing);
            mParentItemCountPerPage = 5;
            break;
        default:
            throw new IllegalArgumentException(
                    "current layout mode <" + layoutMode + "> is not supported");
        }

        // leave room for the zoomed children above the parent row, plus the item spacing
        mParentMarginTop = spaceToZoomIn + childSpacing;

        // Scales the parent zoom so a parent tab grows by the same number of pixels as a child
        // does. For example, with a ratio of 1.05 and a padded parent twice as wide as a padded
        // child, this gives 0.05 / 2 + 1 = 1.025. The child grows by 0.05 × childW, and the parent
        // grows by 0.025 × 2childW, which is the same amount.
        float parentItemZoomRatio = (mAnimRatio - 1) / (((float) getParentWidthPadded()) / ((float) getChildWidthPadded())) + 1;
        mParentZoomRatio = parentItemZoomRatio;
        // The horizontal gap between items equals the vertical gap above the parent row, which is
        // zoom room plus spacing.
        mMarginleft = spaceToZoomIn + childSpacing;
    }

    public void setPopWindowParams(PopWindowParams params) {
        mPopWindowParams = params;
    }

    /**
     * @param childWidth  子类宽度
     * @param childHeight 子类高度
     * @return 父类默认宽度
     */
    private int getDefaultParentWidth(final int childWidth, final int childHeight, final int childSpacing) {
        // The parent width spans two padded children plus one zoom margin and one item spacing,
        // less the background padding counted twice. For example, with child 100, padding 5, zoom
        // space 4 and spacing 10: 4 + 110 × 2 - 10 + 10 = 224.
        int childWidthPadded = childWidth + getBgDrawablePaddings().left * 2;
        // child 左右两边缩放出来的尺寸
        int spaceToZoomIn = getZoomInSpace(childWidthPadded, childHeight + getBgDrawablePaddings().top * 2);

        // 父类宽度 = 要容纳下的两个子类宽度 （左右各出“一个放大控件”） 和 中间一个间隔
        return spaceToZoomIn + childWidthPadded * 2 - 2 * getBgDrawablePaddings().left + childSpacing;
    }

    public void setItemTextStyle(ItemStyleParam itemStyleParam) {
        mItemStyleParam = itemStyleParam;
        if (mItemStyleParam != null) {
            mItemStyleParam.setItemStyleParamRefreshListener(mItemStyleParamRefreshListener);
        }
    }

    public void setAnimRatio (float ratio) {
        mAnimRatio = ratio;
    }

    public void setAnimDuration(int time) {
        mAnimDuration = time;
    }

    public AbsEpisodeListView(Context context) {
        this(context, null);
    }

    public AbsEpisodeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TAG = "player/widget/AbsEpisodeListView@" + Integer.toHexString(hashCode());
        if (DEBUGMODE) {
            setBackgroundColor(DebugOptions.DEBUG_BG_COLOR);
        }
        mItemStyleParam.setItemStyleParamRefreshListener(mItemStyleParamRefreshListener);
        LogUtils.d(TAG, "AbsEpisodeListView()");

    }

    public AbsEpisodeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void setTipsShowLocation(final ItemPopupWindow.VerticalPosition position) {
        mTipShowLoc = position;
    }

    @Deprecated
    public void setTipsMaxTextNum(int maxNum) {

    }

    @Deprecated
    public void setTipsTextSizeResId(int textSizeResId) {

    }

    @Deprecated
    public void setTipsTextColor(int textColor) {

    }

    @Deprecated
    public void setTipsBgResId(int tipsBgResId) {

    }

    public void setPageType(int pageType) {
        mPageType = pageType;
    }

    /**
     * enabling the focus zoom animation. i.e. animation is enabled by default. 使能聚焦缩放效果
     *
     * @param enabled
     */
    public void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
    }

    /**
     * get the insets between the image and the bounds of 9-patch.
     *
     * @return
     */
    public Rect getContentPadding() {
        return getBgDrawablePaddings();
    }

    /**
     * set the position list of coner icon icons
     *
     * @param positions
     */
    @Deprecated
    public void setCornerIconPositionList(ArrayList<Integer> positions) {

    }

    private int getZoomInSpace(final int widthPadded, final int heightPadded) {
        // Each item grows by half of (zoom ratio - 1) of its padded width on each side. Twice the
        // background's left padding is then taken off, because that padding is transparent and
        // already gives some room. If the ratio were 1.1, a padded width of 200 and a left padding
        // of 3 would give round(100 × 0.1) - 6 = 4. The result can be negative when the padding is
        // larger than the growth.
        int deltaW = Math.round(((float) widthPadded / 2f) * (AnimationUtils.getDefaultZoomRatio() - 1));
        int result = deltaW - 2 * getBgDrawablePaddings().left;
        LogUtils.d(TAG, "getZoomInSpace: result=" + result + "deltaW=" + deltaW);
        return result;
    }

    private Rect getBgDrawablePaddings() {
        if (mBgDrawablePaddings != null) {
            return mBgDrawablePaddings;
        }
        Drawable drawable = mContext.getResources().getDrawable(mItemBgResId);
        mBgDrawablePaddings = new Rect();
        if (drawable != null) {
            drawable.getPadding(mBgDrawablePaddings);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> getBgDrawablePaddings, mBgDrawablePaddings("
                    + mBgDrawablePaddings.left + ", "
                    + mBgDrawablePaddings.top + ", "
                    + mBgDrawablePaddings.right + ", "
                    + mBgDrawablePaddings.bottom);
        }
        return mBgDrawablePaddings;
    }

    private int getChildWidthPadded() {
        return mChildWidth + getBgDrawablePaddings().left * 2;
    }

    private int getChildHeightPadded() {
        return mChildHeight + getBgDrawablePaddings().top * 2;
    }

    private int getParentWidthPadded() {
        return mParentWidth + getBgDrawablePaddings().left * 2;
    }

    private int getParentHeightPadded() {
        return mParentHeight + getBgDrawablePaddings().top * 2;
    }

    public void setDataSource(List<EpisodeData> list, EpisodeData currentVideo, EpisodeListViewCache cache) {
        LogUtils.d(TAG, "setDataSource list:" + (list == null ? -1 : (list.size() + "," + list.hashCode())));
        // Item views are built on the first data call, not in the constructor. By then the
        // background resource and dimens must already be set.
        if (mInitStatus == InitStatus.NOT_INITED) {
            mInitStatus = InitStatus.INITING;
            init(mContext);
            mInitStatus = InitStatus.INITED;
        }
        // Identity check on the list plus an equal tv id. When the same data is set again, the
        // background load is skipped and the positions are restored from mCache.
        if (mLastList != null && mLastList == list && currentVideo != null && mCurrentVideo != null
                && mCurrentVideo.getTvId().equals(currentVideo.getTvId())) {
            mCurrentVideo = currentVideo;
            if (mDataMap != null && mParentMap != null) {
                if (mCache != null) {
                    mFocusedChild = mCache.getSelectedChild();
                    mSelectedChild = mCache.getSelectedChild();
                    mCurChildPage = mCache.getLastCurrentPage();
                    mCurParentPage = mCache.getLastCurrentParentPage();
                    mSelectedChildPage = mCache.getLastCurrentPage();
                }
                setSelectedChild(mSelectedChild, mCurChildPage);
            }
        } else {
            mLastList = list;
            mCurrentVideo = currentVideo;
            if (cache != null) {
                // A filled cache is applied right away on the calling thread, and the ready
                // listener is called before this method returns. An empty cache leaves everything
                // unchanged.
                if (cache.mDataMap != null && cache.mDataMap.size() != 0) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "cache map=", cache.mDataMap.size(), "cache.mSelected =", cache.mSelected,
                                " cache.mCurrentPage= ", cache.mCurrentPage,
                                ",cache.mCurrentParentPage = ", cache.mCurrentParentPage);
                    }
                    mDataMap = cache.mDataMap;
                    mParentMap = cache.mParentDataMap;
                    mSelectedChild = cache.mSelected;
                    mCurChildPage = cache.mCurrentPage;
                    mSelectedChildPage = cache.mCurrentPage;
                    mCurParentPage = cache.mCurrentParentPage;
                    if (mCache != null) {
                        mCache.setSelectedChild(cache.mSelected);
                        mCache.setCurrentPage(cache.mCurrentPage);
                        mCache.setCurrentParentPage(cache.mCurrentParentPage);
                    }
                    setSelectedChild();
                    mFocusedChild = mSelectedChild;
                    if (mEpisodelistReadyListener != null) {
                        mEpisodelistReadyListener.onReady();
                    }
                }
            } else {
                // Without a cache, the data is prepared on a new thread and delivered through
                // mEpisodelistThreadCallback.
                EpisodeDataThreadClass dataThread = new EpisodeDataThreadClass(mContext);
                dataThread.setListener(mEpisodelistThreadCallback, false);
                dataThread.setDataSource(list, currentVideo);
                dataThread.start();
            }
        }
    }

    public void updateDataSource(List<EpisodeData> list, EpisodeData currentVideo, EpisodeListViewCache cache) {
        LogUtils.d(TAG, "updateDataSource list:" + (list == null ? -1 : (list.size() + "," + list.hashCode()))
                + ", mSelectedChild=" + mSelectedChild);
        mCurrentVideo = currentVideo;
        mLastList = list;
        // Here, unlike setDataSource, data is reloaded even when the list and video are unchanged.
        if (cache == null) {
            EpisodeDataThreadClass dataThread = new EpisodeDataThreadClass(mContext);
            dataThread.setListener(mEpisodelistThreadCallback, true);
            dataThread.setDataSource(list, mCurrentVideo);
            dataThread.start();
        } else if (cache.mDataMap != null && cache.mDataMap.size() != 0) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "cache map=", cache.mDataMap.size(), "cache.mSelected =", cache.mSelected,
                        " cache.mCurrentPage= ", cache.mCurrentPage,
                        ",cache.mCurrentParentPage = ", cache.mCurrentParentPage);
            }
            mDataMap = cache.mDataMap;
            mParentMap = cache.mParentDataMap;
            mSelectedChild = cache.mSelected;
            mCurChildPage = cache.mCurrentPage;
            mSelectedChildPage = cache.mCurrentPage;
            mCurParentPage = cache.mCurrentParentPage;
            if (mCache != null) {
                mCache.setSelectedChild(cache.mSelected);
                mCache.setCurrentPage(cache.mCurrentPage);
                mCache.setCurrentParentPage(cache.mCurrentParentPage);
            }
            setSelectedChild();
            mFocusedChild = mSelectedChild;
            if (mEpisodelistReadyListener != null) {
                mEpisodelistReadyListener.onReady();
            }
        }
    }

    public void setDataSource(List<EpisodeData> list, EpisodeData currentVideo) {
        LogUtils.d(TAG, "setDataSource list:" + (list == null ? -1 : (list.size() + "," + list.hashCode())));
        if (mInitStatus == InitStatus.NOT_INITED) {
            mInitStatus = InitStatus.INITING;
            init(mContext);
            mInitStatus = InitStatus.INITED;
        }
        if (mLastList != null && mLastList == list && currentVideo != null && mCurrentVideo != null
                && mCurrentVideo.getTvId().equals(currentVideo.getTvId())) {
            mCurrentVideo = currentVideo;
            if (mDataMap != null && mParentMap != null) {
                if (mCache != null) {
                    mFocusedChild = mCache.getSelectedChild();
                    mSelectedChild = mCache.getSelectedChild();
                    mCurChildPage = mCache.getLastCurrentPage();
                    mCurParentPage = mCache.getLastCurrentParentPage();
                    mSelectedChildPage = mCache.getLastCurrentPage();
                }
                setSelectedChild();
            }
        } else {
            mLastList = list;
            EpisodeDataThreadClass dataThread = new EpisodeDataThreadClass(mContext);
            mCurrentVideo = currentVideo;
            dataThread.setListener(mEpisodelistThreadCallback, false);
            dataThread.setDataSource(list, currentVideo);
            dataThread.start();
        }
    }

    public void updateDataSource(List<EpisodeData> list, EpisodeData currentVideo) {
        LogUtils.d(TAG, "updateDataSource list:" + (list == null ? -1 : (list.size() + "," + list.hashCode()))
                + ", mSelectedChild=" + mSelectedChild);
        mCurrentVideo = currentVideo;
        mLastList = list;
        EpisodeDataThreadClass dataThread = new EpisodeDataThreadClass(mContext);
        dataThread.setListener(mEpisodelistThreadCallback, true);
        dataThread.setDataSource(list, mCurrentVideo);
        dataThread.start();
    }

    @Override
    @Deprecated
    public void setDataSource(int total, int selected) {

    }

    @Deprecated
    public void setDataSource(int total) {

    }

    @Deprecated
    public void updateDataSource(int total) {

    }

    @Deprecated
    public void video(int total, int selected) {

    }

    public void setAutoFocusSelection(boolean selection) {
        mAutoFocusSelection = selection;
    }

    private void init(Context context) {
        mCache = new EpisodeCache();
        // Checks against 0, which is a different sentinel from the Integer.MIN_VALUE default
        // checked in setDimens.
        if (mItemBgResId == 0) {
            throw new IllegalStateException("please invoke setChildBackgroundResource(), setDimens first!");
        }
        // Clears old views and lists so that running init again cannot leave stale or duplicate
        // items.
        removeAllViews();
        mParentList.clear();
        mChildList.clear();
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        childLayout = new RelativeLayout(context);
        // Ids come from counters shared by all instances, so each list gets its own ids.
        int chileLayoutId = BASE_CHILD_LAYOUT_ID.getAndIncrement();
        childLayout.setId(chileLayoutId);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        initChildLayout(context, childLayout);
        if (mZoomEnabled) {
            int offsetX = getBgDrawablePaddings().left;
            int offsetY = getBgDrawablePaddings().top;
            // The layout is moved up and left by the background padding, so the visible content of
            // the first item lines up with this view's edge.
            llp.leftMargin -= offsetX;
            llp.topMargin -= offsetY;
        }
        addView(childLayout, llp);

        if (mPageType != HIDE_PARENT_GROUP) {
            parentLayout = new RelativeLayout(context);
            parentLayout.setId(BASE_PARENT_LAYOUT_ID.getAndIncrement());
            RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The parent row sits below the child row, with room for zoomed children plus the
            // spacing.
            parentParams.setMargins(0, mParentMarginTop, 0, 0);
            parentParams.addRule(RelativeLayout.BELOW, chileLayoutId);

            initParentLayout(context, parentLayout);
            if (mZoomEnabled) {
                int offsetX = getBgDrawablePaddings().left;
                parentParams.leftMargin -= offsetX;
            }
            addView(parentLayout, parentParams);
        }

        // The layout's own left and right targets point to itself. This way LEFT/RIGHT at either
        // end is left to the paging logic in dispatchKeyEvent and does not leave the list.
        childLayout.setNextFocusLeftId(childLayout.getId());
        childLayout.setNextFocusRightId(childLayout.getId());

        if (mPageType != HIDE_PARENT_GROUP) {
            childLayout.setNextFocusDownId(parentLayout.getId());
            parentLayout.setNextFocusUpId(childLayout.getId());
            parentLayout.setNextFocusLeftId(parentLayout.getId());
            parentLayout.setNextFocusRightId(parentLayout.getId());
        }

        // Focus ids set before init were only stored, because the item lists were still empty.
        // They are applied now that the items exist.
        if (mNextFocusDownId != -1) {
            setNextFocusDownId(mNextFocusDownId);
        }
        if (mNextFocusUpId != -1) {
            setNextFocusUpId(mNextFocusUpId);
        }

        // Zoomed items draw beyond their bounds, so clipping is turned off here and on the direct
        // parent.
        if (mZoomEnabled) {
            setClipChildren(false);
            setClipToPadding(false);
            ViewParent vg = getParent();
            if (vg instanceof ViewGroup) {
                ((ViewGroup) vg).setClipChildren(false);
                ((ViewGroup) vg).setClipToPadding(false);
            }
        }
        initPopWindow();
    }

    private void initChildLayout(Context context, RelativeLayout childLayout) {
        // The child row always has 10 items. Pages with fewer episodes hide the rest.
        for (int i = 0; i < 10; i++) {
            int id = ITEM_BASE_ID_CHILD.getAndIncrement();
            BaseEpisodeItemView childView = getEpisodeChildItem();
            childView.setId(id);
            childView.setFocusable(true);
            childView.setOnFocusChangeListener(this);
            childView.setOnKeyListener(mChildOnKeyListener);
            childView.setBackgroundDrawable(mContext.getResources().getDrawable(mItemBgResId));
            childView.setRequestFocusDelegator(new BaseEpisodeItemView.RequestFocusDelegator() {
                @Override
                public boolean requestFocus(BaseEpisodeItemView itemView, int direction, Rect previouslyFocusedRect) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "childView.requestFocus, direction=" + direction
                                + ", view=" + itemView);
                    }
                    boolean ret = false;
                    View viewOnCharge = findRootView().findFocus();
                    // Focus is redirected to the desired child in two cases: when it enters the
                    // list from outside going down, or when it moves up from inside (from the
                    // parent row). Sideways moves use the normal search. Any other direction is
                    // sent to the parent tab of the current child page.
                    if (FOCUS_DOWN == direction && !isInViewGroup(AbsEpisodeListView.this, viewOnCharge)
                            || FOCUS_UP == direction && isInViewGroup(AbsEpisodeListView.this, viewOnCharge)) {
                        // Only the desired child really takes focus. Any other child forwards the
                        // request, so entering the row always lands on the remembered or selected
                        // item.
                        if (itemView == getDesiredFocusChild()) {
                            ret = itemView.superRequestFocus(direction, previouslyFocusedRect);
                        } else {
                            ret = AbsEpisodeListView.this.getDesiredFocusChild().requestFocus(direction);
                        }
                    } else if (FOCUS_LEFT == direction
                            || FOCUS_RIGHT == direction
                            || FOCUS_FORWARD == direction
                            || FOCUS_BACKWARD == direction) {
                        ret = itemView.superRequestFocus(direction, previouslyFocusedRect);
                    } else {
                        View desiredFocusView = getFocusView(mCurChildPage % 5, mParentList);
                        ret = requestSettedFocus(false, desiredFocusView, direction);
                    }
                    return ret;
                }
            });
            childView.setTextColor(mItemStyleParam.getTextNormalColor());
            childView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mChildTextSize);
            childView.setGravity(Gravity.CENTER);
            int width = getChildWidthPadded();
            int height = getChildHeightPadded();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    width, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (i > 0) {
                lp.setMargins(mMarginleft, 0, 0, 0);
                // RIGHT_OF id - 1 depends on this loop taking consecutive ids from the counter.
                // Each item sits to the right of the one made just before it.
                lp.addRule(RelativeLayout.RIGHT_OF, id - 1);
            }
            childView.setCornerImagePadding(getBgDrawablePaddings());
            childView.setCornerImageMargin(mItemStyleParam.getVipImgMargins()[0], 0, 0, 0);
            childLayout.addView(childView, lp);
            mChildList.add(childView);
        }
        if (mZoomEnabled) {
            childLayout.setClipChildren(false);
        }
    }

    private void initParentLayout(Context context, RelativeLayout parentLayout) {
        for (int i = 0; i < mParentItemCountPerPage; i++) {
            int id = ITEM_BASE_ID_PARENT.getAndIncrement();
            BaseEpisodeItemView parentView = getEpisodeParentItem();
            parentView.setTextColor(mItemStyleParam.getTextNormalColor());
            parentView.setId(id);
            parentView.setFocusable(true);
            parentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParentTextSize);
            parentView.setGravity(Gravity.CENTER);
            parentView.setBackgroundDrawable(mContext.getResources().getDrawable(mItemBgResId));
            parentView.setOnFocusChangeListener(this);
            parentView.setOnClickListener(this);
            parentView.setRequestFocusDelegator(new BaseEpisodeItemView.RequestFocusDelegator() {
                @Override
                public boolean requestFocus(BaseEpisodeItemView itemView, int direction, Rect previouslyFocusedRect) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "parentView.requestFocus, direction=" + direction
                                + ", view=" + itemView);
                    }
                    boolean ret = false;
                    View viewOnCharge = findRootView().findFocus();
                    // This mirrors the child rule. Moving down from inside the list, or up from
                    // outside it, lands on the tab of the current child page. The request is
                    // refused when no page is current yet.
                    if (FOCUS_DOWN == direction && isInViewGroup(AbsEpisodeListView.this, viewOnCharge)
                            || FOCUS_UP == direction && !isInViewGroup(AbsEpisodeListView.this, viewOnCharge)) {
                        final BaseEpisodeItemView desiredFocusChild = (BaseEpisodeItemView) getDesiredFocusParent();
                        if (desiredFocusChild == null) {
                            ret = false;
                        } else if (itemView == desiredFocusChild) {
                            ret = itemView.superRequestFocus(direction, previouslyFocusedRect);
                        } else {
                            ret = AbsEpisodeListView.this.getDesiredFocusParent().requestFocus(direction);
                        }
                    } else if (FOCUS_LEFT == direction
                            || FOCUS_RIGHT == direction
                            || FOCUS_FORWARD == direction
                            || FOCUS_BACKWARD == direction) {
                        ret = itemView.superRequestFocus(direction, previouslyFocusedRect);
                    } else {
                        // Other directions (up from inside, down from outside) are handed back to
                        // the child row through resetNextFocus.
                        ret = resetNextFocus();
                    }
                    return ret;
                }
            });
            int width = getParentWidthPadded();
            int height = getParentHeightPadded();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    width, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (i > 0) {
                lp.setMargins(mMarginleft, 0, 0, 0);
                lp.addRule(RelativeLayout.RIGHT_OF, id - 1);
            }
            parentLayout.addView(parentView, lp);
            mParentList.add(parentView);
        }
        if (mZoomEnabled) {
            parentLayout.setClipChildren(false);
        }
    }

    private boolean isInViewGroup(ViewGroup group, View view) {
        // Membership is decided only by comparing against the two item lists, not by walking the
        // view tree.
        boolean ret = false;
        int childCount = mChildList.size();
        for (int i = 0; i < childCount; i++) {
            if (view == mChildList.get(i)) {
                ret = true;
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "isInViewGroup = true, inner child layout.");
                }
                return ret;
            }
        }
        
        childCount = mParentList.size();
        for (int i = 0; i < childCount; i++) {
            if (view == mParentList.get(i)) {
                ret = true;
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "isInViewGroup = true, inner parent layout.");
                }
                return ret;
            }
        }
        
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "isInViewGroup = false");
        }
        return ret;
    }

    private View findRootView() {
        // Returns the topmost ViewGroup ancestor. It is looked up once and cached.
        if (mRootView == null) {
            ViewParent curParent = this;
            while (curParent instanceof ViewGroup) {
                mRootView = (View) curParent;
                curParent = curParent.getParent();
            }
        }
        return mRootView;
    }

    private int getDimensionPixelSize(final int resId) {
        return mContext.getResources().getDimensionPixelSize(resId);
    }


    /*=================================================================
     * events
     ================================================================= */
    @Override
    public void setNextFocusUpId(int id) {
        mNextFocusUpId = id;
        LogUtils.i(TAG, "setNextFocusUpId: applying id:" + id);
        // Passing this view's own id makes every child its own up target, which keeps UP inside
        // the row. Any other id becomes the shared up target of all children.
        if (id == getId()) {
            for (View childView : mChildList) {
                childView.setNextFocusUpId(childView.getId());
            }
        } else {
            for (View childView : mChildList) {
                childView.setNextFocusUpId(id);
            }
        }
    }

    @Override
    public void setNextFocusDownId(int id) {
        mNextFocusDownId = id;
        LogUtils.i(TAG, "setNextFocusDownId: applying id:" + id);
        // Same rule for DOWN, applied to the parent tabs.
        if (id == getId()) {
            for (View parentView : mParentList) {
                parentView.setNextFocusDownId(parentView.getId());
            }
        } else {
            for (View parentView : mParentList) {
                parentView.setNextFocusDownId(id);
            }
        }
    }

    private View getDesiredFocusParent() {
        // Child page p is represented by parent tab p % 5. For example, page 7 maps to tab 2. This
        // returns null before any page is current (page -1).
        return mCurChildPage < 0 ? null : mParentList.get(mCurChildPage % 5);
    }

    private View getDesiredFocusChild() {
        View desiredFocusChild;
        LogUtils.d(TAG, "getDesiredFocusChild : " + mFocusedChild + "  mSelectedChild =" + mSelectedChild + " mPageType=" + mPageType);
        if (mPageType == HIDE_PARENT_GROUP && mSelectedChild >= 0) {
            desiredFocusChild = mChildList.get(mSelectedChild);
        } else if (mFocusedChild >= 0) {
            desiredFocusChild = mChildList.get(mFocusedChild);
        } else if (mSelectedChild < 0) {
            desiredFocusChild = mChildList.get(0);
        } else {
            // A child page holds 10 items. For example, selection 23 lies on page 2 at position 3.
            // When the current page is not the selected one, focus goes to the first item instead.
            int selectedChildPage = mSelectedChild / 10;
            int selectedChildPosition = mSelectedChild % 10;
            if (mCurChildPage == selectedChildPage) {
                desiredFocusChild = mChildList.get(selectedChildPosition);
            } else {
                desiredFocusChild = mChildList.get(0);
            }
        }
        return desiredFocusChild;
    }

    public void cleanSelectedState() {
        // Reloads the same list with no current video.
        updateDataSource(mLastList, null);
    }

    public boolean resetNextFocus() {
        LogUtils.d(TAG, "resetNextFocus focusedChild:" + mFocusedChild);
        boolean ret = false;
        // Focus goes first to the last focused child. If there is none, it goes to the selected
        // child when its page is shown, and otherwise to the first item.
        if (mFocusedChild >= 0) {
            ret = requestSettedFocus(true, getFocusView(mFocusedChild, mChildList), FOCUS_FORWARD);
        } else {
            ret = mCurChildPage == mSelectedChildPage ?
                    requestSettedFocus(true, getFocusView(mSelectedChild, mChildList), FOCUS_FORWARD)
                    : requestSettedFocus(true, getFocusView(0, mChildList), FOCUS_FORWARD);
        }
        return ret;
    }
    public void resetSelectedChild(int seletedChild) {
        // A negative selection is clamped to 0. The current page is redrawn but not changed.
        mSelectedChild = seletedChild < 0 ? 0 : seletedChild;
        refreshChildData(mCurChildPage);
    }

    private boolean isChildFocus() {
        int size = getChildSize(mCurChildPage);
        for (int i = 0; i < size; i++) {
            boolean hasFocus = mChildList.get(i).hasFocus();
            if (hasFocus) {
                LogUtils.e(TAG, "isChildFocus: focused child=" + mChildList.get(i).getId());
                return true;
            }
        }
        return false;
    }

    private boolean isParentFocus() {
        if (mPageType != HIDE_PARENT_GROUP) {
            int size = getParentSize(mCurParentPage);
            for (int i = 0; i < size; i++) {
                boolean hasFocus = mParentList.get(i).hasFocus();
                if (hasFocus) {
                    LogUtils.e(TAG, "isParentFocus: focused parent=" + mParentList.get(i).getId());
                    return true;
                }
            }
        }
        return false;
    }

    public int getSelectedChild() {
        return mSelectedChild;
    }

    /**
     * show the specified video
     *
     * @param selectedVideo
     * @param page
     */
    public void setSelectedChild(int selectedVideo, int page) {
        LogUtils.e(TAG, ">>setSelectedChild" + selectedVideo + " mCurChildPage = " + page + " mCurParentPage =" + mCurParentPage);
        // mPrevChildPage is set to the current page before the refresh, so the refresh sees no
        // page change and keeps mFocusedChild instead of resetting it to 0.
        mPrevChildPage = mCurChildPage;
        refreshChildData(mCurChildPage);
        if (mPageType != HIDE_PARENT_GROUP) {
            refreshParentData(mCurParentPage);
        }
    }

    /**
     * show the specified video
     *
     */
    public void setSelectedChild() {
        LogUtils.e(TAG, ">>setSelectedChild");
        mPrevChildPage = mCurChildPage;
        refreshChildData(mCurChildPage);
        if (mPageType != HIDE_PARENT_GROUP) {
            refreshParentData(mCurParentPage);
        }
    }

    private int getChildSize(int startIndex) {
        if (mDataMap != null && mDataMap.size() > 0) {
            List<EpisodeData> list = mDataMap.get(startIndex);
            if (list != null) {
                return list.size();
            }
        }
        // Returns -1 when there is no data for the page, and callers treat a size of 0 or less as
        // empty.
        return -1;
    }

    private int getParentSize(int startIndex) {
        if (mParentMap != null && mParentMap.size() > 0) {
            List<String> list = mParentMap.get(startIndex);
            if (list != null) {
                return list.size();
            }
        }
        return -1;
    }

    private BaseEpisodeItemView getParentView(int page) {
        LogUtils.d(TAG, "getParentView:" + page + ", mCurParentPage=" + mCurParentPage);
        final int size = getParentSize(mCurParentPage);
        // Returns null for a position outside the current parent page's tab count.
        return 0 <= page && page < size ? mParentList.get(page) : null;
    }

    /**
     * refresh the ui with current page
     */
    protected void refreshChildData() {
        LogUtils.d(TAG, "refreshChildData:",
                "mCurParentPage = ", mCurParentPage, ",mCurChildPage=", mCurChildPage);
        refreshChildData(mCurChildPage);
    }

    private void refreshChildData(int targetPage) {
        if (mDataMap != null && mDataMap.size() > 0) {
            List<EpisodeData> list = mDataMap.get(targetPage);
            if (list != null && list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < mChildList.size(); i++) {
                    if (i < size) {
                        BaseEpisodeItemView view = mChildList.get(i);
                        EpisodeData data = list.get(i);
                        setOrder(data.getPlayOrder(), view, data);
                        setColor(view, i);
                        setCornerIcon(data, view);
                        view.setVisibility(View.VISIBLE);
                        view.invalidate();
                    } else {
                        BaseEpisodeItemView view = mChildList.get(i);
                        view.setVisibility(View.INVISIBLE);
                        view.clear();
                    }
                }
            }
        }
        // Any page change moves the remembered focus to the first item. Callers that want to keep
        // the focused item must first make mPrevChildPage equal to mCurChildPage.
        if (mCurChildPage != mPrevChildPage) {
            mFocusedChild = 0;
        }
        mPrevChildPage = mCurChildPage;
    }

    private void setOrder(String order, BaseEpisodeItemView view, EpisodeData data) {
        view.setText(order);
        if (data != null) {
            view.setVideo(data);
        }
    }

    /**
     * set the color
     *
     * @param view
     * @param position
     */
    private void setColor(BaseEpisodeItemView view, int position) {
        final boolean hasFocus = view.hasFocus();
        // Style codes are 0 normal, 1 selected, 2 focused, and 3 focused and selected. "Selected"
        // needs both the selected page and the selected position.
        if (mCurChildPage == mSelectedChildPage && position == mSelectedChild) {
            if (hasFocus) {
                view.setTextColor(mItemStyleParam.getTextFocusedColor());
                view.changeItemStyle(3);
            } else {
                view.setTextColor(mItemStyleParam.getTextSelectedColor());
                view.changeItemStyle(1);
            }
        } else {
            if (hasFocus) {
                view.setTextColor(mItemStyleParam.getTextFocusedColor());
                view.changeItemStyle(2);
            } else {
                view.setTextColor(mItemStyleParam.getTextNormalColor());
                view.changeItemStyle(0);
            }
        }
    }

    /**
     * update the color of parent views with specified focused parent view
     *
     * @param clickParent
     */
    private void traverseParent(View clickParent) {
        for (int i = 0; i < mParentList.size(); i++) {
            BaseEpisodeItemView view = mParentList.get(i);
            LogUtils.d(TAG, "traverseParent i=" + i);
            // A tab shows as selected only if it is the tab just handled and also the tab of the
            // current child page.
            if (clickParent.getId() == view.getId() && i == mCurChildPage % 5) {
                setParentColor(view, true);
            } else {
                setParentColor(view, false);
            }
        }
    }

    private void setParentColor(BaseEpisodeItemView view, boolean selected) {
        LogUtils.d(TAG, "setParentColor selected=" + selected);
        if (selected) {
            view.setTextColor(view.hasFocus() ? mItemStyleParam.getTextFocusedColor()
                    : mItemStyleParam.getTextSelectedColor());
        } else {
            view.setTextColor(view.hasFocus() ? mItemStyleParam.getTextFocusedColor()
                    : mItemStyleParam.getTextNormalColor());
        }
    }

    /**
     * get the position of specified list in current page
     *
     * @param view
     * @return
     */
    private int getChildPosition(View view) {
        // Only the items filled on the current page are searched, so a hidden item gives -1.
        int pos = -1;
        int size = getChildSize(mCurChildPage);
        for (int i = 0; i < size; i++) {
            if (mChildList.get(i).getId() == view.getId()) {
                pos = i;
                LogUtils.d(TAG, "getChildPosition: " + view.getId() + ", focusedChild: " + i);
                return pos;
            }
        }
        return pos;
    }

    private int getParentPosition(BaseEpisodeItemView view) {
        int pos = -1;
        int size = getParentSize(mCurParentPage);
        for (int i = 0; i < size; i++) {
            if (mParentList.get(i).getId() == view.getId()) {
                pos = i;
                LogUtils.d(TAG, "getParentPosition: " + view.getId() + ", focusedChild: " + i);
                return pos;
            }
        }
        return pos;
    }

    private void setCornerIcon(EpisodeData data, BaseEpisodeItemView view) {
        if (data != null) {
            setTopRightImage(data, view);
        } else {
            view.setTopLeftCornerImage(null);
        }
    }

    /**
     * 准备 item 右上角图标
     */
    private void setTopRightImage(EpisodeData data, BaseEpisodeItemView view) {
        // Precedence runs unlocked, then locked, then VIP, then preview. A free flag below
        // overrides all of them.
        int type = -1; // 默认/未知
        if (null != data) {
            if (data.getPaymentUnlockState() == EpisodeData.PaymentUnlockState.UnLocked) {
                type = 3; // 已解锁
            } else if (data.getPaymentUnlockState() == EpisodeData.PaymentUnlockState.Locked) {
                type = 4; // 未解锁
            } else if (data.isVip()) {
                type = 2; // VIP

            } else if (data.isPrevue()) {
                type = 1; // 预告
            }

            // Free wins over every other state, including the payment lock state.
            if (data.isFree()) {
                type = 5;
            }

            LogUtils.d(TAG, "setTopRightImage type=", type);
            EpisodeBitmap episodeBitmap = mItemStyleParam.mEpisodeBitmapList.getEpisodeBitmap(type);
            if (episodeBitmap != null) {
                LogUtils.d(TAG, "setTopRightImage episodeBitmap=", episodeBitmap);
                view.setTopRightWidth(episodeBitmap.getWidth());
                view.setTopRightHeight(episodeBitmap.getHeight());
                view.setTopRightCornerImage(episodeBitmap.getBitmap());
                return;
            }
        }
        LogUtils.d(TAG, "setTopRightImage episodeBitmap is null");
        view.setTopRightCornerImage(null);
    }

    private void refreshParentData(int targetPage) {

        if (mParentMap != null && mParentMap.size() > 0) {
            List<String> list = mParentMap.get(targetPage);
            if (list != null && list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < mParentList.size(); i++) {
                    LogUtils.d(TAG, "refreshParentData i:" + i);
                    if (i < size) {
                        BaseEpisodeItemView view = mParentList.get(i);
                        view.setVisibility(View.VISIBLE);
                        setOrder(list.get(i), view, null);
                        // The tab of the current child page (page % 5) is coloured as selected.
                        if (i == mCurChildPage % 5) {
                            setParentColor(view, true);
                        } else {
                            setParentColor(view, false);
                        }
                    } else {
                        BaseEpisodeItemView view = mParentList.get(i);
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /*=================================================================
     * monitor the key events
     ================================================================= */
    private String debugKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        String keyDesc = null;
        String actionDesc = event.getAction() == KeyEvent.ACTION_DOWN ? "DOWN" : "UP";
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
            keyDesc = "DPAD_UP";
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            keyDesc = "DPAD_DOWN";
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            keyDesc = "DPAD_LEFT";
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            keyDesc = "DPAD_RIGHT";
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
            keyDesc = "DPAD_CENTER";
            break;
        default:
            break;
        }
        final View focusedView = findFocus();
        StringBuilder sb = new StringBuilder();
        sb.append("KeyEvent{");
        sb.append(keyDesc);
        sb.append(", ");
        sb.append(actionDesc);
        sb.append("}");

        if (focusedView != null) {
            sb.append(", focus={" + focusedView.getClass().getName() + ", " + focusedView.getId() + "}");
        }

        return sb.toString();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(TAG, debugKeyEvent(event));
        // Only key-down events get the custom paging and focus handling. Key-up events go straight
        // to the default dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        int crtChildSize = getChildSize(mCurChildPage);
        int crtParentSize = getParentSize(mCurParentPage);
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> mCurChildPage:" + mCurChildPage + ", mCurParentPage:" + mCurParentPage,
                    "childSize:" + crtChildSize + ", parentSize:" + crtParentSize);
        }
        // When the current page has no data, or the parent row is shown with no parent data, the
        // key is reported as unhandled and is not passed on to the items.
        if (crtChildSize <= 0 || (mPageType == SHOW_PARENT_GROUP && crtParentSize <= 0)) {
            return false;
        }

        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_DPAD_UP:
            if (isParentFocus()) {
                parentUpKey();
                return true;
            }
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (isChildFocus()) {
                // With the parent row hidden, DOWN from the child row is left to default dispatch.
                if (mPageType == HIDE_PARENT_GROUP) {
                } else {
                    childDownKey();
                    return true;
                }
            }

            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if (mChildList.size() > 0) {
                // LEFT on the first item, or RIGHT on the last visible item, turns the page
                // instead of moving focus out of the row.
                if (mChildList.get(0).hasFocus()) {
                    leftRightKey(true, true);
                    return true;
                }
            } else {
                LogUtils.e(TAG, "KEYCODE_DPAD_LEFT mChildList.size =" + mChildList.size());
            }
            if (mParentList.size() > 0) {
                if (mParentList.get(0).hasFocus()) {
                    leftRightKey(true, false);
                    return true;
                }
            } else {
                LogUtils.e(TAG, "KEYCODE_DPAD_LEFT mParentList.size =" + mParentList.size());
            }
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            // crtChildSize is at least 1 here because of the early return above, so the index is
            // never negative.
            if (mChildList.size() > crtChildSize - 1) {
                if (mChildList.get(crtChildSize - 1).hasFocus()) {
                    leftRightKey(false, true);
                    return true;
                }
            } else {
                LogUtils.e(TAG, "KEYCODE_DPAD_RIGHT mChildList.size =" + mChildList.size() + " childSize=" + crtChildSize);
            }
            if (crtParentSize > 0 && mParentList.size() > crtParentSize - 1) {
                if (mParentList.get(crtParentSize - 1).hasFocus()) {
                    leftRightKey(false, false);
                    return true;
                }
            } else {
                LogUtils.e(TAG, "KEYCODE_DPAD_RIGHT mParentList.size =" + mParentList.size() + " parentSize=" + crtParentSize);
            }
            break;
        default:
            break;
        }
        // While LEFT/RIGHT is held down, the focus search is done here. The focused rect is passed
        // to the next view in that view's own coordinates.
        if (mEnable) {
            if (event.getRepeatCount() > 0) {
                ViewGroup parent = (ViewGroup) getParent();


                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int direction = 0;
                    switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (event.hasNoModifiers()) {
                            direction = FOCUS_LEFT;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (event.hasNoModifiers()) {
                            direction = FOCUS_RIGHT;
                        }
                        break;
                    }
                    if (direction != 0) {
                        View currentFocused = parent.findFocus();
                        if (currentFocused != null) {
                            View nextFocus = currentFocused.focusSearch(direction);
                            if (nextFocus != null && nextFocus != currentFocused) {
                                currentFocused.getFocusedRect(mTempRect);
                                if (parent instanceof ViewGroup && ViewUtils.isDescendantOfAncestor(nextFocus, parent)) {
                                    LogUtils.d(TAG, "offsetRectIntoDescendantCoords focused.id = " + currentFocused.getId() + " focusSearch.id="
                                            + nextFocus.getId() + " parent.id=" + parent.getId() +
                                            "  currentThread= " + Thread.currentThread());
                                    // This converts the rect from the focused view's coordinates
                                    // to the parent's, then into the next view's. It applies only
                                    // when the next view sits under the same parent.
                                    parent.offsetDescendantRectToMyCoords(currentFocused, mTempRect);
                                    parent.offsetRectIntoDescendantCoords(nextFocus, mTempRect);
                                }
                                if (nextFocus.requestFocus(direction, mTempRect)) {
                                    return true;
                                }
                            }
                        } else {
                            View nextFocus = focusSearch(null, direction);
                            if (nextFocus != null && nextFocus.requestFocus(direction)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touch events are never consumed here.
        return false;
    }

    private void childDownKey() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> childDownKey");
        }
        requestSettedFocus(true, getParentView(mCurChildPage % 5), FOCUS_DOWN);
    }

    private void leftRightKey(boolean leftDirection, boolean childKey) {
        if (mCurChildPage < 0 || mDataMap == null || mDataMap.size() == 0) {
            return;
        }
        if (leftDirection) {
            mCurChildPage--;
        } else {
            mCurChildPage++;
        }
        // Paging wraps at both ends. Going left from page 0 lands on the last child page and the
        // last parent page. Going right past the last page lands on page 0 and parent page 0.
        if (mCurChildPage == -1) {
            mCurChildPage = mDataMap.size() - 1;
            mCurParentPage = mParentMap.size() - 1;
        } else if (mCurChildPage == mDataMap.size()) {
            mCurChildPage = 0;
            mCurParentPage = 0;
        } else {
            if (leftDirection) {
                // Every five child pages share one parent page. Moving left onto pages 4, 9, 14 …
                // crosses back into the previous parent page.
                if ((mCurChildPage + 1) % 5 == 0) {
                    mCurParentPage--;
                }
            } else {
                // Moving right onto pages 5, 10, 15 … crosses into the next parent page. Page 0 is
                // excluded here because it is reached only through the wrap branch above.
                if (mCurChildPage != 0 && mCurChildPage % 5 == 0) {
                    mCurParentPage++;
                }
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "childRightKey left", leftDirection, " isChild=", childKey, "mCurChildPage=" + mCurChildPage + ", mCurParentPage=" + mCurParentPage);
        }
        refreshChildData(mCurChildPage);
        if (mPageType != HIDE_PARENT_GROUP) {
            refreshParentData(mCurParentPage);
        }
        setFocus(leftDirection, childKey);
    }

    /**
     * After paging, focus goes to the last item when moving left and to the first item when moving
     * right. It uses the size of the new page, which may be shorter than 10.
     */
    private void setFocus(boolean leftDirection, boolean childKey) {
        int focusedChild;
        BaseEpisodeItemView view;

        if (childKey) {
            int childSize = getChildSize(mCurChildPage);
            focusedChild = leftDirection ? childSize - 1 : 0;
            view = getFocusView(focusedChild, mChildList);
        } else {
            int parentSize = getParentSize(mCurParentPage);
            focusedChild = leftDirection ? parentSize - 1 : 0;
            view = getFocusView(focusedChild, mParentList);
        }
        if (view != null && focusedChild != -1) {
            // Item views are reused across pages, so the focused view may already hold focus. The
            // focus callbacks are replayed so its colour, zoom and tip follow the new data.
            if (view.hasFocus()) {
                onFocusChange(view, false);
                onFocusChange(view, true);
            } else {
                requestSettedFocus(childKey, view, FOCUS_RIGHT);
            }
        }
    }

    /**
     * For children, true means focus was newly gained, or the request failed while the view
     * already had focus. A successful request on a view that already had focus returns false. For
     * parents, the plain requestFocus result is returned.
     */
    private boolean requestSettedFocus(boolean childKey, View view, int focusDirection) {
        boolean flag = false;
        if (view != null) {
            final boolean hasFocus = view.hasFocus();
            LogUtils.d(TAG, "requestSettedFocus isChild:" + childKey + ", focusDirection:" + focusDirection);
            if (childKey) {
                boolean success = view.requestFocus(focusDirection);
                if (success) {
                    LogUtils.d(TAG, "requestFocus() success");
                    if (!hasFocus) {
                        flag = true;
                    }
                } else {
                    LogUtils.d(TAG, "requestFocus() failed");
                    flag = hasFocus;
                }
            } else {
                flag = view.requestFocus(focusDirection);
            }
        }
        return flag;
    }

    private BaseEpisodeItemView getFocusView(int focusedChild, List<BaseEpisodeItemView> vgs) {
        BaseEpisodeItemView view = null;
        // A negative index is treated as 0. An index past the end gives null, and callers then
        // skip the request.
        if (focusedChild < 0) {
            focusedChild = 0;
        }
        if (vgs != null && vgs.size() > focusedChild && focusedChild >= 0) {
            view = vgs.get(focusedChild);
        }
        return view;
    }

    private void parentUpKey() {
        LogUtils.d(TAG, "parentUpKey: focusedChild=" + mFocusedChild);
        requestSettedFocus(true, getFocusView(mFocusedChild, mChildList), FOCUS_UP);
    }

    /*=================================================================
     * View Focus LifeCycle callback
     ================================================================= */
    private void logParentFocuses() {
        for (int idx = 0; idx < mParentList.size(); idx++) {
            View v = mParentList.get(idx);
            int nextId = v.getNextFocusDownId();
            int id = v.getId();
            LogUtils.i(TAG, "  parent[" + idx + "] id/nextId=" + id + "/" + nextId);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LogUtils.i(TAG, ">> onFocusChange: {" + view.getId() + "}, " + hasFocus);
        // A parent tab gaining focus switches the child row to that tab's page and hides the tip.
        // A child gaining focus records its position, restyles it and shows its tip.
        if (hasFocus) {
            if (isParentFocus()) {
                LogUtils.d(TAG, "onFocusChange: {" + view.getId() + "} parent focus");
                if (DEBUGMODE) {
                    logParentFocuses();
                }
                updateChild(view);
                traverseParent(view);
                dismissTipsPopWindow();
                if (mZoomEnabled) {
                    AnimationUtils.zoomAnimation(view, hasFocus, mParentZoomRatio, mAnimDuration, true, null);
                }
            } else if (isChildFocus()) {
                LogUtils.d(TAG, "onFocusChange: {" + view.getId() + "} child focus");
                int pos = getChildPosition(view);
                if (pos >= 0) {
                    mFocusedChild = pos;
                }
                if (view instanceof BaseEpisodeItemView) {
                    setColor((BaseEpisodeItemView) view, mFocusedChild);
                }
                if (mZoomEnabled) {
                    AnimationUtils.zoomAnimation(view, hasFocus, mAnimRatio, mAnimDuration, true, null);
                }
                mLastView = view;
                if (mEnableShowTip) {
                    showTipsPopWindow(view);
                }
            }
        } else {
            // A child losing focus is restyled against the selection and zoomed back. A parent
            // losing focus is recoloured only when focus went to the child row, so the tab of the
            // current page keeps its selected colour.
            if (mChildList != null && mChildList.contains(view)) {
                int position = getChildPosition(view);
                LogUtils.i(TAG, "<< onFocusChange position:" + position + ", mFocusedChild=" + mFocusedChild);
                if (view instanceof BaseEpisodeItemView) {
                    setColor((BaseEpisodeItemView) view, position);
                }
                dismissTipsPopWindow();
                if (mZoomEnabled) {
                    AnimationUtils.zoomAnimation(view, hasFocus, mAnimRatio, mAnimDuration, true, null);
                }
            } else if (mParentList != null && mParentList.contains(view)) {
                if (isChildFocus()) {
                    traverseParent(view);
                }
                if (mZoomEnabled) {
                    AnimationUtils.zoomAnimation(view, hasFocus, mParentZoomRatio, mAnimDuration, true, null);
                }
            }
        }
        LogUtils.i(TAG, "<< onFocusChange: mCurChildPage" + mCurChildPage + ", mCurParentPage" + mCurParentPage);
        view.invalidate();
        ((RelativeLayout) view.getParent()).invalidate();
        invalidate();
    }

    private void updateChild(View view) {
        int pos = -1;
        int size = getParentSize(mCurParentPage);
        for (int i = 0; i < size; i++) {
            if (mParentList.get(i).getId() == view.getId()) {
                pos = i;
                // This is the inverse of the five-per-parent-page mapping. For example, parent
                // page 2 with tab 3 focused shows child page 13.
                mCurChildPage = mCurParentPage * 5 + pos;
                refreshChildData(mCurChildPage);

            }
        }
        LogUtils.i(TAG, "updateChild:" + mCurChildPage);
        refreshChildData(mCurChildPage);
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(TAG, "onClick");
        if (v != null) {
            EpisodeData data = ((BaseEpisodeItemView) v).getVideo();
            if (onEpisodeClickListener != null && data != null) {
                LogUtils.d(TAG, "onClick order:" + data.getPlayOrder());
                onEpisodeClickListener.onEpisodeClick(v, data);
            }
        }
        if (mTipsWindow != null) {
            LogUtils.d(TAG, "real dismiss");
            mTipsWindow.dismiss();
        }
    }

	/*
     * =================================================================
	 * listens
	 * =================================================================
	 */

    public void setMarginleft(int marginleft) {
        this.mMarginleft = marginleft;
    }

    public void setOnEpisodeClickListener(OnEpisodeClickListener onEpisodeClickListener) {
        this.onEpisodeClickListener = onEpisodeClickListener;
    }

    public void setOnEpisodeFocusChangeListener(OnEpisodeFocusChangeListener onEpisodeFocusChangeListener) {
        this.onEpisodeFocusChangeListener = onEpisodeFocusChangeListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(TAG, "onDetachedFromWindow()");
        if (mTipsWindow != null) {
            mTipsWindow.dismiss();
        }
        if (mHandler != null) {
            // Pending tip posts are removed so that none run after the view has left the window.
            mHandler.removeCallbacks(mDissmissTipRunnable);
            mHandler.removeCallbacks(mShowTipLocRunnable);
            mHandler.removeCallbacks(mShowTipRunnable);
            LogUtils.d(TAG, "onDetachedFromWindow removeCallbacksAndMessages");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">> onAttachedToWindow()");
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.d(TAG, "onVisibilityChanged visibility=" + visibility);
        // When this view itself is GONE, nothing is done. When an ancestor turns GONE, the tip is
        // dismissed and the last focused view is forgotten.
        if (getVisibility() == View.GONE) {
            LogUtils.e(TAG, "already gone");
            return;
        }
        if (View.GONE == visibility) {
            onFocusLeave();
            mLastView = null;
        }
    }

    // tip position offsets relative to the anchor view
    private int mTipOffsetXOfAnchorView = -1;
    private int mTipOffsetYOfAnchorView = -1;

    public void setShowTipsAtSpecifiedPos(int offsetXOfAnchorView, int offsetYOfAnchorView) {
        mTipOffsetXOfAnchorView = offsetXOfAnchorView;
        mTipOffsetYOfAnchorView = offsetYOfAnchorView;
    }

    @Deprecated
    public void setTipsContent(HashMap<Integer, String> tipContent) {

    }

    private void initPopWindow() {
        // The tips window is created once and only when params were set before init. Without them,
        // tips are never shown.
        if (mTipsWindow != null || mPopWindowParams == null) {
            return;
        }

        mTipsWindow = new ItemPopupWindow(mContext, mPopWindowParams);
    }

    private void showTipsPopWindow(View view) {
        if (mPageType != HIDE_PARENT_GROUP && !isShown()) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "showTipsPopWindow not shown");
            }
            return;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "showTipsPopWindow");
        }
        if (view != null) {
            // A new runnable is posted each time. The weak reference keeps a pending post from
            // holding on to the view.
            mShowTipLocRunnable = new ShowTipWindowRunnable(new WeakReference<View>(view));
            mHandler.post(mShowTipLocRunnable);
        }
    }

    private void dismissTipsPopWindow() {
        LogUtils.d(TAG, ">>dismissTipsPopWindow");
        // A single dismiss runnable is reused for every dismiss request.
        if (mDissmissTipRunnable == null) {
            mDissmissTipRunnable = new DissmissTipWindowRunnable();
        }
        mHandler.post(mDissmissTipRunnable);
    }

    private void onFocusLeave() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onFocusLeave");
        }
        dismissTipsPopWindow();
    }

    public void resetDefaultFocus(int targetVideoOrder) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "resetDefaultFocus");
        }
        // Negative orders are ignored. Only the field changes, and nothing is redrawn until the
        // next refresh.
        if (targetVideoOrder >= 0) {
            mSelectedChild = targetVideoOrder;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "resetDefaultFocus mSelectedChild=" + mSelectedChild + ", mCurChildPage=" + mCurChildPage
                    + ", mPrevChildPage=" + mPrevChildPage);
        }
    }

    class ShowTipWindowRunnable implements Runnable {
        private WeakReference<View> mView;

        public ShowTipWindowRunnable(WeakReference<View> view) {
            mView = view;
        }

        @Override
        public void run() {
            if (mView != null) {
                View v = mView.get();
                if (v != null) {
                    EpisodeData data = ((BaseEpisodeItemView) v).getVideo();
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, " mHandler ShowTipWindowRunnable + mTipsWindow =" + String.valueOf(mTipsWindow) + " episodeData=" + data);
                    }
                    if (mTipsWindow != null && data != null && !StringUtils.isEmpty(data.getFocus())) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(TAG, " mHandler mTipsWindow show");
                        }
                        // The tip is lifted by 5/4 of the background's top padding. For example, a
                        // padding of 8 gives an offset of -10.
                        mTipsWindow.show(v, data.getFocus(),
                                -(getBgDrawablePaddings().top * 5 / 4));
                    }
                }
            }
        }
    }

    class DissmissTipWindowRunnable implements Runnable {
        @Override
        public void run() {
            if (mTipsWindow != null) {
                LogUtils.d(TAG, "real dismiss");
                mTipsWindow.dismiss();
            }
        }
    }

    public void setEnableRequestFocusByParent(boolean isEnable) {
        mEnable = isEnable;
    }

    public void setEpisodelistReadyListener(EpisodelistReadyListener episodelistReadyListener) {
        this.mEpisodelistReadyListener = episodelistReadyListener;
    }

    public void enableShowTip(boolean enabled) {
        mEnableShowTip = enabled;
        // Turning tips back on shows the tip for the last focused child, but only while this view
        // holds focus.
        if (mEnableShowTip) {
            if (hasFocus()) {
                showTipsPopWindow(mLastView);
            }
        } else {
            dismissTipsPopWindow();
        }
    }

    @Deprecated
    public void setDisableOrderList(List<Integer> disableOrderList) {

    }

    @Deprecated
    public void setItemDisableTextStyle(int textColor, int backgroudResources) {

    }

    enum InitStatus {
        NOT_INITED,
        INITING,
        INITED
    }

    /**
     * ItemStyleParamRefreshListener, when layout/drawables are changed, you should being notified.
     */
    private IItemStyleParamRefreshListener mItemStyleParamRefreshListener = new IItemStyleParamRefreshListener() {
        @Override
        public void onDataChange(IItemStyleParamRefreshListener.RefreshType type) {
            // Style changes before init are ignored. After init, refreshes are posted to the main
            // handler, so this listener can be called from any thread.
            if (mInitStatus == InitStatus.NOT_INITED) {
                return;
            }
            boolean hasParent = mPageType != HIDE_PARENT_GROUP;
            switch (type) {
            case ALL:
                refreshChildInMain();
                if (hasParent) {
                    refreshParentInMain();
                }
                break;
            case CHILD:
                refreshChildInMain();
                break;
            case PARENT:
                if (hasParent) {
                    refreshParentInMain();
                }
                break;
            default:
                break;
            }
        }

        private void refreshChildInMain() {
            Message msg = Message.obtain();
            msg.what = MSG_PARAM_REFRESH_CHILD;
            mHandler.sendMessage(msg);
        }

        private void refreshParentInMain() {
            Message msg = Message.obtain();
            msg.what = MSG_PARAM_REFRESH_PARENT;
            mHandler.sendMessage(msg);
        }
    };

    @Deprecated
    public void setVipCornerMap(HashMap<Integer, String> vipCornerMap) {

    }

    @Deprecated
    public void setVipCornerList(HashMap<Integer, PayMarkType> vipCornerList) {

    }

    abstract BaseEpisodeItemView getEpisodeChildItem();

    abstract BaseEpisodeItemView getEpisodeParentItem();

    public interface OnEpisodeSlideListener {
        void onEpisodeSlide(int pos);
    }

    public interface OnEpisodeFocusChangeListener {
        /**
         * @param offest the focused option.
         */
        void onEpisodeFocus(int offest);
    }

    public interface OnEpisodeClickListener {
        /**
         * @param view    click item
         * @param videoId the absolute order in video list
         */
        void onEpisodeClick(View view, int videoId);

        void onEpisodeClick(View view, EpisodeData data);
    }

    @Deprecated
    public void setTipsTextSizePixel(int textSizePixel) {

    }
}
