package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitvfoxconn.video.R;

/**
 * Error tip view whose text and icon come from epg_login_keyboard_error.
 */
public class LoginKeyboardError extends RelativeLayout {
	private Context context;
	private TextView tipsText;
	private ImageView iconView;

	public LoginKeyboardError(Context context) {
		super(context);
		init(context);
	}

	public LoginKeyboardError(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoginKeyboardError(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {

		this.context = context;
		inflate(this.context, R.layout.epg_login_keyboard_error, this);
		tipsText = (TextView) findViewById(R.id.epg_passlogin_error_tips);
		iconView = (ImageView) findViewById(R.id.epg_passlogin_error_icon);
		// Clipping is off so children may draw outside this view's bounds.
		setClipToPadding(false);
		setClipChildren(false);
	}

	public void setText(String text) {

		if (tipsText != null)
			tipsText.setText(text);

	}

	/**
	 * Returns null only if the layout lacks the tips TextView.
	 */
	public String getText() {

		return (tipsText != null) ? tipsText.getText().toString() : null;
	}
}
