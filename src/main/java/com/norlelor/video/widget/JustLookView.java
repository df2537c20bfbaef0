package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.widget.util.LogUtils;
import com.norlelor.video.widget.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * FrameLayout showing optional text followed by a row of mImagesCount images, all placed by left
 * margin. Setters only store values; initView builds the children from them, so call it after the
 * setters.
 */
public class JustLookView extends FrameLayout implements OnItemSelectedListener {

    private Context mContext;
    private TextView mContentTxtView;
    private int mContentTextColor;
    private int mImageWidth;
    private int mImageHeight;
    //图的个数
    private int mImagesCount;
    //两张图之间的距离
    private int mImageDivide;
    private int textSize;
    private int textImageDivider;
    private int bgDrawableId;
    private int mCircleResid;
    private int selectIconSize;
    private int selectIconPadding;
    private String textString;
    private int mImagePadding;
    int mPopWindowBgId;
    int mPopWindowTxSize;
    // source of view ids for the content text view
    private static final AtomicInteger CONTENT_ID = new AtomicInteger(125125409);
    private int lastViewId = -1;
    TextView mTxtTips;
    private boolean mInitial = false;
    /**
     * stages images
     */
    private ArrayList<MyImageView> mListImages = new ArrayList<MyImageView>();

    public boolean isInitial() {
        return mInitial;
    }

    private String TAG = "player/widget/JustLookView";

    public JustLookView(Context context) {
        this(context, null);
    }

    public JustLookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustLookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Can be called again: the text view is reused, but a new set of image views is added each
     * time. mListImages then refers only to the newest set.
     */
    public void initView() {
        setClipChildren(false);
        setClipToPadding(false);
        mInitial = true;
        int measuredWidth = 0;
        //text
        if (!StringUtils.isEmpty(textString)) {
            if (null == mContentTxtView) {
                mContentTxtView = new TextView(mContext);
                mContentTxtView.setFocusable(false);
                lastViewId = CONTENT_ID.getAndIncrement();
                mContentTxtView.setId(lastViewId);

                mContentTxtView.setGravity(Gravity.CENTER_VERTICAL);

                mContentTxtView.setIncludeFontPadding(false);

                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);
                addView(mContentTxtView, layoutParams);
            }

            // Clears any icon from an earlier setSelectedIcon, so setSelectedIcon has to be called
            // again after each initView.
            mContentTxtView.setCompoundDrawablePadding(0);
            mContentTxtView.setCompoundDrawables(null, null, null, null);
            mContentTxtView.setText(textString);
            mContentTxtView.setTextColor(mContentTextColor);
            mContentTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            mContentTxtView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Images are shifted right by this width; it stays 0 when there is no text.
            measuredWidth = mContentTxtView.getMeasuredWidth();
        }
        //add imageview
        mListImages.clear();
        // Runs from the last index down and inserts at position 0, so mListImages.get(i) is the
        // view placed at offset i. Image 0 is added last and is drawn on top of the others.
        for (int i = mImagesCount - 1; i >= 0; i--) {
            MyImageView circlImageView = new MyImageView(mContext);
            circlImageView.setClipChildren(false);
            circlImageView.setClipToPadding(false);
            circlImageView.setBackgroundResource(bgDrawableId);
            circlImageView.setImageResource(mCircleResid);
            circlImageView.setFocusable(false);
            LayoutParams layoutParams = new LayoutParams(
                    mImageWidth,
                    mImageHeight);
            if (StringUtils.isEmpty(textString)) {
                // E.g. divide 40, icon size 20, icon padding 8: image 2 starts at 40*2+20+8 = 108.
                layoutParams.setMargins(mImageDivide * i + selectIconSize + selectIconPadding, 0, 0, 0);
            } else {
                int tempImageDivide = mImageDivide;
                // With more than two images the step is halved and each image fades by 0.35 per
                // index. For example image 0 has alpha 1.0 and image 1 has alpha 0.65.
                if (mImagesCount > 2) {
                    tempImageDivide = mImageDivide / 2;
                    circlImageView.setAlpha(1.0f - 0.35f * i);
                }
                // E.g. 3 images, divide 40, text width 100, text/image gap 12, icon 20+8: image 1
                // starts at 20+12+100+28 = 160.
                layoutParams.setMargins(tempImageDivide * i + textImageDivider + measuredWidth + selectIconSize + selectIconPadding, 0, 0, 0);
            }

            mListImages.add(0, circlImageView);
            addView(circlImageView, layoutParams);
        }
    }

    public void setPopBgId(int id) {
        mPopWindowBgId = id;
    }

    public void setPopWindowTxSize(int size) {
        mPopWindowTxSize = size;
    }

    public void setImagesCount(int count) {
        this.mImagesCount = count;
    }

    public int getImagesCount() {
        return this.mImagesCount;
    }

    public void setTextColor(int color) {
        mContentTextColor = color;
        if (null != mContentTxtView) {
            mContentTxtView.setTextColor(color);
        }
    }

    @Override
    public void onItemSelected(boolean isSelected) {
    }

    public void setBorderColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RoundImageView) {
                ((RoundImageView) getChildAt(i)).setBorderColor(color);
            }
        }
        invalidate();
    }

    public void updateImage(Bitmap bitmap, int index, MyImageView.OnDrawableClearListener listener) {
        LogUtils.d(TAG, "updateImage position=" + index);
        // Out-of-range upper indexes are ignored. Index must be non-negative.
        if (mListImages != null && mListImages.size() > index) {
            mListImages.get(index).setOnDrawableClearListener(listener);
            mListImages.get(index).setBackgroundDrawable(new BitmapDrawable(bitmap));
            mListImages.get(index).requestLayout();
        }
    }

    public void updateImage(Drawable drawable, int index, MyImageView.OnDrawableClearListener listener) {
        LogUtils.d(TAG, "updateImage position=" + index);
        if (mListImages != null && mListImages.size() > index) {
            mListImages.get(index).setOnDrawableClearListener(listener);
            mListImages.get(index).setBackgroundDrawable(drawable);
            mListImages.get(index).requestLayout();
        }
    }

    public void updateCircleImage(int imageResId) {
        LogUtils.d(TAG, "updateCircleImage imageResId=" + imageResId);
        for (int i = 0; i < mListImages.size(); i++) {
            mListImages.get(i).setImageResource(imageResId);
        }
    }

    public void setTextString(String textString) {
        this.textString = textString;
    }

    public void setImageWidth(int imageWidth) {
        this.mImageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.mImageHeight = imageHeight;
    }

    public void setImageDivide(int imageDivide) {
        this.mImageDivide = imageDivide;
    }

    public void setBgDrawableId(int id) {
        this.bgDrawableId = id;
    }

    public void setSelectIconSize(int size, int padding) {
        this.selectIconSize = size;
        this.selectIconPadding = padding;
    }

    /**
     * A resId of 0 is ignored. The icon only appears if initView already created the text view,
     * and it is sized by the last setSelectIconSize values.
     */
    public void setSelectedIcon(int resId) {
        if (resId == 0) {
            return;
        }
        Drawable drawable = mContext.getResources().getDrawable(resId);
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, selectIconSize, selectIconSize);
        if (mContentTxtView != null) {
            mContentTxtView.setCompoundDrawablePadding(selectIconPadding);
            mContentTxtView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setSelectedIcon(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, selectIconSize, selectIconSize);
            if (mContentTxtView != null) {
                mContentTxtView.setCompoundDrawablePadding(selectIconPadding);
                mContentTxtView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Also stored for image views created by later initView calls.
     */
    public void setCircleDrawableId(int id) {
        this.mCircleResid = id;
        if (mListImages != null) {
            Iterator<MyImageView> ite = mListImages.iterator();
            while (ite.hasNext()) {
                MyImageView image = ite.next();
                image.setImageResource(mCircleResid);
            }
        }
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextImageDivider(int divider) {
        textImageDivider = divider;
    }

    public void setImagePadding(int imagePadding) {
        mImagePadding = imagePadding;
    }

    /**
     * Returns the live list, so changes by the caller affect the indexes used by updateImage.
     */
    public ArrayList<MyImageView> getImageViews() {
        return this.mListImages;
    }

    /**
     * Removes the views from the layout but keeps them in mListImages, so updateImage still
     * reaches them until the next initView.
     */
    public void clearImageView() {
        Iterator<MyImageView> ite = mListImages.iterator();
        while (ite.hasNext()) {
            MyImageView image = ite.next();
            removeView(image);
        }
    }
}
