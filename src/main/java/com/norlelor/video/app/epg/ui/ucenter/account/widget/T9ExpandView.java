package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Popup of up to five text cells placed over a pressed key. Clicking a cell passes that cell's
 * text to the TextAppender.
 */
public class T9ExpandView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {

	private TextView txt0;
	private TextView txt1;
	private TextView txt2;
	private TextView txt3;
	private TextView txt4;
	private TextAppender keyListener;

	/**
	 * MIN shows only txt2 and txt3, MID shows txt0 to txt3, and MAX shows all five. Hidden cells
	 * are INVISIBLE, so they still take up space.
	 */
	public static final int TYPE_MIN = 0;
	public static final int TYPE_MID = 1;
	public static final int TYPE_MAX = 2;
	/**
	 * Resolved once, when the class loads, and used as offsets in setLocation.
	 */
	private static final int dimenSmall = ResourceUtil.getDimen(R.dimen.dimen_34dp);
	private static final int dimenLarge = ResourceUtil.getDimen(R.dimen.dimen_262dp);

	private int type;

	public T9ExpandView(Context context) {
		super(context);
		initView(context);
	}

	public T9ExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public T9ExpandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.epg_login_keyboard_t9_expand, this);

		txt0 = (TextView) this.findViewById(R.id.epg_login_t9_expand_0);
		txt1 = (TextView) this.findViewById(R.id.epg_login_t9_expand_1);
		txt2 = (TextView) this.findViewById(R.id.epg_login_t9_expand_2);
		txt3 = (TextView) this.findViewById(R.id.epg_login_t9_expand_3);
		txt4 = (TextView) this.findViewById(R.id.epg_login_t9_expand_4);
		
		txt0.setOnFocusChangeListener(this);
		txt1.setOnFocusChangeListener(this);
		txt2.setOnFocusChangeListener(this);
		txt3.setOnFocusChangeListener(this);
		txt4.setOnFocusChangeListener(this);
		
		txt0.setOnClickListener(this);
		txt1.setOnClickListener(this);
		txt2.setOnClickListener(this);
		txt3.setOnClickListener(this);
		txt4.setOnClickListener(this);
	}

	public T9ExpandView getTypeMIN() {
		txt0.setVisibility(View.INVISIBLE);
		txt1.setVisibility(View.INVISIBLE);

		txt2.setVisibility(View.VISIBLE);
		txt3.setVisibility(View.VISIBLE);

		txt4.setVisibility(View.INVISIBLE);

		type = TYPE_MIN;
		return this;
	}

	public T9ExpandView getTypeMID() {
		txt0.setVisibility(View.VISIBLE);
		txt1.setVisibility(View.VISIBLE);

		txt2.setVisibility(View.VISIBLE);
		txt3.setVisibility(View.VISIBLE);

		txt4.setVisibility(View.INVISIBLE);

		type = TYPE_MID;
		return this;
	}

	public T9ExpandView getTypeMAX() {
		txt0.setVisibility(View.VISIBLE);
		txt1.setVisibility(View.VISIBLE);

		txt2.setVisibility(View.VISIBLE);
		txt3.setVisibility(View.VISIBLE);

		txt4.setVisibility(View.VISIBLE);

		type = TYPE_MAX;
		return this;
	}

	/**
	 * A T9NumView fills only txt2 and txt3, which are the cells MIN shows. A T9ABCView puts its
	 * digit in txt0 and its letters in txt1 to txt4, with txt4 left empty when there are only
	 * three letters. Any other view changes nothing.
	 */
	public void setData(View view) {

		if (view instanceof T9NumView) {
			String txt0Str = ((T9NumView) view).getTxt_0().getText().toString();
			String txt1Str = ((T9NumView) view).getTxt_1().getText().toString();
			txt2.setText(txt0Str);
			txt3.setText(txt1Str);
		} else if (view instanceof T9ABCView) {
			String numValueStr = ((T9ABCView) view).getNumValue();
			String abcValueStr = ((T9ABCView) view).getABCValue();

			// charAt throws if the letters are shorter than three characters.
			String a = String.valueOf(abcValueStr.charAt(0));
			String b = String.valueOf(abcValueStr.charAt(1));
			String c = String.valueOf(abcValueStr.charAt(2));
			String d = "";
			
			if(abcValueStr.length()>3)
				d = String.valueOf(abcValueStr.charAt(3));
			
			txt0.setText(numValueStr);
			txt1.setText(a);
			txt2.setText(b);
			txt3.setText(c);
			txt4.setText(d);
		}

	}

	/**
	 * The key's layout params must be RelativeLayout.LayoutParams with pixel sizes. Screen
	 * coordinates are used directly as margins.
	 */
	public void setLocation(View view) {
		RelativeLayout.LayoutParams viewlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		int viewWidth = viewlp.width;
		int viewHeight = viewlp.height;

		int[] lct = new int[2];
		view.getLocationOnScreen(lct);
		int viewMarginLeft = lct[0];
		int viewMarginTop = lct[1];

		LogUtils.d("EPG/T9ExpandView", ">>>>> viewWidth, viewHeight, viewMarginLeft, viewMarginTop = ", viewWidth, ", ", viewHeight, ", ", viewMarginLeft,
				", ", viewMarginTop);

		// UNSPECIFIED yields the popup's natural width before it is laid out.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		int width = this.getMeasuredWidth();

		int resultMarginLeft = 0;
		int resultMarginTop = 0;

		// Centres the popup over the key. For a 100 px key at x = 500 and a 300 px popup, left =
		// 500 - 100 + dimenSmall / 4.
		resultMarginLeft = (viewMarginLeft - (width - viewWidth) / 2) + dimenSmall / 4;
		resultMarginTop = (viewMarginTop - (dimenLarge) - width / 3) + dimenSmall / 2;

		// In MIN only the middle cells show, so the popup moves left by half a third of its width,
		// less dimenSmall / 4 and 3 dp, and down by viewHeight - width / 3.
		if (type == TYPE_MIN) {
			resultMarginLeft -= width / 3 / 2 - dimenSmall / 4;
			resultMarginLeft -= ResourceUtil.getDimen(R.dimen.dimen_3dp);
			resultMarginTop -= (viewHeight - width / 3);
		}

		// Copies the current params, so this view must already have layout params.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.getLayoutParams());
		LogUtils.d("EPG/T9ExpandView", ">>>>> resultMarginLeft, resultMarginTop = ", resultMarginLeft, " , ", resultMarginTop);
		lp.setMargins(resultMarginLeft, resultMarginTop, 0, 0);
		this.setLayoutParams(lp);
	}

	/**
	 * Bringing the focused cell to the front keeps its 1.06 zoom from being drawn under
	 * neighbouring cells.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
			v.bringToFront();
		
		AnimationUtil.zoomAnimation(v, hasFocus, 1.06F, 200);
	}

	/**
	 * txt2 is visible in every type, so it can always take focus.
	 */
	public void requestDefaultFocus() {
		txt2.requestFocus();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View view) {
		// setT9KeyListenter must be called before the first click, because keyListener starts
		// null.
		keyListener.appendText(((TextView)view).getText().toString());
	}
	
	public void setT9KeyListenter(TextAppender keyListener) {
		this.keyListener = keyListener;
	}

}
