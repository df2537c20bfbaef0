package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norlelor.video.widget.util.ListUtils;
import com.norlelor.video.widget.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomSeekBar extends View implements ISeekBar {
	/**
	 * Start and end are in the same units as the white-point data, and are divided by
	 * PROGRESS_CHANGED before being placed against mMax.
	 */
	public static class SvpStarLine {
		public long mStartPosition;
		public long mEndPosition;

		public SvpStarLine(long sp, long ep) {
			mStartPosition = sp;
			mEndPosition = ep;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("sp:").append(mStartPosition);
			sb.append(", ");
			sb.append("ep:").append(mEndPosition);
			sb.append("}");

			return sb.toString();
		}
	}

	private static final String TAG = "player/widget/CustomSeekBar";
	/**
	 * Header and tailer marks are drawn only when their progress is more than this far from the
	 * ends.
	 */
	private static final int MIN_HEAD_TIME = 8;
	/**
	 * Divisor from input positions to progress units. Long division truncates, so 1999 becomes 1.
	 */
	private static final int PROGRESS_CHANGED = 1000;
	protected int mBackgroundColor;
	protected int mSecondaryProgressColor;
	protected int mProgressStartColor;

	private int mWhitePointColor;
	private int mMiddleColor;
	private int mThumbColor;
	private int mJustLookBackgroundColor;
	private int mHeadTailerColor;
	private int mHeaderProgress;
	private int mTailerProgress;
	private int mHeaderWidth;
	private int mTailerWidth;
	private Context mContext;
	

	/**
	 * Read by onDraw without the lock that the synchronized setters hold.
	 */
	private volatile int mProgress;
	private int mSecondaryProgress;
	
	private int mMax;

	private int mJustLookLeftColor;
	private int mJustLookRightColor;

	private boolean mIsWhitePointBig = false;
	private float mWhitePointRadius;

	protected Rect mBackgroundRect;
	protected Rect mRectSecondaryProgress;
	private Rect mRectThumb;
	private Rect mRectHeader;
	private Rect mRectTailer;

	private int mPaddingLeft;
	private int mPaddingRight;
	private ArrayList<Long> mWhitePointData;
	private List<SvpStarLine> mSvpStarLines;
	protected Paint mPaint;
	protected Paint mThumbPaint;
	protected Bitmap mThumb;
	private boolean mIsDragging = false;
	private OnSeekBarChangeListener mOnSeekBarChangeListener;
	private int[] mProgressColor;
	private int mSeekBarWidth;

	private boolean mCanDrawProgress = true;
	private ArrayList<Integer> mWhitePointXList = new ArrayList<Integer>();
	protected Paint mJustLookPaint;

	private boolean isMicroSeekBar = false;

	public CustomSeekBar(Context context) {
		this(context, null);
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * mMax starts at 100, so progress can be set before setMax is called.
	 */
	private void init(Context context) {
		mContext = context;
		mProgress = 0;
		mSecondaryProgress = 0;
		mMax = 100;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void invokeParam(int backgroundColor, int secondaryProgressColor, int progressStartColor,
			int whitePointColor, int middleColor, int thumbColor, int justLookBackgroundColor,
			int headTailerColor, int justLookLeftColor, int justLookRightColor, int headerWidth,
			int tailerWidth, int thumbDrawable) {
		mBackgroundColor = backgroundColor;
		mSecondaryProgressColor = secondaryProgressColor;
		mProgressStartColor = progressStartColor;
		mWhitePointColor = whitePointColor;
		mMiddleColor = middleColor;
		mThumbColor = thumbColor;
		mJustLookBackgroundColor = justLookBackgroundColor;
		mHeadTailerColor = headTailerColor;
		mJustLookLeftColor = justLookLeftColor;
		mJustLookRightColor = justLookRightColor;
		mPaint.setColor(mBackgroundColor);
		mHeaderWidth = headerWidth;
		mTailerWidth = tailerWidth;
		// The drawable is drawn once into a bitmap. Non-opaque drawables get ARGB_8888 to keep
		// alpha; opaque ones use RGB_565.
		if(thumbDrawable != 0){
			Drawable drawable =  getResources().getDrawable(thumbDrawable);
			if(drawable != null){
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				Bitmap bitmap=Bitmap.createBitmap(width,height,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888// 透明
								: Bitmap.Config.RGB_565);// 不透明;
				//创建新的画布
				Canvas bmpCanvas = new Canvas(bitmap);//画布放置bitmap上层
				drawable.setBounds(0,0,width, height);
				drawable.draw(bmpCanvas);
				mThumb = bitmap;
			}
		}
		// Before the first layout getWidth() is 0, so positions stay at 0 until onLayout calls
		// this again.
		initProgress();
		
	}
	public void setMicroSeekBar(boolean isMicroSeekBar){
		this.isMicroSeekBar = isMicroSeekBar;
	}

	/**
	 * Caches the width and padding that all later x positions and touch mapping use.
	 */
	private void initProgress() {
		mSeekBarWidth = getWidth();
		mPaddingLeft = getPaddingLeft();
		mPaddingRight = getPaddingRight();
		updateProgressPos();
		updateWhitePointData();
	}

	private void updateProgressPos() {
		if (mThumb != null) {
			// These three lines centre the thumb vertically on the bar. With height 10 and a 30px
			// thumb, top is -10 and bottom is 20.
			int thumbTop = mThumb.getHeight() / 2 - getHeight() / 2;
			if (LogUtils.mIsDebug) {
				LogUtils.d(TAG, "updateProgressPos getHeight() = " + getHeight()
						+ " mThumb.getHeight()=" + mThumb.getHeight() + " getHeight()="
						+ getHeight());
			}

			int bottom = thumbTop + getHeight();
			int top = bottom - mThumb.getHeight();

			// Left and right are placeholders until updateThumb sets them.
			mRectThumb = new Rect(mThumb.getWidth() / 2, top, mThumb.getWidth() / 2, bottom);
		}
		// A secondary color of 0 means no rect is made, so no secondary bar is drawn.
		if (mSecondaryProgressColor != 0)
			mRectSecondaryProgress = new Rect(0, 0, 0, getHeight());

		updateSecondaryProgress();
		updateThumb();
		updateHeaderAndTailer();
	}

	private void updateSecondaryProgress() {
		if (mRectSecondaryProgress == null || mMax <= 0) {
			return;
		}
		mRectSecondaryProgress.right = mSeekBarWidth * mSecondaryProgress / mMax;
	}

	private void updateThumb() {
		if (mThumb == null || mRectThumb == null || mMax <= 0) {
			return;
		}
		// Centres the thumb on the progress x. With width 600, progress 50, max 100 and a 20px
		// thumb, it spans 290 to 310.
		mRectThumb.left = mSeekBarWidth * mProgress / mMax - mThumb.getWidth() / 2;
		mRectThumb.right = mRectThumb.left + mThumb.getWidth();
	}

	private void updateHeaderAndTailer() {
		if (mHeaderProgress > MIN_HEAD_TIME) {
			// update left
			float headLeft = mHeaderProgress * mSeekBarWidth / mMax - mHeaderWidth / 2f;
			mRectHeader = new Rect((int) headLeft, 0, (int) headLeft + mHeaderWidth, getHeight());
			LogUtils.d(TAG, "updateHeader mRectHeader=" + mRectHeader + " mRectTailer="
					+ mRectTailer);
		} else {
			mRectHeader = null;
		}

		// The tailer is drawn only when it is more than MIN_HEAD_TIME from both ends.
		if (mTailerProgress > MIN_HEAD_TIME && mTailerProgress < mMax - MIN_HEAD_TIME) {
			// update left
			
			float right = mTailerProgress * (float) mSeekBarWidth / mMax  - mTailerWidth / 2f;
			float maxRight = mSeekBarWidth - mTailerWidth;
			// Keeps the tailer inside the bar. Otherwise it is shifted 1px right. With width 600,
			// max 100, tail 95 and width 10: right = 565, so left = 566.
			int tailerLeft = (right > maxRight) ? (int) maxRight : (int) right + 1;
			
			mRectTailer = new Rect(tailerLeft, 0, tailerLeft + mTailerWidth, getHeight());
			LogUtils.d(TAG, "updateTailer mRectHeader=" + mRectHeader + " mRectTailer="
					+ mRectTailer);
		} else {
			mRectTailer = null;
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		CustomSeekBar.SavedState ss = new CustomSeekBar.SavedState(superState);
		ss.progress = mProgress;
		ss.secondaryProgress = mSecondaryProgress;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// setProgress clamps against the current mMax, so a restored value above it is cut down.
		CustomSeekBar.SavedState ss = (CustomSeekBar.SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		setProgress(ss.progress);
		setSecondaryProgress(ss.secondaryProgress);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (LogUtils.mIsDebug) {
			LogUtils.i(TAG, "onLayout changed=" + changed + " (" + left + "," + top + "," + right
					+ "," + bottom + ")");
		}
		
		// Positions depend on width and height, so they are rebuilt only when the bounds change.
		if (changed) {
			initProgress();
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With mMax at 0 nothing is drawn, which also avoids dividing by it.
		if (mMax > 0) {
			// 更新右边的位置
			int right = (int) (((float) mProgress / mMax) * mSeekBarWidth);
			// Each draw passes the current progress x to the listener with a null seekBar.
			onProgressChanged(null, right, mProgress, mMax, true);
			drawBackgroundProgress(canvas, right);
			// Later draws paint over earlier ones: background, watched segments, secondary,
			// progress, thumb with header/tailer marks, then white points.
			if (isMicroSeekBar) {
				drawNormalProgress(canvas, right);
			} else {
				if (mSvpStarLines != null && !mSvpStarLines.isEmpty()) {
					drawLookAtProgress(canvas, right);
				}
				drawSecondProgress(canvas);
				drawNormalProgress(canvas, right);
				drawThumb(canvas, right);
				drawWhitePoint(canvas);
			}
		}
	}

	private void drawWhitePoint(Canvas canvas) {
		if (!ListUtils.isEmpty(mWhitePointXList)) {
			mPaint.setColor(mWhitePointColor);
			for (int i = 0; i < mWhitePointXList.size(); i++) {
				LogUtils.d(TAG, "centerX=", mWhitePointXList.get(i), " radius=", mWhitePointRadius);
				canvas.drawCircle((float) mWhitePointXList.get(i), getHeight() / 2,
						mWhitePointRadius, mPaint);
			}
		}
	}

	private void drawBackgroundProgress(Canvas canvas, int right) {
		mBackgroundRect = new Rect(0, 0, mSeekBarWidth, getHeight());
		mPaint.setColor(mBackgroundColor);
		canvas.drawRect(mBackgroundRect, mPaint);
		if (LogUtils.mIsDebug) {
			LogUtils.i(TAG, "onDraw mBackgroundRect=" + mBackgroundRect);
		}
	}

	private void drawNormalProgress(Canvas canvas, int right) {
		if (mCanDrawProgress) {
			// The gradient colors are built once. Later color changes through invokeParam do not
			// rebuild them. A middle color of 0 gives a two-stop gradient.
			if (mProgressColor == null) {
				if (mMiddleColor == 0) {
					mProgressColor = new int[] { mProgressStartColor, mThumbColor };
				} else {
					mProgressColor = new int[] { mProgressStartColor, mMiddleColor, mThumbColor };
				}
			}
			// The gradient spans only the played width, so the end color always sits at the
			// progress edge.
			LinearGradient lg = new LinearGradient(0, 0, right, getHeight(), mProgressColor, null,
					Shader.TileMode.CLAMP);
			mThumbPaint.setShader(lg);
			canvas.drawRect(0, 0, right, getHeight(), mThumbPaint);
		}
	}

	private void drawSecondProgress(Canvas canvas) {
		if (mCanDrawProgress) {
			mPaint.setColor(mSecondaryProgressColor);
			if (mRectSecondaryProgress != null)
				canvas.drawRect(mRectSecondaryProgress, mPaint);
		}
	}

	private void drawLookAtProgress(Canvas canvas, int right) {
		long leftNum;
		long rightNum;
		int leftRightPos;
		int leftLookRight;

		mPaint.setColor(mJustLookBackgroundColor); // 只看TA滚动条背景
		if (mJustLookPaint == null) {
			mJustLookPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		// Segments are drawn only when a thumb bitmap exists.
		if (mThumb != null) {
			canvas.drawRect(0, 0, right, getHeight(), mPaint);
			for (SvpStarLine temp : mSvpStarLines) {
				leftNum = temp.mStartPosition / PROGRESS_CHANGED;
				rightNum = temp.mEndPosition / PROGRESS_CHANGED;
				leftRightPos = (int) ((leftNum / (float) mMax) * mSeekBarWidth);
				leftLookRight = (int) ((rightNum / (float) mMax) * mSeekBarWidth);

				// A segment fully before the progress x takes the left color, one fully after
				// takes the right color, and one that straddles it is split at that x.
				if (right >= leftLookRight) {
					mJustLookPaint.setColor(mJustLookLeftColor);
					canvas.drawRect(leftRightPos, 0, leftLookRight, getHeight(), mJustLookPaint);
				} else {
					if (right <= leftRightPos) {
						mJustLookPaint.setColor(mJustLookRightColor);
						canvas.drawRect(leftRightPos, 0, leftLookRight, getHeight(), mJustLookPaint);
					} else {
						mJustLookPaint.setColor(mJustLookLeftColor);
						canvas.drawRect(leftRightPos, 0, right, getHeight(), mJustLookPaint);

						mJustLookPaint.setColor(mJustLookRightColor);
						canvas.drawRect(right, 0, leftLookRight, getHeight(), mJustLookPaint);
					}
				}
			}
		}
	}

	private void drawThumb(Canvas canvas, int right) {
		if (mThumb != null && mRectThumb != null) {
			canvas.drawBitmap(mThumb, null, mRectThumb, mThumbPaint);
		}

		LogUtils.d(TAG, "onDraw mRectHeader=" + mRectHeader + " mRectTailer=" + mRectTailer);
		mPaint.setColor(mHeadTailerColor);
		if (mRectHeader != null) {
			canvas.drawRect(mRectHeader, mPaint);
		}
		if (mRectTailer != null) {
			canvas.drawRect(mRectTailer, mPaint);
		}
		if (LogUtils.mIsDebug) {
			LogUtils.i(TAG, "onDraw() progress=" + right + " mRectThumb=" + mRectThumb);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (LogUtils.mIsDebug) {
					LogUtils.i(TAG, "onTouchEvent ACTION_DOWN");
				}
				onStartTrackingTouch();
				trackTouchEvent(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (LogUtils.mIsDebug) {
					LogUtils.i(TAG, "onTouchEvent ACTION_MOVE");
				}
				if (mIsDragging) {
					trackTouchEvent(event);
					onProgressChanged(this, (int) (((float) mProgress / mMax) * mSeekBarWidth),
							getProgress(), getMax(), true);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (LogUtils.mIsDebug) {
					LogUtils.i(TAG, "onTouchEvent ACTION_UP");
				}
				if (mIsDragging) {
					trackTouchEvent(event);
					onStopTrackingTouch();
				} else {
					onStartTrackingTouch();
					trackTouchEvent(event);
					onStopTrackingTouch();
				}
				invalidate();
				break;
		}
		return true;
	}

	private void onProgressChanged(ISeekBar seekBar, int right, int progress, int max,
			boolean fromUser) {
		mIsDragging = true;
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onProgressChanged(seekBar, right, progress, max, fromUser);
		}
	}

	private void onStartTrackingTouch() {
		mIsDragging = true;
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStartTrackingTouch(this);
		}
	}

	private void onStopTrackingTouch() {
		mIsDragging = false;
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStopTrackingTouch(this);
		}
	}

	private void trackTouchEvent(MotionEvent event) {
		final int width = getWidth();
		final int available = width - mPaddingLeft - mPaddingRight;
		final int x = (int) event.getX();
		float scale;
		float progress = 0;
		// Touches inside the left or right padding snap to 0 or max. With width 620, padding 10 on
		// each side and x = 310: scale 0.5, so progress is 50 when max is 100.
		if (x < mPaddingLeft) {
			scale = 0.0f;
		} else if (x > width - mPaddingRight) {
			scale = 1.0f;
		} else {
			scale = (float) (x - mPaddingLeft) / (float) available;
			progress = 0;
		}

		final int max = getMax();
		progress += scale * max;
		setProgress((int) progress);
	}

	@Override
	public void setThumb(Bitmap bm){
		LogUtils.d(TAG, "setThumb bitmap="+ bm + " isShown()="+ isShown());
		
		// The bitmap is replaced only while the view is not shown. Calls made while it is visible
		// are ignored.
		if(isShown() == false){
			mThumb = bm;
			updateProgressPos();
			invalidate();
		}
		
	}
	
	@Override
	public synchronized void setMax(int max) {
		if (LogUtils.mIsDebug) {
			LogUtils.i(TAG, "setMax = max: " + max);
		}
		// A negative max becomes 0, which stops all drawing in onDraw. Progress is pulled down to
		// the new max, but secondary progress is not.
		if (max < 0) {
			max = 0;
		}
		if (max != mMax) {
			mMax = max;
			if (mProgress > max) {
				mProgress = max;
			}
			updateSecondaryProgress();
			updateThumb();
			invalidate();
		}
	}

	@Override
	public synchronized int getMax() {
		return mMax;
	}

	@Override
	public int getProgressTop() {
		return 0;
	}

	@Override
	public int getProgressHeight() {
		if (LogUtils.mIsDebug) {
			LogUtils.i(TAG, "getProgressHeight = " + getHeight());
		}
		return getHeight();
	}

	@Override
	public synchronized void setProgress(int progress) {
		if (LogUtils.mIsDebug)
			LogUtils.i(TAG, "setProgress(" + progress + ") +  mMax = " + mMax);

		// Progress is kept within [0, mMax], and a redraw happens only on a real change.
		if (progress < 0) {
			progress = 0;
		}
		if (progress > mMax) {
			progress = mMax;
		}
		
		if (progress != mProgress) {
			mProgress = progress;
			updateThumb();
			invalidate();
		}
	}
	
	@Override
	public synchronized void setSecondaryProgress(int secondaryProgress) {
		if (LogUtils.mIsDebug) {
			LogUtils.i(TAG, "setSecondaryProgress secondaryProgress=" + secondaryProgress + ")"
					+ " +  mMax = " + mMax);
		}
		if (secondaryProgress < 0) {
			secondaryProgress = 0;
		}
		if (secondaryProgress > mMax) {
			secondaryProgress = mMax;
		}
		if (secondaryProgress != mSecondaryProgress) {
			mSecondaryProgress = secondaryProgress;
			updateSecondaryProgress();
			invalidate();
		}
	}

	@Override
	public synchronized int getProgress() {
		return mProgress;
	}

	@Override
	public synchronized int getSecondProgress() {
		return mSecondaryProgress;
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener change) {
		mOnSeekBarChangeListener = change;
	}

	@Override
	public int getSeekBarWidth() {
		return mSeekBarWidth;
	}

	@Override
	public boolean isCurrentVisibility() {
		return isShown();
	}

	@Override
	public void setSeekPreViewOn(boolean isSeekPreViewOn) {
	}

	@Override
	public void setHeaderAndTailerProgress(int headProgress, int tailProgress) {
		LogUtils.d(TAG, "setHeaderAndTailerProgress headProgress=" + headProgress + " tailProgress="
				+ tailProgress);
		mHeaderProgress = headProgress;
		mTailerProgress = tailProgress;
		updateHeaderAndTailer();
		invalidate();
	}

	/**
	 * Nothing is invalidated here, so the new lines appear on the next draw.
	 */
	public void setLineList(List<SvpStarLine> starLines) {
		mSvpStarLines = starLines;
		LogUtils.d(TAG, " setLineList  mSvpStarLines =" + mSvpStarLines);
	}

	public void setWhitePointData(ArrayList<Long> whitePointData) {
		LogUtils.d(TAG, " setWhitePointData  whitePointData =" + whitePointData);
		mWhitePointData = whitePointData;
		updateWhitePointData();
		invalidate();
	}

	private void updateWhitePointData() {
		// update mWhitePointRadius
		mWhitePointRadius = mIsWhitePointBig ? getHeight() / 2f * 1.25f : getHeight() / 2f;
		mWhitePointXList.clear();
		if (!ListUtils.isEmpty(mWhitePointData)) {
			float temp;
			int centerX = 0;
			Iterator<Long> it = mWhitePointData.iterator();
			while (it.hasNext()) {
				// The long is divided before the float conversion, so the fraction is lost. 90500
				// becomes 90. With width 600 and max 180, x is 300.
				temp = it.next() / PROGRESS_CHANGED;
				centerX = (int) (mSeekBarWidth * temp / mMax);
				// 白点位置超出videoview范围时，则不显示白点
				if (temp < 0 || temp > mMax) {
					continue;
				}

				// This filter runs only when both header and tailer rects exist.
				if (mRectHeader != null && mRectTailer != null) {
					if ((centerX - mRectHeader.left <= mWhitePointRadius)
							|| (centerX - mRectHeader.right <= mWhitePointRadius)
							|| (centerX - mRectTailer.left >= mWhitePointRadius)
							|| (centerX - mRectTailer.right >= mWhitePointRadius)) {
						continue;
					}
				}
				mWhitePointXList.add(centerX);
			}
		}
	}

	public void setCanDrawProgress(boolean isCanDrawProgress) {
		mCanDrawProgress = isCanDrawProgress;
		invalidate();
	}

	public void setIsWhitePointBig(boolean isWhitePointBig) {
		mIsWhitePointBig = isWhitePointBig;
		// The x list is not rebuilt here. Only the radius changes.
		mWhitePointRadius = mIsWhitePointBig ? getHeight() / 2f * 1.25f : getHeight() / 2f;
		invalidate();
	}

	static class SavedState extends BaseSavedState {
		int progress;
		int secondaryProgress;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			progress = in.readInt();
			secondaryProgress = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(progress);
			out.writeInt(secondaryProgress);
		}

		public static final Parcelable.Creator<CustomSeekBar.SavedState> CREATOR = new Parcelable.Creator<CustomSeekBar.SavedState>() {
			public CustomSeekBar.SavedState createFromParcel(Parcel in) {
				return new CustomSeekBar.SavedState(in);
			}

			public CustomSeekBar.SavedState[] newArray(int size) {
				return new CustomSeekBar.SavedState[size];
			}
		};
	}
}
