package com.norlelor.video.widget.episode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.widget.util.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Episode cell that draws a corner image over its text; subclasses build the children in initView
 * and hand back the text view that the text setters write to.
 */
public abstract class BaseEpisodeItemView extends RelativeLayout {
	/**
	 * Shared by every instance, so ids drawn from it stay unique across cells and threads.
	 */
	protected static final AtomicInteger CHILD_ID = new AtomicInteger(0x222222);

	/**
	 * State codes passed to changeItemStyle(int).
	 */
	protected static final int ITEM_STATE_NORMAL = 0;
	protected static final int ITEM_STATE_SELECTED = 1;
	protected static final int ITEM_STATE_FOCUSED = 2;
	protected static final int ITEM_STATE_FOCUSED_AND_SELECTED = 3;

	private Context mContext;
	private EpisodeData mVideo;

	/**
	 * Static, so only the first top-left bitmap of any instance sets it; later bitmaps leave it
	 * unchanged.
	 */
	private static float sTopLeftCornerRatio = -1;
	private Bitmap mTopLeftBitmap;
	private Bitmap mTopRightBitmap;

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

	private float mMaxHeight;

	private TextView mEpisodeTextView;

	// corner image parameter ,when the value is not 0 ,layout from the setting
	private int topRightWidth = 0;
	private int topRightHeight = 0;

	private boolean mRefreshTopRightCorner = true;
	private boolean mOutside = false;

	public BaseEpisodeItemView(Context context) {
		this(context, null);
	}

	public BaseEpisodeItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseEpisodeItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Set before initView so subclass code run from the constructor can already log with it.
		TAG = "player/widget/BaseEpisodeItemView@"
				+ Integer.toHexString(this.hashCode());
		mHeightPixels = context.getResources().getDisplayMetrics().heightPixels;
		mWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
		// Cap for a scaled top-left image, e.g. 0.0223 × 1080 px screen height = 24.084 px.
		mMaxHeight = 0.0223f * mHeightPixels;
		setGravity(Gravity.CENTER);
		// Runs inside the super constructor chain, before the subclass's own field initializers,
		// so initView must not rely on them.
		initView(context);
		// Must be non-null: setTextColor, setTextSize and setText dereference it unchecked.
		mEpisodeTextView = getEpisodeTextView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Super is called first so the children get measured; the size it picks is then replaced
		// below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Left and top padding are applied on both sides, e.g. width 200 with left pad 10 gives
		// 10..190.
		mActualTextRect.set(mBackgroundPadRect.left, mBackgroundPadRect.top,
				width - mBackgroundPadRect.left, height
						- mBackgroundPadRect.top);
	}

	/**
	 * EXACTLY takes the spec size, AT_MOST the larger of minimum and spec size, UNSPECIFIED the
	 * minimum alone; content size is never used.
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
		super.onDraw(canvas);
		if (mTopLeftBitmap != null) {
			int height = mTopLeftBitmap.getHeight();
			int width = mTopLeftBitmap.getWidth();
			if (mTopLeftRect.isEmpty()) {
				// Scaled only when the bitmap is at least screen height tall, e.g. 2000×1200 on a
				// 1080 screen becomes round(24.084/1200×2000)=40 by 24.
				if (height >= mHeightPixels) {
					width = Math.round((mMaxHeight / height) * width);
					height = Math.round(mMaxHeight);
				}

				// Computed on first draw only; while non-empty it is reused even if the bitmap or
				// layout changes.
				mTopLeftRect.set(mActualTextRect.left, mActualTextRect.top
						+ mCornerImageMargin, width + mActualTextRect.left,
						height + mActualTextRect.top + mCornerImageMargin);
			}
			canvas.drawBitmap(mTopLeftBitmap, null, mTopLeftRect, null);
		} else if (mTopRightBitmap != null) {
			LogUtils.d(TAG, " topRightWidth=", topRightWidth,
					" topRightHeight=", topRightHeight,
					" mRefreshTopRightCorner=", mRefreshTopRightCorner);
			// A width or height of 0 falls back to the bitmap's own size.
			if (mRefreshTopRightCorner) {
				int width = topRightWidth;
				int height = topRightHeight;
				if (topRightWidth == 0) {
					width = mTopRightBitmap.getWidth();
				}
				if (topRightHeight == 0) {
					height = mTopRightBitmap.getHeight();
				}
				// Inside keeps the image within the text rect's right edge; outside starts at that
				// edge and extends past it.
				if (!mOutside) {
					mTopRightRect
							.set(mActualTextRect.right - width,
									mActualTextRect.top, mActualTextRect.right,
									mActualTextRect.top + height);
				} else {
					mTopRightRect.set(mActualTextRect.right,
							mActualTextRect.top, mActualTextRect.right + width,
							mActualTextRect.top + height);
				}
				// Later draws reuse the rect until an image, size or outside setter raises the flag
				// again.
				mRefreshTopRightCorner = false;
			}
			canvas.drawBitmap(mTopRightBitmap, null, mTopRightRect, null);
		}
	}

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

	public void setCornerImagePadding(Rect rect) {
		mBackgroundPadRect.set(rect);
	}

	/**
	 * Only the top value is stored; it shifts the top-left image down.
	 */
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
		// The delegator can call superRequestFocus to get the default handling without re-entering
		// this method.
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
		mEpisodeTextView.setTextColor(color);
	}

	public void setTextSize(int unit, int size) {
		mEpisodeTextView.setTextSize(unit, size);
	}

	public void setText(String text) {
		mEpisodeTextView.setText(text);
	}

	/**
	 * Plain view focus, bypassing the delegator.
	 */
	boolean superRequestFocus(int direction, Rect previouslyFocusedRect) {
		return super.requestFocus(direction, previouslyFocusedRect);
	}

	final protected String TAG;

	protected abstract void initView(Context context);

	protected abstract TextView getEpisodeTextView();

	protected abstract void changeItemStyle(int state);

	interface RequestFocusDelegator {
		public boolean requestFocus(BaseEpisodeItemView view, int direction,
				Rect previouslyFocusedRect);
	}

	public int getTopRightWidth() {
		return topRightWidth;
	}

	/**
	 * The corner rect is rebuilt on the next draw only when the value actually changes.
	 */
	public void setTopRightWidth(int topRightWidth) {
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

	public void setCornerOutside(boolean outside) {
		if (this.mOutside != outside) {
			this.mOutside = outside;
			mRefreshTopRightCorner = true;
		}
	}
}
