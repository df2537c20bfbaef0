package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginKeyboardListener;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * T9 login keypad. Clicking key 1 or a letter key hides that key and shows expandView at its
 * place. The character picked there comes back through appendText.
 */
public class LoginKeyboardT9 extends RelativeLayout implements
        View.OnClickListener,
        View.OnFocusChangeListener,
        View.OnKeyListener,
        TextAppender{
    /**
     * numValues and abcValues are parallel to abcViews, key2View to key9View. Index i pairs a
     * digit with its letters, e.g. index 5 gives "7" and "pqrs". All three must hold 8 entries.
     */
    private final static String[] numValues = {"2", "3", "4", "5", "6", "7", "8", "9"};
    private final static String[] abcValues = {"abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};

    private Context context;
    private T9ABCView key2View, key3View, key4View, key5View, key6View, key7View, key8View, key9View;
    private T9NumView numView;
    private T9ExpandView expandView;
    private View anchorView;

    private TextView deleteView;
    private TextView symbolView;
    private T9CapitalView capitalView;
    private List<T9ABCView> abcViews;

    private LoginKeyboardListener listener;
    private boolean isCapital;

    public LoginKeyboardT9(Context context) {
        super(context);
        initView(context);
    }

    public LoginKeyboardT9(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginKeyboardT9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context mContext){
        context = mContext;
        inflate(context, R.layout.epg_view_login_keyboard_t9, this);
        capitalView = (T9CapitalView)findViewById(R.id.epg_login_t9_capital);
        numView = (T9NumView)findViewById(R.id.epg_login_t9_1);
        key2View = (T9ABCView)findViewById(R.id.epg_login_t9_2);
        key3View = (T9ABCView)findViewById(R.id.epg_login_t9_3);
        key4View = (T9ABCView)findViewById(R.id.epg_login_t9_4);
        key5View = (T9ABCView)findViewById(R.id.epg_login_t9_5);
        key6View = (T9ABCView)findViewById(R.id.epg_login_t9_6);
        key7View = (T9ABCView)findViewById(R.id.epg_login_t9_7);
        key8View = (T9ABCView)findViewById(R.id.epg_login_t9_8);
        key9View = (T9ABCView)findViewById(R.id.epg_login_t9_9);
        deleteView = (TextView)findViewById(R.id.epg_login_t9_delete);
        symbolView = (TextView)findViewById(R.id.epg_login_t9_symbol);

        expandView = (T9ExpandView)findViewById(R.id.epg_login_t9_expand);

        capitalView.setOnClickListener(this);
        capitalView.setOnFocusChangeListener(this);
        numView.setOnClickListener(this);
        numView.setOnFocusChangeListener(this);
        // Delete reacts through onKey, not onClick.
        deleteView.setOnKeyListener(this);
        symbolView.setOnClickListener(this);
        deleteView.setOnFocusChangeListener(this);
        symbolView.setOnFocusChangeListener(this);

        expandView.setVisibility(INVISIBLE);

        setupKeys();
        setClipToPadding(false);
        setClipChildren(false);

        // expandView reports the chosen text back to appendText.
        expandView.setT9KeyListenter(this);

        isCapital = false;
        // Left and right wrap around. Symbol and delete move right to capital, and capital moves
        // left to symbol.
        symbolView.setNextFocusRightId(capitalView.getId());
        deleteView.setNextFocusRightId(capitalView.getId());
        capitalView.setNextFocusLeftId(symbolView.getId());
    }

    @Override
    public void onClick(View v) {
        AnimationUtil.clickScaleAnimation(v);
        int id = v.getId();

        if(id == R.id.epg_login_t9_delete){//BACKSPACE
            if(listener != null){
                listener.onDelete();
            }
            return;
        }

        if(id == R.id.epg_login_t9_symbol){
            if(listener != null){
                listener.onSwitchToMark();
            }
            return;
        }

        if(id == R.id.epg_login_t9_capital){
            if(isCapital){
                isCapital = false;
                lowerCaseAll();
            }else{
                isCapital = true;
                upperCaseAll();
            }
            return;
        }

        // The popup size follows the key. Key 1 takes MIN, 7 and 9 (four letters each) take MAX,
        // and the rest take MID. The returned view replaces the expandView field, so later hide
        // and show calls act on it.
        if(id == R.id.epg_login_t9_1){
            expandView = expandView.getTypeMIN();
        }else if(id == R.id.epg_login_t9_7 || id == R.id.epg_login_t9_9){
            expandView = expandView.getTypeMAX();
        }else{
            expandView = expandView.getTypeMID();
        }
        expandView.setData(v);

        expandView.setLocation(v);
        // Raises this keyboard above its siblings so the popup is not covered.
        bringToFront();
        expandView.setVisibility(VISIBLE);
        expandView.requestDefaultFocus();

        // The clicked key is hidden and remembered, so appendText and isExpandHide can restore it
        // and give it focus.
        v.setVisibility(INVISIBLE);
        anchorView = v;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 200);
        // Any keypad key gaining focus closes the popup and shows the hidden keys again.
        refreshT9(hasFocus);
        int id = v.getId();
        // Unfocused, the capital key shows the toggle state. Focused, it always uses the focus
        // icon and color.
        if(id == R.id.epg_login_t9_capital){
            if(!hasFocus){
                if(isCapital){
                    capitalView.getIcon().setImageResource(R.drawable.epg_loginkeyboard_capital_icon);
                    capitalView.getTitle().setTextColor(ResourceUtil.getColor(R.color.local_common_focus_background_start_color));
                }else{
                    capitalView.getIcon().setImageResource(R.drawable.epg_loginkeyboard_capital_icon_default);
                    capitalView.getTitle().setTextColor(ResourceUtil.getColor(R.color.login_keyboard_text_normal_color));
                }
            }else {
                capitalView.getIcon().setImageResource(R.drawable.epg_loginkeyboard_capital_icon_focus);
                capitalView.getTitle().setTextColor(ResourceUtil.getColor(R.color.login_keyboard_text_focus_color));
            }
        }else if(id == R.id.epg_login_t9_1){
            if(!hasFocus){
                numView.getTxt_0().setTextColor(ResourceUtil.getColor(R.color.login_keyboard_text_normal_color));
                numView.getTxt_1().setTextColor(ResourceUtil.getColor(R.color.login_keyboard_text_normal_color));
                numView.getLine().setBackgroundColor(ResourceUtil.getColor(R.color.search_t9_line));
            }else{
                numView.getTxt_0().setTextColor(ResourceUtil.getColor(R.color.login_keyboard_text_focus_color));
                numView.getTxt_1().setTextColor(ResourceUtil.getColor(R.color.login_keyboard_text_focus_color));
                numView.getLine().setBackgroundColor(ResourceUtil.getColor(R.color.search_t9_line_focus));
            }
        }else{
            if(v instanceof T9ABCView){
                if(!hasFocus){
                    ((T9ABCView)v).getNum().setTextColor(ResourceUtil.getColor(R.color.login_keyboard_text_normal_color));
                    ((T9ABCView)v).getABC().setTextColor(ResourceUtil.getColor(R.color.login_keyboard_text_normal_color));
                }else{
                    ((T9ABCView)v).getNum().setTextColor(ResourceUtil.getColor(R.color.login_keyboard_text_focus_color));
                    ((T9ABCView)v).getABC().setTextColor(ResourceUtil.getColor(R.color.login_keyboard_text_focus_color));
                }
            }
        }
    }

    public void setLoginKeyboardListenter(LoginKeyboardListener listener){
        this.listener = listener;
    }

    private void lowerCaseAll(){
        if(ListUtils.isEmpty(abcViews)){
            return;
        }

        for(T9ABCView view : abcViews){
            // Case changes in place on the stored letters, so toggling twice turns "abc" back into
            // "abc".
            view.setABCValue(view.getABCValue().toLowerCase());
        }
    }

    private void upperCaseAll(){
        if(ListUtils.isEmpty(abcViews)){
            return;
        }

        for(T9ABCView view : abcViews){
            view.setABCValue(view.getABCValue().toUpperCase());
        }
    }

    private void setupKeys(){
        abcViews = new ArrayList<>();
        abcViews.add(key2View);
        abcViews.add(key3View);
        abcViews.add(key4View);
        abcViews.add(key5View);
        abcViews.add(key6View);
        abcViews.add(key7View);
        abcViews.add(key8View);
        abcViews.add(key9View);

        for(int i = 0; i < abcValues.length; i++){
            abcViews.get(i).setNumValue(numValues[i]);
            abcViews.get(i).setABCValue(abcValues[i]);
            abcViews.get(i).setOnClickListener(this);
            abcViews.get(i).setOnFocusChangeListener(this);
        }
    }

    public void refreshT9(boolean hasFocus){
        // Only gaining focus resets the keypad. Losing focus changes nothing.
        if(hasFocus){
            hideExpand();
            if(numView != null && numView.getVisibility() == INVISIBLE){
                numView.setVisibility(VISIBLE);
            }

            if(!ListUtils.isEmpty(abcViews)){
                for(T9ABCView view: abcViews){
                    if(view.getVisibility() == INVISIBLE){
                        view.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    private void hideExpand(){
        if(expandView != null && expandView.getVisibility() == VISIBLE){
            expandView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void appendText(String text) {
        if(listener != null){
            listener.onInput(text);
            anchorView.setVisibility(VISIBLE);
            anchorView.requestFocus();
            expandView.setVisibility(INVISIBLE);
        }
    }

    public void setDefaultFocus(){
        if(key5View != null){
            key5View.requestFocus();
        }
    }

    public void setSymbolFocus(){
        if(symbolView != null){
            symbolView.requestFocus();
        }
    }

    /**
     * Returns true if the popup was already hidden. Otherwise it closes the popup, returns focus
     * to the key that opened it, and returns false.
     */
    public boolean isExpandHide(){
        boolean isHide = true;
        if(expandView.getVisibility() == VISIBLE){
            anchorView.setVisibility(VISIBLE);
            anchorView.requestFocus();
            expandView.setVisibility(INVISIBLE);
            isHide = false;
        }
        return isHide;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            int id = v.getId();
            if(id == R.id.epg_login_t9_delete){
                if(listener != null){
                    if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                        listener.onDelete();
                        AnimationUtil.clickScaleAnimation(deleteView);
                    }
                }
            }
        }
        // Returns false so default key handling continues after onDelete.
        return false;
    }
}
