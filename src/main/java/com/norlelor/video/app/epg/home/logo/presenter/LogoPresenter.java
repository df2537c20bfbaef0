package com.norlelor.video.app.epg.home.logo.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlelor.video.app.epg.home.base.HomePageController;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.iptv.IptvChannelHelper;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.TopBarLogoHelper;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifimpl.dynamic.ILoadCallback;
import com.norlelor.video.lib.share.ifimpl.img.LogoImageEvent;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.network.NetworkChecker;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.WeakHandler;
import com.gitvfoxconn.video.R;

/**
 * Shows the home status-bar logo, choosing VIP or normal artwork, and reloads it on start and on
 * logo bus events.
 */
public class LogoPresenter implements ILogoPresenter {

    private static final String TAG = "home/LogoPresenter";

    private ImageView logoImageView;
    private HomePageController homeCallback;
    private View stateBarContainer;
    private WeakHandler resourceHelper = new WeakHandler();

    private NetworkChecker networkManager;

    private ImageUpdateSubscriber updateSubscriber = new ImageUpdateSubscriber();

    /**
     * With a null view the constructor stops after storing homeCallback: no stub is inflated, no
     * subscriber is registered and no network checker is set up.
     */
    public LogoPresenter(View view, Context context, HomePageController homeCallback) {
        this.homeCallback = homeCallback;
        if (view == null) {
            return;
        }
        // A ViewStub can be inflated only once, so the inflated container is kept and reused by
        // updateLogo.
        stateBarContainer = ((ViewStub) view.findViewById(R.id.epg_vs_state_bar)).inflate();
        logoImageView = (ImageView) stateBarContainer.findViewById(R.id.logo_status);
        adjustLogoView(logoImageView);
        logoImageView.setVisibility(View.VISIBLE);
        LinearLayout layout = (LinearLayout) stateBarContainer.findViewById(R.id.status_layout);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        // This registration is undone in onDestroy, which stops the subscriber from reloading the
        // logo after destroy.
        ExtendDataBus.getInstance().register(updateSubscriber);

        networkManager = NetworkChecker.getInstance();
        networkManager.init(context, null, null);
    }

    @Override
    public void onStart() {
        if (homeCallback != null) {
            LogUtils.d(TAG, "Get start event to reload image");

            // VIP artwork is used only when the current tab is a VIP tab and the download helper
            // supports a VIP logo. With no tab page, no logo is reloaded.
            HomeTabPage tabPage = homeCallback.getComponent();
            HomeTabInfo tabInfo = null;
            if (tabPage != null) {
                tabInfo = tabPage.pageConfig;
                if (tabInfo != null && tabInfo.isVipTab()) {
                    if (GetInterfaceTools.getLogoImageDownloadHelper().isSupportVipLogo()) {
                        updateLogo(true);
                    } else {
                        updateLogo(false);
                    }
                } else {
                    updateLogo(false);
                }
            }
            if (networkManager != null) {
                networkManager.start();
            }
        }
    }

    @Override
    public void onRequest(MSMessage.RequestKind kind) {
    }

    @Override
    public void onPause() {
        if (networkManager != null) {
            networkManager.stop();
        }
    }

    @Override
    public void onDestroy() {
        if (networkManager != null) {
            networkManager.release();
        }
        ExtendDataBus.getInstance().unRegister(updateSubscriber);
    }

    private int getLogoDrawableId(boolean isVip) {
        int logoDrawableId;

        // Compact IPTV channel builds take the id from the channel helper. Other builds use the
        // bundled VIP or normal drawable.
        if (IptvChannelHelper.isCompact()) {
            logoDrawableId = IptvChannelHelper.getColorForState(isVip);
        } else {
            logoDrawableId = isVip ? R.drawable.share_status_bar_home_logo_vip : R.drawable.share_status_bar_home_logo;
        }
        return logoDrawableId;
    }

    private boolean isCloudLogoEnabled() {
        // Cloud logos are on by default. When the channel logo is shown, the channel's enabled
        // flag decides instead.
        boolean isEnabled = true;
        if (IptvChannelHelper.isShowChannelLogo()) {
            isEnabled = IptvChannelHelper.isChannelEnabled();
        }
        return isEnabled;
    }

    private void adjustLogoView(ImageView view) {
        if (IptvChannelHelper.isOffline()) {
            IptvChannelHelper.setPosterImage(view);
        }
    }

    public void updateLogo(boolean isVip) {
        if (stateBarContainer == null) {
            LogUtils.e(TAG, "stateViewContainer == null");
            return;
        }

        // Finds the logo view again and applies the same offline poster adjustment as the
        // constructor.
        if (logoImageView == null) {
            logoImageView = (ImageView) stateBarContainer.findViewById(R.id.logo_status);
            adjustLogoView(logoImageView);
        }

        // No-logo builds hide the view with INVISIBLE, so the bar keeps the logo's layout space.
        if (Project.getInstance().getBuild().isNoLogoUI()) {
            logoImageView.setVisibility(View.INVISIBLE);
        } else {
            if (isCloudLogoEnabled()) {
                // Each variant has its own cloud key. drawableId is captured as the fallback for
                // when no bitmap arrives.
                final String logoUrlKey = isVip ? "logo_vip_home_img_url" : "logo_img_home_url";
                final int drawableId = getLogoDrawableId(isVip);
                DynamicResManager.get().loadByCloud(logoUrlKey, new ILoadCallback() {

                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if (bitmap != null) {
                            setLogoDrawable(new BitmapDrawable(bitmap));
                        } else {
                            setLogoDrawable(ResourceUtil.getDrawable(drawableId));
                        }
                    }

                    @Override
                    public void setDefaultUIPreRequest() {
                        setLogoDrawable(ResourceUtil.getDrawable(drawableId));
                    }
                });
            } else {
                setLogoDrawable(ResourceUtil.getDrawable(getLogoDrawableId(isVip)));
            }
        }
    }

    private void setLogoDrawable(Drawable drawable) {
        // A null drawable clears the image with resource id 0 and skips the tab color filter.
        if (drawable == null) {
            logoImageView.setImageResource(0);
        } else {
            if (homeCallback != null) {
                HomeTabPage tabPage = homeCallback.getComponent();
                HomeTabInfo tabInfo = null;
                if (tabPage != null) {
                    tabInfo = tabPage.pageConfig;
                }
                if (tabInfo != null) {
                    // Tints the logo for the current tab id. This is skipped when no tab info is
                    // available.
                    drawable = TopBarLogoHelper.getInstance().applyLogoColorFilter(tabInfo.getTabId(), drawable);
                }
            }
            if (logoImageView != null) {
                logoImageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Non-sticky and delivered on the main thread, so views can be touched directly and earlier
     * events are not replayed.
     */
    @SubscribeOnType(sticky = false, threadMode = ThreadMode.MAIN)
    private class ImageUpdateSubscriber implements IDataBus.DataChangeListener<LogoImageEvent> {
        @Override
        public void onChanged(LogoImageEvent event) {
            String logoEvent = event.event;

            // Home-version and operator builds ignore these events and keep the logo they already
            // show.
            if (Project.getInstance().getBuild().isHomeVersion() || Project.getInstance().getBuild().isOprProject()) {
                return;
            }

            LogUtils.d(TAG, "Get update event to reload image");
            // "logo_url_ready" reloads the normal logo and "logo_vip_change" the VIP one. Any
            // other event is ignored.
            if ("logo_url_ready".equals(logoEvent)) {
                updateLogo(false);
            } else if ("logo_vip_change".equals(logoEvent)) {
                updateLogo(true);
            }
        }
    }

}
