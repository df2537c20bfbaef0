package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.video.widget.util.DebugOptions;
import com.norlelor.video.widget.util.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyJustLookGroupView extends MyHorizontalScrollView {
    private static final String TAG = "player/widget/MyJustLookGroupView";

    private Rect mBgDrawablePaddings;

    private int mTextSizePx;
    private int mImagePadding;

    private int mImageDivider;
    private int mImageWidth;
    private int mImageHeight;
    private int mTextImageDivier;

    private int mContentImageBottom;
    private int mContentNameSize;
    private int mContentNameBottom;

    private int mContentDetailSize;
    private int mContentDetailBottom;
    
    private int mContentTextSize;


    private int mDefalutCircleImageID;
    private int mSelectCircleImageID;
    private int mFocusCircleImageID;
    private int mSubTitleColor;
    private int mMarqueStarNum;

    // 设置的四种状态的字体颜色
    private int mColorTxtDefault = 0xffffffff;
    private int mColorTxtSelected = 0xff8ac911;
    private int mColorTxtFocused = 0xFFFFFFFF;
    /**
     * Starts equal to the focused color until the five-argument setTextColors sets it.
     */
    private int mColorTxtFocusedSelected = mColorTxtFocused;
    private int mColorTxtDisabled = 0xff5b5b5b;

    /**
     * 框内图片ResID
     */
    private int mDefaultDrawableID;

    /**
     * Every entry must be a JustLookContentView, because refreshChildData and the update methods
     * cast each entry.
     */
    protected List<View> itemViews = new CopyOnWriteArrayList<View>();

    /**
     * Integer.MIN_VALUE means no item background is set yet. Until setItemBackground is called,
     * setModelSource does nothing.
     */
    private int mItemBgResId = Integer.MIN_VALUE;

    public MyJustLookGroupView(Context context) {
        this(context, null);
    }

    public MyJustLookGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyJustLookGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * Initialize the view
     */
    private void init() {
        super.setKeepFocus(true);
        // Every focus move between items recolors the whole row, not just the two items that
        // changed.
        super.setItemFocusChangedListener(new OnItemFocusChangedListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                refreshChildData();
            }
        });
    }

    /**
     * Builds one JustLookContentView per model, using the sizes and resources set before this
     * call. Later setter calls affect only the next rebuild. Null data keeps the current items. An
     * empty list clears them and passes an empty list to setDataSource.
     */
    public void setModelSource(List<JustLookModel> data, int selection) {
        if (mItemBgResId != Integer.MIN_VALUE && data != null) {
            this.itemViews.clear();
            int len = data.size();
            for (int i=0; i<len; i++) {
                JustLookModel justLookModel = data.get(i);
                JustLookContentView justLookContentView = new JustLookContentView(mContext);
                justLookContentView.setContentImageBottom(mContentImageBottom);
                justLookContentView.setContentNameSize(mContentNameSize);              
                justLookContentView.setContentNameBottom(mContentNameBottom);
                justLookContentView.setContentDetailSize(mContentDetailSize);
                justLookContentView.setContentDetailBottom(mContentDetailBottom);
                justLookContentView.setContentTextSize(mContentTextSize);
                justLookContentView.setMarqueStartNum(mMarqueStarNum);
                // A model with imageCount 0 builds its view without images.
                if (justLookModel.imageCount == 0) {
                    justLookContentView.initViews(false, justLookModel);
                }else{
                    justLookContentView.initViews(true, justLookModel);
                }
                justLookContentView.setBackgroundResource(mItemBgResId);
                justLookContentView.setImageWidth(mImageWidth);
                justLookContentView.setImageHeight(mImageHeight);
                justLookContentView.setImageDivide(mImageDivider);
                justLookContentView.setDefaultDrawableID(mDefaultDrawableID);
                justLookContentView.setCircleResID(mDefalutCircleImageID);
                justLookContentView.setTextSize(mTextSizePx);
                justLookContentView.setTextImageDivider(mTextImageDivier);
                justLookContentView.setImagePadding(mImagePadding);
                justLookContentView.setJustLookData();
                this.itemViews.add(justLookContentView);
            }
            
            // New items are built without state colors or circle marks; they get them only from
            // the refresh that follows.
            super.setDataSource(this.itemViews, selection);
            refreshChildData();
        }
     }
    /**
     * Must be positive. It reaches items only on the next setModelSource.
     */
    public void setTextSize(int px) {
        if (px <= 0) {
            throw new IllegalArgumentException("Please specify a valid text size (" + px
                    + " specified)");
        }
        mTextSizePx = px;
    }
    public void setTextSize(int bigPx, int midPx, List<Integer> smallPx) {
        if (bigPx <= 0) {
            throw new IllegalArgumentException("Please specify a valid text size (" + bigPx
                    + " specified)");
        }
        if (midPx <= 0) {
            throw new IllegalArgumentException("Please specify a valid small text size (" + midPx
                    + " specified)");
        }
        mTextSizePx = bigPx;
    }

    public void setItemBackground(int resId) {
        // Drops the cached paddings so the next lookup reads the new background.
        this.mBgDrawablePaddings = null;
        mItemBgResId = resId;
    }

    public void setTextColors(int colorTxtDefault, int colorTxtSelected, int colorTxtFocused,
            int colorTxtDisabled) {
        mColorTxtDefault = colorTxtDefault;
        mColorTxtSelected = colorTxtSelected;
        mColorTxtFocused = colorTxtFocused;
        mColorTxtDisabled = colorTxtDisabled;
        // The four-argument form also resets focused-selected to the focused color.
        mColorTxtFocusedSelected = mColorTxtFocused;
    }

    public void setTextColors(int colorTxtDefault, int colorTxtSelected, int colorTxtFocused,
            int colorTxtDisabled, int ColorTxtFocusedSelected) {
        // This must run first because it overwrites mColorTxtFocusedSelected.
        setTextColors(colorTxtDefault, colorTxtSelected, colorTxtFocused, colorTxtDisabled);
        mColorTxtFocusedSelected = ColorTxtFocusedSelected;
    }

    public Rect getContentPadding() {
        return getBgDrawablePaddings();
    }

    /**
     * Recolors every item from its state. A focused item gets the focused color, or the
     * focused-selected color when it sits at mSelection, plus the focus circle. An unfocused item
     * at mSelection gets the selected color and circle. Any other item gets the default color, the
     * default circle and the configured subtitle color. Focused and selected items use the text
     * color for the subtitle too.
     */
    private void refreshChildData() {
        int count = itemViews.size();
        JustLookContentView childView;
        boolean bSelect;
        int CircleImageID;
        int textColor;
        int subTitleColor;
        for (int i = 0; i < count; i++) {
            childView = (JustLookContentView) itemViews.get(i);
            if (mSelection == i) {
                bSelect = true;
            } else {
                bSelect = false;

            }
            CircleImageID = mDefalutCircleImageID;
            // unselected items without focus keep the configured subtitle color
            subTitleColor = mSubTitleColor;
            

            if (childView.hasFocus()) {
                if (bSelect) {
                    textColor = mColorTxtFocusedSelected;
                } else {
                    textColor = mColorTxtFocused;
                }
                subTitleColor = textColor;
                CircleImageID = mFocusCircleImageID;
                childView.onItemSelected(true);

            } else {
                if (bSelect) {
                    textColor = mColorTxtSelected;
                    subTitleColor = textColor;
                    CircleImageID = mSelectCircleImageID;
                    childView.setSelected(true);
                } else {
                    childView.setSelected(false);
                    textColor = mColorTxtDefault;
                }
                childView.onItemSelected(false);
            }

            childView.setTextColor(textColor);
            childView.updateCircleImage(CircleImageID);
            childView.setSubTitleColor(subTitleColor);
        }
    }

    /**
     * Loads the paddings once and caches them until setItemBackground clears the cache. A null
     * drawable caches an all-zero Rect. Callers share the cached Rect, so changing it changes
     * later results. Call this after setItemBackground, since the sentinel value is not a resource
     * id.
     */
    public Rect getBgDrawablePaddings() {
        if (null != mBgDrawablePaddings) {
            if (DebugOptions.LOG) {
                LogUtils.d(TAG, "getBgDrawablePaddings: " + mBgDrawablePaddings);
            }
            return mBgDrawablePaddings;
        }
        Drawable bgDrawable = mContext.getResources().getDrawable(mItemBgResId);
        mBgDrawablePaddings = new Rect();
        if (null != bgDrawable) {
            bgDrawable.getPadding(mBgDrawablePaddings);
        }
        if (DebugOptions.LOG) {
            LogUtils.d(TAG, "getBgDrawablePaddings: " + mBgDrawablePaddings);
        }
        return mBgDrawablePaddings;
    }
    
    /**
     * 设置默认框内Drawable的ID
     * @param mDefaultDrawableID DrawableID
     */
    public void setDefaultDrawableID(int mDefaultDrawableID) {
        this.mDefaultDrawableID = mDefaultDrawableID;
    }

    /**
     * 设置默认圆形图片上的标识
     * @param mCircleDrawableID DrawableID
     */
    public void setDefaultCircleImageID(int mCircleDrawableID) {
        this.mDefalutCircleImageID = mCircleDrawableID;
    }
    
    public void setSelectCircleImageID(int SelectImageID) {
        this.mSelectCircleImageID = SelectImageID;
    }
    
    public void setFocusCircleImageID(int FocusImageID) {
        this.mFocusCircleImageID = FocusImageID;
    }
    
    
    public void setImageWidth(int width){
        mImageWidth = width;
    }
    
    public void setImageHeight(int height){
        mImageHeight = height;
    }
    
    public void setImageDivider(int divider){
        mImageDivider = divider;
    }
    
    public void setTextImageDivier(int dv){
        mTextImageDivier = dv;
    }
    
    public void setContentImageBottom(int bottom){
        mContentImageBottom = bottom;
    }
    
    public void setContentNameSize(int size){
        mContentNameSize = size;
    }
    public void setContentNameBottom(int bottom){
        mContentNameBottom = bottom;
    }
    
    public void setContentDetailSize(int size){
        mContentDetailSize = size;
    }
    public void setContentDetailBottom(int bottom){
        mContentDetailBottom = bottom;
    }
    
    public void setContentTextSize(int size){
        mContentTextSize = size;
    }
    
    /**
     * imageIndex picks the item and viewIndex picks the image inside it. imageIndex must not be
     * negative, and an index at or past the item count is ignored.
     */
    public void updateImage(Bitmap b, int imageIndex, int viewIndex, MyImageView.OnDrawableClearListener listener) {
        if(itemViews != null){
            if(itemViews.size() > imageIndex){
                ((JustLookContentView)itemViews.get(imageIndex)).updateImage(b, viewIndex, listener);
            }
        }
    }
    
    public void updateImage(Drawable d, int imageIndex, int viewIndex, MyImageView.OnDrawableClearListener listener) {
        if(itemViews != null){
            if(itemViews.size() > imageIndex){
                ((JustLookContentView)itemViews.get(imageIndex)).updateImage(d, viewIndex, listener);
            }
        }
    }
    
    /**
     * The next refreshChildData replaces this circle with the one for the item's state.
     */
    public void updateCircleImage(int ResID, int imageIndex, int viewIndex) {
        if(itemViews != null){
            if(itemViews.size() > imageIndex){
                ((JustLookContentView)itemViews.get(imageIndex)).updateCircleImage(ResID);
            }
        }
    }
    
  public void setImagePadding(int padding){
      mImagePadding = padding;
    }
  public void setSubTitleColor(int SubTitleColor){
      mSubTitleColor = SubTitleColor;
    } 
  
  public void setMarqueStarNum(int num){
      mMarqueStarNum = num;
    }  
}
