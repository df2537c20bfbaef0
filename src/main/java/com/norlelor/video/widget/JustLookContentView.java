package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.widget.MyImageView.OnDrawableClearListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows either a JustLookView with a star name and a time line stacked beneath it, or only a
 * centred message when there is no data. Selection callbacks switch the name between scrolling and
 * ellipsized.
 */
public class JustLookContentView extends RelativeLayout implements OnItemSelectedListener {
   
    private Context mContext = null;
    private static final String TAG = "player/widget/JustLookContentView";
    private int mImageWidth;
    private int mImageHeight;
    private int mImageDivide;
    private int mMarqueStartNum = 10;
    private TextView mTxStarName;
    private TextView mTxTime;
    private TextView mNoJustlook;
    private JustLookView mJustLookView;
    private int mCircleResID; 
    private int mDefaultResID;
    private int mTextSize;
    private int mTextImageDivider;
    private int mContentImageBottom;
    private int mContentNameSize;
    private int mContentNameBottom;
    private int mContentDetailSize;
    private int mContentDetailBottom;
    private int mContentTextSize;
    private int mImagePadding;
    private int mTxStarColor;
    private int mTxTimeColor;
    /**
     * Each child that another child is laid out BELOW needs a distinct id, so ids are drawn from
     * this shared counter.
     */
    private static final AtomicInteger CONTENT_ID = new AtomicInteger(125125409);
    
    public JustLookContentView(Context context) {
        this(context, null);
    }
       
    public JustLookContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS lets this container take focus ahead of mTxStarName, which is
     * itself focusable.
     */
    public JustLookContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }
 
    /**
     * Reads the sizes, margins and colours stored by the setters, so set those first. data is read
     * in both branches and must not be null. Each call adds another set of children.
     */
    public void initViews(boolean hasData, JustLookModel data) {
        if(hasData) {
             mJustLookView = new JustLookView(mContext);
             mJustLookView.setTextString(data.textString);
             mJustLookView.setImagesCount(data.imageCount);
             // mTxStarName is anchored below this id.
             int jusLookId = CONTENT_ID.getAndIncrement();
             mJustLookView.setFocusable(false);
             mJustLookView.setId(jusLookId);
             LayoutParams justLookParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                     LayoutParams.WRAP_CONTENT);
             justLookParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
             justLookParams.setMargins(0, mContentImageBottom, 0, 0);
             addView(mJustLookView, justLookParams);
             
             mTxStarName = new TextView(mContext);
             mTxStarName.setFocusable(true);
             mTxStarName.setFocusableInTouchMode(true);
             mTxStarName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentNameSize);
             int txStarNameId = CONTENT_ID.getAndIncrement();
             mTxStarName.setId(txStarNameId);
             mTxStarName.setText(data.starName);
             mTxStarName.setTextColor(mTxStarColor);
             // Fixed width of ten and a half characters at the name size, e.g. size 20 gives 200 +
             // 10 = 210 px. Longer names scroll or are cut off.
             LayoutParams txStarNameParams = new LayoutParams(mContentNameSize * 10 + mContentNameSize / 2, LayoutParams.WRAP_CONTENT);
             txStarNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
             txStarNameParams.addRule(RelativeLayout.BELOW, jusLookId);
             txStarNameParams.setMargins(0,mContentNameBottom,0,0);
             // Marquee needs the single-line setting below and only moves while the view is
             // selected. A repeat limit of -1 repeats forever.
             mTxStarName.setEllipsize(TruncateAt.MARQUEE);
             mTxStarName.setMarqueeRepeatLimit(-1);
             mTxStarName.setSingleLine();
             mTxStarName.setIncludeFontPadding(false);
             mTxStarName.setGravity(Gravity.CENTER);
             mTxStarName.setText(data.starName);
             addView(mTxStarName, txStarNameParams);
             
             mTxTime = new TextView(mContext);
             mTxTime.setFocusable(false);
             mTxTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentDetailSize);
             int txtimeid = CONTENT_ID.getAndIncrement();
             mTxTime.setId(txtimeid);
             mTxTime.setText(data.txTime);
             mTxTime.setTextColor(mTxTimeColor);
             mTxTime.setIncludeFontPadding(false);
             LayoutParams txtimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
             txtimeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
             // Anchors the time line under the name view.
             txtimeParams.addRule(RelativeLayout.BELOW, txStarNameId);
             txtimeParams.setMargins(0,mContentDetailBottom,0,0);
             addView(mTxTime, txtimeParams);
        } else {
             mNoJustlook = new TextView(mContext);
             mNoJustlook.setFocusable(false);
             mNoJustlook.setText(data.noJustlook);
             mNoJustlook.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
             mNoJustlook.setTextColor(mTxStarColor);
             LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
             param.addRule(RelativeLayout.CENTER_IN_PARENT);
             addView(mNoJustlook, param);
        }
    }
    
    /**
     * Does nothing unless initViews ran with data, because the view exists only then.
     */
    public void setStarName(String starName) {
        if(mTxStarName != null) {
            mTxStarName.setText(starName);
            mTxStarName.setVisibility(View.VISIBLE);
        }
    }
    
    public void setTime(String time) {
        if(mTxTime != null) {
            mTxTime.setText(time);
            mTxTime.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Pushes the stored image settings into mJustLookView and builds it. Call this after
     * initViews. Later changes through the plain setters reach it only on another call.
     */
    public void setJustLookData() {
        if(mJustLookView != null) {
            mJustLookView.setImageWidth(mImageWidth);
            mJustLookView.setImageHeight(mImageHeight);
            mJustLookView.setImageDivide(mImageDivide);
            mJustLookView.setBgDrawableId(mDefaultResID);
            mJustLookView.setCircleDrawableId(mCircleResID);
            mJustLookView.setTextSize(mTextSize);
            mJustLookView.setTextImageDivider(mTextImageDivider);
            mJustLookView.initView();
        }
    }
    
    /**
     * Unlike the other image setters, this also applies at once to an existing view.
     */
    public void setCircleResID(int circleResID) {
        mCircleResID = circleResID;
        if(mJustLookView != null) {
            mJustLookView.setCircleDrawableId(circleResID);
        }
    }
    
    public void updateImage(Bitmap bitmap, int position, OnDrawableClearListener listener) {
        if(mJustLookView != null) {
            mJustLookView.updateImage(bitmap, position, listener);
        }
    }
    
    public void updateImage(Drawable drawable, int position, OnDrawableClearListener listener) {
        if(mJustLookView != null) {
            mJustLookView.updateImage(drawable, position, listener);
        }
    }
    
    public void updateCircleImage(int imageResId) {
        if(mJustLookView != null) {
            mJustLookView.updateCircleImage(imageResId);
        }
    }
    
    /**
     * Only stored. It takes effect on the next setJustLookData.
     */
    public void setDefaultDrawableID(int defaultResID) {
        mDefaultResID = defaultResID;
    }
    
    public void setImageHeight(int height) {
        mImageHeight = height;
    }
    
    public void setImageWidth(int width) {
        mImageWidth = width;
    }
    
    public void setImageDivide(int divide) {
        mImageDivide = divide;
    }
    
    public void setTextSize(int size) {
        mTextSize = size;
    }
    
    public void setTextImageDivider(int divider) {
        mTextImageDivider = divider;
    }
    
    public void setContentImageBottom(int bottom) {
        mContentImageBottom = bottom;
    }
    
    public void setContentNameSize(int size) {
        mContentNameSize = size;
    }
    
    public void setContentNameBottom(int bottom) {
        mContentNameBottom = bottom;
    }
    
    public void setContentDetailSize(int size) {
        mContentDetailSize = size;
    }
    
    public void setContentDetailBottom(int bottom) {
        mContentDetailBottom = bottom;
    }
    
    public void setContentTextSize(int size) {
        mContentTextSize = size;
    }
    
    /**
     * Selected: the name scrolls as a marquee. Unselected: it is cut with an ellipsis at the end.
     * setSelected is what starts or stops the scroll.
     */
    @Override
    public void onItemSelected(boolean selected) {
        if(mTxStarName != null) {
            if(selected) {
                mTxStarName.setEllipsize(TruncateAt.MARQUEE);
            } else {
                mTxStarName.setEllipsize(TruncateAt.END);
            }
            mTxStarName.setSelected(selected);
        }
    }
    
    public void setImagePadding(int padding) {
        mImagePadding = padding;
    }
    
    /**
     * Colours both the name and the no-data message, whichever exists.
     */
    public void setTextColor(int color) {
        mTxStarColor = color;
        if(mTxStarName != null) {
            mTxStarName.setTextColor(mTxStarColor);
        }
        if(mNoJustlook != null) {
            mNoJustlook.setTextColor(mTxStarColor);
        }
    }
    
    public void setSubTitleColor(int color) {
        mTxTimeColor = color;
        if(mTxTime != null) {
            mTxTime.setTextColor(mTxTimeColor);
        }
    }
    
    public void setMarqueStartNum(int marqueStartNum) {
        mMarqueStartNum = marqueStartNum;
    }    
}
