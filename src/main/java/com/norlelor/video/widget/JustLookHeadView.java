package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.widget.MyImageView.OnDrawableClearListener;
import com.norlelor.video.widget.util.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stacks mImagesCount MyImageView items in one frame, each shifted right by a multiple of the
 * divide.
 */
public class JustLookHeadView extends FrameLayout {

    private Context mContext = null;
    private int mImageWidth;
    private int mImageHeight;
    private int mImageDivide;
    private int mImagesCount;
    private int bgDrawableId;
    private TextView mContentTxtView;
    private String textString; 
    private int mCircleResid;
    private int lastViewId = -1;
    private ArrayList<MyImageView> mListImages = new ArrayList<MyImageView>();
    private String TAG = "player/widget/JustLookHeadView";
    private boolean mComButton = true;
    private static final AtomicInteger CONTENT_ID = new AtomicInteger(125125409);
    
    public JustLookHeadView(Context context) {
        this(context, null);
    }
       
    public JustLookHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JustLookHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
    
    /**
     * Builds from the last index down and inserts each at list position 0. mListImages therefore
     * stays in index order while the views are added in reverse. The frame draws later children on
     * top, so index 0 ends up topmost. The images of an earlier call are removed first.
     */
    private void initHeaderView() {
        removeAllViews();
        mListImages.clear();
        for (int i = mImagesCount - 1; i >= 0; i--) {
            MyImageView imageView = new MyImageView(mContext);
            imageView.setClipChildren(false);
            imageView.setClipToPadding(false);
            imageView.setBackgroundResource(bgDrawableId);
            imageView.setImageResource(mCircleResid);
            imageView.setFocusable(false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    mImageWidth, mImageHeight);
            if(!mComButton) {
                lp.setMargins(i * mImageDivide, 0, 0, 0);
            } else {
                int margin = mImageDivide;
                // With more than two images, the shift is halved and each image fades by 0.35 per
                // index, e.g. alpha 1.0, 0.65, 0.30 for indices 0, 1, 2.
                if(mImagesCount > 2) {
                    margin = mImageDivide / 2;
                    imageView.setAlpha(1.0f - i * 0.35f);
                }
                lp.setMargins(i * margin, 0, 0, 0);
            }
            mListImages.add(0, imageView);
            addView(imageView, lp);
        }

    }

    /**
     * A count of zero builds nothing and leaves existing children as they are.
     */
    public void setImagesCount(boolean mComButton, int imagesCount, int imageWidth,
            int imageHeight, int imageDivide, int circleResid, int bgid) {
        this.mComButton = mComButton;
        mImagesCount = imagesCount;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mImageDivide = imageDivide;
        mCircleResid = circleResid;
        bgDrawableId = bgid;
        if(mImagesCount != 0) {
            initHeaderView();
        }
    }
    
    /**
     * Only children that are RoundImageView get the colour.
     */
    public void setBorderColor(int color) {
        for(int i=0; i<getChildCount(); i++) {
            if(getChildAt(i) instanceof RoundImageView) {
                ((RoundImageView)getChildAt(i)).setBorderColor(color);
            }
        }
        invalidate();
    }
    
    public void updateImage(Bitmap bitmap, int position, OnDrawableClearListener listener) {
        LogUtils.d(TAG, "updateImage position=" + position);
        // A position at or past the list size is ignored.
        if(mListImages != null && mListImages.size() > position) {
            mListImages.get(position).setOnDrawableClearListener(listener);
            // The bitmap goes into the background, so the circle resource set as the image stays
            // drawn over it.
            mListImages.get(position).setBackgroundDrawable(new BitmapDrawable(bitmap));
            mListImages.get(position).requestLayout();
        }
    }
    
    public void updateImage(Drawable drawable, int position, OnDrawableClearListener listener) {
        LogUtils.d(TAG, "updateImage position=" + position);
        if(mListImages != null && mListImages.size() > position) {
            mListImages.get(position).setOnDrawableClearListener(listener);
            mListImages.get(position).setBackgroundDrawable(drawable);
            mListImages.get(position).requestLayout();
        }
    }
    
    /**
     * Replaces the overlay image on every item.
     */
    public void updateCircleImage(int imageResId) {
        LogUtils.d(TAG, "updateCircleImage imageResId=" + imageResId);
        for(int i=0; i<mListImages.size(); i++) {
            mListImages.get(i).setImageResource(imageResId);
        }
    }
    
    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<MyImageView> getImageViews() {
        return mListImages;
    }
}
