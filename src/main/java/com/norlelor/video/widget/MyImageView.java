package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MyImageView extends RelativeLayout {

	View mView;
	private OnDrawableClearListener mListener;

	public MyImageView(Context context) {
		this(context, null);
	}

	public MyImageView(final Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mView = new View(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mView, lp);
	}

	/**
	 * The image is drawn as the background of an inner child that fills this layout, not as this
	 * view's own background.
	 */
	public void setImageResource(int resId) {
		mView.setBackgroundResource(resId);
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		// The old background is reported to the listener before it is replaced.
		clearDrawable(getBackground());
		super.setBackgroundDrawable(background);
	}

	@Override
	public void setBackground(Drawable background) {
		clearDrawable(getBackground());
		super.setBackgroundDrawable(background);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// On detach, the current background is reported through the listener and then removed.
		setBackground(null);
	}

	private void clearDrawable(Drawable old) {
		if (old != null && mListener != null) {
			mListener.onDrawableClear(old);
		}
	}

	public void setOnDrawableClearListener(OnDrawableClearListener listener) {
		mListener = listener;
	}

	public interface OnDrawableClearListener {
		void onDrawableClear(Drawable drawable);
	}
}
