package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.widget.util.LogUtils;
import com.norlelor.video.widget.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * LinearLayout holding a hidden selection-background view, optional text, a row of overlapping
 * images and at most one corner bitmap drawn in onDraw. Call initView after the setters.
 */
public class JustLookViewButton extends LinearLayout implements OnItemSelectedListener {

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
    private int topRightWidth;
    private int topRightHeight;
    private String textString;
    private int mCornerImageMargin;
    int mPopWindowBgId;
    int mPopWindowTxSize;
    private View mSelectView;
    // source of view ids for the content text view
    private static final AtomicInteger CONTENT_ID = new AtomicInteger(125125409);
    private int lastViewId = -1;
    private boolean mInitial = false;

    private Rect mTopLeftRect = new Rect();
    private Rect mTopRightRect = new Rect();
    private Rect mActualTextRect = new Rect();
    private final int mHeightPixels;
    private final int mWidthPixels;
    private final float mMaxHeight;
    private Rect mBackgroundPadRect = new Rect();

    /**
     * stages images
     */
    private ArrayList<MyImageView> mListImages;

    public boolean isInitial() {
        return mInitial;
    }

    private String TAG = "player/widget/JustLookView";

    public JustLookViewButton(Context context) {
        this(context, null);
    }

    public JustLookViewButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustLookViewButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mHeightPixels = context.getResources().getDisplayMetrics().heightPixels;
        mWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // Cap used in onDraw for very tall top-left bitmaps. E.g. on a 1080-pixel-high screen,
        // 1080 * 0.0223 = 24.08.
        mMaxHeight = mHeightPixels * 0.0223f;
    }

    public void initView() {
        setClipChildren(false);
        setClipToPadding(false);
        mInitial = true;
        //背景选中图
        if (null == mSelectView) {
            mSelectView = new View(mContext);
            ViewGroup.LayoutParams selectViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mSelectView.setVisibility(View.GONE);
            addView(mSelectView, selectViewParams);
        }
        //text
        if (!StringUtils.isEmpty(textString)) {
            if (null == mContentTxtView) {
                mContentTxtView = new TextView(mContext);
                mContentTxtView.setFocusable(false);
                lastViewId = CONTENT_ID.getAndIncrement();
                mContentTxtView.setId(lastViewId);
                // Size is applied only when the text view is first created; setTextSize after that
                // has no effect on it.
                mContentTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mContentTxtView.setGravity(Gravity.CENTER_VERTICAL);
                mContentTxtView.setIncludeFontPadding(false);

                // LinearLayout converts these params to its own type on addView. The images below
                // rely on their margins.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                addView(mContentTxtView, layoutParams);
            }
            mContentTxtView.setText(textString);
            mContentTxtView.setTextColor(mContentTextColor);
        }
        //add imageview
        mListImages = new ArrayList<MyImageView>();
        mListImages.clear();
        // Descending loop with insert at 0 keeps mListImages.get(i) as image i. Children are laid
        // out from index mImagesCount-1 down to image 0, so image 0 comes last.
        for (int i = mImagesCount - 1; i >= 0; i--) {
            MyImageView imageViewButton = new MyImageView(mContext);
            imageViewButton.setClipChildren(false);
            imageViewButton.setClipToPadding(false);
            imageViewButton.setBackgroundResource(bgDrawableId);
            imageViewButton.setImageResource(mCircleResid);
            imageViewButton.setFocusable(false);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mImageWidth, mImageHeight);
            if (StringUtils.isEmpty(textString)) {
                layoutParams.setMargins(i == mImagesCount - 1 ? 0 : mImageDivide, 0, 0, 0);
            } else {
                int tempImageDivide = mImageDivide;
                if (mImagesCount > 2) {
                    tempImageDivide = mImageDivide / 2;
                    imageViewButton.setAlpha(1.0f - 0.35f * i);
                }
                // The image next to the text gets the gap; every other image gets a negative margin so it overlaps
                // the child before it. E.g. divide 40 with 3 images overlaps by 20.
                if (i == mImagesCount - 1) {
                    layoutParams.setMargins(textImageDivider, 0, 0, 0);
                } else {
                    layoutParams.setMargins(-tempImageDivide, 0, 0, 0);
                }
            }
            mListImages.add(0, imageViewButton);
            addView(imageViewButton, layoutParams);
            // The image was just appended, so this keeps it last in drawing order.
            bringChildToFront(imageViewButton);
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

    public void setSelectViewMargin(int left, int top, int right, int bottom) {
        if (null != mSelectView) {
            LinearLayout.LayoutParams selectParams = (LinearLayout.LayoutParams) mSelectView.getLayoutParams();
            selectParams.setMargins(left, top, right, bottom);
            mSelectView.setLayoutParams(selectParams);
        }
    }

    /**
     * A null drawable clears the background but leaves visibility as it was.
     */
    public void setSelectDrawable(Drawable drawable, int width, int height) {
        mSelectView.setBackgroundDrawable(drawable);
        LinearLayout.LayoutParams selectParams = (LayoutParams) mSelectView.getLayoutParams();
        selectParams.width = width;
        selectParams.height = height;
        mSelectView.setLayoutParams(selectParams);
        if (null != drawable) {
            mSelectView.setVisibility(View.VISIBLE);
        }
    }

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

    public ArrayList<MyImageView> getImageViews() {
        return this.mListImages;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int w = this.getMeasuredWidth();
        final int h = this.getMeasuredHeight();

        // The right and bottom are inset by the left and top pads. E.g. 300x80 with pads 10/6
        // gives 10,6,290,74.
        mActualTextRect.set(mBackgroundPadRect.left, mBackgroundPadRect.top, w - mBackgroundPadRect.left,
                h - mBackgroundPadRect.top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only one corner bitmap is drawn; top-left wins when both are set. Rects are computed on
        // the first draw and then reused, so later size or bitmap changes keep the first rect.
        if (mTopLeftBitmap != null) {
            int bitmapHeight = mTopLeftBitmap.getHeight();
            int bitmapWidth = mTopLeftBitmap.getWidth();

            if (mTopLeftRect.isEmpty()) {
                int actualHeight = bitmapHeight;
                // Bitmaps at least screen-high are scaled to mMaxHeight, keeping aspect. E.g. cap
                // 24, 600x1200 bitmap: width round(24/1200*600) = 12.
                if (bitmapHeight >= mHeightPixels) {
                    actualHeight = Math.round(mMaxHeight);
                    bitmapWidth = Math.round(mMaxHeight / bitmapHeight * bitmapWidth);
                }
                // Despite the name, this is placed against the right edge, mCornerImageMargin
                // below the top.
                mTopLeftRect.set(mActualTextRect.right - bitmapWidth, mActualTextRect.top + mCornerImageMargin,
                        mActualTextRect.right, mActualTextRect.top + mCornerImageMargin + actualHeight);
            }

            canvas.drawBitmap(mTopLeftBitmap, null, mTopLeftRect, null);
        } else if (null != mTopRightBitmap) {
            if (mTopRightRect.isEmpty()) {
                // When both sizes are 0, the size comes from the rect height. E.g. h=68 gives
                // width round(6.46)=6 and height round(20.13)=20.
                if (topRightWidth == 0 && topRightHeight == 0) {
                    final int h = mActualTextRect.height();
                    mTopRightRect.set(mActualTextRect.right - Math.round(h * 0.095f), mActualTextRect.top,
                            mActualTextRect.right, mActualTextRect.top + Math.round(h * 0.296f));
                } else {
                    mTopRightRect.set(mActualTextRect.right - topRightWidth, mActualTextRect.top,
                            mActualTextRect.right, mActualTextRect.top + topRightHeight);
                }
            }

            canvas.drawBitmap(mTopRightBitmap, null, mTopRightRect, null);
        }
    }

    private void resetTopLeftRatio() {
        if (null != mTopLeftBitmap) {
			float bitmapWidth = mTopLeftBitmap.getWidth();
			float bitmapHeight = mTopLeftBitmap.getHeight();
        }
    }

    private Bitmap mTopLeftBitmap, mTopRightBitmap;

    public void setTopLeftCornerImage(int resId) {
        mTopLeftBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
        resetTopLeftRatio();
    }

    public void setTopRightCornerImage(int resId) {
        mTopRightBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
    }

    public void setTopLeftCornerImage(Bitmap bitmap) {
        mTopLeftBitmap = bitmap;
        resetTopLeftRatio();
    }

    public void setTopRightCornerImage(Bitmap bitmap) {
        mTopRightBitmap = bitmap;
    }

    public void setCornerImagePadding(Rect margins) {
        mBackgroundPadRect.set(margins);
    }

    /**
     * Only the top value is stored.
     */
    public void setCornerImageMargin(int top, int topLeft, int bottomLeft, int bottomRight) {
        mCornerImageMargin = top;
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

}
