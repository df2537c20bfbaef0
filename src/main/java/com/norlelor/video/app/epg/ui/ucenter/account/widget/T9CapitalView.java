package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitvfoxconn.video.R;

/**
 * Keyboard key with an icon and a title. The selector background and focusable flag let it take
 * focus, and the getters let callers fill both children.
 */
public class T9CapitalView extends RelativeLayout {

    private ImageView icon;
    private TextView title;

    public T9CapitalView(Context context) {
	super(context);
	initView(context);
    }

    public T9CapitalView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initView(context);
    }

    public T9CapitalView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	initView(context);
    }

    private void initView(Context context) {
	inflate(context, R.layout.epg_login_keyboard_t9_capital, this);
	icon = (ImageView) findViewById(R.id.epg_loginkeyboard_capital_img);
	title = (TextView) findViewById(R.id.epg_loginkeyboard_capital_txt);
	this.setBackgroundResource(R.drawable.epg_btn_rect_selector);
	setFocusable(true);
    }

    public ImageView getIcon() {
	return icon;
    }

    public TextView getTitle() {
	return title;
    }
}
