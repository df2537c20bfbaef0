package com.norlelor.video.app.epg.newgiantad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.widget.CountDownView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdHelper;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdToolItemView;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;
import com.norvabex.ads.constants.AdEvent;

/**
 * Floating panel with a bottom tool bar of up to three items. The close item (secondToolItem) is
 * never hidden. The detail and sound items are shown or hidden by onLayoutReady.
 */
public class NewGiantAdFloatingViewProxy extends NewGiantAdPanel {

    NewGiantAdFloatingViewProxy(ViewGroup parent, Context context, NewGiantAdContract.AdPresenter sPresenterCallback) {
        super(parent, context, sPresenterCallback);

    }

    @Override
    protected void initViews() {
        videoContainer = (FrameLayout) rootView.findViewById(R.id.epg_giant_ad_floating_layer_player_layout);
        posterImage = (ImageView) rootView.findViewById(R.id.epg_giant_ad_floating_layer_image_layout);
        hintView = (TextView) rootView.findViewById(R.id.epg_giant_ad_floating_layer_badge);
        titleView = (TextView) rootView.findViewById(R.id.epg_tv_ad_dsp);
        countDownView = (CountDownView) rootView.findViewById(R.id.epg_giant_ad_floating_layer_countdown);
        subtitleView = (TextView) rootView.findViewById(R.id.epg_giant_ad_floating_layer_tool_bar_title);

        // thirdToolItem is the detail view, firstToolItem the silent view and secondToolItem the
        // close view. The focus log and the item-count switches in this class depend on this
        // mapping.
        thirdToolItem = (NewGiantAdToolItemView) rootView.findViewById(R.id.epg_giant_ad_floating_layer_tool_bar_detail);
        firstToolItem = (NewGiantAdToolItemView) rootView.findViewById(R.id.epg_giant_ad_floating_layer_tool_bar_silent);
        secondToolItem = (NewGiantAdToolItemView) rootView.findViewById(R.id.epg_giant_ad_floating_layer_tool_bar_close);

        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.epg_giant_ad_floating_layer_tool_bar);

        thirdToolItem.setOnClickListener(clickListener);
        firstToolItem.setOnClickListener(clickListener);
        secondToolItem.setOnClickListener(clickListener);

        thirdToolItem.setOnFocusChangeListener(focusChangeListener);
        firstToolItem.setOnFocusChangeListener(focusChangeListener);
        secondToolItem.setOnFocusChangeListener(focusChangeListener);
    }

    @Override
    void initListeners() {

        // Only the second value is divided by 1000, because division binds before subtraction. For
        // example, 15 - 5000 / 1000 starts the countdown at 10.
        countDownView.init(presenterCallback.initViewVisibility() - presenterCallback.hideCoverImage2() / 1000, countDownListener);
        updateTitle();

        thirdToolItem.getTextView().setText(presenterCallback.getClickUrl());

        int iconId = R.drawable.new_giant_ad_tool_voiceoff;

        // The sound label and icon follow switchToImageMode2(). When it is true, the item offers
        // "播放声音" with the voice-on icon. onItemClick repeats the same mapping, so the two must
        // change together.
        if (presenterCallback.switchToImageMode2()) {
            iconId = R.drawable.new_giant_ad_tool_voiceon;
            firstToolItem.getTextView().setText("播放声音");
        } else {
            firstToolItem.getTextView().setText("关闭声音");
        }
        firstToolItem.getIconView().setImageResource(iconId);

        subtitleView.setText(presenterCallback.getAdTag());
    }

    @Override
    void onItemSelected(int videoWidth, int videoHeight) {
        // viewHeight keeps the full panel height. The root gets the unreduced size before the
        // local videoHeight is cut down.
        this.videoWidth = videoWidth;
        this.viewHeight = videoHeight;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        lp.width = videoWidth;
        lp.height = videoHeight;

        lp.topMargin = topOffset + ResourceUtil.getDimen(R.dimen.dimen_74dp);

        // The player and poster are shorter than the root by videoHeightOffset. For example, 400
        // with an offset of 60 gives 340.
        videoHeight = this.viewHeight - videoHeightOffset;

        LogUtils.i(logTag, "setViewSize videoWidth=", Integer.valueOf(videoWidth), ",videoHeight=", Integer.valueOf(videoHeight));
        ViewGroup.LayoutParams playerLayoutParams = videoContainer.getLayoutParams();
        playerLayoutParams.width = videoWidth;
        playerLayoutParams.height = videoHeight;

        ViewGroup.LayoutParams imageLayoutParams = posterImage.getLayoutParams();
        imageLayoutParams.width = videoWidth;
        imageLayoutParams.height = videoHeight;

        // All layout params above were changed in place. This one request applies them.
        rootView.requestLayout();
    }

    @Override
    void hideScrollTip() {
        // The first focus goes to detail when it is shown, otherwise to close, which is always
        // present. The focused detail icon is set here as well as in onItemFocusChange.
        if (thirdToolItem.getVisibility() == View.VISIBLE) {
            thirdToolItem.requestFocus();
            thirdToolItem.getIconView().setImageResource(R.drawable.new_giant_ad_tool_detail_focus);
        } else {
            secondToolItem.requestFocus();
        }
    }

    @Override
    public void onAdEnd() {
        LogUtils.i(logTag, "onStart dismissCalled = ", Boolean.valueOf(dismissCalled));

        // After dismiss has been called, the panel does not expand. The show is marked done and a
        // page error event is recorded instead.
        if (!dismissCalled) {
            doExpandAnimation();
        } else {
            NewGiantAdSaver.getInstance().onNewGiantShowDone();
            NewGiantAdSaver.getInstance().addPageErrorEvent();
        }
    }

    @Override
    void onLayoutReady() {
        // 0: close only, 1: detail and close, 2: silent and close, 3: detail, silent and close
        int count;
        // The sound item needs both a settable volume and spotlight mode. The detail item is shown
        // only when isJumpNone() is false.
        if (!NewGiantAdHelper.isVolumeSettable() || !presenterCallback.isSpotLightMode()) {
            if(isJumpNone()) {
                count= 0;
            } else {
                count = 1;
            }
        } else {
            if (isJumpNone()) {
                count = 2;
            } else {
                count = 3;
            }
        }
        // onItemIdReady reads itemCount to find the leftmost item, so this method must run before
        // it.
        this.itemCount = count;

        // Absent items are hidden. The remaining items are chained left to right as detail,
        // silent, close. Case 0 needs no chain because close stands alone.
        switch(this.itemCount) {
            case 0:
                firstToolItem.setVisibility(View.GONE);
                thirdToolItem.setVisibility(View.GONE);
                break;
            case 1:
                firstToolItem.setVisibility(View.GONE);
                thirdToolItem.setNextFocusRightId(secondToolItem.getId());
                secondToolItem.setNextFocusLeftId(thirdToolItem.getId());
                break;
            case 2:
                thirdToolItem.setVisibility(View.GONE);
                firstToolItem.setNextFocusRightId(secondToolItem.getId());
                secondToolItem.setNextFocusLeftId(firstToolItem.getId());
                break;
            case 3:
                thirdToolItem.setNextFocusRightId(firstToolItem.getId());
                firstToolItem.setNextFocusLeftId(thirdToolItem.getId());
                firstToolItem.setNextFocusRightId(secondToolItem.getId());
                secondToolItem.setNextFocusLeftId(firstToolItem.getId());
                break;
        }
    }

    @Override
    public void setPosterBitmap(Bitmap bitmap) {
        super.setPosterBitmap(bitmap);
        this.hintView.setVisibility(this.presenterCallback.isPaused() ? View.VISIBLE : View.GONE);
    }

    @Override
    void onItemIdReady(int id) {
        // The outside id becomes the left neighbour of whichever item is leftmost for the current
        // itemCount.
        switch(this.itemCount) {
            case 0:
                secondToolItem.setNextFocusLeftId(id);
                break;
            case 1:
                thirdToolItem.setNextFocusLeftId(id);
                break;
            case 2:
                firstToolItem.setNextFocusLeftId(id);
                break;
            case 3:
                thirdToolItem.setNextFocusLeftId(id);
                break;
        }
    }

    @Override
    void onItemIdAttached(int id) {
        // Close is always the rightmost item, so only it gets the right neighbour.
        secondToolItem.setNextFocusRightId(id);
    }

    @Override
    void onItemIdLinked(int id) {
        // All three items get the link, hidden ones included, so it holds for whichever set ends
        // up visible.
        secondToolItem.setNextFocusUpId(id);
        thirdToolItem.setNextFocusUpId(id);
        firstToolItem.setNextFocusUpId(id);
    }

    @Override
    void onItemIdChanged(int id) {
        secondToolItem.setNextFocusDownId(id);
        thirdToolItem.setNextFocusDownId(id);
        firstToolItem.setNextFocusDownId(id);
    }

    @Override
    void onPlayStart() {
        videoContainer.setVisibility(View.GONE);
        posterImage.setVisibility(View.VISIBLE);
        startCountDown();
    }

    @Override
    void onPlayPause() {
        hintView.setVisibility(View.GONE);
        posterImage.setVisibility(View.GONE);
    }

    @Override
    void onItemClick(View view) {
        String rseat = "";

        if (view.getId() == thirdToolItem.getId()) {
            rseat = "detail";
            this.presenterCallback.isCountingDown();
            this.presenterCallback.onAdEvent2(AdEvent.AD_EVENT_CLICK);
        } else if (view.getId() == this.firstToolItem.getId()) {
            // rseat is read before start2() changes the state, so the pingback names the action
            // the label showed when it was clicked. The label and icon are then refreshed from the
            // new state.
            if(presenterCallback.switchToImageMode2()) {
                rseat = "voice_on";
            } else {
                rseat = "voice_off";
            }
            this.presenterCallback.start2();
            if (this.presenterCallback.switchToImageMode2()) {
                this.firstToolItem.getTextView().setText("播放声音");
                this.firstToolItem.getIconView().setImageResource(R.drawable.new_giant_ad_tool_voiceon);
            } else {
                this.firstToolItem.getTextView().setText("关闭声音");
                this.firstToolItem.getIconView().setImageResource(R.drawable.new_giant_ad_tool_voiceoff);
            }
        } else if (view.getId() == this.secondToolItem.getId()) {
            rseat = "close";
            dismiss(true);
        }

        LogUtils.i(logTag, "button click, rseat=", rseat);


        // rseat stays empty for a view that matches no item, and then no pingback is sent.
        if ( !StringUtils.isEmpty(rseat)) {
            if (!presenterCallback.isSpotLight()) {
                NewGiantAdPingBack.postNewImaxRseatClick(this.presenterCallback.getBlock(), rseat);
            } else {
                NewGiantAdPingBack.postSpotlightRseatClick(this.presenterCallback.getBlock(), rseat);
            }
        }

    }

    @Override
    void onItemFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        LogUtils.i(logTag, "button focus change, hasFocus=", Boolean.valueOf(hasFocus), ", id=", id == thirdToolItem.getId() ? "mDetailView" : id == firstToolItem.getId() ? "mSilentView" : "mCloseView");
        // Losing focus to anything other than a neighbouring tool item dismisses the panel. This
        // relies on the newly focused item already reporting hasFocus() when the old item's loss
        // callback runs.
        if (id == thirdToolItem.getId()) {
            if (hasFocus) {
                thirdToolItem.getIconView().setImageResource(R.drawable.new_giant_ad_tool_detail_focus);
            } else {
                thirdToolItem.getIconView().setImageResource(R.drawable.new_giant_ad_tool_detail);
            }

            if (!hasFocus) {
                // When silent is visible, it is detail's only neighbour. Otherwise detail sits
                // directly next to close.
                if (firstToolItem.getVisibility() == View.VISIBLE) {
                    if(!firstToolItem.hasFocus()) {
                        dismiss(true);
                    }
                } else if (!secondToolItem.hasFocus()) {
                    dismiss(true);
                }
            }

        } else if (id == firstToolItem.getId()) {
            if (!hasFocus && !thirdToolItem.hasFocus() && !secondToolItem.hasFocus()) {
                dismiss(true);
            }
        } else {
            if (!hasFocus) {
                if (firstToolItem.getVisibility() == View.VISIBLE) {
                    if(!firstToolItem.hasFocus()) {
                        dismiss(true);
                    }
                } else if(!thirdToolItem.hasFocus()){
                    dismiss(true);
                }
            }
        }

    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Only key-down is handled. Back and menu always post a pingback, dismiss and consume the
        // key. Right, up and down do so only in the home build. Every other key, including left
        // and OK, goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            String rseat = "";
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                rseat = "back";
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                rseat = "menu";
            }

            if (Project.getInstance().getBuild().isHomeVersion()) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    rseat = "right";
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    rseat = "up";
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    rseat = "down";
                }
            }

            LogUtils.i(logTag, "dispatchKeyEvent, rseat=", rseat);


            if ( !StringUtils.isEmpty(rseat)) {
                if (!presenterCallback.isSpotLight()) {
                    NewGiantAdPingBack.postNewImaxRseatClick(this.presenterCallback.getBlock(), rseat);
                } else {
                    NewGiantAdPingBack.postSpotlightRseatClick(this.presenterCallback.getBlock(), rseat);
                }
                dismiss(true);
                return true;
            }
        }
        return super.onKeyEvent(event);
    }

    @Override
    protected String createLogTag() {
        return "NewGiantAdFloatingViewProxy";
    }
}
