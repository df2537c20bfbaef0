package com.norlelor.video.app.player.ui.widget.debugoptions;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.gitvfoxconn.video.R;

/**
 * Debug tab button whose status works as bit flags: FOCUS (1) and SELECTED (2) combine, e.g. 3
 * means focused and selected.
 */
public class ButtonTabView extends Button{

    public static final int NOSTATUS = 0;
    public static final int FOCUS = 1;

    public static final int SELECTED = 2;

    public static final int UNFOCUS = - 2;


    private int status = NOSTATUS;

    private Context context;

    private Fragment fragment;

    public ButtonTabView(Context context) {
        super(context);
        init(context);
    }

    public ButtonTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        switch (status){
            // The combined value 3 also paints white, so the focus colour takes priority over
            // selection.
            case FOCUS: case FOCUS + SELECTED: // focus
                this.setTextColor(context.getResources().getColor(R.color.white));
                break;
            // UNFOCUS is -2; -2 & 2 == 2 and -2 & 1 == 0, so it reads as selected and not focused.
            case SELECTED: case UNFOCUS: // selected
                this.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case NOSTATUS: // normal
            default:
                this.setTextColor(context.getResources().getColor(R.color.black));
                break;
        }
        // Unknown values are still stored and fall back to black text.
        this.status = status;
    }

    public boolean isFocus() {
        return (status & FOCUS) == FOCUS;
    }

    @Override
    public boolean isSelected() {
        return (status & SELECTED) == SELECTED;
    }
}
