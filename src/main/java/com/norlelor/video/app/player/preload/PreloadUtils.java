package com.norlelor.video.app.player.preload;

import android.content.Context;

import com.norlelor.sdk.player.Account;
import com.norlelor.sdk.player.AccountManager;
import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.PlayerParamUtils;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.debug.DebugFlagStore;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

public class PreloadUtils
{
    /**
     * Preload is on only when both the config switch and the function mode allow it and the
     * "disable_preload" debug flag is off.
     */
    public static boolean isPreloadEnabled() {
        final boolean enabledExplicitly = DebugFlagStore.isFlagEnabled("disable_preload");
        boolean configEnabled;
        if (GetInterfaceTools.getPlayerProvider().getConfigProvider().getBoolean("enable_play_vod_preload") && FunctionModeTool.get().isSupportVodPlayPreload()) {
            configEnabled = true;
        }
        else {
            configEnabled = false;
        }
        LogUtils.i("PreloadUtils", "debugDisable=" + enabledExplicitly + ", configEnable=" + configEnabled);
        return configEnabled && !enabledExplicitly;
    }
    
    /**
     * Copies the app's login state into the player SDK: logged in means an SDK login with the
     * current cookie, uid and VIP JSON; logged out means an SDK logout. If the SDK has no account
     * manager, nothing happens.
     */
    public static void syncUserAccount() {
        final Context applicationContext = AppRuntimeEnv.get().getApplicationContext();
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(applicationContext)) {
            final AccountManager accountManager = PlayerSdkManager.getInstance().getAccountManager();
            if (accountManager != null) {
                final String authCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
                final String uid = GetInterfaceTools.getIGalaAccountManager().getUID();
                final String vipUserJson = GetInterfaceTools.getIGalaAccountManager().getVipUserJson();
                LogUtils.d("PreloadUtils", "updateUserAccountStatus current: uid=" + uid);
                accountManager.login(Account.createSharedAccount(authCookie, uid, vipUserJson));
            }
        }
        else {
            final AccountManager accountManager2 = PlayerSdkManager.getInstance().getAccountManager();
            if (accountManager2 != null) {
                accountManager2.logout();
            }
        }
    }
    
    /**
     * The stream comes only from user settings (definition, audio type, HDR); the album argument
     * is not read. A new BitStream is built on each call.
     */
    public static BitStream buildBitStream(final Album album) {
        final Parameter defaultBitStreamParams = PlayerParamUtils.createDefaultBitStreamParams(PlayerSettings.getUserDefinitionSetting(), PlayerSettings.getUserAudioTypeSetting(), PlayerSettings.isHdrOpen());
        final int int32 = defaultBitStreamParams.getInt32("i_customer_bitstream_definition");
        final int int33 = defaultBitStreamParams.getInt32("i_customer_bitstream_audiotype");
        final String string = defaultBitStreamParams.getString("s_language_id");
        final int int34 = defaultBitStreamParams.getInt32("i_customer_bitstream_drtype");
        final BitStream bitStream = new BitStream(new VideoStream(), new AudioStream());
        bitStream.getVideoStream().setDefinition(int32);
        bitStream.getVideoStream().setDynamicRangeType(int34);
        bitStream.getAudioStream().setAudioType(int33);
        bitStream.getAudioStream().setLanguageId(string);
        return bitStream;
    }
}
