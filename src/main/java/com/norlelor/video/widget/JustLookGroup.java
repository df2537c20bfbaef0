package com.norlelor.video.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norlelor.video.widget.ItemPopupWindow.HintWindowStyle;
import com.norlelor.video.widget.ItemPopupWindow.ItemHint;
import com.norlelor.video.widget.ItemPopupWindow.VerticalPosition;
import com.norlelor.video.widget.MyImageView.OnDrawableClearListener;
import com.norlelor.video.widget.util.AnimationUtils;
import com.norlelor.video.widget.util.DebugOptions;
import com.norlelor.video.widget.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Horizontal row of JustLookContentView items built from a model list. Two RelativeLayout layers
 * share the frame: dividers are added first, so they draw beneath the items. The group itself
 * stays unfocusable, so key focus always lands on a child, except briefly while children are
 * rebuilt.
 */
public class JustLookGroup extends FrameLayout {
    private static final String TAG = "player/widget/JustLookGroup";

    private static final boolean DEBUGMODE = DebugOptions.isInDebugMode();

    /* ids assigned to the generated child views */
    private static final AtomicInteger ITEM_BASE_ID = new AtomicInteger(0x123456);

    /**
     * Bit flags that can be OR-ed together. BEGINNING puts a divider at x=0, MIDDLE after every
     * item but the last, and END after the last item.
     */
    public static final int SHOW_DIVIDER_BEGINNING = 0x01;
    public static final int SHOW_DIVIDER_MIDDLE = 0x02;
    public static final int SHOW_DIVIDER_END = 0x04;
    
    private int mColorTxtDefault = 0xFFFFFFFF;      /* normal */
    private int mColorTxtSelected = 0xFF8AC911;     /* checked tab in detail */
    private int mColorTxtFocused  = 0xFFFFFFFF;     /* only focused */
    /**
     * Set from the focused color at field init, and reset to it again by setTextColors(); only the
     * five-argument setTextColors() gives it its own value.
     */
    private int mColorTxtFocusedSelected = mColorTxtFocused;/* focused and checked */
    
    private int mColorTxtDisabled = 0xFF5B5B5B; /* disabled colors */
    
    private int mTextSizePx;
    private int mSubTitleColor;
    private int mMarqueStarNum;
    private int mImagePadding;
    private int mContentSpacing, mRawItemWidth, mRawItemHeight, mDividerDrawableResId;
    private int mItemHeightPadded, mItemWidthPadded;
    private int mContentImageBottom, mContentNameSize, mContentNameBottom, mContentDetailSize, mContentDetailBottom, mContentTextSize;
   
    private Context mContext;
    private RelativeLayout mRlChildren;
    private RelativeLayout mRlDivider;
    private HintWindowStyle mHintStyle;

    /** children attributes */
    private ArrayList<JustLookContentView> mChildList = new ArrayList<JustLookContentView>();
    private HashMap<Integer, ItemHint> mItemHints = new HashMap<Integer, ItemHint>();
    private List<Integer> mDisabledItems = new ArrayList<Integer>();
    private List<Integer> mCornerIconList = new ArrayList<Integer>();
    private int mCornerIconResId = 0;
    private ItemPopupWindow mItemHintWindow;
    /**
     * -1 means nothing is checked. Setters never range-check this, so every indexed use goes
     * through isValidSelection() or assumes a valid index.
     */
    private int mSelection = -1;
    private float mLineSpacingExtraPx = 0.0f;
    private float mLineSpacingMultiplier = 1.0f;
    private boolean mIncludeFontPadding = true;
    private boolean mZoomEnabled = true;
    private boolean mAutoAlignLeft = true;
    private boolean mAutoAlignTop = true;
    private int topRightWidth = 0, topRightHeight = 0;

    private Rect mBgDrawablePaddings;
    private OnCheckedChangeListener mCheckListener;

    private boolean iconOnRight = false;
    // 角标
    private Bitmap mCornerIconBitmap;
    private FrameLayout.LayoutParams mCornerImageParams = null;

    /**
     * Zoom factor used both by the focus animation and by getContentSpacingForZoom(). Change it
     * before setDimens(), since the spacing is computed only there.
     */
    private float ratio = 1.05f;
    private int mShowDividerFlags;
    
    /* Trace whether focus within the group or not */
    private enum FocusState {LOST, GAIN};
    private FocusState mFocusState = FocusState.LOST;
    
    private int mItemBgResId = Integer.MIN_VALUE;
    private boolean mIsEnabled = true;

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Runs synchronously inside requestFocus(), so the redirect below re-enters this listener for
     * both the old and the new child.
     */
    private OnFocusChangeListener mChildFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (DebugOptions.LOG) LogUtils.d(TAG, "onFocusChange: " + v.getId() + ", " + hasFocus);

            /** check the focus state relative to the RadioGroup */
            final FocusState oldState = mFocusState;
            checkFocusState();

            // Snapshot of the checked index taken before any redirect changes focus.
            final int checkChildIndex = mSelection;

            if (mAutoFocusOnSelection) {
                // oldState was captured before checkFocusState(), so this is true only when no
                // child held focus before this change.
                boolean isFocusChangedFromOuterSpace = hasFocus && oldState == FocusState.LOST;
                /** 
                 *  make tab checked get focus automatically when user change focus from outer space
                 */
                checkFocusState();
                // Focus entering from outside the group is moved to the checked child. The child
                // that briefly got it is remembered in mSkipFocusView so it is not zoomed and
                // shows no hint. mSkipFocusView stays set until some other child loses focus.
                if (isFocusChangedFromOuterSpace && isValidSelection() && mChildList.indexOf(v) != checkChildIndex) {
                    mSkipFocusView = v;
                    mChildList.get(checkChildIndex).requestFocus();
                }
            }

            /** skip item hint & animation while requesting checked child */
            if (mSkipFocusView != v) {
                if (hasFocus) {
                    if(mZoomEnabled) {
                        AnimationUtils.zoomIn(v, ratio);
                    }
                    showItemHint(mChildList.indexOf(v));
                } else if (mSkipFocusView != v) {
                    mSkipFocusView = null;
                    
                    if(mZoomEnabled) {
                        AnimationUtils.zoomOut(v, ratio);
                    }
                    hideItemHint();
                }
            }
            
            // Colors, circle images and selected state depend on which child has focus, so every
            // focus change repaints all children.
            refreshChildData();
        }
    };
    private View mSkipFocusView;
    private boolean mAutoFocusOnSelection;

    public JustLookGroup(Context context) {
        this(context, null);
    }

    public JustLookGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustLookGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Example: dimens {200, 100} with background padding left 10, top 8 and ratio 1.05 gives
     * padded 220x116 and contentSpacing round(100 * 0.05) = 5. Padding is doubled from left/top
     * only, so the background's padding is taken as symmetric.
     */
    public void setDimens(int[] dimens){
        if (mItemBgResId == Integer.MIN_VALUE){
            throw new IllegalStateException("Please invoke setItemBackground() before setDimens()!");
        }
        if(dimens==null || dimens.length!=2){
            throw new IllegalArgumentException("Please provide exactly 2 parameters for setDimens()!");
        }
        
        /* set the user parameters */
        mRawItemWidth = dimens[0];
        mRawItemHeight = dimens[1];
        // Overwrites any earlier setContentSpacing(). Call setContentSpacing() after this if a
        // fixed spacing is wanted.
        mContentSpacing = getContentSpacingForZoom(mRawItemWidth);
        mItemWidthPadded = dimens[0] + getBgDrawablePaddings().left*2; // left, right in this case
        mItemHeightPadded = dimens[1] + getBgDrawablePaddings().top*2; // top, bottom in this case
        LogUtils.d(TAG, "setDimens: [0]=" + dimens[0] + ", [1]=" + dimens[1]
                +", paddings=" + getBgDrawablePaddings() + ", calculated contentSpacing=" + mContentSpacing);
    }
    
    public int getItemPaddedWidth() {
        return mItemWidthPadded;
    }

    public int getItemPaddedHeight() {
        return mItemHeightPadded;
    }
    
    private void init(Context context) {
        mContext = context;
        // Captures next-focus ids given as XML attributes; View.NO_ID (-1) means none. They are
        // applied to each child when children are built.
        mNextFocusLeftId = getNextFocusLeftId();
        mNextFocusUpId = getNextFocusUpId();
        mNextFocusRightId = getNextFocusRightId();
        mNextFocusDownId = getNextFocusDownId();
        
        if (DEBUGMODE) {
            setBackgroundColor(DebugOptions.DEBUG_BG_COLOR);
        }

        // Children take focus instead of the group; see the focus listener and addChildViews().
        setFocusable(false); // just can't be focused

        /** Add Children Views including JustLookItems and Dividers */
        mRlDivider = new RelativeLayout(mContext);
        FrameLayout.LayoutParams rlDividerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(mRlDivider, rlDividerParams);

        mRlChildren = new RelativeLayout(mContext);
        FrameLayout.LayoutParams rlChildrenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(mRlChildren, rlChildrenParams);
    }

    /**
     * return the first focusable ContentView
     * if there is not the case(like there is not any child), just return itself
     * @return
     */
    public View getFirstFocusableChild() {
        // Prefers the checked child, then the first child, and returns the group itself only when
        // there are no children.
        return isValidSelection() ? mChildList.get(mSelection) : (mChildList.isEmpty() ? this : (ViewGroup) mChildList.get(0));
    }

    /**
     * Requires setItemBackground() and setDimens() first, and a non-empty list. Clears hints
     * because they are keyed by child index. curSelection is not range-checked.
     */
    public void setDataSource(List<JustLookModel> list, int curSelection) {
        /** setItemBackground() and setDimens() must be invoked before setDataSource */
        
        if(mItemBgResId == Integer.MIN_VALUE || mItemWidthPadded <=0 || mItemHeightPadded<=0){
            throw new IllegalStateException("Please invoke setItemBackground() and setDimens() before setDataSource!");
        }
        if (list == null || list.isEmpty()) {
            throw new IllegalArgumentException("MyRadioGroup.setDataSource() does not accept null/empty item list");
        }
        
        mItemHints.clear();

        mSelection = curSelection;
        LogUtils.d(TAG, "setDataSource: initial selection=" + mSelection);
        if(mItemBgResId == Integer.MIN_VALUE){
            throw new IllegalStateException("You must call setItemBackground before setDataSource!");
        }
        
        addChildViews(list, mSelection,false);
        
        // Lets zoomed children and dividers draw beyond their parents' bounds instead of being
        // clipped.
        if(mZoomEnabled && mRlChildren instanceof ViewGroup){
            mRlChildren.setClipChildren(false);
            mRlChildren.setClipToPadding(false);
            
            mRlDivider.setClipChildren(false);
            mRlDivider.setClipToPadding(false);
        }
        
        refreshChildData();
    }
    
    /**
     * Unlike setDataSource(), a null or empty list is silently ignored and existing hints are
     * kept. Focus held inside the group is moved to the new checked child.
     */
    public void updateDataSource(List<JustLookModel> models, int curSelection) {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG, "updateDataSource, list=" + models);
        }
        
        if(models==null || models.size()==0){
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG, "updateDataSource, invalid list.");
            }
            return;
        }
        
        mSelection = curSelection;
        
        addChildViews(models, mSelection, true);
        
        refreshChildData();
    }
    
    /**
     * GAIN when any child, or anything inside one, has focus.
     */
    private void checkFocusState() {
        mFocusState = FocusState.LOST;
        for (View v : mChildList) {
            if (v.hasFocus()) {
                mFocusState = FocusState.GAIN;
                break;
            }
        }
        if(DebugOptions.LOG) LogUtils.i(TAG, "checkFocusPos: " + mFocusState);
    }
    
    private void showItemHint(final int index) {
        if (index < 0 || index > mChildList.size()) {
            if(DebugOptions.LOG) LogUtils.w(TAG, "showItemHint(" + index + "): index out of range!");
            return;
        }
        
        if (mItemHintWindow == null) {
            if(DebugOptions.LOG) LogUtils.w(TAG, "hint window not created yet!");
            return;
        }

        final View v = mChildList.get(index);
        ItemHint hint = mItemHints.get(index);
        if (hint == null) {
            if(DebugOptions.LOG) LogUtils.w(TAG, "no hint for current item (#"+index+")");
            return;
        }

		final String content = hint.getHintContent();
		// Posted so the popup is shown after the current focus dispatch has finished.
		v.post(new Runnable() {
			public void run() {
				mItemHintWindow.show(v, content, VerticalPosition.DROPDOWN);
			}
		});
    }
    
    private void hideItemHint() {
        if (mItemHintWindow != null) {
            mItemHintWindow.dismiss();
        }
    }
    
    private boolean isValidSelection() {
        return mSelection >= 0 && mSelection < mChildList.size();
    }

    /**
     * Drops the cached paddings so the next getBgDrawablePaddings() reads the new drawable. Sizes
     * from an earlier setDimens() still hold the old paddings.
     */
    public void setItemBackground(int resId) {
        mBgDrawablePaddings = null; // clear the previous value of the last background drawable
        this.mItemBgResId = resId;
    }

    public void setCornerImageParams(LayoutParams cornerImageparams) {
        this.mCornerImageParams = cornerImageparams;
    }

    /**
     * Rebuilds all children and dividers from scratch; new ids are taken each time.
     */
    private void addChildViews(List<JustLookModel> list, final int checkedItem, final boolean needRefresh) {
        /** save & remove the focus state temply */
        checkFocusState();
        final boolean needRestoreFocus;
        // Removing a focused child would drop focus out of the group. The group briefly takes
        // focus itself, then hands it to the checked child, or to the first child when nothing
        // is checked.
        if(needRefresh && mFocusState == FocusState.GAIN){
            needRestoreFocus = true;
            setFocusable(true);
            requestFocus();
        }else{
            needRestoreFocus = false;
        }
        
        mRlChildren.removeAllViews();
        mRlDivider.removeAllViews();
        mChildList.clear();
        
        int count = list.size();
        View prev = null;
        int gapNewBase = 0;

        if ((mShowDividerFlags & SHOW_DIVIDER_BEGINNING) != 0) {
            addDividerViewAt(0);
        }
        
        for (int i = 0; i < count; i++) {
            JustLookModel model = list.get(i);
            final JustLookContentView item = new JustLookContentView(mContext);
            /** set param */
            
            item.setContentImageBottom(mContentImageBottom);
            item.setContentNameSize(mContentNameSize);
            item.setContentNameBottom(mContentNameBottom);
            item.setContentDetailSize(mContentDetailSize);
            item.setContentDetailBottom(mContentDetailBottom);
            item.setContentTextSize(mContentTextSize);
            item.setMarqueStartNum(mMarqueStarNum);
            if(model.imageCount == 0) {
                item.initViews(false,model);
            } else {
                item.initViews(true,model);
            }
            // The counter is static, so ids stay unique across every group in the process.
            // RIGHT_OF rules and next-focus ids depend on that.
            item.setId(ITEM_BASE_ID.getAndIncrement());
            item.setBackgroundResource(mItemBgResId);
            item.setOnFocusChangeListener(mChildFocusListener);
            item.setFocusable(true);
            item.setImageWidth(mImageWidth);
            item.setImageHeight(mImageHeight);
            item.setImageDivide(mImageDivider);
            item.setDefaultDrawableID(mDefaultDrawableID);
            item.setCircleResID(mDefalutCircleImageID);
            item.setTextSize(mTextSizePx);
            item.setTextImageDivider(mTextImageDivier);
            item.setImagePadding(mImagePadding);
            item.setJustLookData();
            
            // A target equal to the group's own id becomes the child's own id, so that key keeps
            // focus on the child. Up and down go to every child, left only to the first child, and
            // right only to the last.
            if (mNextFocusDownId != -1) {
                item.setNextFocusDownId(mNextFocusDownId == getId() ? item.getId() : mNextFocusDownId);
            }
            if (mNextFocusUpId != -1) {
                item.setNextFocusUpId(mNextFocusUpId == getId() ? item.getId() : mNextFocusUpId);
            }
            if (mNextFocusLeftId != -1 && i == 0) {
                item.setNextFocusLeftId(mNextFocusLeftId == getId() ? item.getId() : mNextFocusLeftId);
            }
            if (mNextFocusRightId != -1 && i == count - 1) {
                item.setNextFocusRightId(mNextFocusRightId == getId() ? item.getId() : mNextFocusRightId);
            }

            /* set margins and add rules */
            int w = mItemWidthPadded;
            int h = mItemHeightPadded;

            if(LogUtils.mIsDebug){
                LogUtils.d(TAG, "addChildViews, realWidth=" + w + ", realHeight=" + h);
            }
            // Each item is the padded size. With spacing 5 and left padding 10, getZoomInSpace()
            // gives -15, so item boxes overlap by 15 px. Visible contents are then 220 - 15 - 200
            // = 5 px apart. Negative top margins lift the padding above the group's top.
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(w, h);
            
            int leftPadding = 0;
            if (i > 0) {
                int topMargin = mZoomEnabled && mAutoAlignTop ? -getBgDrawablePaddings().top : 0;
                itemParams.setMargins(getZoomInSpace(mRawItemWidth), topMargin, 0, 0);
                itemParams.addRule(RelativeLayout.RIGHT_OF, prev.getId());
            } else {
                leftPadding = mZoomEnabled && mAutoAlignLeft ? getBgDrawablePaddings().left : 0;
                leftPadding -= Math.round(mContentSpacing / 2.0f);
           
                itemParams.leftMargin = getZoomInSpace(mRawItemWidth);
                itemParams.topMargin -= mZoomEnabled && mAutoAlignTop ? getBgDrawablePaddings().top : 0;
                itemParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            }
            if (DebugOptions.LOG)
                LogUtils.d(TAG, "addChild: child[" + i + "]: id=" + item.getId());
            mRlChildren.addView(item, itemParams);
            mChildList.add(item);
            prev = item;
            
            // Divider positions step by raw width plus spacing, e.g. 205, 410, ... measured from
            // the divider layer's left edge.
            gapNewBase += (mRawItemWidth + mContentSpacing);
            if (i == count - 1) {
                if ((mShowDividerFlags & SHOW_DIVIDER_END) != 0) {
                    addDividerViewAt(gapNewBase);
                }
            } else if ((mShowDividerFlags & SHOW_DIVIDER_MIDDLE) != 0) {
                addDividerViewAt(gapNewBase);
            }
        }

        // The group gave itself focus above; pass it to the checked child and make the group
        // unfocusable again.
        if (needRefresh && needRestoreFocus){
            final View v = getFirstFocusableChild();
            if (!v.isFocused()) {
                v.requestFocus();
            }
            
            // restore the focusable value of this view
            setFocusable(false);
        }
        
        requestLayout();
    }
    
    /**
     * Throws when divider flags are set but no divider drawable was given. Width is the drawable's
     * intrinsic width and height is the raw item height. Top and bottom margins match the item
     * padding so the divider spans the item content.
     */
    private void addDividerViewAt(int leftMargin) {
        if (mDividerDrawableResId == 0) {
            throw new IllegalStateException("A valid divider drawable should be set before adding dividers to layout!");
        }

        View divider = new View(mContext);
        Drawable d = mContext.getResources().getDrawable(mDividerDrawableResId);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(d.getIntrinsicWidth(), mRawItemHeight);
        
        divider.setBackgroundDrawable(d);
        dividerParams.leftMargin = leftMargin;
        dividerParams.topMargin = getBgDrawablePaddings().top; // keep the same top position as the item views
        dividerParams.bottomMargin = getBgDrawablePaddings().bottom; // keep the same bottom position as the item views
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mRlDivider.addView(divider, dividerParams);

    }

    /**
     * Text color precedence: group disabled, then focused, then checked and not listed as
     * disabled, then listed as disabled, then default. A focused disabled item gets the plain
     * focused color. The subtitle keeps mSubTitleColor unless the item is focused or checked.
     */
    private void refreshChildData() {
        int count = mChildList.size();
        for (int i = 0; i < count; ++i) {
            JustLookContentView item = mChildList.get(i);
            item.setEnabled(mIsEnabled);
            item.setFocusable(mIsEnabled);
            if(!mIsEnabled){
                item.setTextColor(mColorTxtDisabled);
                item.onItemSelected(false);
            }else{
                boolean isDiabled = mDisabledItems.contains(i);
                final boolean isChecked = (mSelection == i);
                int colorForNoFocus = mColorTxtDefault;
                int colorSubTitle =mSubTitleColor;
                int imageID = mDefalutCircleImageID;
                if (item.hasFocus()) {
                    colorForNoFocus = isChecked && !isDiabled ? mColorTxtFocusedSelected : mColorTxtFocused;
                    colorSubTitle = colorForNoFocus;
                    imageID = mFocusCircleImageID;
                    item.onItemSelected(true);
                } else {
                    if(isChecked && !isDiabled){
                        colorForNoFocus = mColorTxtSelected;
                        colorSubTitle = colorForNoFocus;
                        imageID = mSelectCircleImageID;
                        item.setSelected(true);
                    }else{
                        item.setSelected(false);
                        colorForNoFocus = isDiabled ? mColorTxtDisabled : mColorTxtDefault;
                    }
                    item.onItemSelected(false);
                }

                item.setTextColor(colorForNoFocus);
                item.updateCircleImage(imageID);
                item.setSubTitleColor(colorSubTitle);
            }
        }
    }

    public void setOnCheckedChangedListener(OnCheckedChangeListener checkListener){
        mCheckListener = checkListener; 
    }
    
    public interface OnCheckedChangeListener{
        void onCheckedChanged(int index);
        void onItemChecked(int index);
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }

    /**
     * Children are refreshed first, which also makes every child unfocusable while the group is
     * disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
        refreshChildData();
        
        super.setEnabled(enabled);
    }

    /**
     * Requires setItemHintStyle() first. Creates a new popup window on every call; the map is
     * keyed by child index.
     */
    public void setItemHints(HashMap<Integer, ItemHint> hints){
        if(mHintStyle==null){
            throw new IllegalStateException("Please invoke setItemHintStyle() first!");
        }
        
        int winTextSizePx = mContext.getResources().getDimensionPixelSize(mHintStyle.getTextSizeResId());
        mItemHintWindow = new ItemPopupWindow(mContext, winTextSizePx, mHintStyle.getTextBgResId());
        mItemHints = hints;
        refreshChildData();
    }
    
    public void setItemHintStyle(HintWindowStyle style){
        mHintStyle = style;
    }

    /**
     * The list must not be null: refreshChildData() and dispatchKeyEvent() call contains() on it.
     */
    public void setDisabledItemIndices(List<Integer> disabledIndices){
        mDisabledItems = disabledIndices;
        
        refreshChildData();
    }

    /**
     * No range check and no listener callbacks; only the appearance changes.
     */
    public void setSelection(int index){
        mSelection = index;
        
        refreshChildData();
    }
    
    /**
     * onItemChecked() fires on every click, onCheckedChanged() only when the position differs.
     * mSelection is updated after both, so getCheckedIndex() still returns the old index inside
     * the callbacks.
     */
    private final OnItemClickListener mDefItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int pos) {
            if(mCheckListener!=null){
                mCheckListener.onItemChecked(pos);
                if(mSelection!=pos){
                    mCheckListener.onCheckedChanged(pos);
                }
            }
            
            mSelection = pos;
            
            refreshChildData();
        }
    };
    
    /**
     * Replacing this via setOnItemClickListener() also drops the selection tracking and
     * checked-change callbacks.
     */
    private OnItemClickListener mItemClickListener = mDefItemClickListener;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of ENTER or DPAD_CENTER is handled, not repeats, and only
        // while the group is shown and holds focus.
        if(android.view.KeyEvent.KEYCODE_ENTER == event.getKeyCode() || android.view.KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()){
            final int action = event.getAction();
            final int repeatCount = event.getRepeatCount();
            if (android.view.KeyEvent.ACTION_DOWN == action && repeatCount == 0 && isShown() && hasFocus()) {
                View currFocus = findFocus();
                if(currFocus==null){
                    return super.dispatchKeyEvent(event);
                }
                
                int currPos = mChildList.indexOf(currFocus);
                // A disabled item returns false without passing the key down, so neither the click
                // listener nor the child sees it.
                if(mDisabledItems.contains(currPos)){
                    if(DebugOptions.LOG) LogUtils.w(TAG, "onClick: item is disabled");
                    return false;
                }
                
                // Focus held deeper inside a child gives index -1 here, and the key then goes the
                // normal route.
                if (currPos<0 || currPos >= mChildList.size()){
                    return super.dispatchKeyEvent(event);
                }
                
                if(LogUtils.mIsDebug){
                    LogUtils.d(TAG, "dispatchKeyEvent, perform click event=" + event);
                }
                mItemClickListener.onItemClick(currFocus, currPos);
                return true;
            }
        }
        
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Computed lazily from the item background and cached until setItemBackground(). A null
     * drawable gives all-zero paddings. Callers get the cached Rect itself, so changing it changes
     * later layout.
     */
    public Rect getBgDrawablePaddings(){
        if (mBgDrawablePaddings != null) {
            if(DebugOptions.LOG) LogUtils.d(TAG, "getBgDrawablePaddings: " + mBgDrawablePaddings);
            return mBgDrawablePaddings;
        }
        
        Drawable d = mContext.getResources().getDrawable(mItemBgResId);
        mBgDrawablePaddings = new Rect();
        if (d != null) {
            d.getPadding(mBgDrawablePaddings);
        }
        
        if(DebugOptions.LOG) LogUtils.d(TAG, "getBgDrawablePaddings: " + mBgDrawablePaddings);
        return mBgDrawablePaddings;
    }
    
    /**
     * Half of the width a child grows by when zoomed, e.g. 200 px at 1.05 gives 5 px; a ratio of
     * 1.0 gives 0.
     */
    private int getContentSpacingForZoom(int oldItemWidth){
        return Math.round(oldItemWidth / 2.0f * (ratio - 1));
    }
    
    public void setContentSpacing(int contentSpacing){
        // Integer.MIN_VALUE means derive the spacing from the zoom ratio and raw width.
        mContentSpacing = contentSpacing==Integer.MIN_VALUE ? getContentSpacingForZoom(mRawItemWidth) : contentSpacing;
    }
    
    /**
     * get the space value to leave for ZoomIn animation
     * @param oldItemWidth
     * @return
     */
    private int getZoomInSpace(int oldItemWidth){
        // Result is spacing minus both side paddings, e.g. 5 - 2*10 = -15. The parameter is not
        // used.
        int deltaW = mContentSpacing;
        
        int leftPadding = getBgDrawablePaddings().left;
        if(DebugOptions.LOG) LogUtils.d(TAG, "getZoomInSpace: deltaW=" + deltaW);
        
        int result = deltaW + (-2*leftPadding);
        if(DebugOptions.LOG) LogUtils.d(TAG, "getZoomInSpace: result=" + result);
        return result;
    }
    
    ////////////////////////////////////////////////////////////////
    /// Basic Attributes
    ///////////////////////////////////////////////////////////////
    
    public void setTextSize(int pxSize){
        if(pxSize<=0){
            throw new IllegalArgumentException("Please specify a valid text size (" + pxSize + " specified)");
        }
        
        mTextSizePx = pxSize;
    }

    public void setTextSize(int textSizePx, final int subTextBgHeightPx, List<Integer> subTxtList){
        if(textSizePx<=0){
            throw new IllegalArgumentException("Please specify a valid text size (" + textSizePx + " specified)");
        }
        if(subTextBgHeightPx<=0){
            throw new IllegalArgumentException("Please specify a valid small text size (" + subTextBgHeightPx + " specified)");
        }

        mTextSizePx = textSizePx;
    }
    
    /**
     * colorLoseFocus becomes the color of a focused item, and the focused-and-checked color is
     * reset to it.
     */
    public void setTextColors(int colorNormal, int colorSelected, int colorLoseFocus, int colorDisabled){
        mColorTxtDefault = colorNormal;
        mColorTxtSelected = colorSelected;
        mColorTxtFocused = colorLoseFocus;
        mColorTxtDisabled = colorDisabled;
        mColorTxtFocusedSelected = mColorTxtFocused; // pre-assign
    }
    
    public void setTextColors(int colorNormal, int colorSelected, int colorLoseFocus, int colorDisabled, int colorFocusedSelected){
        setTextColors(colorNormal, colorSelected, colorLoseFocus, colorDisabled);
        mColorTxtFocusedSelected = colorFocusedSelected;
    }

    public int getCheckedIndex(){
        return mSelection;
    }
    
    public void setOnItemClickListener(OnItemClickListener listener){
        mItemClickListener = listener;
    }
    
    public OnItemClickListener getOnItemClickListener(){
        return mItemClickListener;
    }
    
    private int mNextFocusDownId = -1;
    private int mNextFocusUpId = -1;
    private int mNextFocusLeftId = -1;
    private int mNextFocusRightId = -1;
    
    /**
     * Stored for children built later and applied to existing ones. The group's own next-focus id
     * is not changed.
     */
    @Override
    public void setNextFocusDownId(int nextFocusDownId) {
        mNextFocusDownId = nextFocusDownId; 
        
        for (View v : mChildList) {
            v.setNextFocusDownId(mNextFocusDownId == getId() ? v.getId() : mNextFocusDownId);
        }
    }

    @Override
    public void setNextFocusUpId(int nextFocusUpId) {
        mNextFocusUpId = nextFocusUpId;
        
        for (View v : mChildList) {
            v.setNextFocusUpId(mNextFocusUpId == getId() ? v.getId() : mNextFocusUpId);
        }
    }

    @Override
    public void setNextFocusLeftId(int nextFocusLeftId) {
        mNextFocusLeftId = nextFocusLeftId;
        if (!mChildList.isEmpty()) {
            View v = mChildList.get(0);
            v.setNextFocusLeftId(mNextFocusLeftId == getId() ? v.getId() : mNextFocusLeftId);
        }
    }

    @Override
    public void setNextFocusRightId(int nextFocusRightId) {
        mNextFocusRightId = nextFocusRightId;
        if (!mChildList.isEmpty()) {
            View v = mChildList.get(mChildList.size() - 1);
            v.setNextFocusRightId(mNextFocusRightId == getId() ? v.getId() : mNextFocusRightId);
        }
    }
    
    public void setAutoFocusOnSelection(boolean autoFocusOnSelection) {
        mAutoFocusOnSelection = autoFocusOnSelection;
    }

    /**
     * Auto-focus is switched off around the request so focus stays on the requested child instead
     * of being moved to the checked one. Out-of-range indices are ignored.
     */
    public void requestFocusOnChild(int childIndex) {
        if (mChildList.size()<=0 || childIndex < 0 || childIndex >= mChildList.size()) {
            return;
        }

        final boolean isNeedRestore = mAutoFocusOnSelection;
        mAutoFocusOnSelection = false;
        if(!mChildList.get(childIndex).isFocused()){
            mChildList.get(childIndex).requestFocus();
        }

        mAutoFocusOnSelection = isNeedRestore;
    }
    
    /**
     * enable or disable the enlarged animation when child gain focus
     * @param enabled
     */
    public void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
    }
    
    /**
     * let the first child align to the left border of this view
     * @param autoAlign if true, the child will align to the parent left border when zooming in 
     * considering the background paddings of children.
     */
    public void setChildAutoAlignLeft(boolean autoAlign) {
        mAutoAlignLeft = autoAlign;
    }

    /**
     * let the child align to the top of this view, just like setChildAutoAlignLeft,
     * it does not affect the case zooming out
     */
    public void setChildAutoAlignTop(boolean autoAlign) {
        mAutoAlignTop = autoAlign;
    }
    
    /**
     * get the background drawable's padding
     */
    public Rect getContentPadding() {
        return getBgDrawablePaddings();
    }
    
    public void setCornerIconResId(int cornerIconResId) {
        mCornerIconResId = cornerIconResId;
        final Resources r = mContext.getResources();
        // The bitmap is decoded right away, so call this before setCornerIconList().
        mCornerIconBitmap = BitmapFactory.decodeResource(r, mCornerIconResId);
    }
    
    public void setCornerIconList(List<Integer> cornerIconList) {
        // null keeps the current list. A non-empty list requires setCornerIconResId() first.
        mCornerIconList = (cornerIconList == null ? mCornerIconList : cornerIconList);
        if(!mCornerIconList.isEmpty()){
            if (mCornerIconResId == 0) {
                throw new IllegalStateException("setCornerIconList: setCornerIconResId() should be invoked before this method");
            }
            
            refreshChildData();
        }
    }
    
    public void setDividerPadding(int dividerPadding) {
        mRlDivider.setPadding(0, dividerPadding, 0, dividerPadding);
    }
    
    public void setDividerDrawable(int dividerDrawableResId) {
        mDividerDrawableResId = dividerDrawableResId;
    }
    
    public void setShowDivider(int showDivider){
        mShowDividerFlags = showDivider;
    }
    
    public void setLineSpacing(float extraPx, float multiplier){
        mLineSpacingExtraPx = extraPx;
        mLineSpacingMultiplier = multiplier;
    }
    
    public void setIncludeFontPadding(boolean includeFontPadding){
        mIncludeFontPadding = includeFontPadding;
    }
    
    public int getTopRightWidth() {
        return topRightWidth;
    }

    public void setTopRightWidth(int topRightWidth) {
        this.topRightWidth = topRightWidth;
    }

    public int getTopRightHeight() {
        return topRightHeight;
    }

    public void setTopRightHeight(int topRightHeight) {
        this.topRightHeight = topRightHeight;
    }

    public boolean isIconOnRight() {
        return iconOnRight;
    }

    public void setIconOnRight(boolean iconOnRight) {
        this.iconOnRight = iconOnRight;
    }

    private int mDefaultDrawableID;
    private int mDefalutCircleImageID;
    private int mSelectCircleImageID;
    private int mFocusCircleImageID;
    private int mImageWidth;
    private int mImageHeight;
    private int mImageDivider;
    private int mTextImageDivier;

    public void setDefaultDrawableID(int defaultDrawableID) {
        mDefaultDrawableID = defaultDrawableID;
    }

    public void setDefaultCircleImageID(int defalutCircleImageID) {
        mDefalutCircleImageID = defalutCircleImageID;
    }

    public void setSelectCircleImageID(int selectCircleImageID) {
        mSelectCircleImageID = selectCircleImageID;
    }

    public void setFocusCircleImageID(int focusCircleImageID) {
        mFocusCircleImageID = focusCircleImageID;
    }

    public void setImageWidth(int imageWidth) {
        mImageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        mImageHeight = imageHeight;
    }

    public void setImageDivider(int imageDivider) {
        mImageDivider = imageDivider;
    }

    public void setTextImageDivier(int imageDivier) {
        mTextImageDivier = imageDivier;
    }
    
    public void setContentImageBottom(int contentImageBottom){
        mContentImageBottom = contentImageBottom;
    }
    
    public void setContentNameSize(int contentNameSize){
        mContentNameSize = contentNameSize;
    }
    
    public void setContentNameBottom(int contentNameBottom){
        mContentNameBottom = contentNameBottom;
    }
    
    public void setContentDetailSize(int contentDetailSize){
        mContentDetailSize = contentDetailSize;
    }
    
    public void setContentDetailBottom(int contentDetailBottom){
        mContentDetailBottom = contentDetailBottom;
    }
    
    public void setContentTextSize(int contentTextSize){
        mContentTextSize = contentTextSize;
    }
    
    /* JustLookItem facade APIs */
    /**
     * update the image of the child at the given position
     * @param position
     */
    public void updateImage(Bitmap bitmap, int position, int rfrTag, final OnDrawableClearListener listener) {
        // Positions at or beyond the child count are ignored; negative positions are not checked.
        if (mChildList != null && mChildList.size() > position) {
            JustLookContentView item = mChildList.get(position);
            item.updateImage(bitmap, rfrTag, listener);
        }
    }

    public void updateImage(Drawable drawable, int position, int rfrTag, final OnDrawableClearListener listener) {
        if (mChildList != null && mChildList.size() > position) {
            JustLookContentView item = mChildList.get(position);
            item.updateImage(drawable, rfrTag, listener);
        }
    }

    public void updateCircleImage(int resId, int position, int rfrTag) {
        if (mChildList != null && mChildList.size() > position) {
            JustLookContentView item = mChildList.get(position);
            item.updateCircleImage(resId);
        }
    }
    
   public void setImagePadding(int padding){
       mImagePadding = padding;
   }
   
   public void setSubTitleColor(int subTitleColor){
       mSubTitleColor = subTitleColor;
   }
   
   public void setMarqueStarNum(int marqueStarNum){
       mMarqueStarNum = marqueStarNum;
   }
   
}
