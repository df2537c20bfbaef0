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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.widget.util.LogUtils;

/**
 * Horizontal row of an optional playing icon and a text view, with one corner image drawn over it.
 */
public class CornerImageContentView extends LinearLayout {

	/**
	 * Static, so it is set once by the first top-left bitmap across all instances.
	 */
	private static float sTopLeftCornerRatio = -1;
	private Bitmap mTopLeftBitmap;
	private Bitmap mTopRightBitmap;
	private final ImageView mPlaingIconImageview;
	private Drawable mPlayingIconDrawable;
	private Drawable mPlayingIconFocusDrawable;
	private int mTextColor;
	private Context mContext;

	// rect of top left corner
	private Rect mTopLeftRect = new Rect();
	private Rect mTopRightRect = new Rect();

	// actuall content rect
	private Rect mActualTextRect = new Rect();
	private Rect mBackgroundPadRect = new Rect();

	private RequestFocusDelegator mRequestFocusDelegator;

	private int mMinimumWidhth;
	private int mMinimumHeight;
	private int mCornerImageMargin;

	private float mHeightPixels;
	private float mWidthPixels;

	private double mMaxHeight;

	// corner image parameter ,when the value is not 0 ,layout from the setting
	private int topRightWidth = 0;
	private int topRightHeight = 0;

	public CornerImageContentView(Context context) {
		this(context, null);
	}

	public CornerImageContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CornerImageContentView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		TAG = "CornerImageTextView@" + Integer.toHexString(this.hashCode());
		mHeightPixels = context.getResources().getDisplayMetrics().heightPixels;
		mWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
		// Cap for the top-left image, e.g. 0.0223 × 1080 px = 24.084 px; the float product is
		// widened to double.
		mMaxHeight = 0.0223f * mHeightPixels;
		this.setOrientation(HORIZONTAL);
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// Added before the text so it sits to the text's left; GONE until showPlayingIcon is
		// called.
		mPlaingIconImageview = new ImageView(context);
		LinearLayout.LayoutParams liLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		liLayoutParams.gravity = Gravity.CENTER;
		mPlaingIconImageview.setLayoutParams(liLayoutParams);
		mPlaingIconImageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mPlaingIconImageview.setVisibility(View.GONE);
		addView(mPlaingIconImageview);
		addView(mTextView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured by super; the final size comes from measureWidth/measureHeight.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		mActualTextRect.set(mBackgroundPadRect.left, mBackgroundPadRect.top,
				width - mBackgroundPadRect.left, height
						- mBackgroundPadRect.top);
	}

	/**
	 * EXACTLY uses the spec size, AT_MOST the larger of minimum and spec size, UNSPECIFIED the
	 * minimum only.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int specSize = View.MeasureSpec.getSize(measureSpec);
		final int min = mMinimumWidhth;

		if (specMode == View.MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = min;
			if (specMode == View.MeasureSpec.AT_MOST) {
				result = Math.max(min, specSize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int specSize = View.MeasureSpec.getSize(measureSpec);
		final int min = mMinimumHeight;

		if (specMode == View.MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = min;
			if (specMode == View.MeasureSpec.AT_MOST) {
				result = Math.max(min, specSize);
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A top-left bitmap wins; the top-right one is drawn only when no top-left bitmap is set.
		if (mTopLeftBitmap != null) {
			// Computed once and reused while non-empty; later changes to the bitmap, margin or
			// padding are not picked up.
			if (mTopLeftRect.isEmpty()) {
				int actualHeight = mActualTextRect.height();
				int width = 0;
				int height = 0;
				// Scaled to the cap by truncation, e.g. 60×40 with cap 24.084 gives
				// (int)(60×24.084/40)=36 by 24.
				if (mTopLeftBitmap.getHeight() >= mMaxHeight) {
					height = (int) mMaxHeight;
					width = (int) (mTopLeftBitmap.getWidth() * (mMaxHeight / mTopLeftBitmap
							.getHeight()));
				} else {
					width = mTopLeftBitmap.getWidth();
					height = mTopLeftBitmap.getHeight();
				}
				// Anchored to the right edge of the text rect and moved down by the top margin.
				mTopLeftRect.set(mActualTextRect.right - width,
						mActualTextRect.top + mCornerImageMargin,
						mActualTextRect.right, mActualTextRect.top
								+ mCornerImageMargin + height);
				LogUtils.d(TAG, "onDraw mMaxHeight=" + mMaxHeight + ", width="
						+ width + ", height=" + height);
			}
			canvas.drawBitmap(mTopLeftBitmap, null, mTopLeftRect, null);
		} else if (mTopRightBitmap != null) {
			if (mTopRightRect.isEmpty()) {
				// With no size set, a square of 0.75 × the text rect height sits at the top right,
				// e.g. height 40 gives 30×30.
				if (topRightWidth == 0 && topRightHeight == 0) {
					// default
					int height = mActualTextRect.height();
					mTopRightRect.set(mActualTextRect.right
							- (int) (height * 0.75), mActualTextRect.top,
							mActualTextRect.right,
							(int) (height * 0.75) + mActualTextRect.top);
				} else {
					mTopRightRect.set(mActualTextRect.right - topRightWidth,
							mActualTextRect.top, mActualTextRect.right,
							mActualTextRect.top + topRightHeight);
				}
			}
			canvas.drawBitmap(mTopRightBitmap, null, mTopRightRect, null);
		}
		// Called after the corner image, so anything super draws lands on top of it.
		super.onDraw(canvas);
	}

	private EpisodeData mVideo;

	public void setVideo(EpisodeData video) {
		mVideo = video;
	}

	public EpisodeData getVideo() {
		return mVideo;
	}

	public void clear() {
		mVideo = null;
	}

	private void resetTopLeftRatio() {
		if (mTopLeftBitmap != null) {
			float bitmapWidth = mTopLeftBitmap.getWidth();
			float bitmapHeight = mTopLeftBitmap.getHeight();
			if (sTopLeftCornerRatio < 0) {
				sTopLeftCornerRatio = bitmapWidth / bitmapHeight;
			}
		}
	}

	public void setTopLeftCornerImage(int resId) {
		mTopLeftBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				resId);
		resetTopLeftRatio();
	}

	public void setTopRightCornerImage(int resId) {
		mTopRightBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				resId);
	}

	public void setTopLeftCornerImage(Bitmap bitmap) {
		mTopLeftBitmap = bitmap;
		resetTopLeftRatio();
	}

	public void setTopRightCornerImage(Bitmap bitmap) {
		mTopRightBitmap = bitmap;
	}

	public void setCornerImagePadding(Rect rect) {
		mBackgroundPadRect.set(rect);
	}

	public void setCornerImageMargin(int top, int left, int right, int bottom) {
		mCornerImageMargin = top;
	}

	@Override
	public void setMinimumWidth(int minWidth) {
		mMinimumWidhth = minWidth;
	}

	@Override
	public void setMinimumHeight(int minHeight) {
		mMinimumHeight = minHeight;
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		if (mRequestFocusDelegator != null) {
			return mRequestFocusDelegator.requestFocus(this, direction,
					previouslyFocusedRect);
		}
		return super.requestFocus(direction, previouslyFocusedRect);
	}

	void setRequestFocusDelegator(RequestFocusDelegator delegator) {
		mRequestFocusDelegator = delegator;
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	public void setTextSize(int unit, int size) {
		mTextView.setTextSize(unit, size);
	}

	public void setText(String text) {
		mTextView.setText(text);
	}
	
	public void setPlayingIcon(Drawable iconDrawable, Drawable iconfocusDrawable){
		mPlayingIconDrawable = iconDrawable;
		mPlayingIconFocusDrawable = iconfocusDrawable;
	}
	
	/**
	 * Does nothing, and leaves the icon as it was, unless a normal drawable is set; the focused
	 * drawable is used as given, even if null.
	 */
	public void showPlayingIcon(boolean isfocused){
		if(mPlaingIconImageview != null && mPlayingIconDrawable != null){
			if(isfocused){
				mPlaingIconImageview.setImageDrawable(mPlayingIconFocusDrawable);
			}else{
				mPlaingIconImageview.setImageDrawable(mPlayingIconDrawable);
			}
			mPlaingIconImageview.setVisibility(View.VISIBLE);
		}
	}
	
	public void hidePlayingIcon(){
		mPlaingIconImageview.setVisibility(View.GONE);
	}

	boolean superRequestFocus(int direction, Rect previouslyFocusedRect) {
		return super.requestFocus(direction, previouslyFocusedRect);
	}

	interface RequestFocusDelegator {
		public boolean requestFocus(CornerImageContentView view,
				int direction, Rect previouslyFocusedRect);
	}

	public int getTopRightWidth() {
		return topRightWidth;
	}

	/**
	 * Does not reset the cached top-right rect; a new size applies only while that rect is still
	 * empty.
	 */
	public void setTopRightWidth(int topRightWidth) {
		this.topRightWidth = topRightWidth;
	}

	public int getTopRightHeight() {
		return topRightHeight;
	}

	public void setTopRightHeight(int topRightHeight) {
		this.topRightHeight = topRightHeight;
	}

	private final String TAG;
	private final TextView mTextView;
}
