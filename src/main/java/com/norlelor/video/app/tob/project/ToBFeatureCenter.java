package com.norlelor.video.app.tob.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.app.tob.ToBTaskModel;
import com.norlelor.video.app.tob.BatteryStatePresenter;
import com.norlelor.video.app.tob.auth.ThirdAuthCompleteHandler;
import com.norlelor.video.app.tob.auth.model.DeviceAuthModel;
import com.norlelor.video.app.tob.pingback.PingbackUtils;
import com.norlelor.video.app.tob.qualificationcontrol.QualiControlDataProvider;
import com.norlelor.video.app.tob.utils.ToBUtils;
import com.norlelor.video.app.tob.voice.duer.model.AlbumDetailActivityDuerModel;
import com.norlelor.video.app.tob.voice.xiri.VoiceFacade;
import com.norlelor.video.app.tob.voice.xiri.model.HomeTabVoiceCommand;
import com.norlelor.video.app.tob.voice.xiri.model.JustLookVoiceCommand;
import com.norlelor.video.app.tob.watchtrack.PlayRecordWatchTrack;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlaybackController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IDeviceAuthModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IDuerModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IToBAlbumHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IToBFeatures;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IToBManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IToBTaskModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IXiriModel;

import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.List;

/**
 * Each manager call maps onto one key in ProjectConfigStore. The key is read through ToBProvider
 * on every call, so results follow whatever the loader stored.
 */
public class ToBFeatureCenter extends IToBManager.IToBManagerStub {

    /**
     * An entry leaves this map only in releaseActivity. Each initActivity therefore needs a
     * matching release to drop its handler and activity.
     */
    private HashMap<Activity, ThirdAuthCompleteHandler> authModels = new HashMap<>();
    private PlayRecordWatchTrack watchTrack = new PlayRecordWatchTrack();
    private VoiceFacade xiriVoice;
    private BatteryStatePresenter tobView;

    @Override
    public IToBAlbumHelper getAlbumHelper() {
        LogUtils.d("ToBFeatureCenter", "getPlayRecordWatchTrack, mWatchTrack = " + watchTrack);
        return watchTrack;
    }

    /**
     * Reports TOB_IS_HIDE_APP_CARD.
     */
    @Override
    public boolean isEnabled() {
        return ToBProvider.getInstance().isCustomerSupport("TOB_IS_HIDE_APP_CARD");
    }

    @Override
    public IDeviceAuthModel getDeviceAuthModel() {
        return DeviceAuthModel.getInstance();
    }


    /**
     * Reuses the handler already stored for this activity. A repeated call registers that same
     * instance again, not a new one.
     */
    @Override
    public void initActivity(Activity activity) {
        if (ToBProvider.getInstance().isCustomerSupport("TOB_IS_SUPPORT_THIRD_AUTH")) {
            ThirdAuthCompleteHandler thirdAuthComplete = authModels.get(activity);
            LogUtils.d("ToBFeatureCenter", "registerAuthComplete, thirdAuthComplete=" + thirdAuthComplete + " ,activity=" + activity);
            if (thirdAuthComplete == null) {
                thirdAuthComplete = new ThirdAuthCompleteHandler(activity);
                authModels.put(activity, thirdAuthComplete);
            }
            ExtendDataBus.getInstance().register("third_auth_completed", thirdAuthComplete);
        }
    }

    /**
     * The flag is read again here, so the handler is unregistered and dropped only while it is
     * still "true".
     */
    @Override
    public void releaseActivity(Activity activity) {
        if (ToBProvider.getInstance().isCustomerSupport("TOB_IS_SUPPORT_THIRD_AUTH")) {
            ThirdAuthCompleteHandler thirdAuthComplete = authModels.get(activity);
            LogUtils.d("ToBFeatureCenter", "unRegisterAuthComplete, thirdAuthComplete=" + thirdAuthComplete + " ,activity=" + activity);
            if (thirdAuthComplete != null) {
                ExtendDataBus.getInstance().unRegister("third_auth_completed",
                        thirdAuthComplete);
                authModels.remove(activity);
            }
        }
    }

    /**
     * Reports TOB_IS_SEND_CHANGHONG_PINGBACK, the same flag that gates both report methods below.
     */
    @Override
    public boolean isReady() {
        return ToBProvider.getInstance().isCustomerSupport("TOB_IS_SEND_CHANGHONG_PINGBACK");
    }

    @Override
    public void reportAlbum(Album album, String from, String ruseType) {
        if (ToBProvider.getInstance().isCustomerSupport("TOB_IS_SEND_CHANGHONG_PINGBACK")) {
            PingbackUtils.sendAlbumPingback(album, from, ruseType);
        }
    }

    @Override
    public void reportEvent(String rpage, String block, String rseat, String actiontype) {
        if (ToBProvider.getInstance().isCustomerSupport("TOB_IS_SEND_CHANGHONG_PINGBACK")) {
            PingbackUtils.sendChannelPingback(rpage, block, rseat, actiontype);
        }
    }

    /**
     * Reports TOB_IS_SUPPORT_DUER_VOICE.
     */
    @Override
    public boolean isTestMode() {
        return ToBProvider.getInstance().isCustomerSupport("TOB_IS_SUPPORT_DUER_VOICE");
    }

    @Override
    public IDuerModel.IAlbumDetailActivityDuerModel getAlbumDetailDuerModel() {
        return AlbumDetailActivityDuerModel.getInstance();
    }

    @Override
    public List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> originActions, PlaybackController playbackController) {
        return ToBUtils.addVoiceRegisterAction(originActions, playbackController);
    }

    /**
     * Reports TOB_IS_SUPPORT_XIRI_VOICE.
     */
    @Override
    public boolean isTobVersion() {
        return ToBProvider.getInstance().isCustomerSupport("TOB_IS_SUPPORT_XIRI_VOICE");
    }

    /**
     * The VoiceFacade is created by whichever of these three methods runs first, so refresh and
     * release never see null, even before onContextAttached.
     */
    @Override
    public void onContextAttached(Context context) {
        if (xiriVoice == null)
            xiriVoice = new VoiceFacade();
        xiriVoice.onCreate(context);
    }

    @Override
    public void refresh() {
        if (xiriVoice == null)
            xiriVoice = new VoiceFacade();
        xiriVoice.onStart();
    }

    @Override
    public void release() {
        if (xiriVoice == null)
            xiriVoice = new VoiceFacade();
        xiriVoice.release();
    }

    @Override
    public IXiriModel.IJustLookVoiceCommandModel getJustLookVoiceModel() {
        return JustLookVoiceCommand.getInstance();
    }

    @Override
    public IXiriModel.IHomeTabVoiceCommandModel getHomeTabVoiceModel() {
        return HomeTabVoiceCommand.getInstance();
    }


    /**
     * Any non-empty manufacturer value adds the view; the value itself is not passed on.
     */
    @Override
    public void attachLayout(Context context, FrameLayout frameLayout) {
        if (!StringUtils.isEmpty(ToBProvider.getInstance().getCustomValue("TOB_APK_MANUFACTURER"))) {
            ToBUtils.addManufacturerView(context, frameLayout);
        }
    }

    /**
     * Every url passes when the flag is not "true". The flag defaults to "true", so the whitelist
     * check applies unless an entry sets it otherwise.
     */
    @Override
    public boolean checkFeature(String url) {
        if (ToBProvider.getInstance().isCustomerSupport("TOB_IS_HDR_TAB_SYNC_PLAYER_WHITE_LIST")) {
            return ToBUtils.isWhiteListSupported(url);
        } else {
            return true;
        }
    }

    /**
     * Returns the raw TOB_HIDE_MENU_SETTING_ITEMS string, or "" when unset.
     */
    @Override
    public String getSessionId() {
        return ToBProvider.getInstance().getCustomValue("TOB_HIDE_MENU_SETTING_ITEMS");
    }

    /**
     * Substring test on the raw string. With "abc,def", the feature "bc" also matches, and an
     * empty feature always returns true.
     */
    @Override
    public boolean isFeatureEnabled(String feature) {
        return ToBProvider.getInstance().getCustomValue("TOB_EXTRA_SWITCH").contains(feature);
    }

    @Override
    public IToBFeatures getToBFeatures() {
        return QualiControlDataProvider.getInstance();
    }

    @Override
    public IToBTaskModel getTaskModel() {
        return ToBTaskModel.getInstance();
    }

    @Override
    public void subscribePageInfo(ObservableEmitter<PageInfoModel> emitter) {
        ToBUtils.loadLchAppCardPage(emitter);
    }

    @Override
    public Intent handleIntent(Intent intent) {
        return ToBUtils.resolveNetworkSettingIntent(intent);
    }

    /**
     * Only the first call creates the presenter; later calls with another context or image are
     * ignored.
     */
    @Override
    public void loadImage(Context context, ImageView image) {
        if (tobView == null)
            tobView = new BatteryStatePresenter(context, image);
    }

    /**
     * The presenter is unregistered and dropped, so a later loadImage creates a new one.
     */
    @Override
    public void onDestroy() {
        if (tobView != null) {
            tobView.unregister();
            tobView = null;
        }
    }
}
