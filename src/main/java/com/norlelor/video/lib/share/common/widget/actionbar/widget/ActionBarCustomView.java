package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaLifecycleImageView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;

/**
 * Can set textSize / textColor / textGravity / iconDrawable / iconPadding /
 * iconPosition / background(default color / focus color)
 */
public class ActionBarCustomView extends LinearLayout implements
		IActionBarOperation {

	private static final String TAG = "ActionBarView";
	/**
	 * Icon positions run from 1 to 4. LEFT and TOP put the icon before the text, and TOP and
	 * BOTTOM switch the container to vertical orientation.
	 */
	public static final int POSITION_LEFT = 1;
	public static final int POSITION_RIGHT = 2;
	public static final int POSITION_TOP = 3;
	public static final int POSITION_BOTTOM = 4;
	private static final int DEFAULT_ICON_MARGIN=ResourceUtil.getDimensionPixelSize(R.dimen.dimen_8dp);
	private int defaultBackgroundColor=Color.parseColor("#1AFFFFFF");

	private int focusStartColor = ResourceUtil
			.getColor(R.color.local_common_focus_background_start_color);
	private int focusEndColor = ResourceUtil
			.getColor(R.color.local_common_focus_background_start_color);

	private int textColor = Color.parseColor("#99FFFFFF");
	private float textSize = ResourceUtil
			.getDimensionPixelSize(R.dimen.dimen_19dp);
	private int textGravity = Gravity.CENTER;
	private String text = null;
	private Drawable iconDrawable = null;
	private int iconPosition = POSITION_LEFT;
	private Drawable messageDrawable = null;
	private int iconPaddingLeft = 10;
	private int iconPaddingRight = 10;
	private int iconPaddingTop = 0;
	private int iconPaddingBottom = 0;
	private int radius = 0;
	private int radiusTopLeft = 0;
	private int radiusTopRight = 0;
	private int radiusBottomRight = 0;
	private int radiusBottomLeft = 0;
	private int iconMargin= DEFAULT_ICON_MARGIN;

	private Context context;
	private TextView textView;
	private ImageView iconView;
	private ImageView messageView;

	public ActionBarCustomView(Context context) {
		super(context);
		this.context = context;
		this.initViews();
	}

	public ActionBarCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attributes are read before initViews because orientation, child order and the background
		// all come from the fields set here.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				com.norlelor.video.lib.share.R.styleable.ActionBarCustomView);
		readAttributes(typedArray);
		typedArray.recycle();
		this.initViews();
	}

	/**
	 * Rebuilds every child from the current fields. It can run again because existing children are
	 * removed first.
	 */
	private void initViews() {
		setFocusable(true);
		setClickable(true);
		// Children never take focus, so the state list background set below reacts to this view's
		// own focus and press.
		this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		initContainer();
		// The text view must be created before the icon view, because createIconView checks
		// textView to choose the icon's gravity and margin.
		this.textView = createTextView();
		this.iconView = createIconView();
		this.messageView = createMessageView();
		// Drops the children from any earlier run so a rebuild does not add them twice.
		this.removeAllViews();
		updateBackground();
		ArrayList<View> views = new ArrayList<View>();
		// LEFT and TOP add the icon first, while RIGHT and BOTTOM add it after the text. The
		// message badge always goes last and starts GONE.
		if ((iconPosition == POSITION_LEFT) || (iconPosition == POSITION_TOP)) {
			if (iconView != null) {
				views.add(iconView);
			}
			if (textView != null) {
				views.add(textView);
			}
			if (messageView != null) {
				messageView.setVisibility(View.GONE);
				views.add(messageView);
			}
		} else {
			if (textView != null) {
				views.add(textView);
			}
			if (iconView != null) {
				views.add(iconView);
			}
			if (messageView != null) {
				messageView.setVisibility(View.GONE);
				views.add(messageView);
			}
		}
		for (View view : views) {
			addView(view);
		}
	}
	private void initContainer()
	{
		LogUtils.d(TAG, "initViewGroup");
		if(iconPosition==POSITION_TOP||iconPosition==POSITION_BOTTOM)
		{
			setOrientation(LinearLayout.VERTICAL);
		}
		else {
			setOrientation(LinearLayout.HORIZONTAL);
		}
		LogUtils.d(TAG, "setOrientation: ", getOrientation());
		
		// Layout params are only defaulted when none exist, so params set from XML or by a caller
		// are kept.
		if (getLayoutParams()==null) {
			setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		setGravity(Gravity.CENTER);
		setClipChildren(false);
		
		// Only a text-only view with no padding of its own gets getPx(24) on the left and right.
		// Any icon or explicit padding skips this.
		if(iconDrawable==null&&getPaddingLeft()==0&&getPaddingRight()==0&&getPaddingTop()==0&&getPaddingBottom()==0)
		{
			setPadding(ResourceUtil.getPx(24), 0, ResourceUtil.getPx(24), 0);
		}
	}

	// Attribute indices of the ActionBarCustomView styleable
	private void readAttributes(TypedArray typedArray) {
		// Each read falls back to the field's current value, so an absent attribute keeps the
		// default.
		this.defaultBackgroundColor = typedArray.getColor(6,
				this.defaultBackgroundColor);
		this.focusStartColor = typedArray.getColor(32,
				this.focusStartColor);
		this.focusEndColor = typedArray.getColor(33, this.focusEndColor);
		// getDimension returns pixels as a float, and the cast truncates it.
		this.iconMargin=(int)typedArray.getDimension(29, DEFAULT_ICON_MARGIN);

		this.textColor = typedArray.getColor(8,
				this.textColor);
		this.textSize = typedArray.getFloat(13,
				this.textSize);
		this.textGravity = typedArray.getInt(20, this.textGravity);
		this.iconPosition = typedArray.getInt(18, this.iconPosition);

		this.iconPaddingLeft = (int) typedArray.getDimension(21,
				this.iconPaddingLeft);
		this.iconPaddingRight = (int) typedArray.getDimension(22,
				this.iconPaddingRight);
		this.iconPaddingTop = (int) typedArray.getDimension(23,
				this.iconPaddingTop);
		this.iconPaddingBottom = (int) typedArray.getDimension(24,
				this.iconPaddingBottom);
		// A positive radius overrides the four per-corner radii in applyCornerRadius.
		this.radius = (int) typedArray.getDimension(37,
				this.radius);

		this.radiusTopLeft = (int) typedArray.getDimension(25,
				this.radiusTopLeft);
		this.radiusTopRight = (int) typedArray.getDimension(26,
				this.radiusTopRight);
		this.radiusBottomRight = (int) typedArray.getDimension(27,
				this.radiusBottomRight);
		this.radiusBottomLeft = (int) typedArray.getDimension(28,
				this.radiusBottomLeft);
		// A drawable that fails to load leaves the icon null, which hides the icon view.
		try {
			this.iconDrawable = typedArray.getDrawable(14);
		} catch (Exception e) {
			this.iconDrawable = null;
		}
		try{
		this.messageDrawable=typedArray.getDrawable(15);
		
		}catch(Exception e)
		{
			this.messageDrawable =null;
		}
	}
 

	private TextView createTextView() {
		// Null or empty text is replaced with a placeholder, so the label is never blank.
		if (StringUtils.isEmpty(text)) {
			this.text = "ActionBarView";
		}
		TextView labelView = new TextView(this.context);
		labelView.setText(this.text);
		labelView.setGravity(this.textGravity);
		labelView.setTextColor(this.textColor);

		labelView
				.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						this.textSize);

		labelView.setIncludeFontPadding(false);
		labelView.setMaxLines(1);
		labelView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return labelView;
	}

	/**
	 * The height is fixed at getPx(36), and adjustViewBounds lets the width follow the drawable's
	 * aspect ratio.
	 */
	private ImageView createIconView() {
		ImageView imageView = new GalaLifecycleImageView(this.context);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(this.iconDrawable);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ResourceUtil.getPx(36));
		// With text present, the icon is centred across the layout axis and spaced from the text
		// by iconMargin on its right side.
		if (textView != null) {
			if ((iconPosition != POSITION_TOP) && (iconPosition != POSITION_BOTTOM)) {
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
			} else {
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			}
			
			layoutParams.rightMargin = this.iconMargin;
		} else {
			layoutParams.gravity = Gravity.CENTER;
		}
		imageView.setLayoutParams(layoutParams);
		// The icon view is kept in the layout but set to GONE without a drawable, so the
		// setIconResource methods can show it later without a rebuild.
		if (iconDrawable == null) {
			imageView.setVisibility(View.GONE);
		}
		return imageView;
	}

	/**
	 * Returns null when there is no message drawable, so every use of messageView checks for null.
	 */
	private ImageView createMessageView() {
		ImageView imageView = null;
		if (this.messageDrawable != null) {
			imageView = new ImageView(this.context);
			imageView.setBackgroundDrawable(this.messageDrawable);
			imageView.setFocusable(false);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ResourceUtil
							.getDimensionPixelSize(R.dimen.dimen_19dp),
					ResourceUtil
							.getDimensionPixelSize(R.dimen.dimen_19dp));

			// The badge is aligned to the top end, just below the top edge.
			layoutParams.gravity = Gravity.END | Gravity.TOP;
			layoutParams.topMargin = ResourceUtil
					.getDimensionPixelSize(R.dimen.dimen_04dp);
			layoutParams.leftMargin = ResourceUtil
					.getDimensionPixelSize(R.dimen.dimen_1dp);
			imageView.setLayoutParams(layoutParams);
		}
		return imageView;
	}

	/**
	 * Pressed and focused states show a left-to-right gradient, and every other state shows the
	 * flat default colour. The empty state set must be added last, because StateListDrawable uses
	 * the first entry that matches.
	 */
	private void updateBackground() {
		GradientDrawable normalDrawable = new GradientDrawable();
		applyCornerRadius(normalDrawable);
		normalDrawable.setColor(this.defaultBackgroundColor);

		int[] colors = { this.focusStartColor, this.focusEndColor };
		GradientDrawable focusedDrawable = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, colors);
		applyCornerRadius(focusedDrawable);

		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				focusedDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused },
				focusedDrawable);
		stateListDrawable.addState(new int[0], normalDrawable);
		// setBackground exists only from API 16.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			setBackgroundDrawable(stateListDrawable);
		} else {
			setBackground(stateListDrawable);
		}
	}

	/**
	 * A positive radius rounds all corners equally. Otherwise each corner radius is used for both
	 * its x and y values.
	 */
	private void applyCornerRadius(GradientDrawable drawable) {
		if (this.radius > 0) {
			drawable.setCornerRadius(this.radius);
		} else {
			drawable.setCornerRadii(new float[] { this.radiusTopLeft,
					this.radiusTopLeft, this.radiusTopRight,
					this.radiusTopRight, this.radiusBottomLeft,
					this.radiusBottomLeft, this.radiusBottomRight,
					this.radiusBottomRight });
		}
	}

	/**
	 * Runs a full initViews only when the text view is missing; otherwise it just updates the
	 * text.
	 */
	public void setText(String text) {
		this.text = text;
		if (textView == null) {
			initViews();
		} else {
			this.textView.setText(text);
		}
	}

	@Override
	public void setTextColor(int textColor) {
		LogUtils.d(TAG, "setTextColor: ", textColor);
		this.textColor = textColor;
		if (textView == null) {
			initViews();
		} else {
			this.textView.setTextColor(textColor);
		}
	}

	@Override
	public void setIconDrawable(Drawable drawable) {
		setIconResource(drawable);
	}

	/**
	 * The background is rebuilt only once children exist; before that, the value is picked up by
	 * initViews.
	 */
	public void setDefaultBackgroundColor(int defaultBackgroundColor) {
		this.defaultBackgroundColor = defaultBackgroundColor;
		if (iconView != null || textView != null) {
			updateBackground();
		}
	}

	@Override
	public void setFocusBackgroundColor(int focusColor) {
		LogUtils.d(TAG, "setFocusBackgroundColor ", focusColor);
		// Using the same start and end colour gives a solid focus fill.
		setFocusBackgroundColor(focusColor, focusColor);
	}

	@Override
	public void setFocusBackgroundColor(int focusStartColor, int focusEndColor) {
		LogUtils.d(TAG, "setFocusBackgroundColor startColor= ",
				focusStartColor, ",endColor= ", focusEndColor);
		this.focusStartColor = focusStartColor;
		this.focusEndColor = focusEndColor;
		if (iconView != null || textView != null) {
			updateBackground();
		}
	}

	public void setMessageDrawable(int drawableId) {
		setMessageDrawable(context.getResources().getDrawable(drawableId));
	}

	/**
	 * Without a badge view this rebuilds the layout so the badge is created, and it then starts
	 * GONE.
	 */
	public void setMessageDrawable(Drawable drawable) {
		this.messageDrawable = drawable;
		if (messageView == null) {
			initViews();
		} else {
			messageView.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Padding changes only on a real visibility change. Showing the badge shrinks the right
	 * padding to 1 pixel, and GONE restores 23 on both sides. INVISIBLE changes visibility but
	 * keeps the current padding.
	 */
	public void setMessageVisible(int visibility) {
		if (messageView != null && messageView.getVisibility() != visibility) {
			if (visibility == View.VISIBLE) {
				setPadding(23, 0, 1, 0);
			} else if (visibility == View.GONE) {
				setPadding(23, 0, 23, 0);
			}
			messageView.setVisibility(visibility);
		}
	}

	public void setTextSize(int unit, float textSize) {
		this.textSize = textSize;
		if (textView != null) {
			this.textView.setTextSize(unit, textSize);
		}
	}

	/**
	 * This applies the gravity to the container. The stored field reaches the text view on the
	 * next rebuild.
	 */
	public void setTextGravity(int textGravity) {
		this.textGravity = textGravity;
		if (textView != null) {
			setGravity(textGravity);
		}
	}

	public void setIconPadding(int paddingLeft, int paddingTop,
			int paddingRight, int paddingBottom) {
		this.iconPaddingLeft = paddingLeft;
		this.iconPaddingTop = paddingTop;
		this.iconPaddingRight = paddingRight;
		this.iconPaddingBottom = paddingBottom;

		if (iconView != null) {
			iconView.setPadding(iconPaddingLeft, iconPaddingTop,
					iconPaddingRight, iconPaddingBottom);
		}
	}

	/**
	 * Shows the icon view even if it was hidden for lacking a drawable.
	 */
	public void setIconResource(int drawableId) {
		this.iconDrawable = context.getResources().getDrawable(drawableId);
		if (iconView == null) {
			this.initViews();
		} else {
			iconView.setImageDrawable(this.iconDrawable);
			iconView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Values outside 1 to 4 fall back to POSITION_LEFT. The view always rebuilds so orientation
	 * and child order follow the new position.
	 */
	public void setIconPosition(int iconPosition) {

		if (iconPosition > 0 && iconPosition < 5) {
			this.iconPosition = iconPosition;
		} else {
			this.iconPosition =POSITION_LEFT;
		}
		initViews();
	}

	public void setIconResource(Drawable drawable) {
		this.iconDrawable = drawable;
		if (iconView == null) {
			this.initViews();
		} else {
			iconView.setImageDrawable(this.iconDrawable);
			iconView.setVisibility(View.VISIBLE);
		}
	}

	public void setRadius(int radius) {
		this.radius = radius;
		if (iconView != null || textView != null) {
			updateBackground();
		}
	}

	/**
	 * Expects at least four entries, in the order top-left, top-right, bottom-right, bottom-left.
	 * They only apply while radius is not positive.
	 */
	public void setRadius(int[] radiusArr) {
		this.radiusTopLeft = radiusArr[0];
		this.radiusTopRight = radiusArr[1];
		this.radiusBottomRight = radiusArr[2];
		this.radiusBottomLeft = radiusArr[3];
		if (iconView != null || textView != null) {
			updateBackground();
		}
	}

	/**
	 * Returns an empty string when no text view exists.
	 */
	public String getText() {
		return textView == null ? "" : String.valueOf(textView.getText());
	}

	/**
	 * Takes a dimension resource and converts it to pixels. The new width applies on the next
	 * layout pass.
	 */
	public void setIconDrawableWidth(@DimenRes int resId) {
        if (iconView != null) {
            iconView.getLayoutParams().width = context.getResources()
                    .getDimensionPixelSize(resId);
        }
    }

	public TextView getTextView() {
		return textView;
	}

	public ImageView getIconView() {
		return iconView;
	}
}
