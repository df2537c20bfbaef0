package com.norlelor.video.app.epg.ui.ucenter.account.login.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.result.QuickLoginResult;
import com.norlelor.tvapi.tv3.result.TinyUrlResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.epg.ui.ucenter.account.login.LoginActivityByQR;
import com.norlelor.video.app.epg.ui.ucenter.account.login.listener.QuickLoginCallback;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.framework.core.utils.UrlUtils;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.tinyurl.TinyUrlManager;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.statistics.AccountStatisticsManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.utils.QRUtils;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

public class LoginQrFragment extends BaseLoginFragment implements View.OnClickListener, View.OnKeyListener
{
    private static final String TAG = "EPG/login/LoginQRFragment";

    private View rootView;
    private Button loginButton;
    private View qrImageContainer;
    private ImageView qrBitmapView;
    private TextView tipView;
    private ImageView guideBgView;
    private TextView titleView;
    private Bitmap guideBitmap;
    private TextView tipTopView;
    private int successTo; //登录成功后的去向，同时用作请求码
    private View qrLayout;
    private View failureView;
    private QuickLoginResult quickLoginResult; //二维码信息
    String loginUrl = ""; //长链接，短链失败时用于生成二维码

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // Defaults to -1 when the argument is missing. The value is forwarded to the key login
            // page and also used as its request code.
            successTo = bundle.getInt("succ_to",-1);
        }
        ((LoginActivityByQR)activity).addLoginListener(quickLoginListener);
    }
    
    private QuickLoginCallback quickLoginListener = new QuickLoginCallback() {

        @Override
        public void buildLoginUrl(QuickLoginResult result) {
            // The observer's constructor stores each result in quickLoginResult, so a repeat
            // callback with the same result object is ignored and the QR code is not rebuilt.
            if(quickLoginResult == result) return;
            String url = LoginQrFragment.this.buildLoginUrl(result);
            TinyUrlManager tinyUrlManager = new TinyUrlManager();
            // The observer keeps only a weak reference to this fragment, so a pending shortening
            // request does not keep it alive.
            tinyUrlManager.shortenUrl(new TinyUrlObserver(LoginQrFragment.this, result), url, "86400");
        }

        @Override
        public void onTokenChangeFailed() {
            if(activity != null)
            {
                // Moves to the UI thread before touching views, because this callback may arrive
                // on another thread.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //隐藏二维码，显示失败视图
                        qrBitmapView.setVisibility(View.GONE);
                        failureView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.epg_fragment_login_qr, null);
        qrLayout = rootView.findViewById(R.id.epg_login_qr_layout);
        failureView = rootView.findViewById(R.id.epg_view_failure);
        qrImageContainer = rootView.findViewById(R.id.epg_login_qr_img);
        tipTopView = (TextView)rootView.findViewById(R.id.epg_qr_tip_top);
        tipView = (TextView)rootView.findViewById(R.id.epg_login_qr_tip);
        qrBitmapView = (ImageView)rootView.findViewById(R.id.epg_qr_bitmap);
        loginButton = (Button)rootView.findViewById(R.id.epg_btn_comm_login);
        guideBgView = (ImageView)rootView.findViewById(R.id.epg_login_guide_bg);
        String tip = "<html><head></head><body>"
                + "<font color=\"#000000\">" + "请使用手机扫码" + "</font>"
                + "<font color=\"#19cc03\">" + "登录/注册" + "</font>"
                + "</body></html>";
        tipTopView.setText(Html.fromHtml(tip));
        titleView = (TextView)rootView.findViewById(R.id.epg_title_login);
        titleView.setTypeface(FontManager.getInstance().getSerifTypeface());
        loginButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        loginButton.setVisibility(View.VISIBLE);
        loginButton.requestFocus();
        loginButton.setOnClickListener(this);
        loginButton.setOnKeyListener(this);
        
        // Dynamic data is read off the UI thread. loadDynamicData posts its view updates back
        // through handler.
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run()
            {
                loadDynamicData();
            }
        });
        return rootView;
    }
    
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
    {
        // Acts only on key down so each press shakes once. Returning false never consumes the key,
        // so normal focus handling still runs.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
            case KeyEvent.KEYCODE_DPAD_UP:
                AnimationUtil.shakeAnimation(activity, view, View.FOCUS_UP, 500, 3, 4);
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                AnimationUtil.shakeAnimation(activity, view, View.FOCUS_RIGHT, 500, 3, 4);
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                AnimationUtil.shakeAnimation(activity, view, View.FOCUS_LEFT, 500, 3, 4);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                AnimationUtil.shakeAnimation(activity, view, View.FOCUS_DOWN, 500, 3, 4);

                break;
            default:
                break;
            }
        }

        return false;
    }
    
    /**
     * Reads the configured login code and guide picture URL. The picture is downloaded only when a
     * URL is present.
     */
    private void loadDynamicData()
    {
        String loginCode = "";
        String loginGuidePicUrl = "";
        IDynamicResult mDynamicResult = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        if (mDynamicResult != null)
        {
            loginCode = mDynamicResult.getLoginCode();
            loginGuidePicUrl = mDynamicResult.getLoginPageLeftPicUrl();
        }

        final String loginCode2 = loginCode;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Falls back to the built-in tip text when no login code is configured.
                tipView.setText(StringUtils.isEmpty(loginCode2) ? getResString(R.string.login_qr_tip) : loginCode2);
            }
        });

        if (!StringUtils.isEmpty(loginGuidePicUrl))
        {
            DownloaderAPI.getDownloader().loadFile(new FileRequest(loginGuidePicUrl), new GuideImageCallback(this));
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        if (loginButton != null)
        {
            // Waits 300 ms, then scales the button to 1.1x over 200 ms. onStop scales it back to
            // 1.0x.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    AnimationUtil.zoomAnimation(loginButton, 1.1f, 200);
                }
            }, 300);
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Show and hide do not trigger resume or stop for a fragment, so the matching callbacks
        // are called here to keep the button zoom in step.
        if (hidden)
        {
            onStop();
        }
        else
        {
            onResume();
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
    @Override
    public void onStop()
    {
        super.onStop();
        if (loginButton != null)
        {
            AnimationUtil.zoomAnimation(loginButton, 1.0f, 100);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.epg_btn_comm_login)
        {
            // Opens the key login page only while the button is visible.
            if (loginButton.getVisibility() == View.VISIBLE)
            {
                AccountStatisticsManager.getInstance().trackEvent("login_QR",
                        "tvlogin", "account", pageName);
                ARouter.getInstance().build("/login/key").withString("from_s1", pageName)
                .withInt("succ_to", successTo).navigation(activity, successTo);
            }
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        if(guideBitmap != null)
        {
            guideBitmap = null;
        }
    }

    /**
     * 显示登陆二维码
     * 
     * @param loginCodeUrl
     */
    private void showQrCode(String loginCodeUrl)
    {
        // The QR bitmap is 310dp square. A null bitmap skips the view update, so the failure view
        // keeps whatever state it already has.
        final Bitmap qrBitmap = QRUtils.createQRImage(loginCodeUrl, getDimenPixels(R.dimen.dimen_310dp),
            getDimenPixels(R.dimen.dimen_310dp));
        if (qrBitmap != null)
        {
            LogUtils.d(TAG, ">>>>>二维码扫码成功展示pingback");
            handler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    qrLayout.setBackgroundColor(getResColor(R.color.qr_backgroud));
                    qrBitmapView.setImageBitmap(qrBitmap);
                    failureView.setVisibility(View.GONE);
                }
            });
        }
    }
    
    private String buildLoginUrl(QuickLoginResult result)
    {
        String token = result != null && result.data != null ? result.data.token : "";
        // pageName is URL-encoded twice, so a single decoding pass on the page still leaves it
        // escaped. Spaces in the device model become hyphens, e.g. "ABC 1" becomes "ABC-1".
        String tmpLoginUrl = "http://cms.tvportal.example/common/tv/user/login.html?token=" + token + "&s1=" + "loginQR"
                + "&tvs1=" + UrlUtils.urlEncode(UrlUtils.urlEncode(pageName)) + "&v="
                + Project.getInstance().getBuild().getVersionString() + "&device_id="
                + TVApi.getTVApiProperty().getPassportDeviceId() + "&uuid="
                + Project.getInstance().getBuild().getVrsUUID() + "&p2="
                + Project.getInstance().getBuild().getPingbackP2() + "&hwver=" + Build.MODEL.replace(" ", "-");
        // The URL without the successTo 12 extras is kept in loginUrl; the observer falls back to
        // loginUrl when no short link is available.
        loginUrl = tmpLoginUrl;
        // Only when successTo is 12 are qpid, bindWxType and the album name from the activity
        // intent appended. bindWxType stays -1 when the intent lacks it.
        if (successTo == 12)
        {
            String qpid = "", albumName = "", encodedAlbumName = "";
            int bindWxType = -1;
            Intent intent = activity.getIntent();
            if (intent != null)
            {
                qpid = intent.getStringExtra("qpid");
                bindWxType = intent.getIntExtra("bindWxType", -1);
                albumName = intent.getStringExtra("albumName");
                encodedAlbumName = UrlUtils.urlEncode(UrlUtils.urlEncode(albumName));
            }
            tmpLoginUrl = tmpLoginUrl + "&qpid=" + qpid + "&bindWxType=" + bindWxType;
            loginUrl += "&albumName=" + UrlUtils.urlEncode(albumName);
            tmpLoginUrl = tmpLoginUrl + "&albumName=" + encodedAlbumName;
        }
        return tmpLoginUrl;
    }

    /**
     * Static with weak references so the callback cannot leak the fragment; every handler does
     * nothing once the fragment is collected.
     */
    static class TinyUrlObserver implements Observer {

        private WeakReference<LoginQrFragment> fragmentRef;

        public TinyUrlObserver(LoginQrFragment fragment, QuickLoginResult result) {
            fragmentRef = new WeakReference<>(fragment);
            fragment.quickLoginResult = result;
        }

        @Override
        public void onSubscribe(Observable d) {
        }

        @Override
        public void onComplete(Object data) {
            handleTinyUrl((TinyUrlResult) data);
        }

        @Override
        public void onError(Object e) {
            handleTinyUrlError((ApiException) e);
        }

        public void handleTinyUrl(TinyUrlResult tinyUrl) {
            LoginQrFragment fragment = fragmentRef.get();
            if (fragment != null) {
                String tUrl;
                // A missing or empty short link is treated like failure, and the QR code encodes
                // the long URL instead.
                if (tinyUrl != null && tinyUrl.data != null && !TextUtils.isEmpty(tinyUrl.data.tinyurl)) {
                    tUrl = tinyUrl.data.tinyurl;
                    LogUtils.i(TAG, "onSuccess --- TVApi.tinyurl.call：", tUrl);
                } else {
                    tUrl = fragment.loginUrl;
                    LogUtils.i(TAG, "onSuccess --- but tinyUrl is not available, use original url ：", tUrl);
                }
                fragment.showQrCode(tUrl);
            }
        }

        public void handleTinyUrlError(ApiException exception) {
            LoginQrFragment fragment = fragmentRef.get();
            if (fragment != null) {
                LogUtils.e(TAG, "onException --- TVApi.tinyurl.call, downgrade to use long url");
                // Errors still produce a QR code from the long URL, so the user can scan either
                // way; the failure is only tracked.
                fragment.showQrCode(fragment.loginUrl);
                AccountStatisticsManager.getInstance().trackEvent("315009",
                        "login", "TVApi.tinyurl", exception);
            }
        }
    }
    
    /**
     * Static with a weak reference, for the same reason as TinyUrlObserver.
     */
    static class GuideImageCallback implements IFileCallback {

        private WeakReference<LoginQrFragment> fragmentRef;

        public GuideImageCallback(LoginQrFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(FileRequest fRequest, String loginPageLeftPic) {
            final LoginQrFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // A path that is empty or shorter than 4 characters is treated as unusable and the
                // guide image is left unchanged.
                if (StringUtils.isEmpty(loginPageLeftPic) || loginPageLeftPic.length() < 4) {
                    return;
                }
                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, e.g. a 1000x1000
                // image takes 2 MB rather than 4 MB. Decoding runs on the callback thread; only
                // setImageBitmap is posted to the UI.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                fragment.guideBitmap = BitmapFactory.decodeFile(loginPageLeftPic, options);
                fragment.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        fragment.guideBgView.setImageBitmap(fragment.guideBitmap);
                    }
                });
            }
        }

        @Override
        public void onFailure(FileRequest fRequest, Exception e) {
            LoginQrFragment fragment = fragmentRef.get();
            if (fragment != null) {
                LogUtils.e(TAG, ">>>>> load guide pic fail, url - ", fRequest.getUrl());
            }
        }
    }
}
