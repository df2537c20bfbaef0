package com.norlelor.video.lib.share.ngiantad;

import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.uikit2.loader.impl.PageStateDispatcher;
import com.norvabex.ads.constants.EventProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton for the current giant ad's state. The public fields are written directly
 * by callers, and -1 marks an unset int.
 */
public class NewGiantAdSaver {
    private static final NewGiantAdSaver instance = new NewGiantAdSaver();
    public String adKey;
    public String adSource;
    public String adTag;
    public boolean adShown = false;
    public int adType = -1;
    public int adPosition = -1;
    public int giantAdId = -1;
    public boolean isLoaded = false;
    public boolean timedOut = false;
    public boolean exitReported = false;
    private boolean newShowDone = false;
    private boolean oldShowDone = false;
    private boolean pageVisible = false;

    private NewGiantAdSaver() {
    }

    public static NewGiantAdSaver getInstance() {
        return instance;
    }

    /**
     * Returns every field to its initial value. With giantAdId back at -1, all error events are
     * skipped until a new id is set.
     */
    public void reset() {
        this.isLoaded = false;
        this.timedOut = false;
        this.exitReported = false;
        this.adShown = false;
        this.adSource = null;
        this.adKey = null;
        this.adTag = null;
        this.adType = -1;
        this.adPosition = -1;
        this.giantAdId = -1;
        this.newShowDone = false;
        this.oldShowDone = false;
        this.pageVisible = false;
    }

    /**
     * String form of adShown for reporting: "1" when shown, "0" otherwise.
     */
    public String getShownFlag() {
        return this.adShown ? "1" : "0";
    }

    /**
     * Unlike onOldGiantShowDone, this also posts a named sticky completion event after removing
     * its priority pop entry.
     */
    public void onNewGiantShowDone() {
        LogUtils.i("NewGiantAdSaver", "onNewGiantShowDone");
        this.newShowDone = true;
        PriorityPopManager.getInstance().remove("new_giant_ad");
        ExtendDataBus.getInstance().postStickyName("new_giant_ad_show_completed");
    }

    public void onOldGiantShowDone() {
        LogUtils.i("NewGiantAdSaver", "onOldGiantShowDone");
        this.oldShowDone = true;
        PriorityPopManager.getInstance().remove("giant_ad");
    }

    public boolean isNewShowDone() {
        return this.newShowDone;
    }

    public boolean isOldShowDone() {
        return this.oldShowDone;
    }

    public boolean isPageVisible() {
        return this.pageVisible;
    }

    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
    }

    /**
     * Only setting true reports a timeout event; setting false just clears the flag.
     */
    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
        if (timedOut) {
            addTimeOutErrorEvent();
        }
    }

    private void addTimeOutErrorEvent() {
        LogUtils.i("NewGiantAdSaver", new Object[]{"addTimeOutErrorEvent, giantAdId=", Integer.valueOf(this.giantAdId)});
        // Error events are reported only once giantAdId holds a real id.
        if (this.giantAdId != -1) {
            Map<String, Object> extrInfo = new HashMap();
            extrInfo.put(EventProperty.KEY_PAGE_POSITION.value(), EventProperty.VALUE_LANDING_PAGE.value());
            // Error code 12 is shared by the timeout, exit, page and card events, which differ
            // only in the page-position value.
            AdsClientUtils.getInstance().onAdError(this.giantAdId, 12, extrInfo);
        }
    }

    public void addExitErrorEvent() {
        LogUtils.i("NewGiantAdSaver", new Object[]{"addExitErrorEvent, giantAdId=", Integer.valueOf(this.giantAdId)});
        if (this.giantAdId != -1) {
            Map<String, Object> extrInfo = new HashMap();
            extrInfo.put(EventProperty.KEY_PAGE_POSITION.value(), EventProperty.VALUE_EXIT.value());
            AdsClientUtils.getInstance().onAdError(this.giantAdId, 12, extrInfo);
        }
    }

    public void addPageErrorEvent() {
        LogUtils.i("NewGiantAdSaver", new Object[]{"addPageErrorEvent, giantAdId=", Integer.valueOf(this.giantAdId)});
        if (this.giantAdId != -1) {
            // Home active reports not-first-screen; any other page reports not-home-page.
            boolean isHome = PageStateDispatcher.getInstance().isHomeActive();
            Map<String, Object> extrInfo = new HashMap();
            String temp = EventProperty.VALUE_NOT_FIRST_SCREEN.value();
            if (!isHome) {
                temp = EventProperty.VALUE_NOT_HOME_PAGE.value();
            }
            extrInfo.put(EventProperty.KEY_PAGE_POSITION.value(), temp);
            AdsClientUtils.getInstance().onAdError(this.giantAdId, 12, extrInfo);
        }
    }

    public void addDataErrorEvent() {
        LogUtils.i("NewGiantAdSaver", new Object[]{"addDataErrorEvent, giantAdId=", Integer.valueOf(this.giantAdId)});
        if (this.giantAdId != -1) {
            // Data errors use code 14 and carry no page position.
            AdsClientUtils.getInstance().onAdError(this.giantAdId, 14, null);
        }
    }

    public void addNot2With4CardEvent() {
        LogUtils.i("NewGiantAdSaver", new Object[]{"addNot2With4CardEvent, giantAdId=", Integer.valueOf(this.giantAdId)});
        if (this.giantAdId != -1) {
            Map<String, Object> extrInfo = new HashMap();
            // Page position is the literal "5" rather than an EventProperty value.
            extrInfo.put(EventProperty.KEY_PAGE_POSITION.value(), "5");
            AdsClientUtils.getInstance().onAdError(this.giantAdId, 12, extrInfo);
        }
    }
}
