/*
 * Runs a TV login page that shows one QR code at a time next to three login tiles and a privacy
 * button: the first tile shows a WX_XCX or WX_GZH code, and the second and third tiles show the
 * phone code. When the fragment starts, a worker thread fetches a JSON config to fill tile titles
 * and icons, and built-in resources are used when that fails. The host activity delivers a
 * QuickLoginResult to mTokenListener, and its token builds the phone URL and the chosen WX code
 * through network calls. Completion and failure flags, written by those callbacks, decide which
 * image or failure view each focus change reveals. View updates are posted to the main thread, and
 * the focused tile is saved on pause and restored in onCreateView.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.core.HttpRequestConfigManager;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.QuickLoginResult;
import com.norlelor.tvapi.tv3.result.TinyUrlResult;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginActivityByQR;
import com.norlelor.video.app.epg.ui.ucenter.account.login.listener.QuickLoginCallback;
import com.norlelor.video.app.epg.ui.ucenter.account.login.model.LoginItemInfo;
import com.norlelor.video.app.epg.ui.ucenter.account.widget.LoginModeView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.framework.core.utils.UrlUtils;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.tinyurl.TinyUrlManager;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback.AccountStatisticsManager;
import com.norlelor.video.lib.share.ifimpl.web.utils.ScoreTransferPrefs;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.utils.QRUtils;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Map;

/**
 * 支持微信版扫码登录的界面
 *
 */
public class LoginScanQRWeChatFragment extends BaseLoginFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private static final String TAG = "EPG/login/LoginScanQRSupportWeChatFragment";

    /**
     * Inflated in onCreateView; bindViews looks up every view through it, so it must be set before
     * any view field is used.
     */
    private View mRootView;

    private View mQrLayout;
    /**
     * Shown in place of the QR images whenever the failure flag for the current QR type is set.
     */
    private View mQrFailedView;
    private View mIvQr;
    /**
     * Its text is rewritten by changeQrImageVisibility for each QR type, and showLoginSuccess
     * hides it.
     */
    private TextView mTvQrTips;
    private LinearLayout mPhoneQrSuccess;
    /**
     * The three QR image views share one slot; changeQrImageVisibility leaves at most one of them
     * visible.
     */
    private GalaImageView mWxGzhQrBitmap;
    private GalaImageView mWxXcxQrBitmap;
    private GalaImageView mPhoneQrBitmap;
    private GalaImageView mIvTitle;
    private GalaImageView mIvBottom;
    /**
     * First tile drives the WX QR types, second the phone QR, third the keyboard login that reuses
     * the phone QR.
     */
    private LoginModeView mFirstModeView;
    private LoginModeView mSecondModeView;
    private LoginModeView mThirdModeView;
    private Button mPrivacyAgreement;

    private ImageView mArrowUp;
    private ImageView mArrowDown;
    private ImageView mScanLine;
    private TextView mTitle;

    private String mTitlePic;
    private String mBottomPic;

    /**
     * LoginItemInfo fields are reused for tile config by parseJsonData: account holds the
     * icon_normal URL, password icon_focus, verifyCode the title, authCookie the subtitle and
     * phone the recommend image.
     */
    private LoginItemInfo mWXLoginModel;
    private LoginItemInfo mWXShareModel;
    private LoginItemInfo mPhoneLoginModel;
    private LoginItemInfo mKeyboardLoginModel;

    /**
     * 0 means the privacy button or no tile, and 1, 2 and 3 mean the first, second and third
     * tiles; onPause saves it and initFocus reads it back on the next view creation.
     */
    private int mFocusIndex = 0;

    // 缓存登录icon
    private Bitmap mWXNormalIcon;
    /**
     * Cached tile icons, replaced by loadItemImages callbacks and released in onDestroy;
     * onFocusChange swaps each tile between its normal and focus bitmap.
     */
    private Bitmap mWXFocusIcon;
    private Bitmap mPhoneNormalIcon;
    private Bitmap mPhoneFocusIcon;
    private Bitmap mKeyboardNormalIcon;
    private Bitmap mKeyboardFocusIcon;

    // 标记当前二维码切换状态
    private int mCurrentQRType = 0; // 当前正在显示的二维码类型
    /**
     * mCurrentQRType starts at 0, which matches none of these, so the first switchQrType call
     * always applies its type.
     */
    private static final int QR_TYPE_WX_XCX = 11; // 微信小程序
    private static final int QR_TYPE_WX_GZH = 10; // 微信公众号
    private static final int QR_TYPE_PHONE = 12; // 手机登录二维码

    private String mWxQuickLoginQrUrl = null;

    /**
     * Read from the "succ_to" argument; it is forwarded to the keyboard login route as both an
     * extra and the request code, and the value 12 makes buildPhoneQrUrl append extra intent data.
     */
    private int mSuccTo; // 登陆成功去向
    /**
     * Read from the activity intent in onResume; isSportLogin checks it, so the WX URLs add the
     * scene parameter only if onResume ran before the token arrived.
     */
    private String mSportOpen;
    private int mFromType;

    /**
     * Passed to every block-show pingback; onFocusChange clears it only after the switch methods
     * have reported, so the first focus event still reports true.
     */
    private boolean mFirstFocus = true; // 是否尚未发生过焦点变化

    /**
     * Set on the main thread once the matching WX image is assigned; switchToWXFrag uses them to
     * prefer WX_XCX over WX_GZH.
     */
    private boolean sIsWXGzhImageCompleted = false;
    private boolean sIsWXXcxImageCompleted = false;
    /**
     * One failure flag covers both WX images: the WX_GZH request failure or a token failure sets
     * it, and either WX image arriving clears it.
     */
    private boolean sIsWxQrImageFailed = false;
    private boolean sIsPhoneQrImageFailed = false;
    /**
     * Reset to false in onResume; it selects the share model over the login model for the first
     * tile and becomes isWechatSendVip=1 or 0 in both WX parameter strings.
     */
    private boolean sIsWXVip = false;

    /**
     * Cancelled in onStop when non-null.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * False between onResume and onStop, which onHiddenChanged also routes through.
     */
    private boolean sIsStopped = true;

    /**
     * Recreated by each downloadJsonData call and read by parseDynamicQData on the same worker
     * thread right after the download returns.
     */
    private StringBuilder mJsonBuilder;
    /**
     * Top-level keys of the login config JSON; the next five name one object per tile plus the VIP
     * gift object.
     */
    private static final String JSON_KEY_LOGIN_PAGE_TITLE = "pageTitle";
    private static final String JSON_KEY_BOTTOM = "bottom";
    private static final String JSON_KEY_WX_LOGIN = "wxLogin";
    private static final String JSON_KEY_LOGGIN_BY_PHONE = "phoneLogin";
    private static final String JSON_KEY_LOGGIN_BY_KEYBOARD = "keyBoardLogin";
    private static final String JSON_KEY_WX_VIP_GIFT = "loginwxvipgift";
    private static final String JSON_KEY_TITLE = "title";
    private static final String JSON_KEY_SUBTITLE = "subtitle";
    private static final String JSON_KEY_RECOMMEND = "recommend";
    /**
     * Per-item keys read inside each tile object; the VIP gift object uses only title, subtitle
     * and recommend.
     */
    private static final String JSON_KEY_NORMAL_ICON = "icon_normal";
    private static final String JSON_KEY_FOCUS_ICON = "icon_focus";

    /**
     * Used by checkWechatFollow to build an ApiException when a reply is null, unparsable or has a
     * code other than the success code below.
     */
    private static final int HTTP_CODE_200 = 200;
    private static final int EXCEPTION_CODE_DEFAULT = 0;
    private static final String HTTP_RESPONSE_CODE_SUCCESS = "A00000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mSuccTo stays 0 rather than -1; the next step registers mTokenListener
        // with the host, and that cast requires the host to be a LoginActivityByQR.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSuccTo = bundle.getInt("succ_to", -1);
        }
        //登录框成功回调
        ((LoginActivityByQR) activity).addLoginListener(mTokenListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. bindViews must run before initFocus, because initFocus requests
        // focus on the tile views it binds.
        mRootView = inflater.inflate(R.layout.epg_fragment_login_qr_wechat, null);

        bindViews();

        initFocus();
        return mRootView;
    }

    private void bindViews() {
        mQrLayout = mRootView.findViewById(R.id.epg_login_qr_layout);
        mQrFailedView = mRootView.findViewById(R.id.epg_view_failure);
        mIvQr = mRootView.findViewById(R.id.epg_login_qr_img);
        mTvQrTips = (TextView) mRootView.findViewById(R.id.epg_qr_tip);
        mPhoneQrSuccess = (LinearLayout) mRootView.findViewById(R.id.epg_qr_tip_login_success_finish);

        mWxGzhQrBitmap = (GalaImageView) mRootView.findViewById(R.id.epg_wx_qr_bitmap);
        mWxXcxQrBitmap = (GalaImageView) mRootView.findViewById(R.id.epg_wx_xcx_bitmap);
        mPhoneQrBitmap = (GalaImageView) mRootView.findViewById(R.id.epg_phone_qr_bitmap);

        mIvTitle = (GalaImageView) mRootView.findViewById(R.id.epg_login_title_img);
        mIvBottom = (GalaImageView) mRootView.findViewById(R.id.epg_login_bottom_attribute_guide);

        mFirstModeView = (LoginModeView) mRootView.findViewById(R.id.epg_login_mode_view_first);
        mSecondModeView = (LoginModeView) mRootView.findViewById(R.id.epg_login_mode_view_second);
        mThirdModeView = (LoginModeView) mRootView.findViewById(R.id.epg_login_mode_view_third);

        mPrivacyAgreement = (Button) mRootView.findViewById(R.id.epg_login_privacy_agreement_button);

        mArrowUp = (ImageView) mRootView.findViewById(R.id.epg_login_qr_arrow_up);
        mArrowDown = (ImageView) mRootView.findViewById(R.id.epg_login_qr_arrow_down);
        mScanLine = (ImageView) mRootView.findViewById(R.id.epg_login_qr_img_scan);

        mTitle = (TextView) mRootView.findViewById(R.id.epg_login_title_txt);

        // All four focusable controls share this fragment's focus and key listeners; only the
        // third tile and the privacy button also get click handling.
        mFirstModeView.setOnFocusChangeListener(this);
        mSecondModeView.setOnFocusChangeListener(this);
        mThirdModeView.setOnFocusChangeListener(this);
        mThirdModeView.setOnClickListener(this);

        mFirstModeView.setOnKeyListener(this);
        mSecondModeView.setOnKeyListener(this);
        mThirdModeView.setOnKeyListener(this);

        mPrivacyAgreement.setOnFocusChangeListener(this);
        mPrivacyAgreement.setOnClickListener(this);

        mPrivacyAgreement.setOnKeyListener(this);
    }

    /**
     * Each start rebuilds the tile models and fetches the config again, so returning from another
     * screen refreshes titles and icons.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadDynamicData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume steps also run when onHiddenChanged shows the fragment: the scan line
        // restarts and sIsWXVip and the intent extras are read again.
        sIsStopped = false;
        startScanAnimation();
        sIsWXVip = false;
        mSportOpen = getActivity().getIntent().getStringExtra("sportOpen");
        mFromType = getActivity().getIntent().getIntExtra("fromType", -1);
    }

    /**
     * Saving here means a focus change right before leaving is kept for the next initFocus.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveFocusIndex(mFocusIndex);
    }

    /**
     * onHiddenChanged also calls this when the fragment is hidden, without a real lifecycle stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        sIsStopped = true;
        if (mCountDownTimer != null) {
            LogUtils.e(TAG, "mCountDownTimer.cancel() ----- onStop() ");
            mCountDownTimer.cancel();
        }
    }

    /**
     * Nulling each cached icon after release means a late onBitmapLoaded finds null and skips the
     * release before storing its bitmap.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseBitmap(mWXNormalIcon);
        mWXNormalIcon = null;
        releaseBitmap(mWXFocusIcon);
        mWXFocusIcon = null;
        releaseBitmap(mPhoneNormalIcon);
        mPhoneNormalIcon = null;
        releaseBitmap(mPhoneFocusIcon);
        mPhoneFocusIcon = null;
        releaseBitmap(mKeyboardNormalIcon);
        mKeyboardNormalIcon = null;
        releaseBitmap(mKeyboardFocusIcon);
        mKeyboardFocusIcon = null;
    }

    /**
     * Routes hide and show through onStop and onResume, so a hidden fragment behaves as stopped
     * and a shown one as resumed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onStop();
        } else {
            onResume();
        }
    }

    /**
     * Called from the worker thread in parseJsonData, so every view change is posted to the
     * handler; tile icons are set separately by loadItemImages.
     */
    private void applyDynamicData() {

        handler.post(new Runnable() {
            @Override
            public void run() {

                //设置标题
                mIvTitle.setImageRequest(new ImageRequest(mTitlePic));
                // The image title replaces the text title; showDefaultItems does the reverse.
                mIvTitle.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.GONE);

                mIvBottom.setImageRequest(new ImageRequest(mBottomPic));

                // Each tile takes its left-top image from the model's phone field (the recommend
                // value), its title from verifyCode and its subtitle from authCookie.
                if (sIsWXVip) {
                    //第一块区域加载微信送VIP区域素材
                    mFirstModeView.setLeftTopImg(mWXShareModel.getPhone());
                    mFirstModeView.setTitleText(mWXShareModel.getVerifyCode());
                    mFirstModeView.setSubTitleText(mWXShareModel.getAuthCookie());

                } else {
                    //第一块区域加载微信登陆区域素材
                    mFirstModeView.setLeftTopImg(mWXLoginModel.getPhone());
                    mFirstModeView.setTitleText(mWXLoginModel.getVerifyCode());
                    mFirstModeView.setSubTitleText(mWXLoginModel.getAuthCookie());
                }

                //第二块区域加载手机登陆区域素材
                mSecondModeView.setLeftTopImg(mPhoneLoginModel.getPhone());
                // The second and third tiles always use their own models, whatever sIsWXVip is.
                mSecondModeView.setTitleText(mPhoneLoginModel.getVerifyCode());
                mSecondModeView.setSubTitleText(mPhoneLoginModel.getAuthCookie());
                //第三块区域加载键盘登陆区域素材
                mThirdModeView.setLeftTopImg(mKeyboardLoginModel.getPhone());
                mThirdModeView.setTitleText(mKeyboardLoginModel.getVerifyCode());
                mThirdModeView.setSubTitleText(mKeyboardLoginModel.getAuthCookie());

            }
        });
    }


    /**
     * 创建各登录方式的数据模型，并在子线程中加载动态数据
     */
    private void loadDynamicData() {

        // Fresh models are created on the calling thread before the worker starts, so
        // parseJsonData always fills objects that are not null, even when a key is missing.
        mWXShareModel = new LoginItemInfo();
        mWXLoginModel = new LoginItemInfo();
        mPhoneLoginModel = new LoginItemInfo();
        mKeyboardLoginModel = new LoginItemInfo();

        // Parsing runs off the main thread because downloadJsonData blocks until the response
        // arrives.
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {

                parseDynamicQData();
            }
        });

    }

    /**
     * Any exception thrown while downloading or parsing, including a fastjson parse error, ends in
     * showDefaultItems, as does a missing config URL.
     */
    private void parseDynamicQData() {

        String loginJsonUrl = "";
        // The config URL comes from the dynamic data provider; a null model leaves the URL empty
        // and goes straight to the defaults.
        IDynamicResult dynamicQDataModel = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        if (dynamicQDataModel != null) {
            loginJsonUrl = dynamicQDataModel.getLoginJson();
        }

        if (!StringUtils.isEmpty(loginJsonUrl)) {
            try {
                downloadJsonData(loginJsonUrl);
                String jSONString = mJsonBuilder.toString();
                parseJsonData(jSONString);

            } catch (Exception e) {
                // Recovers from bad JSON or a failed field read by showing the built-in tile
                // content instead.
                LogUtils.e(TAG, "loadDynamicQData Fail ");
                e.printStackTrace();
                showDefaultItems();
            }
        } else {
            showDefaultItems();
        }
    }

    /**
     * 请求Json
     *
     * @param jsonUrl
     */
    public void downloadJsonData(String jsonUrl) {
        // The request is made with async(false), and parseDynamicQData reads mJsonBuilder right
        // after this returns, so the body must already be appended by then. On failure the
        // callback only defers to its parent, and setup exceptions are printed, so the builder can
        // stay empty.
        LogUtils.d(TAG, "downLoadData jsonUrl=", jsonUrl);

        mJsonBuilder = new StringBuilder();
        try {
            URL url = new URL(jsonUrl);
            // Registers the config URL's host with the request config manager before the GET is
            // issued.
            HttpRequestConfigManager.registerUrlConfig(url.getHost(), url.getHost(), false, true);
            HttpFactory.get(jsonUrl)
                    .async(false)
                    .requestName(TAG)
                    .redirect(5)
                    .execute(new HttpCallBack<HttpResponse>() {
                        @Override
                        public void onResponse(HttpResponse result) {
                            HttpResponse httpResponse = (HttpResponse) result;
                            // Appends rather than assigns, into the builder created at the start
                            // of this call.
                            mJsonBuilder.append(httpResponse.getContent());
                        }

                        @Override
                        public void onFailure(ApiException apiException) {
                            super.onFailure(apiException);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析JSON数据，保存数据
     *
     * @param jsonString
     */
    private void parseJsonData(String jsonString) {
        // An empty string still reaches parseObject below; fastjson returns null for it, so the
        // later steps are skipped.
        if (StringUtils.isEmpty(jsonString)) {
            LogUtils.d(TAG, "parseJSONAndSaveData jsonData == null");
            showDefaultItems();
        }
        // A malformed string throws out of this method into the catch in parseDynamicQData.
        JSONObject data = JSONObject.parseObject(jsonString);
        if (data != null) {
            JSONObject wxLoginObj = data.getJSONObject(JSON_KEY_WX_LOGIN);
            JSONObject phoneLoggingObj = data.getJSONObject(JSON_KEY_LOGGIN_BY_PHONE);
            JSONObject keyboardLoginObj = data.getJSONObject(JSON_KEY_LOGGIN_BY_KEYBOARD);
            JSONObject wxShareObj = data.getJSONObject(JSON_KEY_WX_VIP_GIFT);
            mTitlePic = data.getString(JSON_KEY_LOGIN_PAGE_TITLE);
            mBottomPic = data.getString(JSON_KEY_BOTTOM);

            // Each tile object is optional; a missing one leaves its model's fields null, and the
            // later image requests and text setters receive null.
            if (wxLoginObj != null) {
                mWXLoginModel.setAccount(wxLoginObj.getString(JSON_KEY_NORMAL_ICON));
                mWXLoginModel.setPassword(wxLoginObj.getString(JSON_KEY_FOCUS_ICON));
                mWXLoginModel.setVerifyCode(wxLoginObj.getString(JSON_KEY_TITLE));
                mWXLoginModel.setAuthCookie(wxLoginObj.getString(JSON_KEY_SUBTITLE));
                mWXLoginModel.setPhone(wxLoginObj.getString(JSON_KEY_RECOMMEND));
            }

            if (phoneLoggingObj != null) {
                mPhoneLoginModel.setAccount(phoneLoggingObj.getString(JSON_KEY_NORMAL_ICON));
                mPhoneLoginModel.setPassword(phoneLoggingObj.getString(JSON_KEY_FOCUS_ICON));
                mPhoneLoginModel.setVerifyCode(phoneLoggingObj.getString(JSON_KEY_TITLE));
                mPhoneLoginModel.setAuthCookie(phoneLoggingObj.getString(JSON_KEY_SUBTITLE));
                mPhoneLoginModel.setPhone(phoneLoggingObj.getString(JSON_KEY_RECOMMEND));
            }
            if (keyboardLoginObj != null) {
                mKeyboardLoginModel.setAccount(keyboardLoginObj.getString(JSON_KEY_NORMAL_ICON));
                mKeyboardLoginModel.setPassword(keyboardLoginObj.getString(JSON_KEY_FOCUS_ICON));
                mKeyboardLoginModel.setVerifyCode(keyboardLoginObj.getString(JSON_KEY_TITLE));
                mKeyboardLoginModel.setAuthCookie(keyboardLoginObj.getString(JSON_KEY_SUBTITLE));
                mKeyboardLoginModel.setPhone(keyboardLoginObj.getString(JSON_KEY_RECOMMEND));
            }
            // The VIP gift object supplies only text and the recommend image, so the first tile
            // keeps the WX icons even when sIsWXVip selects this model.
            if (wxShareObj != null) {
                mWXShareModel.setVerifyCode(wxShareObj.getString(JSON_KEY_TITLE));
                mWXShareModel.setAuthCookie(wxShareObj.getString(JSON_KEY_SUBTITLE));
                mWXShareModel.setPhone(wxShareObj.getString(JSON_KEY_RECOMMEND));
            }
            // Both calls only start asynchronous work: image loads finish later and update icons
            // through the handler, and the texts are posted right away.
            loadItemImages();
            applyDynamicData();

        }
    }


    /**
     * 加载默认图片
     */
    private void showDefaultItems() {

        // Posted because it is called from the worker thread. It sets one shared default circle
        // bitmap on all three tiles and leaves the cached icon fields untouched, so later focus
        // changes can set null icons.
        handler.post(new Runnable() {
            @Override
            public void run() {

                //设置标题
                mTitle.setVisibility(View.VISIBLE);
                mIvTitle.setVisibility(View.GONE);
                //设置默认图标


                //第一块区域加载微信登陆区域素材
                mFirstModeView.setIconImg(ResourceUtil.getBitmap(R.drawable.epg_login_default_circle));
                mFirstModeView.setTitleText(ResourceUtil.getStr(R.string.epg_login_item_view_first_title));
                mFirstModeView.setSubTitleText(ResourceUtil.getStr(R.string.epg_login_item_view_first_subtitle));

                //第二块区域加载手机登陆区域素材
                mSecondModeView.setIconImg(ResourceUtil.getBitmap(R.drawable.epg_login_default_circle));
                mSecondModeView.setTitleText(ResourceUtil.getStr(R.string.epg_login_item_view_second_title));
                mSecondModeView.setSubTitleText(ResourceUtil.getStr(R.string.epg_login_item_view_second_subtitle));
                //第三块区域加载键盘登陆区域素材
                mThirdModeView.setIconImg(ResourceUtil.getBitmap(R.drawable.epg_login_default_circle));
                mThirdModeView.setTitleText(ResourceUtil.getStr(R.string.epg_login_item_view_third_title));
                mThirdModeView.setSubTitleText(ResourceUtil.getStr(R.string.epg_login_item_view_third_subtitle));
            }
        });


    }

    /**
     * Six loads run independently, one per icon slot. Each callback releases the old bitmap for
     * its slot, stores the new one and refreshes its tile with both current icons, so the tile
     * ends up with whichever icon matches its focus state.
     */
    private void loadItemImages() {
        // WX normal icon
        loadImage(mWXLoginModel.getAccount(), new BitmapCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                releaseBitmap(mWXNormalIcon);
                mWXNormalIcon = bitmap;
                updateModeIcon(mFirstModeView, mWXFocusIcon, mWXNormalIcon);
            }

        });

        // WX focus icon
        loadImage(mWXLoginModel.getPassword(), new BitmapCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                releaseBitmap(mWXFocusIcon);
                mWXFocusIcon = bitmap;
                updateModeIcon(mFirstModeView, mWXFocusIcon, mWXNormalIcon);
            }

        });

        // Phone normal icon
        loadImage(mPhoneLoginModel.getAccount(), new BitmapCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                releaseBitmap(mPhoneNormalIcon);
                mPhoneNormalIcon = bitmap;
                updateModeIcon(mSecondModeView, mPhoneFocusIcon, mPhoneNormalIcon);
            }

        });

        // Phone focus icon
        loadImage(mPhoneLoginModel.getPassword(), new BitmapCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                releaseBitmap(mPhoneFocusIcon);
                mPhoneFocusIcon = bitmap;
                updateModeIcon(mSecondModeView, mPhoneFocusIcon, mPhoneNormalIcon);
            }

        });

        // Keyboard normal icon
        loadImage(mKeyboardLoginModel.getAccount(), new BitmapCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                releaseBitmap(mKeyboardNormalIcon);
                mKeyboardNormalIcon = bitmap;
                updateModeIcon(mThirdModeView, mKeyboardFocusIcon, mKeyboardNormalIcon);
            }

        });

        // Keyboard focus icon
        loadImage(mKeyboardLoginModel.getPassword(), new BitmapCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                releaseBitmap(mKeyboardFocusIcon);
                mKeyboardFocusIcon = bitmap;
                updateModeIcon(mThirdModeView, mKeyboardFocusIcon, mKeyboardNormalIcon);
            }

        });
    }


    /**
     * Null slots, such as icons not loaded yet, are skipped.
     */
    private void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ImageUtils.releaseBitmapReference(bitmap);
        }
    }

    /**
     * Need call from an valid context
     */
    private void loadImage(String url, final BitmapCallback callback) {
        // A failed load only prints the exception and never calls the callback, so that slot keeps
        // its previous bitmap.
        ImageRequest imageRequest = new ImageRequest(url);
        ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {

            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                callback.onBitmapLoaded(bitmap);
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The bitmaps are captured when the call is made, but focus is checked when the posted
     * runnable runs, so the icon follows the tile's focus at that moment.
     */
    private void updateModeIcon(final LoginModeView modeView, final Bitmap focusIcon, final Bitmap normalIcon) {
        if (modeView != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (modeView.hasFocus()) {
                        modeView.setIconImg(focusIcon);
                    } else {
                        modeView.setIconImg(normalIcon);
                    }
                }

            });
        }
    }

    /**
     * 生成微信小程序登录二维码
     */
    private void loadXcxQrBitmap(String finalToken, final String redirectUrl) {

        //设置网络请求参数
        final String deviceId = TVApi.getTVApiProperty().getPassportDeviceId();
        // The same device, version and hardware values also go into loadWxGzhQr and
        // buildPhoneQrUrl; hwver turns spaces in the model name into hyphens, e.g. "Mi Box S"
        // becomes "Mi-Box-S".
        final String uuid = Project.getInstance().getBuild().getVrsUUID();
        final String version = Project.getInstance().getBuild().getVersionString();
        final String pingbackP2 = Project.getInstance().getBuild().getPingbackP2();
        final String hwver = Build.MODEL.replace(" ", "-");
        String isWechatSendVip = sIsWXVip ? "1" : "0";

        StringBuilder params = new StringBuilder();

        params.append("token=").append(finalToken).append("&")
                .append("loginfrom=wechat").append("&")
                .append("tvs1=" + pageName).append("&")
                .append("s1=login_wx").append("&")
                .append("v=" + version).append("&")
                .append("device_id=" + deviceId).append("&")
                .append("uuid=" + uuid).append("&")
                .append("p2=" + pingbackP2).append("&")
                .append("hwver=" + hwver).append("&")
                .append("isWechatSendVip=" + isWechatSendVip)
                .append("&type=common");
        // Sport logins, where mSportOpen is "2" or "3", add scene=xaSport to the parameters
        // carried in the QR.
        if (isSportLogin()) {
            params.append("&").append("scene").append("=").append("xaSport");
        }
        LogUtils.i(TAG, "loadXcxQRBitmap extend params = ", params.toString());
        String originPath = "/pages/login/index";
        // Encoded twice: the parameter string is encoded and appended after the mini-page path,
        // and then the whole path and query is encoded again, so it fits as a single path value in
        // the long URL.
        String qrCodePath = UrlUtils.urlEncode(originPath + "?" + UrlUtils.urlEncode(params.toString()));
        final String longUrl = "http://cms.tvportal.example/mw?path=" + qrCodePath + "&redirectUrl=" + UrlUtils.urlEncode(redirectUrl);
        // Stored before shortening so both XcxTinyUrlCallback fallbacks can render this long URL
        // when no tiny URL is returned.
        xcxLongUrl = longUrl;
        LogUtils.i(TAG, "loadXcxQRBitmap longUrl = ", longUrl);
        TinyUrlManager tinyUrlManager = new TinyUrlManager();
        // The callback holds the fragment weakly; if the fragment is collected first, the result
        // is dropped.
        tinyUrlManager.shortenUrl(new XcxTinyUrlCallback(this), longUrl, "86400");
    }


    private void loadWxGzhQr(String finalToken) {

        // Two forms of the passport id are used: underscores become hyphens for sceneValue (e.g.
        // "ab_cd" becomes "ab-cd"), while extendData keeps the raw id.
        final String deviceId = TVApi.getTVApiProperty().getPassportDeviceId().replace("_", "-");

        final String deviceId2 = TVApi.getTVApiProperty().getPassportDeviceId();
        final String uuid = Project.getInstance().getBuild().getVrsUUID();
        final String version = Project.getInstance().getBuild().getVersionString();
        final String pingbackP2 = Project.getInstance().getBuild().getPingbackP2();
        final String hwver = Build.MODEL.replace(" ", "-");
        String isWechatSendVip = sIsWXVip ? "1" : "0";

        StringBuilder params = new StringBuilder();
        params.append("token=").append(finalToken).append("&")
                .append("loginfrom=wechat").append("&")
                .append("tvs1=" + pageName).append("&")
                .append("s1=login_wx").append("&")
                .append("v=" + version).append("&")
                .append("device_id=" + deviceId2).append("&")
                .append("uuid=" + uuid).append("&")
                .append("p2=" + pingbackP2).append("&")
                .append("hwver=" + hwver).append("&")
                .append("isWechatSendVip=" + isWechatSendVip);
        if (isSportLogin()) {
            params.append("&").append("scene").append("=").append("xaSport");
        }

        // Parameters empty after '=' are sent as empty values; the whole scene string is encoded
        // once, so its '&' and '=' stay inside the single sceneValue field.
        StringBuilder sceneValue = new StringBuilder();
        sceneValue.append("qygtvDeviceSub_deviceId=").append(deviceId).append("&")
                .append("type=4").append("&")
                .append("qipuId=").append("&")
                .append("displayName=");
        String sceneValueEncode = UrlUtils.urlEncode(sceneValue.toString());
        StringBuilder extendDataEncodeBuilder = new StringBuilder(UrlUtils.urlEncode(params.toString()));

        // Form-style body; extendData carries the same encoded parameter string that
        // loadXcxQrBitmap puts into its path.
        StringBuilder bodyString = new StringBuilder();
        bodyString.append("originalId=YOUR_WECHAT_ORIGINAL_ID").append("&")
                .append("makeShortUrl=false").append("&")
                .append("sceneValue=" + sceneValueEncode).append("&")
                .append("extendData=" + extendDataEncodeBuilder.toString());

        LogUtils.d(TAG, "loadWXQRBitmap bodyString wxInfoString = ", bodyString.toString());
        String APIURL = "http://wechat.tvportal.example/apis/qrcode/bind";
        // The callback runs on the main thread, so the failure branch can touch views directly,
        // while setWxGzhQrBitmap still posts its update.
        HttpFactory.post(APIURL)
                .bodyString(bodyString.toString())
                .callbackThread(CallbackThread.MAIN)
                .requestName("load_WXQR")
                .execute(new HttpCallBack<HttpResponse>() {
                    @Override
                    public void onResponse(HttpResponse result) {
                        HttpResponse httpResponse = (HttpResponse) result;
                        httpResponse.getContent();
                        LogUtils.d(TAG, "loadWXQRBitmap build wxQRResult success, wxQRResult.getContent()=", httpResponse.getContent());
                        // The URL from the server is an image address loaded into mWxGzhQrBitmap,
                        // not text to encode locally, unlike the WX_XCX and phone codes.
                        wxQrUrl = parseLongUrl(httpResponse.getContent());
                        setWxGzhQrBitmap(wxQrUrl);
                    }
                    @Override
                    public void onFailure(ApiException exception) {
                        super.onFailure(exception);
                        LogUtils.e(TAG, "loadWXQRBitmap build wxQRResult failed, exception=", exception != null ? exception.toString() : "");
                        sIsWxQrImageFailed = true;
                        if (mCurrentQRType == QR_TYPE_WX_GZH) {
                            changeQrImageVisibility(QR_TYPE_WX_GZH);
                        }
                    }
                });
    }

    /**
     * Returns "" for an empty reply or one without a "data" object, and null when "data" has no
     * "longUrl"; parse errors are not caught here.
     */
    private String parseLongUrl(String jsonString) {
        if (StringUtils.isEmpty(jsonString)) {
            return "";
        }

        JSONObject wxQrJson = JSONObject.parseObject(jsonString);
        if (wxQrJson != null) {
            JSONObject dataJson = wxQrJson.getJSONObject("data");
            if (dataJson != null) {
                return dataJson.getString("longUrl");
            }
        }
        return "";
    }


    /**
     * Last image URL taken from the WX_GZH bind reply.
     */
    private String wxQrUrl;

    /**
     * 设置微信公众号二维码
     *
     * @param url
     */
    private void setWxGzhQrBitmap(final String url) {

        // Marks WX_GZH as ready and clears the shared WX failure flag on the main thread; the view
        // only switches, and the pingback only fires, when WX_GZH is the current type.
        LogUtils.i(TAG, "setWXQRBitmap url = ", url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                mWxGzhQrBitmap.setImageRequest(new ImageRequest(url));
                mQrLayout.setBackgroundColor(getResColor(R.color.qr_backgroud));
                sIsWXGzhImageCompleted = true;
                sIsWxQrImageFailed = false;
                if (mCurrentQRType == QR_TYPE_WX_GZH) {
                    changeQrImageVisibility(QR_TYPE_WX_GZH);
                    reportQrShow("gzh");
                }
            }
        });

    }

    /**
     * 设置微信小程序二维码
     *
     * @param url
     */
    private void setWechatXcxQrBitmap(final String url) {
        // Draws the QR bitmap on the calling thread at 310dp square; if createQRImage returns null
        // nothing changes, so the ready flag stays false.
        LogUtils.i(TAG, "setWechatXcxQrBitmap url = ", url);
        //生成二维码
        final Bitmap qrBitmap = QRUtils.createQRImage(url, getDimenPixels(R.dimen.dimen_310dp), getDimenPixels(R.dimen.dimen_310dp));
        // When either WX type is current the WX_XCX image is shown, so it overrides a WX_GZH code.
        // mCurrentQRType is left unchanged here.
        if (qrBitmap != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWxXcxQrBitmap.setImageBitmap(qrBitmap);
                    mQrLayout.setBackgroundColor(getResColor(R.color.qr_backgroud));

                    sIsWXXcxImageCompleted = true;
                    sIsWxQrImageFailed = false;
                    LogUtils.d(TAG, "setWechatXcxQrBitmap mCurrentQRType = ", mCurrentQRType);
                    if (mCurrentQRType == QR_TYPE_WX_XCX || mCurrentQRType == QR_TYPE_WX_GZH) {
                        changeQrImageVisibility(QR_TYPE_WX_XCX);
                        reportQrShow("xcx");
                    }
                }
            });
        }

    }

    /**
     * 得到二维码
     *
     * @param url
     */
    private void setPhoneQrBitmap(final String url) {
        //生成二维码
        final Bitmap qrBitmap = QRUtils.createQRImage(url, getDimenPixels(R.dimen.dimen_310dp), getDimenPixels(R.dimen.dimen_310dp));

        // Clears only the phone failure flag, and switches the view only when the phone type is
        // current; otherwise the image waits for the next switchQrType.
        if (qrBitmap != null) {

            LogUtils.d(TAG, ">>>>>二维码扫码成功展示pingback");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPhoneQrBitmap.setImageBitmap(qrBitmap);
                    mQrLayout.setBackgroundColor(getResColor(R.color.qr_backgroud));
                    sIsPhoneQrImageFailed = false;
                    if (mCurrentQRType == QR_TYPE_PHONE) {
                        changeQrImageVisibility(QR_TYPE_PHONE);
                    }
                }
            });

        }
    }


    /**
     * Last result handled by buildLoginUrl. TinyUrlCallback's constructor sets it, so if the same
     * object is delivered again, no URLs are rebuilt.
     */
    private QuickLoginResult quickLoginResult;
    /**
     * Receives token events from the host activity, registered in onCreate.
     */
    private QuickLoginCallback mTokenListener = new QuickLoginCallback(){

        @Override
        public void onTokenChangeFailed() {

            // Sets both failure flags, so every later type switch keeps the failure view until a
            // new QR bitmap clears its own flag.
            final Runnable showFailureRunnable = new Runnable() {
                @Override
                public void run() {
                    mWxGzhQrBitmap.setVisibility(View.GONE);
                    mWxXcxQrBitmap.setVisibility(View.GONE);
                    mPhoneQrBitmap.setVisibility(View.GONE);
                    mQrFailedView.setVisibility(View.VISIBLE);
                    sIsWxQrImageFailed = sIsPhoneQrImageFailed = true;
                }
            };
            LogUtils.e(TAG, "onTokenChangeFailed, show qr fail view");
            if (activity != null) {
                activity.runOnUiThread(showFailureRunnable);
            }
        }

        @Override
        public void buildLoginUrl(QuickLoginResult result) {
            // A null result or data gives an empty token, and the URLs are still built with token=
            // empty.
            String token = "";
            if (quickLoginResult != result) {
                if (result != null && result.data != null) {
                    token = result.data.token;
                }
                // The phone URL is built first because the WX_XCX path uses it as its redirect
                // target.
                String qrContent = buildPhoneQrUrl(token);

                LogUtils.d(TAG, "creatPhoneQRUrl, qrContent = " + qrContent);
                TinyUrlManager tinyUrlManager = new TinyUrlManager();
                tinyUrlManager.shortenUrl(new TinyUrlCallback(LoginScanQRWeChatFragment.this, result), qrContent, "86400");

                // A true dynamic flag runs the follow check, which can pick WX_XCX; otherwise the
                // WX_GZH code is requested directly.
                boolean iswxLoginQrXcx = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getWxLoginQrXcx();
                if(iswxLoginQrXcx){
                    checkWechatFollow(token, qrContent);

                } else {
                    showWechatAccountQr(token);
                }
            }

        }


    };

    /**
     * 方向键和确认键按下时，对当前焦点控件做抖动提示
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events shake a control, and this method always returns false, so the
        // default focus movement and clicks still happen.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (mPrivacyAgreement.hasFocus()) {
                        AnimationUtil.shakeAnimation(activity, mPrivacyAgreement, View.FOCUS_DOWN, 500, 3, 4);
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mFirstModeView.hasFocus()) {
                        AnimationUtil.shakeAnimation(activity, mArrowUp, View.FOCUS_LEFT, 500, 3, 4);
                    } else if (mSecondModeView.hasFocus()) {
                        AnimationUtil.shakeAnimation(activity, mArrowDown, View.FOCUS_LEFT, 500, 3, 4);
                    } else if (mThirdModeView.hasFocus()) {
                        mThirdModeView.setButtonShake(activity, View.FOCUS_LEFT);
                    } else if (mPrivacyAgreement.hasFocus()) {
                        AnimationUtil.shakeAnimation(activity, mPrivacyAgreement, View.FOCUS_LEFT, 500, 3, 4);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mFirstModeView.hasFocus()) {
                        AnimationUtil.shakeAnimation(activity, mArrowUp, View.FOCUS_RIGHT, 500, 3, 4);
                    } else if (mSecondModeView.hasFocus()) {
                        AnimationUtil.shakeAnimation(activity, mArrowDown, View.FOCUS_LEFT, 500, 3, 4);
                    } else if (mThirdModeView.hasFocus()) {
                        mThirdModeView.setButtonShake(activity, View.FOCUS_RIGHT);
                    } else if (mPrivacyAgreement.hasFocus()) {
                        AnimationUtil.shakeAnimation(activity, mPrivacyAgreement, View.FOCUS_RIGHT, 500, 3, 4);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:

                    if (mFirstModeView.hasFocus()) {
                        AnimationUtil.shakeAnimation(activity, mArrowUp, View.FOCUS_LEFT, 500, 3, 4);
                    } else if (mSecondModeView.hasFocus()) {
                        AnimationUtil.shakeAnimation(activity, mArrowDown, View.FOCUS_LEFT, 500, 3, 4);
                    }
                    break;
                default:
                    break;
            }
        }

        // Shakes the WX or phone tile's arrow; the third tile shakes its own button, and the
        // privacy button shakes for down, left and right.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Tiles are told apart by view id. Gaining focus swaps in the focus icon and switches the
        // QR; losing it restores the normal icon, and the third tile also hides its button.
        int i = v.getId();
        if (i == R.id.epg_login_mode_view_first) {
            if (hasFocus) {
                mFirstModeView.setIconImg(mWXFocusIcon);
                switchToWXFrag();
            } else {
                mFirstModeView.setIconImg(mWXNormalIcon);
            }
        } else if (i == R.id.epg_login_mode_view_second) {
            if (hasFocus) {
                mSecondModeView.setIconImg(mPhoneFocusIcon);
                switchToPhoneFrag();
            } else {
                mSecondModeView.setIconImg(mPhoneNormalIcon);
            }
        } else if (i == R.id.epg_login_mode_view_third) {
            if (hasFocus) {
                mThirdModeView.setIconImg(mKeyboardFocusIcon);
                switchToKeyboardFrag();
            } else {
                mThirdModeView.setIconImg(mKeyboardNormalIcon);
                mThirdModeView.setButtonShow(false);
            }
        } else if (i == R.id.epg_login_privacy_agreement_button) {
            if (hasFocus) {
                mPrivacyAgreement.setTextColor(ResourceUtil.getColor(R.color.color_f8f8f8));
                mFocusIndex = 0;
            } else {
                mPrivacyAgreement.setTextColor(ResourceUtil.getColor(R.color.epg_login_privacy_agreement_color));
            }
        }
        // Cleared after the switch methods ran, so their pingback for the very first focus change
        // still reports mFirstFocus as true.
        mFirstFocus = false;
        AnimationUtil.zoomAnimation(v, hasFocus, 1.05f, 300, false);
    }

    /**
     * Restarts the scan line, points the arrow up and chooses the best WX image ready: WX_XCX if
     * done, else WX_GZH. For example, with only WX_GZH done it shows WX_GZH and reports "gzh";
     * with neither done it shows WX_GZH with no pingback.
     */
    private void switchToWXFrag() {
        LogUtils.i(TAG, "switchToWXFrag, mIsWXXcxImageCompleted = ", sIsWXXcxImageCompleted,
                ", mIsWXGzhImageCompleted = ", sIsWXGzhImageCompleted);
        setArrowVisible(true);
        startScanAnimation();
        mFocusIndex = 1;

        if (sIsWXXcxImageCompleted) {
            switchQrType(QR_TYPE_WX_XCX);
            reportQrShow("xcx");
        } else if (sIsWXGzhImageCompleted) {
            switchQrType(QR_TYPE_WX_GZH);
            reportQrShow("gzh");
        } else {
            switchQrType(QR_TYPE_WX_GZH);
        }

    }

    /**
     * Sends the login_wx block-show pingback with the QR kind as extra; switchToWXFrag and the two
     * WX image setters call it.
     */
    private void reportQrShow(String extra) {
        AccountStatisticsManager.getInstance().sendBlockShowPingback("account",
                "login_wx",
                mFirstFocus,
                pageName,
                extra);
    }

    /**
     * The phone tile always shows the phone QR and reports login_QR, whether or not the bitmap has
     * arrived yet.
     */
    private void switchToPhoneFrag() {
        LogUtils.i(TAG, "switchToPhoneFrag");
        setArrowVisible(false);
        startScanAnimation();
        mFocusIndex = 2;
        switchQrType(QR_TYPE_PHONE);
        AccountStatisticsManager.getInstance().sendBlockShowPingback("account",
                "login_QR",
                mFirstFocus,
                pageName,
                "");
    }

    /**
     * The keyboard tile reuses the phone QR slot without restarting the scan line, and shows the
     * tile's next-step button.
     */
    private void switchToKeyboardFrag() {
        LogUtils.i(TAG, "switchToKeyboardFrag");
        setArrowVisible(false);
        mThirdModeView.setButtonShow(true);// 键盘登陆可以显示下一步
        mFocusIndex = 3;
        switchQrType(QR_TYPE_PHONE);
        AccountStatisticsManager.getInstance().sendBlockShowPingback("account",
                "login_keyboard",
                mFirstFocus,
                pageName,
                "");
    }

    /**
     * true shows only the up arrow (WX tile); false shows only the down arrow (phone and keyboard
     * tiles).
     */
    private void setArrowVisible(boolean upVisible) {
        if (upVisible) {
            mArrowUp.setVisibility(View.VISIBLE);
            mArrowDown.setVisibility(View.GONE);
        } else {
            mArrowUp.setVisibility(View.GONE);
            mArrowDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理键盘登录板块和隐私协议按钮的点击操作
     */
    @Override
    public void onClick(View view) {
        // Only the third tile and the privacy button have this listener; other ids do nothing.
        if (view.getId() == R.id.epg_login_mode_view_third) {
            openKeyboardLogin();
        } else if (view.getId() == R.id.epg_login_privacy_agreement_button) {
            openPrivacyAgreement();
        }
    }

    /**
     * 点击第三个板块后，跳转到键盘登陆的界面
     */
    private void openKeyboardLogin() {
        // Opens the keyboard route with mSuccTo as request code, so the result comes back to the
        // activity with that code.
        AccountStatisticsManager.getInstance().sendClickPingback("tv_login", "tv_login", "account");
        ARouter.getInstance().build("/login/key")
                .withString("from_s1", pageName)
                .withInt("succ_to", mSuccTo)
                .withString("sportOpen", mSportOpen)
                .withInt("fromType", mFromType)
                .navigation(activity, mSuccTo);
    }

    /**
     * 点击隐私协议后，跳转到隐私协议网页
     */
    private void openPrivacyAgreement() {
        // Opens the common web page with page type 11.
        ARouter.getInstance().build("/web/common")
                .withInt("currentPageType", 11)
                .navigation(activity);
    }

    /**
     * Restores the saved tile. Index 1 always starts on WX_GZH, since no WX image is ready this
     * early; focus changes that follow can switch again.
     */
    private void initFocus() {
        int focusIndex = ScoreTransferPrefs.getLoginFocusPosition();
        switch (focusIndex) {
            case 1:
                mFirstModeView.requestFocus();
                switchQrType(QR_TYPE_WX_GZH);
                break;
            case 2:
                mSecondModeView.requestFocus();
                switchQrType(QR_TYPE_PHONE);
                break;
            case 3:
                mThirdModeView.requestFocus();
                switchQrType(QR_TYPE_PHONE);
                break;
            // Index 0 or an unknown value leaves mCurrentQRType at 0, so the QR views keep their
            // layout visibility.
            case 0:
            default:
                break;
        }
    }

    /**
     * Switching to the current type does nothing. The visibility change runs before the type is
     * stored, so its log shows the previous type.
     */
    private void switchQrType(int type) {
        if (type != mCurrentQRType) {
            LogUtils.i(TAG, "switchQrType, targetQrType: ", type,
                    ", mCurrentQRType = ", mCurrentQRType);
            changeQrImageVisibility(type);
            mCurrentQRType = type;
        }
    }

    /**
     * For the target type, the other two images are hidden and either the target image or the
     * failure view is shown, based on that type's failure flag. Both WX types read the same flag.
     */
    private void changeQrImageVisibility(int targetQrType) {
        switch (targetQrType) {
            case QR_TYPE_PHONE:
                LogUtils.i(TAG, "changeQrImageVisibility, QR_TYPE_PHONE, ",
                        " mCurrentQRType = ", mCurrentQRType, ", mIsPhoneQrImageFailed = ", sIsPhoneQrImageFailed);
                mTvQrTips.setText("请使用手机扫码登录/注册");
                mWxGzhQrBitmap.setVisibility(View.GONE);
                mWxXcxQrBitmap.setVisibility(View.GONE);
                if (sIsPhoneQrImageFailed) {
                    mPhoneQrBitmap.setVisibility(View.GONE);
                    mQrFailedView.setVisibility(View.VISIBLE);
                } else {
                    mPhoneQrBitmap.setVisibility(View.VISIBLE);
                    mQrFailedView.setVisibility(View.GONE);
                }
                break;
            case QR_TYPE_WX_GZH:
                LogUtils.i(TAG, "changeQrImageVisibility, QR_TYPE_WX_GZH, ",
                        " mCurrentQRType = ", mCurrentQRType, ", mIsWxQrImageFailed = ", sIsWxQrImageFailed);
                mTvQrTips.setText("请使用微信扫码登录/注册");
                mWxXcxQrBitmap.setVisibility(View.GONE);
                mPhoneQrBitmap.setVisibility(View.GONE);
                if (sIsWxQrImageFailed) {
                    mWxGzhQrBitmap.setVisibility(View.GONE);
                    mQrFailedView.setVisibility(View.VISIBLE);
                } else {
                    mWxGzhQrBitmap.setVisibility(View.VISIBLE);
                    mQrFailedView.setVisibility(View.GONE);
                }
                break;
            case QR_TYPE_WX_XCX:
                LogUtils.i(TAG, "changeQrImageVisibility, QR_TYPE_WX_XCX, ",
                        " mCurrentQRType = ", mCurrentQRType, ", mIsWxQrImageFailed = ", sIsWxQrImageFailed);
                mTvQrTips.setText("请使用微信扫码登录/注册");
                mWxGzhQrBitmap.setVisibility(View.GONE);
                mPhoneQrBitmap.setVisibility(View.GONE);
                if (sIsWxQrImageFailed) {
                    mWxXcxQrBitmap.setVisibility(View.GONE);
                    mQrFailedView.setVisibility(View.VISIBLE);
                } else {
                    mWxXcxQrBitmap.setVisibility(View.VISIBLE);
                    mQrFailedView.setVisibility(View.GONE);
                }
                break;
            // Unknown types, including the initial 0, only log and change nothing.
            default:
                LogUtils.e(TAG, "changeQrImageVisibility failed, unknown qr type : ", targetQrType);
                break;
        }
    }

    /**
     * Any value outside 1 to 3, such as the 0 set by the privacy button, is saved as 0.
     */
    private void saveFocusIndex(int focusIndex) {
        switch (focusIndex) {
            case 1:
                ScoreTransferPrefs.saveLoginFocusPosition(1);
                break;
            case 2:
                ScoreTransferPrefs.saveLoginFocusPosition(2);
                break;
            case 3:
                ScoreTransferPrefs.saveLoginFocusPosition(3);
                break;
            default:
                ScoreTransferPrefs.saveLoginFocusPosition(0);
                break;
        }
    }

    /**
     * 二维码扫码动画
     */
    private void startScanAnimation() {

        // Resets to the top first, so every call replays the sweep from the start even if a sweep
        // is still running.
        mScanLine.setTranslationY(0);
        // Sweeps down 325dp over 1500 ms after a 500 ms delay; the line is visible only between
        // start and end.
        float qrSize = ResourceUtil.getDimen(R.dimen.dimen_325dp);
        mScanLine.animate().translationY(qrSize).setDuration(1500).setStartDelay(500).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mScanLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mScanLine.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        }).start();

    }

    /**
     * Unshortened phone login URL that TinyUrlCallback renders when no tiny URL is returned.
     */
    String qrLongUrl = "";

    /**
     * 拼接手机扫码登录的二维码地址
     *
     * @return
     */
    private String buildPhoneQrUrl(String token) {

        // pageName is encoded twice, so a '%' made by the first pass is itself encoded by the
        // second; the other values are appended as they are.
        String qrcode = "http://cms.tvportal.example/common/tv/user/login.html?token=" + token + "&"
                + "s1=loginQR" + "&"
                + "tvs1=" + UrlUtils.urlEncode(UrlUtils.urlEncode(pageName)) + "&"
                + "v=" + Project.getInstance().getBuild().getVersionString() + "&"
                + "device_id=" + TVApi.getTVApiProperty().getPassportDeviceId() + "&"
                + "uuid=" + Project.getInstance().getBuild().getVrsUUID() + "&"
                + "p2=" + Project.getInstance().getBuild().getPingbackP2() + "&"
                + "hwver=" + Build.MODEL.replace(" ", "-");
        // Saved before the extras below are added, so in the 12 case the fallback URL lacks qpid
        // and bindWxType and has albumName encoded only once.
        qrLongUrl = qrcode;
        // This branch reads qpid, bindWxType and albumName from the activity intent; with no
        // intent they stay "", -1 and "".
        if (mSuccTo == 12) {
            String qpid = "";
            String albumName = "";
            String albumNameEncode = "";
            int bindWXType = -1;
            Intent intent = activity.getIntent();
            if (intent != null) {
                qpid = intent.getStringExtra("qpid");
                bindWXType = intent.getIntExtra("bindWxType", -1);
                albumName = intent.getStringExtra("albumName");
                albumNameEncode = UrlUtils.urlEncode(UrlUtils.urlEncode(albumName));
            }
            // The returned URL gets qpid, bindWxType and the twice-encoded albumName.
            qrcode += "&qpid=" + qpid + "&bindWxType=" + bindWXType;
            qrLongUrl += "&albumName=" + UrlUtils.urlEncode(albumName);
            qrcode += "&albumName=" + albumNameEncode;
        }
        return qrcode;
    }


    /**
     * Used by loadItemImages to pass each loaded icon to its slot.
     */
    private interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Long WX_XCX URL set by loadXcxQrBitmap; it is the fallback when shortening gives nothing.
     */
    String xcxLongUrl = "";

    /**
     * 扫码成功后UI效果展示
     */
    public void showLoginSuccess() {
        // The null checks let this run before onCreateView has bound the views; the tip is hidden
        // only if it is showing.
        if (this.mTvQrTips != null && this.mTvQrTips.isShown()) {
            this.mTvQrTips.setVisibility(View.GONE);
        }

        if (mPhoneQrSuccess != null) {
            mPhoneQrSuccess.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only for "2" or "3"; null, empty or "1" give false.
     */
    public boolean isSportLogin() {
        return !StringUtils.isEmpty(mSportOpen) && ("2".equals(mSportOpen) || "3".equals(mSportOpen));
    }

    /**
     * Static with a weak reference, so a pending shortening request does not keep a destroyed
     * fragment; a collected fragment makes both outcomes no-ops.
     */
    static class XcxTinyUrlCallback implements Observer {
        private WeakReference<LoginScanQRWeChatFragment> fragmentWeakReference;


        public XcxTinyUrlCallback(LoginScanQRWeChatFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onSubscribe(Observable s) {

        }

        public void onTinyUrlSuccess(TinyUrlResult tinyUrlResult) {
            LoginScanQRWeChatFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                String qrContent = "";
                if (tinyUrlResult != null && tinyUrlResult.data != null && !TextUtils.isEmpty(tinyUrlResult.data.tinyurl)) {
                    LogUtils.i(TAG, "XcxApiCallBack onSuccess --- TVApi.tinyurl.call：", tinyUrlResult.data.tinyurl);
                    // Removes the fixed tiny-host prefix from the tiny URL and appends only the
                    // remaining key after tiny=, e.g. a tiny URL ending in /xyz gives tiny=xyz.
                    qrContent = "http://cms.tvportal.example/mw?tiny=" + tinyUrlResult.data.tinyurl.replace("http://tinyurl.tvportal.example/", "");
                } else {
                    // A missing result, data or empty tiny URL falls back to the stored long URL,
                    // so a WX_XCX code is still drawn.
                    qrContent = fragment.xcxLongUrl;
                    LogUtils.i(TAG, "XcxApiCallBack onSuccess --- but tinyUrl is not available, use original url ：", qrContent);
                }

                fragment.setWechatXcxQrBitmap(qrContent);
            }
        }

        /**
         * A shortening error also falls back to the long URL and reports the exception with code
         * 315009.
         */
        public void onTinyUrlError(com.norlelor.video.api.ApiException e) {
            LoginScanQRWeChatFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                LogUtils.e(TAG, "XcxApiCallBack onException --- TVApi.tinyurl.call, downgrade to use long url");
                fragment.setWechatXcxQrBitmap(fragment.xcxLongUrl);
                AccountStatisticsManager.getInstance().reportApiException("315009",
                        "login", "TVApi.tinyurl",
                        e);
            }
        }

        /**
         * The shortener reports through the generic Observer methods, which these casts forward to
         * the typed handlers above.
         */
        @Override
        public void onComplete(Object tinyUrlResult) {
            onTinyUrlSuccess((TinyUrlResult) tinyUrlResult);
        }

        @Override
        public void onError(Object exception) {
            onTinyUrlError((com.norlelor.video.api.ApiException) exception);
        }

    }

    /**
     * Same weak-reference pattern as XcxTinyUrlCallback, for the phone QR. Unlike it, a returned
     * tiny URL is encoded as it is.
     */
    static class TinyUrlCallback implements Observer {
        private WeakReference<LoginScanQRWeChatFragment> fragmentWeakReference;

        public TinyUrlCallback(LoginScanQRWeChatFragment fragment, QuickLoginResult result) {
            super();
            fragmentWeakReference = new WeakReference<>(fragment);
            // Recording the result here is what lets buildLoginUrl skip the same QuickLoginResult
            // next time.
            fragment.quickLoginResult = result;

        }

        @Override
        public void onSubscribe(Observable s) {

        }

        public void onTinyUrlSuccess(TinyUrlResult tinyUrlResult) {
            LoginScanQRWeChatFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                String qrContent = "";
                if (tinyUrlResult != null && tinyUrlResult.data != null && !TextUtils.isEmpty(tinyUrlResult.data.tinyurl)) {
                    // The phone QR encodes the tiny URL directly; on failure or an empty result
                    // the stored qrLongUrl is used.
                    qrContent = tinyUrlResult.data.tinyurl;
                    LogUtils.i(TAG, "onSuccess --- TVApi.tinyurl.call：", qrContent);
                } else {
                    LogUtils.i(TAG, "onSuccess --- but tinyUrl is not available, use original url ：", "");
                    qrContent = fragment.qrLongUrl;
                }

                LogUtils.i(TAG, "onSuccess --- TVApi.tinyurl.call：", qrContent);
                fragment.setPhoneQrBitmap(qrContent);
            }

        }

        /**
         * Errors fall back to the unshortened phone URL and are reported with the same code as the
         * WX_XCX path.
         */
        public void onTinyUrlError(com.norlelor.video.api.ApiException e) {
            LoginScanQRWeChatFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                LogUtils.e(TAG, "onException --- TVApi.tinyurl.call, downgrade to use long url");
                fragment.setPhoneQrBitmap(fragment.qrLongUrl);
                AccountStatisticsManager.getInstance().reportApiException("315009",
                        "login", "TVApi.tinyurl",
                        e);
            }
        }

        @Override
        public void onComplete(Object tinyUrlResult) {
            onTinyUrlSuccess((TinyUrlResult) tinyUrlResult);
        }

        @Override
        public void onError(Object exception) {
            onTinyUrlError((com.norlelor.video.api.ApiException) exception);
        }

    }

    /**
     * Asks the server, for this device's passport id, for its openId and subscribe state. Only a
     * non-empty openId with subscribe equal to 1 leads to the WX_XCX code; every other outcome,
     * including request and parse failures, falls back to WX_GZH.
     */
    private void checkWechatFollow(String token, String qrcode) {

        // The same id string is sent to the server and used below as the key into both reply maps.
        String deviceIds = TVApiConfig.get().getPassportId();
        String wechatId = "YOUR_WECHAT_ORIGINAL_ID";
        String bodyStr = "wechatId=" + wechatId + "&" + "deviceIds=" + deviceIds;

        // No callback thread is set, so the chosen loader runs on the HTTP callback thread; both
        // loaders post their view changes themselves.
        HttpFactory.post("http://wechat.tvportal.example/apis/wechat/batchGetOpenidByDeviceIds")
                .async(true)
                .bodyString(bodyStr)
                .requestName(TAG)
                .execute(new HttpCallBack<String>() {
                    @Override
                    public void onResponse(String result) {
                        handleResponse((String) result);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Every failure, including those handleResponse raises for null replies, a
                        // code other than A00000 or parse errors, ends in the WX_GZH code with the
                        // same token.
                        LogUtils.e(TAG, "tryToShowWxQrXcx failed, ", e.getError(), ", ", e.getThrowable(), ", showWechatAccountQrCode");
                        showWechatAccountQr(token);
                    }

                    // Parses the reply in order: null check, code check, then the data maps. Each
                    // failure either calls onFailure or shows the WX_GZH code directly.
                    public void handleResponse(String response) {
                        LogUtils.i(TAG, "tryToShowWxQrXcx, onResponse : ", response);
                        try {
                            JSONObject responseData = JSON.parseObject(response);
                            if (responseData == null) {
                                LogUtils.e(TAG, "tryToShowWxQrXcx, responseData is null, onFailure");
                                onFailure(new ApiException(HTTP_CODE_200, EXCEPTION_CODE_DEFAULT,
                                        "", "responseData is null", null, ""));
                                return;
                            }
                            // Any code other than A00000 counts as failure and keeps the server
                            // code in the exception.
                            String code = responseData.getString("code");
                            if (!HTTP_RESPONSE_CODE_SUCCESS.equals(code)) {

                                LogUtils.e(TAG, "tryToShowWxQrXcx, code is ", code, ", onFailure");
                                onFailure(new ApiException(HTTP_CODE_200, EXCEPTION_CODE_DEFAULT,
                                        "", "return code is not " + HTTP_RESPONSE_CODE_SUCCESS, null, code));
                                return;
                            }
                            // Both per-device maps must be present; if either is missing, the
                            // WX_GZH code is shown.
                            JSONObject data = responseData.getJSONObject("data");
                            JSONObject openIdJO = data.getJSONObject("deviceId_openId");
                            JSONObject subscribeJO = data.getJSONObject("deviceId_subscribe");
                            if (openIdJO == null || subscribeJO == null) {
                                LogUtils.e(TAG, "deviceId_openId or deviceId_subscribe is null, showWechatAccountQrCode");
                                showWechatAccountQr(token);
                                return;
                            }
                            // Converted to plain maps so each can be looked up by the device id
                            // string.
                            Map openIdMap = JSONObject.toJavaObject(openIdJO, Map.class);
                            Map subscribeMap = JSONObject.toJavaObject(subscribeJO, Map.class);
                            if(openIdMap == null || subscribeMap == null) {
                                LogUtils.e(TAG, "openIdMap or subscribeMap is null, showWechatAccountQrCode");
                                showWechatAccountQr(token);
                                return;
                            }
                            // Values are looked up by the same id that was sent; a missing entry
                            // gives null and leads to the WX_GZH branch.
                            String openId = (String) openIdMap.get(deviceIds);
                            Integer subscribe = (Integer) subscribeMap.get(deviceIds);
                            // 用户已关注公众号且设备已绑定该公众号，显示小程序二维码
                            if (!TextUtils.isEmpty(openId) && subscribe != null && subscribe == 1) {
                                LogUtils.i(TAG, "Alread follow wechat account with device subscribed, showWechatAppletQrCode");
                                showWechatAppletQr(token, qrcode);
                            } else {
                                LogUtils.i(TAG, "User do not follow wechat account or device not subscribe, showWechatAccountQrCode");
                                showWechatAccountQr(token);
                            }
                        } catch (JSONException e) {
                            LogUtils.e(TAG, "tryToShowWxQrXcx, data parse exception, onFailure");
                            e.printStackTrace();
                            onFailure(new ApiException(HTTP_CODE_200, EXCEPTION_CODE_DEFAULT,
                                    "", "data parse exception", e, ""));
                        }
                    }


                });
    }

    /**
     * 显示小程序登陆码
     * @param token 本次登陆token
     * @param originWeChatUrl 手机扫码登录地址，用于重定向
     */
    private void showWechatAppletQr(String token, String originWeChatUrl) {
        // The phone URL becomes the redirect target inside the WX_XCX long URL.
        loadXcxQrBitmap(token, originWeChatUrl);
    }

    /**
     * 显示普通登陆码
     * @param token 本次登陆token
     */
    private void showWechatAccountQr(String token) {
        // Requests the WX_GZH image for this token; its failure sets the shared WX failure flag.
        loadWxGzhQr(token);
    }
}
