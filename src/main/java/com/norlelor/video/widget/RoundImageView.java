package com.norlelor.video.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Wraps every image it shows in a RoundDrawable built from the border color, border width and
 * circle flag.
 */
public class RoundImageView extends ImageView {

	private int mBorderColor;
	private boolean mIsCircle = true;
	Bitmap mBitmap;
	private int mBorderWidth;

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

	private void initAttrs(Context context, AttributeSet attrs) {
		if (mBitmap != null) {
			setImageBitmap(mBitmap);
		}
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public void setBorderColor(String mBorderColor) {
		this.mBorderColor = Color.parseColor(mBorderColor);
	}

	/**
	 * Rebuilds at once from the last bitmap shown. The String form and the
	 * width and circle setters only store their values until the next image is set.
	 */
	public void setBorderColor(int mBorderColor) {
		this.mBorderColor = mBorderColor;
		roundDrawable = new RoundDrawable(mBitmap, this.mBorderColor, mBorderWidth, mIsCircle);
		super.setImageDrawable(roundDrawable);
	}

	public int getBorderWidth() {
		return mBorderWidth;
	}

	public void setBorderWidth(int mBorderWidth) {
		this.mBorderWidth = mBorderWidth;
	}

	public boolean isCircle() {
		return mIsCircle;
	}

	public void setCircle(boolean mIsCircle) {
		this.mIsCircle = mIsCircle;
	}

	@Override
	public void setImageResource(int resId) {
		setImageResource(resId, mBorderColor, mBorderWidth, mIsCircle);
	}

	public void setImageResource(int resId, int mBorderColor, int mBorderWidth, boolean isCircle) {
		Resources res = getResources();
		Drawable d = res.getDrawable(resId);
		setImageDrawable(d, mBorderColor, mBorderWidth, isCircle);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		setImageDrawable(drawable, mBorderColor, mBorderWidth, mIsCircle);
	}

	public void setImageDrawable(Drawable drawable, int mBorderColor, int mBorderWidth, boolean isCircle) {
		// setImageBitmap keeps the bitmap in mBitmap, which setBorderColor(int) reuses.
		this.mBitmap = drawableToBitmap(drawable);
		setImageBitmap(mBitmap, mBorderColor, mBorderWidth, isCircle);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		setImageBitmap(bm, mBorderColor, mBorderWidth, mIsCircle);
	}

	private RoundDrawable roundDrawable;

	public void setImageBitmap(Bitmap bm, int mBorderColor, int mBorderWidth, boolean isCircle) {
		this.mBitmap = bm;
		roundDrawable = new RoundDrawable(bm, mBorderColor, mBorderWidth, isCircle);
		// Goes to the superclass so the overridden setImageDrawable does not wrap the
		// RoundDrawable again.
		super.setImageDrawable(roundDrawable);
	}

	/**
	 * Returns null for null. Otherwise the drawable is read as a BitmapDrawable, and its own
	 * bitmap is returned.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}

		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

		return bitmap;
	}
}
