package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Six-slot code display. Each slot is an SMSCusorTextView with an underline View below it. The
 * first empty slot blinks a cursor, and when all six are filled none blinks.
 */
public class SMSInputCurorView extends RelativeLayout {

	private Context context;
	
	private SMSCusorTextView cursor1;
	 private SMSCusorTextView cursor2;
	 private SMSCusorTextView cursor3;
	 private SMSCusorTextView cursor4;
	 private SMSCusorTextView cursor5;
	 private SMSCusorTextView cursor6;
	 
	 private View line1;
	 private View line2;
	 private View line3;
	 private View line4;
	 private View line5;
	 private View line6;
	 
	 /**
	  * Entry i is the underline of cursor i+1, and updateLineColors depends on this order.
	  */
	 private List<View> lineViews;
	 
	/**
	 * Must stay at 6, because refreshCursors only handles lengths 0 to 6. Longer text is rejected
	 * in setText.
	 */
	private int maxLength = 6;
	private String text = "";
	/**
	 * Blink period in milliseconds. startCursor replaces it, and the delayed runnables read it
	 * when they run, not when they are posted.
	 */
	private long cursorPeriod = 650l;

	public SMSInputCurorView(Context context) {
		super(context);
		initView(context);
	}

	public SMSInputCurorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SMSInputCurorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflate(this.context, R.layout.epg_sms_input_cusor, this);

		cursor1 = (SMSCusorTextView)this.findViewById(com.gitvfoxconn.video.R.id.epg_txt_cursor_1);
		cursor2 = (SMSCusorTextView)this.findViewById(com.gitvfoxconn.video.R.id.epg_txt_cursor_2);
		cursor3 = (SMSCusorTextView)this.findViewById(com.gitvfoxconn.video.R.id.epg_txt_cursor_3);
		cursor4 = (SMSCusorTextView)this.findViewById(com.gitvfoxconn.video.R.id.epg_txt_cursor_4);
		cursor5 = (SMSCusorTextView)this.findViewById(com.gitvfoxconn.video.R.id.epg_txt_cursor_5);
		cursor6 = (SMSCusorTextView)this.findViewById(com.gitvfoxconn.video.R.id.epg_txt_cursor_6);
		
		line1 = this.findViewById(com.gitvfoxconn.video.R.id.epg_line_1);
		line2 = this.findViewById(com.gitvfoxconn.video.R.id.epg_line_2);
		line3 = this.findViewById(com.gitvfoxconn.video.R.id.epg_line_3);
		line4 = this.findViewById(com.gitvfoxconn.video.R.id.epg_line_4);
		line5 = this.findViewById(com.gitvfoxconn.video.R.id.epg_line_5);
		line6 = this.findViewById(com.gitvfoxconn.video.R.id.epg_line_6);
		
		lineViews = new ArrayList<View>();
		lineViews.add(line1);
		lineViews.add(line2);
		lineViews.add(line3);
		lineViews.add(line4);
		lineViews.add(line5);
		lineViews.add(line6);
	}
	
	/**
	 * Null or text longer than maxLength is ignored, so the previous text and display stay. An
	 * empty string clears every slot.
	 */
	public void setText(String text) {
		if (text == null || text.length() > maxLength) {
			return;
		}
		
		this.text = text;
		refreshCursors();
	}
	
	public String getText() {
		return this.text;
	}

	/**
	 * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
	 * the view. The cursor runnables run there.
	 */
	Handler handler = new Handler();
	/**
	 * Stores the period and redraws, so the new period applies to the slot that starts blinking
	 * next.
	 */
	public void startCursor(long cursorPeriod) {
		this.cursorPeriod = cursorPeriod;
		refreshCursors();
	}
	
	/**
	 * Fills the slots, colours the underlines, and stops every cursor except the target at once.
	 * After 200 ms it stops them again and starts the cursor at index text.length(). Earlier posts
	 * are not removed, so after fast input they run in posting order and the last one decides
	 * which slot blinks.
	 */
	private void refreshCursors() {
		int index = text.length();
		if (index == 0) {
			cursor1.setText("");
			cursor2.setText("");
			cursor3.setText("");
			cursor4.setText("");
			cursor5.setText("");
			cursor6.setText("");
			// -1 means no slot is filled. For a length n the last filled index is n - 1.
			updateLineColors(-1);
			// start the first cursor
			cursor2.stopCursor();
			cursor3.stopCursor();
			cursor4.stopCursor();
			cursor5.stopCursor();
			cursor6.stopCursor();
			
			// The stop calls are repeated inside the runnable, so only the target slot blinks even
			// if another cursor was started during the 200 ms delay.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cursor2.stopCursor();
					cursor3.stopCursor();
					cursor4.stopCursor();
					cursor5.stopCursor();
					cursor6.stopCursor();
					cursor1.startCursor(cursorPeriod);
					
				}
			}, 200);
			
		} else if (index == 1) {
			cursor1.setText(String.valueOf(text.charAt(0)));
			cursor2.setText("");
			cursor3.setText("");
			cursor4.setText("");
			cursor5.setText("");
			cursor6.setText("");
			updateLineColors(0);
			// start the second cursor
			cursor1.stopCursor();
			cursor3.stopCursor();
			cursor4.stopCursor();
			cursor5.stopCursor();
			cursor6.stopCursor();
			
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cursor1.stopCursor();
					cursor3.stopCursor();
					cursor4.stopCursor();
					cursor5.stopCursor();
					cursor6.stopCursor();
					cursor2.startCursor(cursorPeriod);
					
				}
			}, 200);
		} else if (index == 2) {
			cursor1.setText(String.valueOf(text.charAt(0)));
			cursor2.setText(String.valueOf(text.charAt(1)));
			cursor3.setText("");
			cursor4.setText("");
			cursor5.setText("");
			cursor6.setText("");
			updateLineColors(1);
			// start the third cursor
			cursor1.stopCursor();
			cursor2.stopCursor();
			cursor4.stopCursor();
			cursor5.stopCursor();
			cursor6.stopCursor();
			
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cursor1.stopCursor();
					cursor2.stopCursor();
					cursor4.stopCursor();
					cursor5.stopCursor();
					cursor6.stopCursor();
					cursor3.startCursor(cursorPeriod);
					
				}
			}, 200);
		} else if (index == 3) {
			cursor1.setText(String.valueOf(text.charAt(0)));
			cursor2.setText(String.valueOf(text.charAt(1)));
			cursor3.setText(String.valueOf(text.charAt(2)));
			cursor4.setText("");
			cursor5.setText("");
			cursor6.setText("");
			updateLineColors(2);
			// start the fourth cursor
			cursor1.stopCursor();
			cursor2.stopCursor();
			cursor3.stopCursor();
			cursor5.stopCursor();
			cursor6.stopCursor();
			
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cursor1.stopCursor();
					cursor2.stopCursor();
					cursor3.stopCursor();
					cursor5.stopCursor();
					cursor6.stopCursor();
					cursor4.startCursor(cursorPeriod);
					
				}
			}, 200);
			
		} else if (index == 4) {
			cursor1.setText(String.valueOf(text.charAt(0)));
			cursor2.setText(String.valueOf(text.charAt(1)));
			cursor3.setText(String.valueOf(text.charAt(2)));
			cursor4.setText(String.valueOf(text.charAt(3)));
			cursor5.setText("");
			cursor6.setText("");
			updateLineColors(3);
			// start the fifth cursor
			cursor1.stopCursor();
			cursor2.stopCursor();
			cursor3.stopCursor();
			cursor4.stopCursor();
			cursor6.stopCursor();
			
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					   cursor1.stopCursor();
						cursor2.stopCursor();
						cursor3.stopCursor();
						cursor4.stopCursor();
						cursor6.stopCursor();
						cursor5.startCursor(cursorPeriod);
					
				}
			}, 200);
			
		} else if (index == 5) {
			cursor1.setText(String.valueOf(text.charAt(0)));
			cursor2.setText(String.valueOf(text.charAt(1)));
			cursor3.setText(String.valueOf(text.charAt(2)));
			cursor4.setText(String.valueOf(text.charAt(3)));
			cursor5.setText(String.valueOf(text.charAt(4)));
			cursor6.setText("");
			updateLineColors(4);
			// start the last cursor
			cursor1.stopCursor();
			cursor2.stopCursor();
			cursor3.stopCursor();
			cursor4.stopCursor();
			cursor5.stopCursor();
			
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
				    cursor1.stopCursor();
					cursor2.stopCursor();
					cursor3.stopCursor();
					cursor4.stopCursor();
					cursor5.stopCursor();
					cursor6.startCursor(cursorPeriod);
					
				}
			}, 200);
			
		} else if (index == 6) {
			cursor1.setText(String.valueOf(text.charAt(0)));
			cursor2.setText(String.valueOf(text.charAt(1)));
			cursor3.setText(String.valueOf(text.charAt(2)));
			cursor4.setText(String.valueOf(text.charAt(3)));
			cursor5.setText(String.valueOf(text.charAt(4)));
			cursor6.setText(String.valueOf(text.charAt(5)));
			updateLineColors(5);
			// stop all cursors
			cursor1.stopCursor();
			cursor2.stopCursor();
			cursor3.stopCursor();
			cursor4.stopCursor();
			cursor5.stopCursor();
			cursor6.stopCursor();
			
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					cursor1.stopCursor();
					cursor2.stopCursor();
					cursor3.stopCursor();
					cursor4.stopCursor();
					cursor5.stopCursor();
					cursor6.stopCursor();
				}
			}, 200);
			
		}
	    
	}
	
	/**
	 * Lines 0 to lastFilledIndex get the select colour and the rest get keyboard_line. For
	 * example, 2 colours lines 0 to 2 and leaves 3 to 5. With -1 every line gets keyboard_line.
	 */
	private void updateLineColors(int lastFilledIndex) {
		int size = lineViews.size();
		View lineView = null;
		for (int i = 0; i < size; i++) {
			lineView = lineViews.get(i);
			if (lastFilledIndex == -1) {
				lineView.setBackgroundColor(ResourceUtil.getColor(com.gitvfoxconn.video.R.color.keyboard_line));
			} else {
				if (i <= lastFilledIndex) {
					lineView.setBackgroundColor(ResourceUtil.getColor(com.gitvfoxconn.video.R.color.local_common_select_text_color));
				} else {
					lineView.setBackgroundColor(ResourceUtil.getColor(com.gitvfoxconn.video.R.color.keyboard_line));
				}
			}
		}
	}
	
}
