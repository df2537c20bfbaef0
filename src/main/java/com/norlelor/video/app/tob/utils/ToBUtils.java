package com.norlelor.video.app.tob.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.tv.voice.VoiceEventFactory;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.app.tob.project.ToBProvider;
import com.norlelor.video.app.tob.voice.duer.RegisterClientContextAction;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.SysPropUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlaybackController;
import com.norlelor.video.lib.share.uikit2.model.PageResultModel;
import com.norlelor.video.lib.share.utils.AssetTextReader;
import com.gitvfoxconn.video.R;

import io.reactivex.ObservableEmitter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * Helpers for the ToB builds: voice actions, a launcher overlay, the player whitelist, app-tab
 * pages read from content providers with bundled asset fallbacks, and network setting intents.
 */
public class ToBUtils {
    private static final String TAG = "ToBUtils";
    //app商店主页json的文件uri
    private static final String MAIN_PAGE_FILE_JSON_URI= "content://com.sharp.fxc.provider.appstore/AppHomePage";
    //app商店主页的json（theme表）
    private final static String MAIN_PAGE_THEME_JSON_URI="content://com.android.aqiyidatabase.contentprovider.MyProvider/theme";
    /**
     *  app商店主页的json（AppJsonProvider）
     */
    private final static String MAIN_PAGE_APP_JSON_URI = "content://com.vsoontech.mos.market.AppJsonProvider";
    /**
     * add RegisterClientContextAction to the voice list<br>
     * 向语音指令列表添加RegisterClientContextAction<br>
     *
     * @param list
     * @param playbackController
     * @return
     */
    public static List<AbsVoiceAction> addVoiceRegisterAction(List<AbsVoiceAction> list, PlaybackController playbackController) {
        if(LogUtils.mIsDebug){
            LogUtils.d(TAG, "add register client context");
        }
        // The caller's list is changed in place and also returned; the action is bound to the
        // given player controller before being added.
        RegisterClientContextAction clientContextAction = new RegisterClientContextAction(VoiceEventFactory.createVoiceEvent(0, ""));
        clientContextAction.setPlayerProvider(playbackController);
        list.add(clientContextAction);
        return list;
    }

    /**
     * show ManufacturerView in launcher<br>
     * 厂商融合在EPG首页显示厂商商标<br>
     * @param mContext
     * @param topLayerLayout
     */
    public static void addManufacturerView(Context mContext,FrameLayout topLayerLayout) {
        TextView manufacturerText = new TextView(mContext);
        // The view is added first so the parent supplies its layout params; FrameLayout's default
        // params are margin params, which the cast below relies on.
        topLayerLayout.addView(manufacturerText);
        manufacturerText.setTextSize(25);
        manufacturerText.setTextColor(mContext.getResources().getColor(R.color.green));
        String manufacturer = ToBProvider.getInstance().getCustomValue("TOB_APK_MANUFACTURER");
        manufacturerText.setText(manufacturer);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)manufacturerText.getLayoutParams();
        // Only the left and top margins are set, fixing the label's position relative to the
        // parent's top-left corner.
        marginParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_558dp), mContext.getResources().getDimensionPixelSize(R.dimen.dimen_20dp), 0, 0);
        manufacturerText.setLayoutParams(marginParams);
    }
    /**
     * 查询播放器对该key的白名单能力是否开启<br>
     * @param key
     * @return boolean
     */
    public static boolean isWhiteListSupported(String key) {
        // True only when a player provider and its config provider both exist and the hybrid
        // capability for key equals 1; any missing piece yields false.
        boolean result;
        if(GetInterfaceTools.getPlayerProvider() == null){
            LogUtils.d(TAG,"isWhiteListSupport, key:"+key+" ,get PlayerProvider failed");
            return false;
        }
        if(GetInterfaceTools.getPlayerProvider().getConfigProvider() != null) {
            result = (PlayerSdk.getInstance().getPlayerCapabilityManager().getHybridCapability(key) == 1);
            LogUtils.d(TAG,"isWhiteListSupport key:"+key+" ,result"+result);
        } else {
            LogUtils.w(TAG, "isWhiteListSupport getConfigProvider null, get from preference key:" + key + " ,result"+ false);
            result = false;
        }
        return result;
    }
    /**
     * Emits one page and completes, or emits an error. The network check only applies when
     * sharp_LCH_app_tab is on, and inside it only the network state decides; other tabs go
     * straight to the background load.
     */
    public static void loadLchAppCardPage(ObservableEmitter<PageInfoModel> emitter) {
        LogUtils.i(TAG, "callLCHAppCardPage");
        if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("sharp_LCH_app_tab")) {
            if (!GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("sharp_LCH_app_tab") ||
                    !NetworkUtils.isNetworkAvaliable()) {
                //失败
                emitter.onError(new Throwable());
                emitter.onComplete();
                return;
            }
        }

        // Loading reads content providers and assets, so it runs on a worker thread, and the
        // emitter is called from that thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                PageInfoModel pageInfoModel = getLchAppCardPage();
                if (pageInfoModel == null) {
                    //失败
                    emitter.onError(new Throwable());
                    emitter.onComplete();
                } else {
                    //成功
                    emitter.onNext(pageInfoModel);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * get App card page from different url <br>
     * @return PageInfoModel
     */

    public static PageInfoModel getLchAppCardPage() {
        // Feature checks run in priority order and the first supported one picks the source; with
        // none supported the result is null.
        PageInfoModel pageInfoModel = null;
        if(GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("sharp_LCH_app_tab")) {
            pageInfoModel = getLchAppCardPageFromUri(MAIN_PAGE_FILE_JSON_URI);
        }else if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("lmix_LCH_app_tab")){
            pageInfoModel = getThemeLchAppCardPage();
        }else if(GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("xunma_LCH_app_tab")){
            pageInfoModel = getAppJsonLchAppCardPage();
        }
        return pageInfoModel;
    }

    /**
     * get AppCard json from Uri<br>
     * @param fileUri
     */
    public static PageInfoModel getLchAppCardPageFromUri(String fileUri) {
        // Reads the whole file behind the URI. Dropping line breaks keeps JSON meaning unchanged.
        // Any failure, including a missing provider, falls back to the bundled AppHomePage.json,
        // and null is returned only if that also fails.
        PageInfoModel pageInfoModel = null;
        LogUtils.i(TAG, "getLCHAppCardPageFromFileUri=", fileUri);
        String jsonData =null;
        PageResultModel resultModel;
        try {
            Uri uri_query = Uri.parse(fileUri);
            // Throws when the provider or file is absent; the catch below turns that into the
            // asset fallback.
            ParcelFileDescriptor fileDescriptor = AppRuntimeEnv.get().getApplicationContext().getContentResolver()
                    .openFileDescriptor(uri_query, "r");
            FileReader fileReader = new FileReader(fileDescriptor.getFileDescriptor());
            BufferedReader bufr = new BufferedReader(fileReader);
            StringBuilder builder = new StringBuilder();
            String line = "";
            while ((line = bufr.readLine()) != null) {
                builder.append(line);
            }
            LogUtils.d(TAG, "get jsonDataFrom FileProvider");
            jsonData = builder.toString();
            resultModel = JSON.parseObject(jsonData).toJavaObject(PageResultModel.class);
            if (resultModel != null) {
                pageInfoModel = resultModel.getData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fallback runs when nothing was read or the JSON had no data.
        if (jsonData == null || pageInfoModel == null) {
            try {
                Log.i(TAG, "get defaultJson");
                jsonData = AssetTextReader.readAssetText(AppRuntimeEnv.get().getApplicationContext(), "AppHomePage.json");
                resultModel = JSON.parseObject(jsonData).toJavaObject(PageResultModel.class);
                if (resultModel != null) {
                    pageInfoModel = resultModel.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pageInfoModel;
    }

    /**
     * get AppCard json from the theme table of a content provider<br>
     */

    public static PageInfoModel getThemeLchAppCardPage() {
        // Without network the provider is skipped and the bundled asset is used directly.
        String jsonData = null;
        PageInfoModel pageInfoModel = null;
        PageResultModel resultModel;
        LogUtils.i(TAG, "getLmixLCHAppCardPage");
        if (NetworkUtils.isNetworkAvaliable()) {
            try {
                Uri uri_query = Uri.parse(MAIN_PAGE_THEME_JSON_URI);
                // Only rows named THEME_VALUE are read. Columns are taken by position, with the
                // JSON in the third, and with several rows the last one wins.
                Cursor cursor = AppRuntimeEnv.get().getApplicationContext().getContentResolver().query(uri_query, null, "name = 'THEME_VALUE'", null, null);
                if (cursor != null & cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String _id = cursor.getString(0);
                        String name = cursor.getString(1);
                        String value = cursor.getString(2);
                        jsonData = value;
                        Log.i(TAG, "记录号:" + _id + " name：" + name + " ，value：" + value);
                    }
                }
                // With no matching row jsonData stays null, so parsing fails or yields nothing and
                // the asset fallback takes over.
                resultModel = JSON.parseObject(jsonData).toJavaObject(PageResultModel.class);
                if (resultModel != null) {
                    pageInfoModel = resultModel.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (jsonData == null || pageInfoModel == null) {
            try {
                Log.i(TAG, "get defaultJson");
                String lmixJsonName = "lmix_app_tab_5.0.json";
                // Asset choice by SDK level: 28 takes the 9.0 file, 24 and 25 the 7.0 file, and
                // every other level, 21 and 22 included, the 5.0 file.
                int androidVersion = Build.VERSION.SDK_INT;
                if (androidVersion == 28) {
                    lmixJsonName = "lmix_app_tab_9.0.json";
                } else if (androidVersion == 24 || androidVersion == 25) {
                    lmixJsonName = "lmix_app_tab_7.0.json";
                } else if (androidVersion == 21 || androidVersion == 22) {
                    lmixJsonName = "lmix_app_tab_5.0.json";
                }
                jsonData = AssetTextReader.readAssetText(AppRuntimeEnv.get().getApplicationContext(), lmixJsonName);
                resultModel = JSON.parseObject(jsonData).toJavaObject(PageResultModel.class);
                if (resultModel != null) {
                    pageInfoModel = resultModel.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return pageInfoModel;
    }
    /**
     * get AppCard json from the AppJsonProvider<br>
     */
    public static PageInfoModel getAppJsonLchAppCardPage() {
        String jsonData = null;
        PageInfoModel pageInfoModel = null;
        PageResultModel resultModel;
        LogUtils.i(TAG, "getXunmaLCHAppCardPage");
        if (NetworkUtils.isNetworkAvaliable()) {
            try {
                Uri uri_query = Uri.parse(MAIN_PAGE_APP_JSON_URI);
                // The JSON is in the first column; with several rows the last one wins.
                Cursor cursor = AppRuntimeEnv.get().getApplicationContext().getContentResolver().query(uri_query,null,null,null,null);
                if (cursor != null & cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String value = cursor.getString(0);
                        jsonData = value;
                        Log.i(TAG, "value：" + value);
                    }
                }
                resultModel = JSON.parseObject(jsonData).toJavaObject(PageResultModel.class);
                if (resultModel != null) {
                    pageInfoModel = resultModel.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (jsonData == null || pageInfoModel == null) {
            try {
                Log.i(TAG, "get defaultJson");
                jsonData = AssetTextReader.readAssetText(AppRuntimeEnv.get().getApplicationContext(), "AppHomePage.json");
                resultModel = JSON.parseObject(jsonData).toJavaObject(PageResultModel.class);
                if (resultModel != null) {
                    pageInfoModel = resultModel.getData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pageInfoModel;
    }

    /**
     * Resolve the network setting intent according to the supported features<br>
     * @param networkSettingIntent
     */
    public static Intent resolveNetworkSettingIntent(Intent networkSettingIntent) {
        // The incoming intent is changed in place. On sharp, the ro.board.manufacturer property
        // read from the Android system properties chooses between the general settings page with pageidx 5
        // and the network settings page.
        if(GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("sharp_LCH_network_setting")) {
            if ("serd".equals(SysPropUtils.get("ro.board.manufacturer", ""))) {
                networkSettingIntent.setAction("android.settings.SETTINGS");
                networkSettingIntent.putExtra("pageidx", 5);
            } else {
                networkSettingIntent.setAction("android.settings.NETWORK_SETTINGS");
            }
        }
        // This runs after the sharp branch, so when both features are on, com.dlp.setting's launch
        // intent replaces the result; if that package has no launch intent, the earlier intent is
        // kept.
        if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("lmix_LCH_setting")) {
            String lmixPackageName = "com.dlp.setting";
            PackageManager pm = AppRuntimeEnv.get().getApplicationContext().getPackageManager();
            if (!StringUtils.isEmpty(lmixPackageName) && pm.getLaunchIntentForPackage(lmixPackageName) != null) {
                networkSettingIntent = pm.getLaunchIntentForPackage(lmixPackageName);
            }
        }
        return networkSettingIntent;
    }
}
