package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitvfoxconn.video.R;

/**
 * T9 key with two number labels and a dividing line. T9ExpandView.setData copies the two labels
 * into its middle cells, so both TextViews must exist in the layout.
 */
public class T9NumView extends RelativeLayout {

    private TextView num0;
    private TextView num1;
    private View line;

    public T9NumView(Context context) {
	super(context);
	initView(context);
    }

    public T9NumView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initView(context);
    }

    public T9NumView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	initView(context);
    }

    private void initView(Context context) {
	inflate(context, R.layout.epg_login_keyboard_t9_num, this);
	num0 = (TextView) findViewById(R.id.epg_loginkeyboard_t9_num0);
	num1 = (TextView) findViewById(R.id.epg_loginkeyboard_t9_num1);
	line = findViewById(R.id.epg_loginkeyboard_t9_line);
	this.setBackgroundResource(R.drawable.epg_btn_rect_selector);
	setFocusable(true);
    }

    public TextView getTxt_0(){
	return num0;
    }
    
    public TextView getTxt_1(){
	return num1;
    }
    
    public View getLine(){
	return line;
    }

}
