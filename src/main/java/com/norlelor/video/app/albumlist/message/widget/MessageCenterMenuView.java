package com.norlelor.video.app.albumlist.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Container that adds one inflated menu view, a square centred in this layout.
 */
public class MessageCenterMenuView extends RelativeLayout {

    private View menuView;

    public MessageCenterMenuView(Context context) {
        super(context);
        initView(context);
    }

    public MessageCenterMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public MessageCenterMenuView(Context context, AttributeSet attributeSet, int intParam) {
        super(context, attributeSet, intParam);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the layout's own root size is not applied; the params set
        // below decide the size.
        menuView = LayoutInflater.from(context).inflate(R.layout.a_message_message_center_menu, null);
        int menuViewWidth = ResourceUtil.getDimen(com.gitvfoxconn.video.R.dimen.dimen_280dp);
        LayoutParams menuViewParams = new LayoutParams(menuViewWidth, menuViewWidth);
        menuViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        menuView.setLayoutParams(menuViewParams);
        addView(menuView);
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // menuView is null until initView has run.
        if(menuView != null) {
            // The listener goes to the inner menu view only; this container gets none.
            menuView.setOnClickListener(clickListener);
        }
    }
}
