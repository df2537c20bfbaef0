package com.norlelor.video.app.epg.home.base;

import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdFloatingLayerController;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.TopBarLogoHelper;
import com.norlelor.video.lib.share.ifimpl.img.LogoImageEvent;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Tracks the focused and the previously selected image-type tab so that a logo event is posted
 * only when the VIP state or the logo color changes between them.
 */
class LogoChangePresenter extends BaseLifeCycleComponent {
    private final NewGiantAdFloatingLayerController giantAdController;
    private TabItem focusedTab;
    private TabItem previousTab;

    LogoChangePresenter(NewGiantAdFloatingLayerController newGiantAdController) {
        this.giantAdController = newGiantAdController;
    }

    @Override
    public void onTabSelected(int position, TabItem tab, boolean tabFocused) {
        super.onTabSelected(position, tab, tabFocused);
        // Tabs that are not image-type are ignored and leave both tracked tabs untouched.
        if (tab.isImageType()) {
            if (tabFocused) {
                focusedTab = tab;

                // The giant ad floating layer is hidden only for a tab whose model exists and is
                // not the focus tab.
                if (tab.model != null && !tab.model.isFocusTab()) {
                    LogUtils.i("HomeLogoChangePresenter", "onHomeTabFocusChangeListener, hide GADFloatingLayer");
                    giantAdController.tryHide2();
                }

                updateLogo();
            } else {
                // A selection without focus only records the tab as the comparison base for the
                // next focused one.
                previousTab = tab;
            }
        }
    }

    private void updateLogo() {
        boolean isSupportLogo = GetInterfaceTools.getLogoImageDownloadHelper().isSupportLogo();
        boolean isSupportVipLogo = GetInterfaceTools.getLogoImageDownloadHelper().isSupportVipLogo();

        // Defaults to true, so while either tab is missing (for example the first focus) an event
        // is always posted.
        boolean colorFilterChange = true;
        if (previousTab != null && focusedTab != null) {
            colorFilterChange = TopBarLogoHelper.getInstance().isColorDifferent(previousTab.model.getId(), focusedTab.model.getId());
        }
        LogUtils.i("HomeLogoChangePresenter", "handleImageLogoChange colorFilterChange: " + colorFilterChange);

        if (focusedTab != null) {
            if (focusedTab.model.isVipTab()) {
                // A VIP logo switch happens only when both logo kinds are supported and focus
                // moves in from a non-VIP tab or from no previous tab.
                boolean isLogoChange = isSupportLogo && isSupportVipLogo && (previousTab == null || !previousTab.model.isVipTab());
                if (isLogoChange || colorFilterChange) {
                    LogUtils.i("HomeLogoChangePresenter", new Object[]{"send logo vip msg ", Boolean.valueOf(isLogoChange)});
                    ExtendDataBus.getInstance().postValue(new LogoImageEvent("logo_vip_change"));
                }
            } else {
                // The reverse case: switching back to the common logo only when focus leaves a VIP
                // tab or there was no previous tab.
                boolean isLogoChange = isSupportLogo && isSupportVipLogo && (previousTab == null || previousTab.model.isVipTab());
                if (isLogoChange || colorFilterChange) {
                    LogUtils.i("HomeLogoChangePresenter", new Object[]{"send logo common msg ", Boolean.valueOf(isLogoChange)});
                    ExtendDataBus.getInstance().postValue(new LogoImageEvent("logo_url_ready"));
                }
            }
        }
    }
}
