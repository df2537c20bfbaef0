package com.norlelor.video.app.player.ui.pokemon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.player.ui.seekimage.BitmapLoadCallback;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.FontCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.pokemon.PokemonCallback;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

/**
 * Animation callbacks read isShowing when they fire, so a show() that arrives during a hide
 * animation keeps the container visible.
 */
public class PokemonViewController implements CountdownCallback, BitmapLoadCallback, KeyEventInterceptor {
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // A finished hide animation removes the container (GONE) and ends the
            // pending-show state that keeps the back key intercepted.
            if (!PokemonViewController.this.isShowing) {
                PokemonViewController.this.isPendingShow = false;
                PokemonViewController.this.pokemonContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // show() sets isShowing before it starts the animation, so the countdown begins as the
            // slide-in starts.
            if (PokemonViewController.this.isShowing && PokemonViewController.this.countdownView != null) {
                PokemonViewController.this.countdownView.start();
            }
        }
    };
    private long appearLength;
    private String appearInfo;
    private CountdownTextView countdownView;
    private Context context;
    private boolean isKeyDown;
    private boolean isPendingShow = false;
    private boolean isShowing = false;
    private String logTag = "Player/UI/PokemonViewController@" + Integer.toHexString(hashCode());
    private ViewGroup parentView;
    private View pokemonContainer;
    private BitmapDrawable qrcodeBackground;
    private View qrCodeView;
    private QrCodeLoader qrLoader;
    private ScreenMode screenMode;
    private boolean shouldShow = false;
    private SourceType sourceType;
    private TextView titleView;
    private TextView messageView;
    private IVideo video;
    private boolean viewInflated = false;

    /**
     * Registers with the overlay key manager at construction, so back-key interception works
     * before the view is inflated.
     */
    public PokemonViewController(Context context, ViewGroup parentView, SourceType type) {
        this.context = context;
        this.parentView = parentView;
        this.sourceType = type;
        OverlayKeyManager.getInstance().registerKeyController("KEY_POKEMON_VIEW", this);
    }

    /**
     * Inflating with parentView as root attaches the layout and returns parentView, so the lookups
     * below search the whole parent. This runs only once, so loadPokemonInfo must come first for
     * the title and countdown length to take effect.
     */
    public void initView() {
        LogUtils.d(this.logTag, "initView");
        View rootView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.player_layout_pokemon, this.parentView);
        this.pokemonContainer = rootView.findViewById(R.id.pokemon_container);
        this.qrCodeView = rootView.findViewById(R.id.qrcode);
        this.countdownView = (CountdownTextView) rootView.findViewById(R.id.count);
        this.countdownView.setTypeface(FontCache.get(AppRuntimeEnv.get().getApplicationContext(), "fonts/DS-DIGI.TTF"), 1);
        // The countdown uses this controller as its callback, so onCountdownReached hides the
        // overlay when time runs out.
        this.countdownView.setCountDownCallback(this, 0);
        this.countdownView.init(null, this.appearLength);
        this.titleView = (TextView) rootView.findViewById(R.id.title);
        this.titleView.setText(this.appearInfo);
        this.messageView = (TextView) rootView.findViewById(R.id.message);
        // Back-key hint text in two colours, matching the only key this overlay consumes.
        Spanned spanned = Html.fromHtml("<font color= '#333333'>按</font><font color='#E19200'>【返回键】</font><font color= '#333333'>关闭</font>");
        this.messageView.setText(spanned);
        this.viewInflated = true;
    }

    @Override // com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor
    public boolean onInterceptKeyEvent(KeyEvent event) {
        // Keys pass through unless the container is VISIBLE or a show is still pending after
        // loadPokemonInfo.
        if ((this.pokemonContainer == null || this.pokemonContainer.getVisibility() != View.VISIBLE) && !this.isPendingShow) {
            LogUtils.d(this.logTag, "onInterceptKeyEvent false");
            return false;
        }
        // Only an ACTION_DOWN with no repeat counts, so a held key is not consumed again.
        this.isKeyDown = event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
        // only a fresh press of the back key is consumed
        if (!this.isKeyDown || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            LogUtils.d(this.logTag, "onInterceptKeyEvent false");
            return false;
        }
        LogUtils.d(this.logTag, "onInterceptKeyEvent true");
        return true;
    }

    @Override // com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Back closes the overlay through the player view controller rather than hiding it
            // directly, so the controller's own state stays in step.
            case KeyEvent.KEYCODE_BACK:
                LogUtils.d(this.logTag, "dispatchKeyEvent true");
                PlayerViewController.getInstance().hide(20);
                return true;
            default:
                LogUtils.d(this.logTag, "dispatchKeyEvent false");
                return false;
        }
    }

    /**
     * Does nothing outside full screen. Clearing shouldShow means isNeedShow stays false until
     * setVideo sees a different tvId.
     */
    public void show(int screenType) {
        LogUtils.d(this.logTag, "show type=", Integer.valueOf(screenType));
        if (this.screenMode == ScreenMode.FULLSCREEN) {
            if (!this.viewInflated) {
                initView();
            }
            if (this.countdownView != null) {
                // Clears any digits left from the last run before the countdown restarts.
                this.countdownView.setText("");
            }
            if (this.qrcodeBackground != null) {
                this.qrCodeView.setBackgroundDrawable(this.qrcodeBackground);
            }
            this.shouldShow = false;
            this.isShowing = true;
            doShowHideAnimation(true);
            this.pokemonContainer.setVisibility(View.VISIBLE);
            sendShowPingback();
            // Counts this display against the album's show limit, which is checked in
            // onLoadBitmapSuccess.
            GetInterfaceTools.getIPokemonCacheManager().addShowTimes(this.video.getAlbumId(), 1);
        }
    }

    /**
     * Stops the countdown even when the container isn't shown, so a hidden overlay never reaches
     * onCountdownReached.
     */
    public void hide(int screenType) {
        LogUtils.d(this.logTag, "hide type=", Integer.valueOf(screenType));
        if (this.pokemonContainer != null && this.pokemonContainer.isShown()) {
            doShowHideAnimation(false);
        } else {
            this.isPendingShow = false;
        }
        if (this.countdownView != null) {
            this.countdownView.stop();
            this.countdownView.setText("");
        }
        this.isShowing = false;
    }

    private void doShowHideAnimation(boolean show) {
        LogUtils.d(this.logTag, "realDoShowHideInner show=", Boolean.valueOf(show));
        if (show) {
            // Slide in from one container height below to its place; 200 ms must match
            // getAnimationDuration.
            AnimationUtil.translateAnimationY(this.pokemonContainer, 1.0f, 0.0f, 200, this.animationListener);
        } else {
            AnimationUtil.translateAnimationY(this.pokemonContainer, 0.0f, 1.0f, 200, this.animationListener);
        }
    }

    public boolean isNeedShow(int screenType) {
        if (this.screenMode != ScreenMode.FULLSCREEN) {
            return false;
        }
        if (this.shouldShow) {
            LogUtils.d(this.logTag, "isNeedShow mShouldShow=", Boolean.valueOf(true));
            return true;
        }
        LogUtils.d(this.logTag, "isNeedShow mShouldShow=", Boolean.valueOf(false));
        return false;
    }

    public boolean isPokemonVisible() {
        return this.pokemonContainer != null && this.pokemonContainer.getVisibility() == View.VISIBLE;
    }

    public int getAnimationDuration() {
        return 200;
    }

    /**
     * Marks a show as pending at once, so the back key is intercepted before the view appears.
     * Without a config, title and length keep their earlier values.
     */
    public void loadPokemonInfo(int type) {
        this.isPendingShow = true;
        if (GetInterfaceTools.getIPokemonCacheManager().getPokemonConfig() != null) {
            this.appearInfo = GetInterfaceTools.getIPokemonCacheManager().getPokemonConfig().player_bookQR_appear_info;
            this.appearLength = GetInterfaceTools.getIPokemonCacheManager().getPokemonConfig().player_bookQR_appear_length;
        }
    }

    @Override // com.norlelor.video.app.player.ui.seekimage.BitmapLoadCallback
    public void onLoadBitmapSuccess(String id, Bitmap b) {
        LogUtils.d(this.logTag, "onLoadBitmapSuccess url=", id, " bitmap=", b, " mScreenMode= ", this.screenMode);
        // The bitmap is kept only in full screen. The player is asked to show the overlay only if
        // the album's show limit still allows it and the mode is still full screen when the answer
        // arrives.
        if (this.screenMode == ScreenMode.FULLSCREEN) {
            this.qrcodeBackground = new BitmapDrawable(b);
            GetInterfaceTools.getIPokemonCacheManager().queryTimesPokemonCanShow(this.video.getAlbumId(), 1, new PokemonCallback() {
                @Override // com.norlelor.video.lib.share.ifimpl.pokemon.PokemonCallback
                public void onResult(boolean isCanShow) {
                    LogUtils.d(PokemonViewController.this.logTag, "queryTimesPokmoneCanShow isCanShow=", Boolean.valueOf(isCanShow), " mScreenMode= ", PokemonViewController.this.screenMode);
                    if (isCanShow && PokemonViewController.this.screenMode == ScreenMode.FULLSCREEN) {
                        PlayerViewController.getInstance().show(20, 0);
                    }
                }
            });
        }
    }

    @Override // com.norlelor.video.app.player.ui.seekimage.BitmapLoadCallback
    public void onLoadBitmapFailed(String id, Exception e) {
        LogUtils.d(this.logTag, "onLoadBitmapFailed url=", id);
    }

    /**
     * A null video2 fails here once a previous video is set. Only a change of tvId re-arms
     * shouldShow, so the same episode set again does not show the overlay twice.
     */
    public void setVideo(IVideo video2) {
        if (this.video == null || !this.video.getTvId().equals(video2.getTvId())) {
            LogUtils.d(this.logTag, "setVideo mShouldShow=", Boolean.valueOf(true));
            this.shouldShow = true;
        }
        LogUtils.d(this.logTag, "setVideo mShouldShow=", Boolean.valueOf(false));
        this.video = video2;
    }

    @Override // com.norlelor.video.app.player.ui.pokemon.CountdownCallback
    public void onCountdownReached(int id) {
        LogUtils.d(this.logTag, "countDown position=", Integer.valueOf(id));
        if (this.pokemonContainer != null && this.pokemonContainer.isShown()) {
            PlayerViewController.getInstance().hide(20);
        }
    }

    public void setScreenMode(ScreenMode screenMode2) {
        LogUtils.d(this.logTag, "setScreenMode ", screenMode2);
        this.screenMode = screenMode2;
    }

    private void sendShowPingback() {
        LogUtils.d(this.logTag, ">>sendPokeminShowPingback");
        PingbackManagerImpl.getInstance().getPingback(121).addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("player")).addItem(PingbackParams.AliasGroupC.BlockAlias.create("bookQR")).addItem(PingbackParams.AliasGroupC.C1Alias.create(PingbackUtils.getChannelId(this.video, this.sourceType))).addItem(PingbackParams.AliasGroupC.QpidAlias.create(PingbackUtils.getAlbumId(this.video))).post();
    }

    /**
     * Needs setVideo first. The loader gets only a weak reference, so a pending load does not keep
     * this controller reachable.
     */
    public void requestQrCode() {
        if (this.qrLoader == null) {
            this.qrLoader = new QrCodeLoader();
        }
        this.qrLoader.loadQrBitmap(this.context, "1", this.video.getAlbumId(), new WeakReference<>(this));
    }
}
