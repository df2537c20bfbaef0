package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist4.utils.AnimationUtils;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginKeyboardListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.gitvfoxconn.video.R;

/**
 * Numeric login keypad. Enter or center on a key is forwarded to the LoginKeyboardListener, and
 * keys zoom while focused.
 */
public class LoginKeyboardNum extends RelativeLayout implements View.OnFocusChangeListener, View.OnKeyListener{

    private Context context;
    private LoginKeyboardListener listener;

    private TextView num0View, num1View, num2View, num3View, num4View
                        , num5View, num6View, num7View, num8View, num9View
                        , deleteView, clearView;

    /**
     * When false, pressing up on the top row (0, 1, 2, 3, clear) shakes that key. txt_0 appears in
     * both the top-row and bottom-row checks.
     */
    boolean focusCanUp = false;
    /**
     * When false, pressing down on the bottom row (0, 7, 8, 9, delete) shakes that key.
     */
    boolean focusCanDown = false;
    public LoginKeyboardNum(Context context) {
        super(context);
        init(context);
    }

    public LoginKeyboardNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginKeyboardNum(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext){
        context = mContext;
        inflate(context, R.layout.epg_view_login_keyboard_num, this);

        num0View = (TextView)findViewById(R.id.txt_0);
        num1View = (TextView)findViewById(R.id.txt_1);
        num2View = (TextView)findViewById(R.id.txt_2);
        num3View = (TextView)findViewById(R.id.txt_3);
        num4View = (TextView)findViewById(R.id.txt_4);
        num5View = (TextView)findViewById(R.id.txt_5);
        num6View = (TextView)findViewById(R.id.txt_6);
        num7View = (TextView)findViewById(R.id.txt_7);
        num8View = (TextView)findViewById(R.id.txt_8);
        num9View = (TextView)findViewById(R.id.txt_9);
        deleteView = (TextView)findViewById(R.id.txt_delete);
        clearView = (TextView)findViewById(R.id.txt_clear);

        num0View.setOnFocusChangeListener(this);
        num1View.setOnFocusChangeListener(this);
        num2View.setOnFocusChangeListener(this);
        num3View.setOnFocusChangeListener(this);
        num4View.setOnFocusChangeListener(this);
        num5View.setOnFocusChangeListener(this);
        num6View.setOnFocusChangeListener(this);
        num7View.setOnFocusChangeListener(this);
        num8View.setOnFocusChangeListener(this);
        num9View.setOnFocusChangeListener(this);
        deleteView.setOnFocusChangeListener(this);
        clearView.setOnFocusChangeListener(this);

        // Left and right wrap around. Clear and delete move right to 0, and 0 moves left to clear.
        clearView.setNextFocusRightId(num0View.getId());
        deleteView.setNextFocusRightId(num0View.getId());
        num0View.setNextFocusLeftId(clearView.getId());

        num0View.setOnKeyListener(this);
        num1View.setOnKeyListener(this);
        num2View.setOnKeyListener(this);
        num3View.setOnKeyListener(this);
        num4View.setOnKeyListener(this);
        num5View.setOnKeyListener(this);
        num6View.setOnKeyListener(this);
        clearView.setOnKeyListener(this);
        num7View.setOnKeyListener(this);
        num8View.setOnKeyListener(this);
        num9View.setOnKeyListener(this);
        deleteView.setOnKeyListener(this);

        // Children may draw past this layout's bounds, so the 1.1x focus zoom and the shake are
        // not cut off at the edge.
        setClipToPadding(false);
        setClipChildren(false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Scales to 1.1x over 200 ms when focus is gained, and back when it is lost.
        AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);
    }

    public void setLoginKeyboardListenter(LoginKeyboardListener listener){
        this.listener = listener;
    }

    public void setNum1Focus(){
        if(num1View != null){
            num1View.requestFocus();
        }
    }

    /**
     * Key 5 is the starting focus.
     */
    public void setDefaultFocus(){
        if(num5View != null){
            num5View.requestFocus();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only ACTION_DOWN is handled, so one press triggers once, not again on key-up.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            int id = v.getId();
            if(!focusCanUp &&
                    (id == R.id.txt_0 || id == R.id.txt_1 || id == R.id.txt_2 || id == R.id.txt_3 || id == R.id.txt_clear)){
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        AnimationUtils.shakeAnimation(context, v, FOCUS_UP);
                        break;
                    default:
                        break;
                }
            }

            if(!focusCanDown && (id == R.id.txt_0 || id == R.id.txt_7 || id == R.id.txt_8 || id == R.id.txt_9 || id ==R.id.txt_delete)){
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        AnimationUtils.shakeAnimation(context, v, FOCUS_DOWN);
                        break;
                    default:
                        break;
                }
            }

            LogUtils.d("test", ">>>>> keyCode = ", keyCode);
            if(listener != null){
                // Delete maps to onDelete and clear to onClear. Any other TextView key passes
                // its label through onInput.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                    AnimationUtil.clickScaleAnimation(v);
                    if(id == R.id.txt_delete){
                        listener.onDelete();
                    }else if(id == R.id.txt_clear){
                        listener.onClear();
                    }else if(v instanceof TextView){
                        TextView textView = (TextView) v;
                        listener.onInput(textView.getText().toString());
                    }
                }
            }
        }
        // Returns false so default key handling still runs, including focus moves along the
        // next-focus ids set below.
        return false;
    }

    /**
     * True sets the top-row up targets to -1, so the normal focus search applies. False points
     * each key at itself, so up keeps focus in place. This must stay in step with the shake check
     * in onKey.
     */
    public void isFocusCanUp(boolean isFocusCanUp){
        this.focusCanUp = isFocusCanUp;
        if(focusCanUp){
            num0View.setNextFocusUpId(-1);
            num1View.setNextFocusUpId(-1);
            num2View.setNextFocusUpId(-1);
            num3View.setNextFocusUpId(-1);
            clearView.setNextFocusUpId(-1);
        }else{
            num0View.setNextFocusUpId(num0View.getId());
            num1View.setNextFocusUpId(num1View.getId());
            num2View.setNextFocusUpId(num2View.getId());
            num3View.setNextFocusUpId(num3View.getId());
            clearView.setNextFocusUpId(clearView.getId());
        }
    }

    /**
     * Same rule for down on the bottom row.
     */
    public void isFocusCanDown(boolean isFocusCanDown){
        this.focusCanDown = isFocusCanDown;
        if(focusCanDown){
            num0View.setNextFocusDownId(-1);
            num7View.setNextFocusDownId(-1);
            num8View.setNextFocusDownId(-1);
            num9View.setNextFocusDownId(-1);
            deleteView.setNextFocusDownId(-1);
        }else{
            num0View.setNextFocusDownId(num0View.getId());
            num7View.setNextFocusDownId(num7View.getId());
            num8View.setNextFocusDownId(num8View.getId());
            num9View.setNextFocusDownId(num9View.getId());
            deleteView.setNextFocusDownId(deleteView.getId());
        }
    }
}
