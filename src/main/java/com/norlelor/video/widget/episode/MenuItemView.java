package com.norlelor.video.widget.episode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.widget.JustLookHeadView;
import com.norlelor.video.widget.MyImageView;
import com.norlelor.video.widget.RoundImageView;
import com.norlelor.video.widget.util.LogUtils;

import java.util.ArrayList;

/**
 * Child order is fixed by initView(): select view, icon, text, right icon. setImagesCount() may
 * append a header view after them. Corner bitmaps are drawn in onDraw().
 */
public class MenuItemView extends LinearLayout{
	
	private View mSelectView;
	private View mIconView;
	private View mRightIconView;
	private TextView mTextView;
	private JustLookHeadView mJustLookHeaderView;
	
	
	private Rect mTopLeftRect = new Rect();
	private Rect mTopRightRect = new Rect();
	private Rect mActualTextRect = new Rect();
	private Rect mBackgroundPadRect = new Rect();
	
	private Bitmap mTopLeftBitmap;
    private Bitmap mTopRightBitmap;
    private int topRightWidth = 0;
	private int topRightHeight = 0;
	private boolean mRefreshTopRightCorner = true;

	private int mCornerImageMargin;
    
	private Context mContext;
	private int mMinimumHeight;
	private int mMinimumWidhth;
	protected final String TAG;
	private boolean mOutside = false;//角标是否显示在电影item外部
	
	private float mHeightPixels;
    private float mWidthPixels ;
    private float mMaxHeight;
    
	public MenuItemView(Context context) {
		this(context, null);
	}

	public MenuItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// The hash code is added so log lines from different instances can be told apart.
		this.TAG="player/widget/BaseItemView@" + Integer.toHexString(this.hashCode());
        mHeightPixels = context.getResources().getDisplayMetrics().heightPixels;
        mWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // The cap is 2.23% of the screen height, e.g. 1080 px gives 24.084, drawn as 24 px.
        mMaxHeight = 0.0223f * mHeightPixels;
        
		setGravity(Gravity.CENTER);
		initView(context);
	}
	   
	/**
	 * The null checks keep repeated calls from adding duplicate children. The addView order sets
	 * their left-to-right order.
	 */
	protected void initView(Context context){
		if (mSelectView == null) {
			mSelectView = new View(context);
			// addView converts these plain params into LinearLayout.LayoutParams, which is why the
			// margin and size setters can cast them.
			ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mSelectView.setVisibility(View.GONE);
			addView(mSelectView,layoutparams);
		}
		
		if (mIconView == null) {
			mIconView = new View(context);
			ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mIconView.setVisibility(View.GONE);
			addView(mIconView,layoutparams);
		}
		
		if (mTextView == null) {
			mTextView = new TextView(context);
			// Drops the extra font padding above and below the glyphs, so the text is measured
			// closer to its actual glyph height.
			mTextView.setIncludeFontPadding(false);
			ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			addView(mTextView,layoutparams);
		}
		
		if (mRightIconView == null) {
			mRightIconView = new View(context);
			ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mRightIconView.setVisibility(View.GONE);
			addView(mRightIconView,layoutparams);
		}
	}
	
	public void setSelectViewMargin(int left,int top,int right,int bottom){
		if (mSelectView!=null) {
			LinearLayout.LayoutParams params =(LayoutParams) mSelectView
					.getLayoutParams();
			params.setMargins(left, top, right, bottom);
			mSelectView.setLayoutParams(params);
		}
	}
	
	public void setIconViewMargin(int left,int top,int right,int bottom){
		if (mIconView!=null) {
			LinearLayout.LayoutParams params =(LayoutParams) mIconView
					.getLayoutParams();
			params.setMargins(left, top, right, bottom);
			mIconView.setLayoutParams(params);
		}
	}
	
	public void setRightIconViewMargin(int left,int top,int right,int bottom){
        if (mRightIconView!=null) {
            LinearLayout.LayoutParams params =(LayoutParams) mRightIconView
                    .getLayoutParams();
            params.setMargins(left, top, right, bottom);
            mRightIconView.setLayoutParams(params);
        }
    }
	
	public void setTextViewMargin(int left,int top,int right,int bottom){
		if (mTextView!=null) {
			LinearLayout.LayoutParams params =(LayoutParams) mTextView
					.getLayoutParams();
			params.setMargins(left, top, right, bottom);
			mTextView.setLayoutParams(params);
		}
	}
	
	/**
	 * A null drawable hides the view. Otherwise the given width and height replace its size.
	 */
	public void setSelectDrawable(Drawable drawable ,int width, int height){
		mSelectView.setBackgroundDrawable(drawable);
		if (drawable == null) {
			mSelectView.setVisibility(View.GONE);
		}else {
			LinearLayout.LayoutParams params =(LayoutParams) mSelectView
					.getLayoutParams();
			params.width = width;
			params.height = height;
			mSelectView.setLayoutParams(params);
			
			mSelectView.setVisibility(View.VISIBLE);
		}
		
	}
	
	public void setIconDrawable(Drawable drawable ,int width, int height){
		mIconView.setBackgroundDrawable(drawable);
		
		if (drawable == null) {
			mIconView.setVisibility(View.GONE);
		}else {
			LinearLayout.LayoutParams params =(LayoutParams) mIconView
					.getLayoutParams();
			params.width = width;
			params.height = height;
			mIconView.setLayoutParams(params);
			
			mIconView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setRightIconDrawable(Drawable drawable ,int width, int height){
        mRightIconView.setBackgroundDrawable(drawable);
        
        if (drawable == null) {
            mRightIconView.setVisibility(View.GONE);
        }else {
            LinearLayout.LayoutParams params =(LayoutParams) mRightIconView
                    .getLayoutParams();
            params.width = width;
            params.height = height;
            mRightIconView.setLayoutParams(params);
            mRightIconView.setVisibility(View.VISIBLE);
        }
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();

		// The right and bottom are inset by the left and top padding. For example, width 200,
		// height 60 and padding left 10, top 5 give (10, 5, 190, 55).
		mActualTextRect.set( mBackgroundPadRect.left,  mBackgroundPadRect.top, width -  mBackgroundPadRect.left, height - mBackgroundPadRect.top);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Only one corner is drawn: the top-right bitmap is used only when there is no top-left
		// bitmap.
		if(mTopLeftBitmap != null) {
	        final int h = mTopLeftBitmap.getHeight();
		    int w = mTopLeftBitmap.getWidth();
		                
		    // The top-left rect is computed only while it is empty, on the first draw. After that
		    // it is reused as is.
		    if (mTopLeftRect.isEmpty()){
                    int refH;
                    // 角标图过高时按最大高度等比缩放
                    if (h >= mHeightPixels ){
                        float ratio = mMaxHeight/h;
                        refH = Math.round(mMaxHeight);
                        w = Math.round(w*ratio);
                    } else {
                        refH = h;
                    }         		        
                    mTopLeftRect.set( mActualTextRect.left,  mActualTextRect.top + mCornerImageMargin,  mActualTextRect.left + w, mActualTextRect.top + mCornerImageMargin + refH);		            
                }
		    canvas.drawBitmap(mTopLeftBitmap, null, mTopLeftRect, null);		        
                
        } else if (null != mTopRightBitmap) {
            LogUtils.d(TAG, " topRightWidth=",topRightWidth," topRightHeight=",topRightHeight, " mRefreshTopRightCorner=",mRefreshTopRightCorner);
            // The rect is rebuilt only after an image, width, height or outside change, or on the
            // first draw. Otherwise the cached rect is reused.
            if(mRefreshTopRightCorner) {
				int width = topRightWidth;
                int height = topRightHeight;
				// A width or height of 0 means the bitmap's own size is used.
				if(width == 0) {
            		width = mTopRightBitmap.getWidth();
            	}
				if(height == 0) {
					height = mTopRightBitmap.getHeight();
				}
                // Inside, the badge's right edge meets the text rect's right edge. Outside, the
                // badge starts at that edge and extends past it.
                if (!mOutside) {
                    mTopRightRect.set(mActualTextRect.right - width,
                            mActualTextRect.top, mActualTextRect.right, height
                                    + mActualTextRect.top);
                } else {
                    mTopRightRect.set(mActualTextRect.right,
                            mActualTextRect.top, width + mActualTextRect.right, height
                                    + mActualTextRect.top);
                }
                mRefreshTopRightCorner = false;
            }
            canvas.drawBitmap(mTopRightBitmap, null, mTopRightRect, null);
		}
	}

	private void resetTopLeftRatio(){
		if (mTopLeftBitmap == null) {
		}
	}
	
	public void setTopLeftCornerImage(int resId) {

		mTopLeftBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
		resetTopLeftRatio();
	}
	public void setTopRightCornerImage(int resId) {

		mTopRightBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
		mRefreshTopRightCorner = true;
	}


	public void setTopLeftCornerImage(Bitmap bitmap) {

		mTopLeftBitmap = bitmap;
		resetTopLeftRatio();

	}
    public void setTopRightCornerImage(Bitmap bitmap) {
        mTopRightBitmap = bitmap;
        mRefreshTopRightCorner = true;
    }
	public void setCornerImagePadding(Rect padRect) {

		mBackgroundPadRect.set(padRect);
	}
	
	public void setCornerImageMargin(int top,int left,int right,int bottom){
		mCornerImageMargin = top;
	}
	
	/**
	 * The value is only recorded. super is not called, so LinearLayout's own minimum width is
	 * unchanged.
	 */
	@Override
	public void setMinimumWidth(int minimumWidth) {
		mMinimumWidhth = minimumWidth;
	}
	
	/**
	 * The value is only recorded. super is not called, so LinearLayout's own minimum height is
	 * unchanged.
	 */
	@Override
	public void setMinimumHeight(int minimumHeight) {
		mMinimumHeight = minimumHeight;
	}
	
	public void setTextColor(int color){
		mTextView.setTextColor(color);
	}
	
	public void setTextSize(int unit,int size){
		mTextView.setTextSize(unit, size);
	}
	
	public void setText(String text){
		mTextView.setText(text);
	}

	public int getTopRightWidth() {
		return topRightWidth;
	}

	public void setTopRightWidth(int topRightWidth) {
        // The flag is set only on an actual change, so the top-right rect is not rebuilt
        // needlessly.
        if (this.topRightWidth != topRightWidth) {
            mRefreshTopRightCorner = true;
        }
		this.topRightWidth = topRightWidth;

	}

	public int getTopRightHeight() {
		return topRightHeight;
	}

	public void setTopRightHeight(int topRightHeight) {
        if (this.topRightHeight != topRightHeight) {
            mRefreshTopRightCorner = true;
        }
		this.topRightHeight = topRightHeight;
	}
	
	/**
	 * With menuSize 0 no header is added. Each other call appends a new header, and the field
	 * refers to the latest one.
	 */
	public void setImagesCount(boolean isFirstMenu, int menuSize,int index,int imgPadding, int imgSize, int imgSize_none,int r,int h_extra_margin){
        if (menuSize == 0) {
            return;
        }
		mJustLookHeaderView = new JustLookHeadView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(h_extra_margin, 0, 0, 0);
		addView(mJustLookHeaderView, params);
        mJustLookHeaderView.setImagesCount(isFirstMenu, menuSize,index,imgPadding, imgSize, imgSize_none,r);
	}
	
	public void setBorderColor(int color){
		for(int i = 0; i < this.getChildCount(); i++){
			if (this.getChildAt(i) instanceof RoundImageView) {
				((RoundImageView)this.getChildAt(i)).setBorderColor(color);
			}
		}

		invalidate();
	}
	
	/**
	 * Does nothing until setImagesCount() has created the header view.
	 */
	public void updateImage(Bitmap poster , int position,MyImageView.OnDrawableClearListener listener){
		LogUtils.d(TAG, "updateImage position="+position);
		if (mJustLookHeaderView!=null) {
			mJustLookHeaderView.updateImage(poster, position,listener);
		}
	}
	
	public void updateImage(Drawable poster , int position,MyImageView.OnDrawableClearListener listener){
		LogUtils.d(TAG, "updateImage position="+position);
		if (mJustLookHeaderView!=null) {
			mJustLookHeaderView.updateImage(poster, position,listener);
		}
	}
	
	public void updateCircleImage(int imageResId) {
		LogUtils.d(TAG, "updateCircleImage imageResId="+imageResId);
		if (mJustLookHeaderView!=null) {
		    mJustLookHeaderView.updateCircleImage(imageResId);
        }
		
	}
	
	/**
	 * Returns null when no header has been added.
	 */
	public ArrayList<MyImageView> getImageViews(){
		if (mJustLookHeaderView!=null) {
			return mJustLookHeaderView.getImageViews();
		}
		return null;
	}

	/**
	 * The top-right rect is marked for rebuild only when the placement actually changes.
	 */
	public void setCornerOutside(boolean outside) {
		if(mOutside != outside) {
			mOutside = outside;
	        mRefreshTopRightCorner = true;
		}
	}
}
