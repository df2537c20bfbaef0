package com.norlelor.video.app.epg.newgiantad;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.widget.CountDownView;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;
import com.norvabex.ads.constants.AdEvent;

/**
 * Spotlight panel without a tool bar. The poster takes focus and all keys are handled in
 * onKeyEvent, so the click and focus callbacks are empty.
 */
public class SpotLightFloatingViewProxy extends NewGiantAdPanel {

    SpotLightFloatingViewProxy(ViewGroup parent, Context context, NewGiantAdContract.AdPresenter presenter) {
        super(parent, context, presenter);
    }

    @Override
    protected void initViews() {
        videoContainer = (FrameLayout) rootView.findViewById(R.id.epg_slot_light_player_layout);
        scrollTipView = (ScrollTipView) rootView.findViewById(R.id.epg_slot_light_tips);
        descriptionView = (TextView) rootView.findViewById(R.id.epg_slot_light_tips_ok);
        actionView = (TextView) rootView.findViewById(R.id.epg_slot_light_tips_back);
        posterImage = (ImageView) rootView.findViewById(R.id.epg_slot_light_image_layout);
        // Lets requestFocus() land on the poster while the device is in touch mode.
        posterImage.setFocusableInTouchMode(true);
        hintView = (TextView) rootView.findViewById(R.id.epg_giant_ad_floating_layer_badge);
        titleView = (TextView) rootView.findViewById(R.id.epg_tv_ad_dsp);
        countDownView = (CountDownView) rootView.findViewById(R.id.epg_slot_light_countdown);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.epg_slot_light_tip_background);
    }

    @Override
    void initListeners() {

        countDownView.init(presenterCallback.initViewVisibility() - presenterCallback.hideCoverImage2() / 1000, countDownListener);
        updateTitle();
        // The OK hint and scroll tip mode 1 apply only when a jump target exists. The back hint is
        // always shown.
        if (this.isJumpNone()) {
            descriptionView.setVisibility(View.GONE);
        } else {
            scrollTipView.setMode(1);
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(Html.fromHtml(ResourceUtil.getStr(R.string.giant_ad_tips_ok)));
        }
        actionView.setText(Html.fromHtml(ResourceUtil.getStr(R.string.giant_ad_tips_back)));
        scrollTipView.setDuration(500);
        scrollTipView.setIntervalTime(5000);
    }

    @Override
    void onItemSelected(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.viewHeight = videoHeight;
        // Size and margins go on the poster, not the root. The left margin centers it, so a screen
        // 1920 wide with a width of 1280 gives 320.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.posterImage.getLayoutParams();
        lp.width = videoWidth;
        lp.height = videoHeight;

        lp.leftMargin = this.doCloseAnimation();

        lp.topMargin = topOffset + ResourceUtil.getDimen(R.dimen.dimen_74dp);

        LogUtils.i(logTag, "leftMargin=", Integer.valueOf(lp.leftMargin), ",topMargin=", Integer.valueOf(lp.topMargin));

        rootView.requestLayout();
    }

    @Override
    void hideScrollTip() {
        this.posterImage.requestFocus();
    }

    @Override
    public void onAdEnd() {
        LogUtils.i(logTag, "onStart dismissCalled=", Boolean.valueOf(dismissCalled));
        // The scroll tip starts together with the expansion only if dismiss was not called first.
        if (!dismissCalled) {
            this.scrollTipView.start();
            doExpandAnimation();
        } else {
            NewGiantAdSaver.getInstance().onNewGiantShowDone();
            NewGiantAdSaver.getInstance().addPageErrorEvent();
        }
    }

    @Override
    void onItemClick(View view) {
    }

    @Override
    void onItemFocusChange(View view, boolean hasFocus) {
    }

    @Override
    void onPlayStart() {
        // Here playback start closes the panel outright.
        dismiss(false);
    }

    // left margin that centers the poster horizontally on the screen
    private int doCloseAnimation() {
        int width = DisplayUtils.getScreenWidth();
        return (width - this.videoWidth) / 2;
    }

    @Override
    public void setPosterBitmap(Bitmap bitmap) {
        // Focus returns to the poster each time a bitmap is set.
        super.setPosterBitmap(bitmap);
        this.posterImage.requestFocus();
        hintView.setVisibility(View.VISIBLE);
    }

    @Override
    void onPlayPause() {
        hintView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the poster's size and margins in layout. Focus moves to
        // the video container meanwhile.
        posterImage.setVisibility(View.INVISIBLE);
        scrollTipView.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        countDownView.setVisibility(View.VISIBLE);
        videoContainer.requestFocus();
    }

    @Override
    void onItemIdReady(int id) {
        // Focus neighbours are set on both the container and the poster because either one may
        // hold focus.
        videoContainer.setNextFocusLeftId(id);
        posterImage.setNextFocusLeftId(id);
    }

    @Override
    void onItemIdAttached(int id) {
        videoContainer.setNextFocusRightId(id);
        posterImage.setNextFocusRightId(id);
    }

    @Override
    void onItemIdLinked(int id) {
        videoContainer.setNextFocusUpId(id);
        posterImage.setNextFocusUpId(id);
    }

    @Override
    void onItemIdChanged(int id) {
        videoContainer.setNextFocusDownId(id);
        posterImage.setNextFocusDownId(id);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            String rseat = "";
            boolean shouldCloseCountDown = false;
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER){
                LogUtils.i(logTag, "performClick");
                // isCountingDown() is read before the click event is sent. OK closes the panel
                // only if a countdown was running, but the key is always consumed.
                shouldCloseCountDown = presenterCallback.isCountingDown();
                presenterCallback.onAdEvent2(AdEvent.AD_EVENT_CLICK);
                rseat = "ok";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                rseat = "left";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                rseat = "right";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                rseat = "up";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                rseat = "down";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                rseat = "back";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                rseat = "menu";
            }

            LogUtils.i(logTag, "dispatchKeyEvent, rseat=", rseat);

            if ("ok".equals(rseat)) {
                if (shouldCloseCountDown) {
                    dismiss(true);
                }
                NewGiantAdPingBack.postSpotlightRseatClick(presenterCallback.getBlock(), rseat);
                return true;
            } else if ( !StringUtils.isEmpty(rseat)) {
                NewGiantAdPingBack.postSpotlightRseatClick(presenterCallback.getBlock(), rseat);
                dismiss(true);
                return true;
            }
        }

        return super.onKeyEvent(event);
    }

    @Override
    protected String createLogTag() {
        return "SpotLightFloatingViewProxy";
    }
}
