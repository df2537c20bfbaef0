package com.norlelor.video.app.epg.ui.search.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawableFactory;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.imageprovider.view.GalaLifecycleImageView;
import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.app.epg.ui.search.SearchPingbacks;
import com.norlelor.video.app.epg.ui.search.view.ResultView;
import com.norlelor.video.app.iptv.IPTVInterface_share;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LocalBroadcastManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatRelativeLayout;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.BindWechatStatusCallback;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.pingback.PingbackRouterBase;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FollowStarHttpUtils;
import com.norlelor.video.lib.share.utils.FollowStarPingbackUtils;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;
import com.norlelor.video.lib.share.utils.PlayerPageLauncher;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.SubscribeStarPreference;
import com.gitvfoxconn.video.R;

import java.util.HashMap;

public class SearchStarView extends GalaCompatRelativeLayout {
    private static final String TAG = "SearchStarView";
    /**
     * Converted once to pixels and used on all four sides of the photo's focus background.
     */
    private final int focusPadding = ResourceUtil.getPx(122);
    private final Rect focusPaddingRect = new Rect(focusPadding, focusPadding, focusPadding, focusPadding);
    private ImageView followIcon;
    private GalaLifecycleImageView starPhoto;
    private TextView followText;
    private TextView titleView;
    private TextView occupationText;
    private TextView birthPlaceText;
    private TextView birthdayText;
    private TextView heightText;
    private TextView descriptionText;
    private LinearLayout followLayout;
    private TextView tipView;
    /**
     * Message 1 hides the one-time tip. loadCover also posts work here, so clearing the handler on
     * detach cancels both.
     */
    private Handler tipHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1 && tipView != null) {
                tipView.setVisibility(GONE);
            }
        }
    };

    private ResultView searchResultView;
    private String keyword;
    private Star star;
    private String qpid;
    private volatile boolean isFollowed;
    private Context context;

    public SearchStarView(Context context) {
        this(context, null);
    }

    public SearchStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView, which inflates the layout with this context.
        this.context = context;
        initView();
    }

    /**
     * setQpid must be called first, because requestFollowStatus queries by qpid. The views are
     * filled before the status request so the card shows data while the request is pending.
     */
    public void setData(Star star) {
        this.star = star;
        updateViews();
        requestFollowStatus();
        if (this.star != null) {
            SearchPingbacks.sendStarCardShow();
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setQpid(String qpid) {
        this.qpid = qpid;
    }

    public void setSearchResultView(ResultView view) {
        this.searchResultView = view;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the delayed tip hide and any queued cover update so neither runs after the view
        // leaves the window.
        if (tipHandler != null) {
            tipHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.epg_search_star_layout, this, true);

        starPhoto = (GalaLifecycleImageView) findViewById(R.id.epg_star_result_photo_id);
        titleView = (TextView) findViewById(R.id.share_txt_album_title_id);
        followLayout = (LinearLayout) findViewById(R.id.epg_star_result_focus_star_viewgroup_id);
        followText = (TextView) followLayout.findViewById(R.id.epg_star_result_focus_star_textview_id);
        followIcon = (ImageView) followLayout.findViewById(R.id.epg_star_result_focus_star_icon_id);
        tipView = (TextView) findViewById(R.id.epg_star_result_tip_id);

        occupationText = (TextView) findViewById(R.id.epg_txt_result_occupation_id);
        birthPlaceText = (TextView) findViewById(R.id.epg_txt_result_birthPlace_id);
        birthdayText = (TextView) findViewById(R.id.epg_txt_result_birthday_id);
        heightText = (TextView) findViewById(R.id.epg_txt_result_height_id);
        descriptionText = (TextView) findViewById(R.id.epg_search_star_description);

        starPhoto.setOnFocusChangeListener(photoFocusListener);
        starPhoto.setOnClickListener(photoClickListener);
        starPhoto.setOnKeyListener(keyListener);
        titleView.setTypeface(FontManager.getInstance().getSerifTypeface());
        followLayout.setOnFocusChangeListener(followFocusListener);
        followLayout.setOnClickListener(followClickListener);
        followLayout.setOnKeyListener(keyListener);
        // The control starts in the not-followed look until requestFollowStatus reports the real
        // state.
        followText.setText(R.string.follow_star);
        followIcon.setImageResource(R.drawable.epg_activity_star_unsubscribe_default);

        // Left and right move focus between the photo and the follow control in both directions.
        starPhoto.setNextFocusRightId(followLayout.getId());
        followLayout.setNextFocusLeftId(starPhoto.getId());

        if (shouldHideFollow()) {
            followLayout.setVisibility(GONE);
            tipView.setVisibility(GONE);
        }

        // Lets the zoom and the focus background draw past this layout's bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * The IPTV override decides when it is enabled. Otherwise the control is hidden on operator
     * builds that lack operator focus support.
     */
    private boolean shouldHideFollow() {
        if (IPTVInterface_share.custom_shouldHideStarFollow()) {
            return IPTVInterface_share.shouldHideStarFollow();
        } else {
            return Project.getInstance().getBuild().isOprProject() && !Project.getInstance().getBuild().isOprFocus();
        }
    }

    /**
     * Queries the server only when logged in. A failure leaves the current follow appearance as it
     * is.
     */
    public void requestFollowStatus() {
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
            FollowStarHttpUtils.executeQueryFollowState(qpid, new FollowStarHttpUtils.ISimpleCallBack() {
                @Override
                public void onSuccess(int state) {
                    LogUtils.d(TAG, "getFollowStarInfo success " + state);
                    updateFollowState(1 == state);
                }

                @Override
                public void onFailure() {
                    LogUtils.d(TAG, "getSubscribeStarInfo failure");
                }
            });
        } else if (star != null) {
            SearchPingbacks.sendFollowStarClick();
        }
    }

    /**
     * Shows the tip only once per install. The flag is saved as soon as the tip is shown, and
     * message 1 hides it again after 5000 ms. Nothing is shown while the follow control is hidden.
     */
    public void updateTipsView() {
        boolean showTip = !SubscribeStarPreference.getSearchTipFlag() && !shouldHideFollow();
        if (showTip) {
            tipView.setVisibility(VISIBLE);
            SubscribeStarPreference.saveSearchTipFlag(true);
            tipHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Every field falls back to a placeholder: "-" for details and "..." for the description. A
     * height of "0" counts as missing. "cm" is appended in all cases, so a missing height shows as
     * "-cm". The title always shows the search keyword, not a name from the star. With a null
     * star, the default circle image is used and no cover is loaded.
     */
    private void updateViews() {
        String starName = keyword;
        String occupation = "-";
        String birthPlace = "-";
        String birthday = "-";
        String height = "-";
        String description = "...";

        if (star == null) {
            starPhoto.setImageDrawable(ImageCacheUtil.getDefaultCircleDrawable());
        } else {
            occupation = StringUtils.isEmpty(star.occupation) ? occupation : star.occupation;
            birthPlace = StringUtils.isEmpty(star.birthPlace) ? birthPlace : star.birthPlace;
            birthday = StringUtils.isEmpty(star.birthday) ? birthday : star.birthday;
            height = (StringUtils.isEmpty(star.height) || "0".equals(star.height)) ? height : star.height;
            description = StringUtils.isEmpty(star.desc) ? description : star.desc;

            loadCover(starPhoto, star.cover, tipHandler);
        }

        titleView.setText(starName);
        occupationText.setText(String.format(ResourceUtil.getStr(R.string.stars_occupation), occupation));
        birthPlaceText.setText(String.format(ResourceUtil.getStr(R.string.stars_birthPlace), birthPlace));
        birthdayText.setText(String.format(ResourceUtil.getStr(R.string.stars_birthday), birthday));
        heightText.setText(String.format(ResourceUtil.getStr(R.string.stars_height), height + "cm"));
        descriptionText.setText(description);
    }

    /**
     * May be called from network callbacks. The volatile field is written here and read again
     * inside the UI runnable. The colours and icons must match applyFollowFocus, because either
     * method can set the control's look last.
     */
    private void updateFollowState(final boolean isFollowed) {
        LogUtils.d(TAG, "updateFollowStarState " + isFollowed);
        // Written before the UI runnable is posted, so focus changes in the meantime already use
        // the new state.
        this.isFollowed = isFollowed;
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (followLayout != null) {
                    int textColor;
                    int iconResId;
                    if (followLayout.hasFocus()) {
                        textColor = SearchStarView.this.isFollowed ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF");
                        iconResId = SearchStarView.this.isFollowed ? R.drawable.epg_activity_star_subscribe_focus :
                                R.drawable.epg_activity_star_unsubscribe_focus;
                    } else {
                        textColor = SearchStarView.this.isFollowed ? ResourceUtil.getColor(R.color.local_common_select_text_color) :
                                Color.parseColor("#b2b2b2");
                        iconResId = SearchStarView.this.isFollowed ? R.drawable.epg_activity_star_subscribe_default :
                                R.drawable.epg_activity_star_unsubscribe_default;
                    }
                    if (followIcon != null) {
                        followIcon.setImageResource(iconResId);
                    }

                    if (followText != null) {
                        followText.setTextColor(textColor);
                    }

                    if (followText != null) {
                        followText.setText(isFollowed ? R.string.already_follow_star :
                                R.string.follow_star);
                    }
                }
            }
        });

        // A follow-related pingback is sent on every state update, including the initial status
        // query, and only when a star is set.
        if (star != null) {
            if (isFollowed) {
                SearchPingbacks.sendCancelFollowClick();
            } else {
                SearchPingbacks.sendFollowStarClick();
            }
        }
    }

    /**
     * An untagged view counts as unscaled, at 1.0.
     */
    private float getZoomEndScale(View v) {
        if (v.getTag(R.id.focus_end_scale) == null) {
            return 1.0f;
        }
        return (Float) v.getTag(R.id.focus_end_scale);
    }

    /**
     * The start and end scale tags, the focus resource and the padding tags are read by
     * CardFocusHelper and AnimationUtil. They must be set before zoomAnimation and triggerFocus
     * run.
     */
    private void applyPhotoFocus(boolean hasFocus) {
        if (hasFocus) {
            float endScale = getZoomEndScale(starPhoto);
            // Same guard as the follow control, at 1.2x: a focus event during an existing zoom-in
            // does not restart it.
            if ((starPhoto.getScaleX() == 1.2f && endScale != 1.0f) || (endScale == 1.2f && AnimationUtil.isZoomStarted(starPhoto))) {
                return;
            } else {
                starPhoto.setTag(R.id.focus_start_scale, 1.0f);
                starPhoto.setTag(R.id.focus_end_scale, 1.2f);
                starPhoto.setTag(CardFocusHelper.TAG_FOCUS_RES, "share_item_circle_bg_focus_v2");
                // The focus background extends focusPadding pixels beyond the photo on each side.
                // Clipping is turned off in initView so this can draw outside the layout.
                starPhoto.setTag(CardFocusHelper.TAG_RESOURCE_PADDING, focusPaddingRect);
            }
        } else {
            starPhoto.setTag(R.id.focus_start_scale, 1.2f);
            starPhoto.setTag(R.id.focus_end_scale, 1.0f);
        }
        int duration = hasFocus ? 300 : 200;
        AnimationUtil.zoomAnimation(starPhoto, hasFocus, 1.2f, duration, false, null);
        starPhoto.setTag(CardFocusHelper.TAG_FOCUS_ANIMATION_TIME, duration);
        CardFocusHelper.triggerFocus(starPhoto, hasFocus);
    }

    private void onStarPhotoClick() {
        notifySearchResultClick();
        FollowStarPingbackUtils.sendStarResultImageClickPingback(keyword);
        SearchPingbacks.sendStarClickWithId(keyword);
        JSONObject starInfo = new JSONObject();
        PingbackRouterBase starRouter = new PingbackRouterBase();
        starInfo.put("name", keyword);
        // Sends an empty picture when no star data is set. The star page is keyed by qpid and the
        // keyword.
        starInfo.put("pic", star == null ? "" : star.cover);
        starInfo.put("qipuId", qpid);
        PlayerPageLauncher.launchStarPage(context, starRouter, starInfo);
    }

    private void notifySearchResultClick() {
        // Lets the result list react to a click on this card. Nothing happens when no result view
        // is set.
        if (searchResultView != null) {
            searchResultView.hideLoading();
        }
    }

    /**
     * Repaints the follow control for the current follow state, then zooms it to 1.1x. Focus gain
     * takes 300 ms and focus loss takes 200 ms.
     */
    private void applyFollowFocus(boolean hasFocus) {
        int textColor;
        int iconResId;
        if (hasFocus) {
            textColor = isFollowed ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF");
            iconResId = isFollowed ? R.drawable.epg_activity_star_subscribe_focus :
                    R.drawable.epg_activity_star_unsubscribe_focus;
        } else {
            textColor = isFollowed ? ResourceUtil.getColor(R.color.local_common_select_text_color) :
                    Color.parseColor("#b2b2b2");
            iconResId = isFollowed ? R.drawable.epg_activity_star_subscribe_default :
                    R.drawable.epg_activity_star_unsubscribe_default;
        }
        followIcon.setImageResource(iconResId);
        followText.setTextColor(textColor);

        if (hasFocus) {
            float endScale = getZoomEndScale(followLayout);
            // Skips restarting the zoom-in when the control is already at 1.1x or a zoom toward
            // 1.1x is running. Repeated focus events would otherwise make it jump.
            if ((followLayout.getScaleX() == 1.1f && endScale != 1.0f) || (endScale == 1.1f && AnimationUtil.isZoomStarted(followLayout))) {
                return;
            } else {
                followLayout.setTag(R.id.focus_start_scale, 1.0f);
                followLayout.setTag(R.id.focus_end_scale, 1.1f);
            }
        } else {
            followLayout.setTag(R.id.focus_start_scale, 1.1f);
            followLayout.setTag(R.id.focus_end_scale, 1.0f);
        }
        int duration = hasFocus ? 300 : 200;
        AnimationUtil.zoomAnimation(followLayout, hasFocus, 1.1f, duration, false, null);
    }

    /**
     * Shared by the photo and the follow control. Only DPAD_UP on key down is consumed, with a
     * shake. The edge effect is added only for the photo. Every other key returns false so normal
     * focus navigation handles it.
     */
    private boolean onPhotoKey(View v, int keyCode, KeyEvent event) {
        boolean consummed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    AnimationUtil.shakeAnimation(context, v, View.FOCUS_UP);
                    consummed = true;
                    if (v.getId() == R.id.epg_star_result_photo_id) {
                        long duration = 500L;
                        float scale = 3.0f;
                        float offset = 4.0f;
                        CardFocusHelper.edgeEffect(context, View.FOCUS_UP, duration, scale, offset);
                    }
                    break;
            }
        }

        return consummed;
    }

    /**
     * The pingbacks record the follow state as it was at click time, before any request. Logged in
     * and following: cancel the follow. Logged in and not following: check the WeChat binding
     * first, and follow only when bound. Not logged in: open the login window.
     */
    private void onFollowClick() {
        notifySearchResultClick();
        if (isFollowed) {
            FollowStarPingbackUtils.sendCancelFollowClickPingback(keyword, "明星card", "搜索结果");
            SearchPingbacks.sendCancelFollowClickWithId(keyword);
        } else {
            FollowStarPingbackUtils.sendFollowStarClickPingback(keyword, "明星card", "搜索结果");
            SearchPingbacks.sendFollowStarClickWithId(keyword);
        }

        if (GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
            LogUtils.d(TAG, "User is login, followState: " + isFollowed);
            // Already logged in, then execute follow or cancle follow
            if (isFollowed) {
                FollowStarHttpUtils.executeCancelFollow(qpid,
                        new FollowStarHttpUtils.ISimpleCallBack() {
                            @Override
                            public void onSuccess(int state) {
                                // The toast is shown for 3000 ms, and the state changes only after
                                // the server confirms. A failure leaves the button as it was.
                                QToast.makeTextAndShow(context, ResourceUtil.getStr(R.string.unsubscribe_star_success_tip_info), 3000);
                                updateFollowState(false);
                                FollowStarPingbackUtils.sendCancelFollowStarSuccessPingback("1");
                            }

                            @Override
                            public void onFailure() {
                                QToast.makeTextAndShow(context, ResourceUtil.getStr(R.string.follow_star_failure_tip), 3000);
                            }
                        }
                );
            } else {
                LogUtils.d(TAG, "login but not follow");
                GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyUid(new BindWechatStatusCallback() {
                    @Override
                    public void onException(ApiException e) {
                        LogUtils.e(TAG, "checkWeChatBindStatusbyUid onException: " + e);
                        QToast.makeTextAndShow(context, ResourceUtil.getStr(R.string.follow_star_failure_tip), 3000);
                    }

                    @Override
                    public void onNotBind() {
                        LogUtils.d(TAG, "Not BindWeChat");
                        // Register bind wechat broadcast receiver
                        LocalBroadcastManager.getInstance(context)
                                .registerReceiver(bindWeChatReceiver,
                                        new IntentFilter("action_bind_wechat_window"));

                        // show bind wechat window
                        showBindWeChatWindow2();
                    }

                    @Override
                    public void onBind() {
                        LogUtils.d(TAG, "BindWeChat");
                        // call follow star interface
                        FollowStarHttpUtils.executeAddFollow(qpid,
                                new FollowStarHttpUtils.ISimpleCallBack() {
                                    @Override
                                    public void onSuccess(int state) {
                                        QToast.makeTextAndShow(context, ResourceUtil.getStr(R.string.subscribe_star_success_tip_info), 3000);
                                        updateFollowState(true);
                                        FollowStarPingbackUtils.sendFollowStarSuccessPingback("1");
                                    }

                                    @Override
                                    public void onFailure() {
                                        QToast.makeTextAndShow(context, ResourceUtil.getStr(R.string.follow_star_failure_tip), 3000);
                                    }
                                });
                    }
                });
            }
        } else {
            // Register login broadcast receiver
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(loginReceiver,
                            new IntentFilter("action_login_window"));

            // show Login window
            showLoginWindow2();
        }
    }

    private void showBindWeChatWindow2() {
        HashMap<String, Object> businessParams = new HashMap<String, Object>();
        businessParams.put("starName", keyword);
        businessParams.put("starId", qpid);
        businessParams.put("pageSource", "followStar");
        // The bind page receives the star name, the star id and "followStar" as the page source,
        // so its result can be tied to this card.
        businessParams.put("bindType", 0);
        final String params = WebUtils.generateBusinessParams("bindWeChat", businessParams);

        final WebIntentParams webParams = new WebIntentParams();
        webParams.businessParams = params;
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                GetInterfaceTools.getWebEntry().showBindWeChatWindow(context, true, webParams);
            }
        });
    }

    private void showLoginWindow2() {
        final WebIntentParams webParams = new WebIntentParams();
        HashMap<String, String> pageParams = new HashMap<String, String>();
        pageParams.put("s1", "0");
        // "followStar" marks the login as started from a star card.
        String params = WebUtils.generateBusinessParams("wechatLogin", "pageSource", "followStar");
        webParams.pageUrl = WebUtils.generateCommonPageUrl(1002, pageParams);
        webParams.businessParams = params;

        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                GetInterfaceTools.getWebEntry().showLoginWindow(context, true, webParams);
            }
        });
    }


    /**
     * State 1 means already followed. State 0 triggers an add-follow request. Any other value is
     * shown as not followed, and no request is made.
     */
    private void autoFollowAfterLogin() {
        FollowStarHttpUtils.executeQueryFollowState(qpid,
                new FollowStarHttpUtils.ISimpleCallBack() {
                    @Override
                    public void onSuccess(int state) {
                        // Update the UI status based on the API feedback result
                        updateFollowState(state == 1);
                        if (state == 0) {
                            // call follow star request
                            FollowStarHttpUtils.executeAddFollow(qpid,
                                    new FollowStarHttpUtils.ISimpleCallBack() {
                                        @Override
                                        public void onSuccess(int state) {
                                            QToast.makeTextAndShow(context, ResourceUtil.getStr(R.string.subscribe_star_success_tip_info), 3000);
                                            updateFollowState(true);
                                            FollowStarPingbackUtils.sendFollowStarSuccessPingback("1");
                                        }

                                        @Override
                                        public void onFailure() {
                                            QToast.makeTextAndShow(context, ResourceUtil.getStr(R.string.follow_star_failure_tip), 3000);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure() {
                        QToast.makeTextAndShow(context, ResourceUtil.getStr(R.string.follow_star_failure_tip), 3000);
                    }
                });
    }

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "LoginReceiver receive message");

            // A missing extra counts as a failed login, so no automatic follow happens.
            boolean isLoginSuccess = intent.getBooleanExtra("isLoginSuccess", false);
            LogUtils.d(TAG, "onReceive: isLoginSuccess = ", isLoginSuccess);

            // Unregister login broadcast receiver
            LocalBroadcastManager.getInstance(SearchStarView.this.context)
                    .unregisterReceiver(loginReceiver);

            if (isLoginSuccess) {
                autoFollowAfterLogin();
            }


            // Runs whether or not login succeeded. It only sends the bind pingback and does not
            // change the follow state.
            GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyUid(new BindWechatStatusCallback() {
                @Override
                public void onException(ApiException e) {
                    LogUtils.d(TAG, "LoginReceiver checkBindWeChat onException");
                }

                @Override
                public void onNotBind() {
                    LogUtils.d(TAG, "LoginReceiver checkBindWeChat onNotBind");
                }

                @Override
                public void onBind() {
                    LogUtils.d(TAG, "LoginReceiver checkBindWeChat onBind");
                    FollowStarPingbackUtils.sendBindWeChatSuccessPingback();
                }
            });

        }
    };

    private final BroadcastReceiver bindWeChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "BindWeChatReceiver receive message");

            // Get the binding result value
            boolean isBindWeChatSuccess = intent.getBooleanExtra("isBindWechatSuccess", false);
            LogUtils.d(TAG, "onReceive: isBindWechatSuccess = ", isBindWeChatSuccess);

            // Unregister bind wechat broadcast receiver
            LocalBroadcastManager.getInstance(SearchStarView.this.context)
                    .unregisterReceiver(bindWeChatReceiver);

            // Determine whether to bind WeChat successfully
            if (isBindWeChatSuccess) {
                FollowStarPingbackUtils.sendBindWeChatSuccessPingback();
            }

            // Runs whether or not the binding succeeded. The server's follow state decides the
            // outcome.
            autoFollowAfterLogin();
        }
    };

    private OnFocusChangeListener photoFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            applyPhotoFocus(hasFocus);
        }
    };

    private OnClickListener photoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.d(TAG, "Star result card image onClick");
            onStarPhotoClick();
        }
    };

    private OnFocusChangeListener followFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            applyFollowFocus(hasFocus);
        }
    };

    private OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return onPhotoKey(v, keyCode, event);
        }
    };

    private OnClickListener followClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.d(TAG, "Follow star button onClick");
            onFollowClick();
        }
    };

    /**
     * Loads the cover as a circular image. An empty URL returns at once and leaves whatever the
     * photo already shows. The decoded bitmap is released on every path where it is not handed to
     * a drawable, so it is not held by the image cache.
     */
    private void loadCover(ImageView target, String url, final Handler postHander) {
        if (StringUtils.isEmpty(url)) {
            LogUtils.e(TAG, "loadBitmap() -> coverUrl is null !");
            return;
        }
        ImageRequest request = new ImageRequest(toThumbnailUrl(url), target);
        LogUtils.e(TAG, "loadBitmap() -> coverUrl :", toThumbnailUrl(url));
        request.setTargetHeight(ResourceUtil.getDimen(R.dimen.dimen_200dp));
        request.setTargetWidth(ResourceUtil.getDimen(R.dimen.dimen_200dp));
        Activity activity = GalaContextCompatHelper.toActivity(context);
        ImageProviderApi.getImageProvider().loadImage(request, activity, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, final Bitmap bitmap) {
                if (bitmap == null) {
                    LogUtils.e(TAG, "loadBitmap() -> onSuccess bitmap is null!");
                    return;
                }

                if (imageRequest.getCookie() == null) {
                    LogUtils.e(TAG, "loadBitmap() -> onSuccess cookie is null!");
                    ImageUtils.releaseBitmapReference(bitmap);
                    return;
                }
                final ImageView cookie = (ImageView) imageRequest.getCookie();
                if (cookie == null || postHander == null) {
                    ImageUtils.releaseBitmapReference(bitmap);
                    return;
                }

                // The drawable is set through the handler, which runs on the main looper, so the
                // view is touched on the UI thread. This handler is tipHandler, so
                // onDetachedFromWindow also drops a cover update that is still pending.
                postHander.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cookie == null) {
                            return;
                        }
                        RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(cookie.getResources(), bitmap);
                        circleDrawable.setCircular(true);
                        cookie.setImageDrawable(circleDrawable);
                    }
                });
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
                LogUtils.e(TAG, "loadBitmap() -> onFailure e:", e);
            }
        });
    }
    /**
     * Inserts "_300_300" before the last dot to request the thumbnail variant, e.g. "pic.jpg"
     * becomes "pic_300_300.jpg". A null, empty or dot-free string is returned unchanged.
     */
    private static String toThumbnailUrl(String src) {
        if (src != null && (!src.isEmpty())) {
            final int index = src.lastIndexOf(".");
            if (index >= 0) {
                StringBuilder sb = new StringBuilder(src);
                sb.insert(index, "_" + "300_300");
                return sb.toString();
            }
        }
        return src;
    }
}
