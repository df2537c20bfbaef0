package com.norlelor.video.app.epg.home.widget.vipFloatingLayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.FontCache;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.HashMap;

/**
 * Floating VIP promo layer on the home page. Its content comes from the shared
 * VipFloatingLayerData singleton. Once suppressed, it stays suppressed for the life of this
 * instance, because nothing here resets the flag.
 */
public class VipFloatingLayerView extends RelativeLayout{
    private Handler handler;
    private Context context;
    private View layerView;
    private ImageView iconImage;
    private Button jumpButton;
    private TextView countDownText;
    private TextView tipText;
    private CountDownTimer countDownTimer;
    private boolean suppressed = false;
    private Bitmap currentBitmap;

    //data
    private VipFloatingLayerData layerData;

    public VipFloatingLayerView(@NonNull Context context) {
        super(context);
        this.context = context;
        // Image callbacks and timers post to this main-thread handler. setVisibleGone and
        // startSuppressTimer both clear every message on it.
        handler = new Handler(Looper.getMainLooper());
        init();
    }

    public VipFloatingLayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        init();
    }

    public VipFloatingLayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        init();
    }

    private void init(){
        inflateViews();
        bindListeners();
        initLayerData();
    }

    private void inflateViews(){
        layerView = inflate(getContext(), R.layout.epg_layout_vip_float_layer, this);
        iconImage = (ImageView) layerView.findViewById(R.id.epg_vip_float_layer_icon_img);
        jumpButton = (Button) layerView.findViewById(R.id.epg_vip_float_layer_icon_button);
        countDownText  = (TextView) layerView.findViewById(R.id.epg_vip_float_layer_time);
        Typeface face = FontCache.get(AppRuntimeEnv.get().getApplicationContext(), "fonts/DS-DIGI.TTF");
        countDownText.setTypeface(face, Typeface.BOLD);
        tipText = (TextView) layerView.findViewById(R.id.epg_vip_float_layer_tip);
        // Descendants get focus before the container, so focus entering the layer lands on the
        // jump button.
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    private void bindListeners(){
        jumpButton.setOnFocusChangeListener(focusListener);
        jumpButton.setOnClickListener(clickListener);
    }

    private void initLayerData(){
        layerData = VipFloatingLayerData.getInstance();
    }

    /**
     * All four checks must pass. An empty validDays counts as valid. An empty imageUrl always
     * blocks the layer.
     */
    public boolean vipFloatingLayerSuitableCondition(){
        return isMarketInfoShown() &&
                !isSuppressed() &&
                isInValidPeriod() &&
                !StringUtils.isEmpty(getImgUrl());
    }

    /**
     * The countdown hides the layer when it ends. The suppress timer only stops later showings.
     */
    public void startTimeControl(){
        startCountDown();
        startSuppressTimer();
    }

    public void setLayerImg() {
        // Clears the old image first, so an empty or failing URL leaves the icon blank rather than
        // stale.
        iconImage.setImageDrawable(null);
        if (!StringUtils.isEmpty(layerData.imageUrl)) {
            loadImage9(layerData.imageUrl);
        }
    }

    // process judge of suitable Condition
    private boolean isMarketInfoShown(){
        return GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo();
    }

    private boolean isSuppressed(){
        return suppressed;
    }

    private boolean isInValidPeriod(){
        String validDaysStr = layerData.validDays;
        if (!StringUtils.isEmpty(validDaysStr)){
            long needdays = layerData.startDay;
            // Days since the epoch in UTC, plus one. The divisor 86,400,000 fits in an int.
            // Example: with startDay 20000, validDays "7" and today 20007, the difference is 7, so
            // the layer is still valid. On day 20008 it is not.
            long todayDate = (System.currentTimeMillis()/(1000*3600*24)+1);
            if(todayDate - needdays > StringUtils.parseLong(validDaysStr)){
                return false;
            }
        }
        return true;
    }

    private String getImgUrl(){
        return layerData.imageUrl;
    }

    // process view logic

    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                jumpButton.setTextColor(ResourceUtil.getColor(R.color.action_bar_vip_text_focus));
                // Focusing the button counts as seen, so the layer is not offered again.
                suppressed = true;
            } else {
                jumpButton.setTextColor(ResourceUtil.getColor(R.color.net_chat_bottom_description_normal));
            }
            AnimationUtil.zoomAnimation(jumpButton, hasFocus, 1.2f, 300, false);
            AnimationUtil.zoomAnimation(iconImage, hasFocus, 1.2f, 300, false);
        }
    };

    private void loadImage9(String url){
        ImageRequest request = new ImageRequest(url);
        ImageProviderApi.getImageProvider().loadImage(request, this, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                if(iconImage != null && bitmap != null){
                    // Drops the reference to the previous bitmap before keeping the new one, so
                    // only one bitmap is held at a time.
                    ImageUtils.releaseBitmapReference(currentBitmap);
                    currentBitmap = bitmap;
                    // The callback may arrive off the main thread, so the view update is posted.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iconImage.setImageBitmap(bitmap);
                        }
                    });
                }else{
                    // A bitmap that won't be shown is released at once.
                    ImageUtils.releaseBitmapReference(bitmap);
                }
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
            }
        });
    }

    public void setVisibleGone(){
        this.setVisibility(GONE);
        // Also cancels a pending image post and the pending suppress runnable.
        handler.removeCallbacksAndMessages(null);
        iconImage.setImageBitmap(null);
        if (currentBitmap != null) {
            ImageUtils.releaseBitmapReference(currentBitmap);
            currentBitmap = null;
        }
    }

    // process click logic

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onJumpClicked();
        }
    };

    /**
     * An empty jumpType does nothing. Any other value hides the layer and notifies
     * dismissListener, even when no branch matches. dismissListener must be set before a click.
     */
    private void onJumpClicked(){
        String jumpType = layerData.jumpType;
        if (!StringUtils.isEmpty(jumpType)) {
            if (jumpType.equals("4")) {
                navigateToWebPage(context);
            } else if (jumpType.equals("5")) {
                navigateToCommonWebPage(context);
            } else if (jumpType.equals("11")) {
                playAlbumDetail(context);
            }
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            setVisibleGone();
            dismissListener.onDismiss();
        }
    }

    private void navigateToWebPage(Context context){
        String url = layerData.extraInfo;
        if (!StringUtils.isEmpty(url)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("fc", layerData.pingBackFc);
            params.put("fv", layerData.pingBackFv);

            url = WebUtils.generatePageUrl(url, params);
            // Opens extraInfo with fc/fv appended. An empty extraInfo skips both the page and the
            // pingback.
            ARouter.getInstance().build("/web/common")
                    .withString("pageUrl", url)
                    .withInt("enterType", 38)
                    .navigation(context);
            sendRseatPingback("");
        }
    }

    private void navigateToCommonWebPage(Context context){
        String pingBackFc = layerData.pingBackFc;
        String pingBackFv = layerData.pingBackFv;

        HashMap<String, String> params = new HashMap<>();
        params.put("fc", pingBackFc);
        params.put("fv", pingBackFv);
        String url = WebUtils.generateCommonPageUrl(1, params);
        ARouter.getInstance().build("/web/common")
                .withInt("currentPageType", 1)
                .withString("incomeSrc", "")
                .withString("from", "")
                .withString("pageUrl", url)
                .withString("buyFrom", "")
                .withInt("enterType", 38).navigation(context);
        sendRseatPingback("");
    }

    /**
     * Needs both ids. If either is empty, nothing is opened and no pingback is sent.
     */
    private void playAlbumDetail(Context context){
        String qpId = layerData.qpId;
        String tvQid = layerData.tvQid;
        if (!StringUtils.isEmpty(qpId) && !StringUtils.isEmpty(tvQid)) {
            AlbumDetailPlayParamBuilder builder = new AlbumDetailPlayParamBuilder();
            Album album = new Album();
            album.qpId = qpId;
            album.tvQid = tvQid;
            builder.setIsComplete(false);
            builder.setAlbumInfo(album);
            GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startAlbumDetailPlayerPage(context, builder);
            sendRseatPingback(qpId);
        }
    }

    /**
     * The composed block_rseat string goes out as the rseat. The argument goes out as the source,
     * e.g. qpId for album jumps.
     */
    private void sendRseatPingback(String rseat){
        VipFloatingLayerPingback.sendClickPingBack(
                layerData.blockPart1 + "_" +
                        layerData.blockPart2 + "_" +
                        layerData.blockPart3 + "_" + "rseat",
                rseat);
    }

    private void startCountDown(){
        // Both texts stay hidden until the first tick. With no countDownSeconds, they never appear
        // and the layer never times out.
        countDownText.setVisibility(GONE);
        tipText.setVisibility(GONE);
        String seconds = layerData.countDownSeconds;
        if (!StringUtils.isEmpty(seconds)){
            long secondsLong = StringUtils.parseLong(seconds);
            if(null != this.countDownTimer) {
                this.countDownTimer.cancel();
            }

            // The extra 500 ms keeps the truncation in formatSeconds from losing a second. For
            // example, 10 s becomes 10500 ms, and the first tick shows "10" instead of "9".
            countDownTimer = new CountDownTimer(secondsLong * 1000 + 500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownText.setVisibility(VISIBLE);
                    tipText.setVisibility(VISIBLE);
                    countDownText.setText(formatSeconds(millisUntilFinished));
                    tipText.setText(ResourceUtil.getStr(R.string.vip_float_layer_time_tip));
                }

                @Override
                public void onFinish() {
                    if(null != countDownTimer){
                        countDownTimer.cancel();
                    }
                    setVisibleGone();
                    // timeOutListener must be set before the timer finishes.
                    timeOutListener.onTimeout();
                }
            };
            countDownTimer.start();
        }
    }

    private String formatSeconds(long ms){
        return String.valueOf((int)(ms/1000));
    }

    private void startSuppressTimer(){
        // subTitle is read as a number of seconds. After that delay the layer counts as
        // suppressed.
        String seconds = layerData.subTitle;
        //start suppress timer
        if (!StringUtils.isEmpty(seconds)) {
            // Only one pending suppress runnable is kept. This also drops pending image posts.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    suppressed = true;
                }
            }, StringUtils.parseLong(seconds)*1000);
        }
    }

    /**
     * Used when focus has moved into the layer: the countdown stops, and the tip switches to the
     * back hint with fixed character ranges styled.
     */
    public void hideCountDown(){
        if(null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownText.setVisibility(View.GONE);
        SpannableString tipStr = new SpannableString(ResourceUtil.getStr(R.string.vip_float_layer_back_tip));
        tipStr.setSpan(new AbsoluteSizeSpan(ResourceUtil.getPx(30)),0,9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipStr.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.search_message_text_color)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipStr.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.albumview_yellow_color)), 1, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipStr.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.search_message_text_color)), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(tipStr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = false;
        // Left and right presses are consumed, so focus cannot slide sideways out of the layer.
        // The shake is feedback only while the button holds focus.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()){
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    consumed = true;
                    shakeLeft();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    consumed = true;
                    shakeRight();
                    break;
                default:
                    return super.dispatchKeyEvent(event);
            }
        } else {
            consumed = super.dispatchKeyEvent(event);
        }

        return consumed;
    }

    private void shakeLeft(){
        if(jumpButton.hasFocus()){
            AnimationUtil.shakeAnimation(context, jumpButton, View.FOCUS_LEFT, 500L, 3.0F, 4.0F);
        }
    }

    private void shakeRight(){
        if(jumpButton.hasFocus()){
            AnimationUtil.shakeAnimation(context, jumpButton, View.FOCUS_RIGHT, 500L, 3.0F, 4.0F);
        }
    }

    public Button getJumpButton(){
        return jumpButton;
    }

    private String getUserInfoNow(){
        return GetInterfaceTools.getIGalaAccountManager().getUserBaseJson();
    }

    public void setVipLayerDismissListener(VipLayerDismissListener listener){
        dismissListener = listener;
    }

    public void setVipLayerTimeOutListener(VipLayerTimeOutListener listener) {
        timeOutListener = listener;
    }

    public interface VipLayerDismissListener{
        void onDismiss();
    }

    public interface VipLayerTimeOutListener{
        void onTimeout();
    }

    private VipLayerDismissListener dismissListener;
    private VipLayerTimeOutListener timeOutListener;

}
