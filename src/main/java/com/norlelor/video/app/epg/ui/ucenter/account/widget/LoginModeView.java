package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Card with a top-left image, an icon, a title, a subtitle and an optional button.
 */
public class LoginModeView extends FrameLayout {
    private GalaImageView leftTopIcon;
    private ImageView icon;
    private TextView title;
    private TextView subTitle;
    private Button button;

    public LoginModeView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LoginModeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginModeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.epg_login_mode_view, this);
        bindViews();
    }

    private void bindViews() {
        leftTopIcon = (GalaImageView) findViewById(R.id.epg_login_mode_view_left_top_icon);
        icon = (ImageView) findViewById(R.id.epg_login_mode_icon);
        title = (TextView) findViewById(R.id.epg_login_mode_title);
        subTitle = (TextView) findViewById(R.id.epg_login_mode_icon_subtitle);
        button = (Button) findViewById(R.id.epg_login_mode_button);
    }

    /**
     * Calls with a null focused view are dropped and never passed up to ancestors.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        if (focused != null) {
            super.requestChildFocus(child, focused);
        }
    }

    /**
     * A null or empty url hides the corner image with GONE, so it takes no space.
     */
    public void setLeftTopImg(String url) {
        if (leftTopIcon != null && !StringUtils.isEmpty(url)) {
            leftTopIcon.setImageRequest(new ImageRequest(url));
            leftTopIcon.setVisibility(VISIBLE);
        } else {
            leftTopIcon.setVisibility(GONE);
        }
    }

    /**
     * A null bitmap shows the default circle drawable and leaves visibility unchanged.
     */
    public void setIconImg(Bitmap bitmap) {
        if (icon != null) {
            if (bitmap != null){
                icon.setImageBitmap(bitmap);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setImageBitmap(ResourceUtil.getBitmap(R.drawable.epg_login_default_circle));
            }
        }
    }

    public void setTitleText(String text) {
        if (title != null) {
            title.setText(text);
        }
    }

    public void setSubTitleText(String text) {
        if (subTitle != null) {
            subTitle.setText(text);
        }
    }

    /**
     * Hidden with GONE, so the layout closes the gap.
     */
    public void setButtonShow(boolean show) {
        if (button != null && show) {
            button.setVisibility(VISIBLE);
        } else {
            button.setVisibility(GONE);
        }
    }

    public void setButtonShake(Activity activity, int direction) {
        // isShown also checks ancestors, so the shake runs only when the button is actually
        // visible.
        if (button != null && button.isShown()) {
            AnimationUtil.shakeAnimation(activity, button, direction, 500L, 3.0f, 4.0f);
        }
    }

}
