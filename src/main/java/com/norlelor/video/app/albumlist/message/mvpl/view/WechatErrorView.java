package com.norlelor.video.app.albumlist.message.mvpl.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class WechatErrorView {
    private View errorLayout;
    private View rootView;

    public WechatErrorView(View rootView) {
        this.rootView = rootView;
        initViews();
    }

    // Inflates the stubbed error layout and fills in its text, color and icon.
    private void initViews() {
        // A ViewStub can be inflated only once and then leaves the hierarchy, so a second
        // WechatErrorView on the same rootView would find no stub.
        this.errorLayout = ((ViewStub) this.rootView.findViewById(R.id.a_albumlist_msg_error_layout_viewstub_id)).inflate().findViewById(R.id.a_message_concern_wechat_error_layout);
        ((TextView) this.errorLayout.findViewById(R.id.a_albumlist_concern_wechat_error_tv)).setText(ResourceUtil.getStr(R.string.a_message_msg_error_text));
        ((TextView) this.errorLayout.findViewById(R.id.a_albumlist_concern_wechat_error_tv)).setTextColor(ResourceUtil.getColor(R.color.a_message_albumview_yellow_color));
        ((ImageView) this.errorLayout.findViewById(R.id.a_albumlist_concern_wechat_error_iv)).setImageDrawable(ResourceUtil.getDrawable(R.drawable.a_message_no_album_text_warn));
    }

    /**
     * errorLayout is always set by the constructor, so this never sees null.
     */
    public void setErrorVisibility(int visibility) {
        this.errorLayout.setVisibility(visibility);
    }
}
