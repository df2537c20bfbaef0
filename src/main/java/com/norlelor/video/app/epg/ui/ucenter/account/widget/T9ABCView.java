package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitvfoxconn.video.R;

/**
 * T9 key that shows a digit (numView) and its letters (abcView). The selector background and
 * setFocusable let it take focus.
 */
public class T9ABCView extends RelativeLayout {

    private TextView numView;
    private TextView abcView;

    public T9ABCView(Context context) {
	super(context);
	initView(context);
    }

    public T9ABCView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initView(context);
    }

    public T9ABCView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	initView(context);
    }

    private void initView(Context context) {
	inflate(context, R.layout.epg_login_keyboard_t9_abc, this);
	numView = (TextView) findViewById(R.id.epg_loginkeyboard_t9_num);
	abcView = (TextView) findViewById(R.id.epg_loginkeyboard_t9_letter);
	this.setBackgroundResource(R.drawable.epg_btn_rect_selector);
	setFocusable(true);
    }

    public void setNumValue(String value) {
	this.numView.setText(value);
    }

    public void setABCValue(String value) {
	this.abcView.setText(value);
    }
    
    /**
     * T9ExpandView.setData reads characters 0 to 2 of this value, so the letters must hold at
     * least three characters.
     */
    public String getABCValue() {
	return abcView.getText().toString();
    }
    
    public String getNumValue() {
	return numView.getText().toString();
    }
    
    public TextView getNum() {
    	return numView;
        }
        
    public TextView getABC() {
    	return abcView;
        }
}
