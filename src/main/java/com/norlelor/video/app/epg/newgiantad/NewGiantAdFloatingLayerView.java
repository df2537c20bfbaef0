package com.norlelor.video.app.epg.newgiantad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ads.startup.StartupPresenter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.TipView;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;

/**
 * Forwards view calls to a panel chosen in attachPresenter. Until then proxy is null, and each
 * call does nothing or returns a default (null, "" or false).
 */
public class NewGiantAdFloatingLayerView extends RelativeLayout implements NewGiantAdContract.AdView {
    private NewGiantAdPanel proxy = null;
    /**
     * The startup presenter's finish callback goes to the current panel's onStop with the same
     * arguments. proxy is read when the callback fires, not when it is registered.
     */
    private final StartupPresenter.StartupFinishListener adPlayListener = new StartupPresenter.StartupFinishListener() {
        @Override
        public void onFinished(boolean userStop, int curPos) {
            LogUtils.i("GiantAdFloatingLayerView", "onAdPlayEnd");
            if (NewGiantAdFloatingLayerView.this.proxy != null) {
                NewGiantAdFloatingLayerView.this.proxy.onStop(userStop, curPos);
            }
        }
    };

    public NewGiantAdFloatingLayerView(Context context) {
        super(context);
        initView();
    }

    public NewGiantAdFloatingLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewGiantAdFloatingLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setBlocksView(BlocksView blocksView) {
        if (this.proxy != null) {
            this.proxy.setBlocksView(blocksView);
        }
    }

    public NewGiantAdContract.AdPresenter getPresenter() {
        if (this.proxy != null) {
            return this.proxy.presenterCallback;
        }
        return null;
    }

    /**
     * attachToRoot is true, so the layout's views become children of this layer. The findViewById
     * calls in attachPresenter depend on that.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.epg_layout_giant_ad_floating_layer, (ViewGroup) this, true);
    }

    /**
     * Returns "" rather than null when there is no panel or presenter.
     */
    public String getBlock() {
        if (this.proxy == null || this.proxy.presenterCallback == null) {
            return "";
        }
        return this.proxy.presenterCallback.getBlock();
    }

    @Override
    public void attachPresenter(NewGiantAdContract.AdPresenter presenter) {
        NewGiantAdPanel tempProxy;
        LogUtils.i("GiantAdFloatingLayerView", "attachPresenter presenter=", presenter, ",currentThread=", Thread.currentThread());
        // A null presenter leaves the current panel and visibility unchanged.
        if (presenter != null) {
            // The spotlight panel is used only when both isSpotLight and isSpotLightMode are true.
            // Otherwise the regular panel is built in new_giantad_main.
            if (presenter.isSpotLight() && presenter.isSpotLightMode()) {
                LogUtils.i("GiantAdFloatingLayerView", "create SpotLightFloatingViewProxy");
                ViewGroup spotLightMainView = (ViewGroup) findViewById(R.id.slot_light_main);
                tempProxy = new SpotLightFloatingViewProxy(spotLightMainView, getContext(), presenter);
            } else {
                ViewGroup mainView = (ViewGroup) findViewById(R.id.new_giantad_main);
                LogUtils.i("GiantAdFloatingLayerView", "create NewGiantAdFloatingViewProxy");
                tempProxy = new NewGiantAdFloatingViewProxy(mainView, getContext(), presenter);
            }
            // Replaces any earlier panel. The previous one is not released or dismissed here.
            this.proxy = tempProxy;
            setVisibility(View.VISIBLE);
        }
    }

    public void setViewSize(int width, int height) {
        if (this.proxy != null) {
            this.proxy.onItemSelected(width, height);
        }
    }

    public void setPaddingTop(int paddingTop) {
        if (this.proxy != null) {
            this.proxy.setTopOffset(paddingTop);
        }
    }

    public void initViewVisibility() {
        if (this.proxy != null) {
            this.proxy.onLayoutReady();
        }
    }

    public void setAnimationViews(ArrayList<View> firstViews, ArrayList<View> secondViews) {
        if (this.proxy != null) {
            this.proxy.setItemViews(firstViews, secondViews);
        }
    }

    public void setStartUpPresenter(StartupPresenter startUpPresenter) {
        LogUtils.i("GiantAdFloatingLayerView", "setStartUpPresenter ", Boolean.valueOf(startUpPresenter != null));
        if (this.proxy != null) {
            this.proxy.setStartUpPresenter(startUpPresenter);
        }
        // The listener is registered even when no panel exists yet. Because it checks proxy at
        // callback time, a panel attached later still gets the stop.
        if (startUpPresenter != null) {
            startUpPresenter.setFinishListener(this.adPlayListener);
        }
    }

    @Override
    public void onStart() {
        if (this.proxy != null) {
            this.proxy.onAdEnd();
        }
    }

    public void onActivityResume() {
        if (this.proxy != null) {
            this.proxy.release();
        }
    }

    @Override
    public void onStop(boolean showFullScreenBg, int delay) {
        LogUtils.i("GiantAdFloatingLayerView", "onStop userStop=", Boolean.valueOf(showFullScreenBg), ",curPos=", Integer.valueOf(delay));
        if (this.proxy != null) {
            this.proxy.onStop(showFullScreenBg, delay);
        }
    }

    @Override
    public void startCountDown() {
        if (this.proxy != null) {
            this.proxy.startCountDown();
        }
    }

    @Override
    public void showCoverImage(Bitmap bitmap) {
        if (this.proxy != null) {
            this.proxy.setPosterBitmap(bitmap);
        }
    }

    @Override
    public void stopCountDown() {
        if (this.proxy != null) {
            this.proxy.stopCountDown();
        }
    }

    @Override
    public boolean isVisible() {
        // Reflects only this layer's own visibility. isAdDisplaying asks the panel instead.
        return getVisibility() == View.VISIBLE;
    }

    public boolean isDismissCalled() {
        if (this.proxy != null) {
            return this.proxy.isDismissCalled();
        }
        return false;
    }

    @Override
    public ViewGroup getPlayLayout() {
        if (this.proxy != null) {
            // Container the player is placed into. Null before attachPresenter.
            return this.proxy.videoContainer;
        }
        return null;
    }

    @Override
    public void switchToImageMode() {
        if (this.proxy != null) {
            this.proxy.onPlayStart();
        }
    }

    @Override
    public void hideCoverImage() {
        if (this.proxy != null) {
            this.proxy.onPlayPause();
        }
    }

    @Override
    public void attachPlayer(TipView tipView) {
        if (this.proxy != null) {
            this.proxy.attachPlayer(tipView);
        }
    }

    @Override
    public void updatePlayPosition(long position) {
        if (this.proxy != null) {
            this.proxy.updateCountDown(position);
        }
    }

    public void dismiss() {
        if (this.proxy != null) {
            this.proxy.dismiss(true);
        }
    }

    @Override
    public Context provideContext() {
        return getContext();
    }

    public boolean isAdDisplaying() {
        // True only when a panel exists and reports itself visible.
        return this.proxy != null && this.proxy.isVisible();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The panel sees key events first. If it consumes one, this layer's children never receive
        // it.
        return (this.proxy != null && this.proxy.onKeyEvent(event)) || super.dispatchKeyEvent(event);
    }
}
