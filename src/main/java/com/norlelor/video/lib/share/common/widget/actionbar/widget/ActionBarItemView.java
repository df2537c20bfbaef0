package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * A top bar item inflated with two alternative groups, icon plus name and name only. Background
 * calls go to these groups instead of this frame.
 */
public class ActionBarItemView extends FrameLayout {

	protected ViewGroup mViewGroup;
	protected ViewGroup mNameOnlyViewGroup;
	protected ImageView mIconView;
	protected TextView mNameView;
	protected TextView mOnlyNameView;
	protected TextView mMessageView;
	protected Context mContext;

	public ActionBarItemView(Context context) {
		super(context, null);
		init(context);
	}

	public ActionBarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ActionBarItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@Override
	protected void onFocusChanged(boolean hasFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
		LogUtils.d("home/TopBarItemView", "onFocusChanged: ", this,
				" hasFocus: ", hasFocus);
		dealFocusChange(hasFocus);
	}

	/**
	 * A focus change swaps the inner groups' backgrounds through the overridden
	 * setBackgroundResource.
	 */
	protected void dealFocusChange(boolean hasFocus) {
		setBackgroundResource(hasFocus ? R.drawable.share_action_bar_bg_focused
				: R.drawable.share_action_bar_bg_unfocused);
	}

	protected void init(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(
				R.layout.share_home_topbar_item_view_new, this, true);

		mIconView = (ImageView) findViewById(R.id.share_item_icon);
		mNameView = (TextView) findViewById(R.id.share_item_name);
		mOnlyNameView = (TextView) findViewById(R.id.share_item_name_only);
		mMessageView = (TextView) findViewById(R.id.share_item_message);
		mViewGroup = (ViewGroup) findViewById(R.id.share_action_bar_icon_name);
		mNameOnlyViewGroup = (ViewGroup) findViewById(R.id.share_action_bar_name_only);
		mNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResourceUtil.getDimensionPixelSize(R.dimen.dimen_19dp));
		mNameView.setTextColor(getResources().getColor(
				R.color.action_bar_text_normal));
		mNameView.setIncludeFontPadding(false);

		mOnlyNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResourceUtil.getDimensionPixelSize(R.dimen.dimen_19dp));
		mOnlyNameView.setTextColor(getResources().getColor(
				R.color.action_bar_text_normal));
		mOnlyNameView.setIncludeFontPadding(false);

		// Only this frame takes focus, and descendants are blocked so that focus changes are
		// handled here.
		setFocusable(true);

		// Goes through the override, so it styles the inner groups rather than this frame.
		setBackgroundDrawable(getResources().getDrawable(
				R.drawable.share_action_bar_bg_unfocused));
		this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	/**
	 * mViewGroup must exist, while the name-only group is treated as optional.
	 */
	@Override
	public void setBackgroundResource(int resId) {
		mViewGroup.setBackgroundResource(resId);
		if (mNameOnlyViewGroup != null) {
			mNameOnlyViewGroup.setBackgroundResource(resId);
		}
	}

	@Override
	public void setBackgroundDrawable(Drawable drawable) {
		mViewGroup.setBackgroundDrawable(drawable);
		if (mNameOnlyViewGroup != null) {
			mNameOnlyViewGroup.setBackgroundDrawable(drawable);
		}
	}

	public void setIconDrawable(Drawable drawable) {
		mIconView.setImageDrawable(drawable);
	}

	public void setIconDrawableWidth(int resId) {
		mIconView.getLayoutParams().width = mContext.getResources()
				.getDimensionPixelSize(resId);
	}

	/**
	 * Keeps both name views in step, so switching modes shows the same text.
	 */
	public void setText(CharSequence text) {
		mNameView.setText(text);
		if (mOnlyNameView != null) {
			mOnlyNameView.setText(text);
		}
	}

	public void setMessageText(String text) {
		mMessageView.setText(text);
	}

	public void setMessageBGDrawable(int redId) {
		mMessageView.setBackgroundResource(redId);
	}

	public void setMessageVisible(int visible) {
		mMessageView.setVisibility(visible);
	}

	public String getName() {
		return String.valueOf(mNameView.getText());
	}

	public void setTextColor(int color) {
		// Clears any shader first, because a shader on the paint would draw in place of the plain
		// colour.
		mNameView.getPaint().setShader(null);
		mNameView.setTextColor(color);
		mNameView.invalidate();
		if (mOnlyNameView != null) {
			mOnlyNameView.getPaint().setShader(null);
			mOnlyNameView.setTextColor(color);
			mOnlyNameView.invalidate();
		}
	}

	public TextView getNameView() {
		return mNameView;
	}

	public ImageView getIconView() {
		return mIconView;
	}

	public TextView getOnlyNameView() {
		return mOnlyNameView;
	}

	/**
	 * Shows one of the two groups. Without a name-only group, name-only mode leaves both groups
	 * hidden.
	 */
	public void setOnlyNameMode(boolean onlyName) {
		if (onlyName) {
			if (mNameOnlyViewGroup != null) {
				mNameOnlyViewGroup.setVisibility(VISIBLE);
			}
			mViewGroup.setVisibility(GONE);
		} else {
			if (mNameOnlyViewGroup != null) {
				mNameOnlyViewGroup.setVisibility(GONE);
			}
			mViewGroup.setVisibility(VISIBLE);
		}
	}

}
