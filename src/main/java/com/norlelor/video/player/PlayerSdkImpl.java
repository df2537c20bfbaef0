package com.norlelor.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.data.DeviceFingerTask;
import com.norlelor.data.JsFileUtils;
import com.norlelor.data.PayloadHolder;
import com.norlelor.data.SdkConfig;
import com.norlelor.data.carousel.ICarouselDataProvider;
import com.norlelor.download.DownloaderAPI;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.sdk.player.AccountManager;
import com.norlelor.sdk.player.AccountManagerImpl;
import com.norlelor.sdk.player.AdCacheManagerImpl;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.DataManagerImpl;
import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.HcdnManager;
import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMediaPreloader;
import com.norlelor.sdk.player.IMediaProfile;
import com.norlelor.sdk.player.IPlayerCapabilityManager;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.IVideoPreloader;
import com.norlelor.sdk.player.InteractAdCacheStrategy;
import com.norlelor.sdk.player.MediaProfile;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.SdkMediaPreloader;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.player.carousel.CarouselDataProvider;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.player.interact.InteractStoryLineRecorder;
import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.plugin.server.PluginManager;
import com.norlelor.sdk.plugin.server.pingback.IPluginDownloadListener;
import com.norlelor.sdk.plugin.server.pingback.PluginPingbackParams;
import com.norlelor.sdk.plugin.server.upgrade.IPluginUpgradeDataCallback;
import com.norlelor.sdk.plugin.server.upgrade.IPluginUpgradeDataFetcher;
import com.norlelor.sdk.plugin.server.upgrade.UpdateApiProperty;
import com.norlelor.sdk.plugin.server.upgrade.UpgradeInfo;
import com.norlelor.sdk.runtime.RuntimeConfig;
import com.norlelor.sdk.util.LogUtil;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.plugin.PlayerPluginProvider;
import com.norlelor.video.player.ads.cache.AdCacheUtils;
import com.norlelor.video.player.errorcode.ErrorCodeListeners;
import com.norlelor.video.player.errorcode.ErrorCodeWrapper;
import com.norlelor.video.player.feature.interact.recorder.DataCallback;
import com.norlelor.video.player.feature.interact.recorder.IVHistoryRecorderManager;
import com.norlelor.video.player.feature.interact.recorder.IVRecordRepository;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feedback.FeedbackManagerImpl;
import com.norlelor.video.player.hcdn.HcdnManager2;
import com.norlelor.video.player.player.PlayerFactory;
import com.norlelor.video.player.ui.VideoViewGroup;
import com.norlelor.video.player.utils.AssetFileUtils;
import com.norlelor.video.player.utils.BackgroundThread;
import com.norlelor.video.player.utils.DeviceInfoUtils;
import com.norlelor.video.player.utils.MacAddressUtils;
import com.norlelor.video.player.utils.PlayerConfigCache;
import com.norlelor.video.player.utils.SwitchBitStreamSkipAdManager;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide facade over UniPlayerSdk. Most getters return null, "" or -1 until initUniPlayer
 * sets initialized, which happens only when native initialization returns no error.
 */
public class PlayerSdkImpl extends PlayerSdk
{
  private Context       appContext;
  private PlayerFactory playerFactory = new PlayerFactory();
  private UniPlayerSdk  uniPlayerSdk  = UniPlayerSdk.getInstance();

  private static PlayerSdk instance;
  private boolean  initialized;

  private PlayerSdk.OnPluginStateChangedListener pluginStateListener;
  private boolean isPlaying;

  private WeakReference<IMediaPlayer> currentPlayerRef;

  /**
   * When the data manager is null the request is dropped and the upgrade callback is never
   * invoked.
   */
  private IPluginUpgradeDataFetcher upgradeDataFetcher = new IPluginUpgradeDataFetcher() {
	  public void fetchNetworkData(String uri, String version, String option, Map<String, String> paras, IPluginUpgradeDataCallback callback) {
			DataManager dataManager = PlayerSdk.getInstance().getDataManager();
			if (dataManager != null) {
			  dataManager.fetchNetworkData(uri, version, option, paras, new PluginUpgradeNetworkCallback(callback)).callsync();
			}
		  }
  };

  /**
   * The identity hash tells instances apart in logs.
   */
  private final String logTag = "PlayerSdkImpl@" + Integer.toHexString(hashCode());

  private PlayerSdkImpl() {}

  /**
   * Synchronized so concurrent first calls create only one instance.
   */
  public static synchronized PlayerSdk obtain()
  {
    if (instance == null) {
      instance = new PlayerSdkImpl();
    }
    return instance;
  }

  /**
   * After a successful init, later calls only post success again. A failed init leaves initialized
   * false, so the next call repeats every step.
   */
  public void initialize(Context context, Parameter params, PlayerSdk.OnInitializedListener listener)
  {
    if (this.initialized) {
      notifySuccess2(listener);
    }
    else {
      ViewPositionManager.init(R.id.position_tag);
      RuntimeConfig.getInstance().init2(context.getApplicationContext(), params);
      PlayerParameterHolder.getInstance().setParameter(params);
      // Must precede fillInitParameter and the notify helpers, which use appContext's resources
      // and main looper.
      this.appContext = context.getApplicationContext();

      NativeLibraryLoader.loadLibraries(this.appContext, params);
      // Registered before initUniPlayer so the listener is already in place when native
      // initialization starts.
      this.uniPlayerSdk.setOnNativePluginStateChangedListener(new NativePluginStateListener(context));

      // The steps below run whether or not native initialization succeeded.
      initUniPlayer(context, fillInitParameter(context, params), listener);
      ErrorCodeWrapper.getInstance().downloadErrorCodeJson(new ErrorCodeListeners.DownloadListener2() {
        public void onSuccess(String path)
        {
          LogUtils.d(PlayerSdkImpl.this.logTag, "onSuccess " + path);
        }

        public void onFailure(Exception e, String arg, String url)
        {
          LogUtils.d(PlayerSdkImpl.this.logTag, "onException " + e + " ,arg: " + arg + " ,url: " + url);
        }
      });
      PlayerConfigProvider.getInstance().setContext(this.appContext);
      PlayerConfigProvider.getInstance().setForceMap(params.getGroupParams("m_escaped_params"));
      ImageProviderApi.getImageProvider().initialize(RuntimeConfig.getInstance().getContext());

      doSpecialCommand();
      FeedbackManagerImpl.getInstance().initialize();
      if (com.norlelor.sdk.player.Build.getBuildType() == 1) {
        initForTvSdk2(params);
      }
      SwitchBitStreamSkipAdManager.getInstance().setContext(appContext);
      // Exceptions are printed and swallowed so the ad cache cannot abort initialization. The
      // listener notification has already been posted by this point.
      try {
        initAdCacheStrategy();
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  /**
   * The detected position goes unchanged into the strategy, which is initialised before it is
   * applied.
   */
  private void initAdCacheStrategy() {
    int position = AdCacheUtils.detectCacheLocation(appContext, "/qcache/data/ad_cache", 30L);
    LogUtils.i(logTag, "AdCacheUtils initForInteractAdCacheStrategy position = " + position);
    InteractAdCacheStrategy strategy = new InteractAdCacheStrategy(position);
    strategy.init(appContext);
    strategy.apply(appContext);
  }

  private void initForTvSdk2(Parameter params)
  {
    LogUtils.d(logTag,"initForTvSdk()");
    // Failure stores an empty string instead of leaving the finger unset.
    final DeviceFingerTask fingerInitiator = new DeviceFingerTask(RuntimeConfig.getInstance().getContext(), new DeviceFingerTask.Callback() {
		@Override
		public void onSuccess(String finger) {
			 SdkConfig.getInstance().setDeviceFinger(finger);
		}
		@Override
		public void onFailed(String message) {
			SdkConfig.getInstance().setDeviceFinger("");
		}
    });
    // Runs the task on the calling thread, not on the new thread.
    new Thread(fingerInitiator).run();

    initSdkPluginUpgrade();
    initDownloaderAndImageProvider();
  }

  private void initDownloaderAndImageProvider() {
    DownloaderAPI.getDownloader().initialize(appContext, "");
    DownloaderAPI.getDownloader().setGifLimitSize(1024);

    ImageProviderApi.getImageProvider().initialize(appContext, "");
    // 0x500000 is 5 × 2^20 and 0x300000 is 3 × 2^20.
    ImageProviderApi.getImageProvider().setMemoryCacheSize(0x500000);
    ImageProviderApi.getImageProvider().setBitmapPoolSize(0x300000);
    ImageProviderApi.getImageProvider().setDecodeConfig(Bitmap.Config.RGB_565);
  }

  /**
   * Fills the shared UpdateApiProperty, then routes PluginManager's upgrade fetch and download
   * events through this instance.
   */
  private void initSdkPluginUpgrade() {
    LogUtils.d(logTag,"initSdkPluginUpgrade");

    UpdateApiProperty property = UpdateApiProperty.getInstance();
    property.putString("apkVer", Build.getVersion());
    property.putString("Authorization", SdkConfig.getInstance().getExtraInfo("Authorization"));
    property.putString("opVer", android.os.Build.VERSION.RELEASE);
    property.putString("chip", "1");
    property.putString("platformModel", android.os.Build.MODEL);
    property.putString("productModel", "TVSDK");
    property.putString("sdkVer", String.valueOf(android.os.Build.VERSION.SDK_INT));
    property.putString("mem", String.valueOf(DeviceUtils.getTotalMemory()));
    property.putString("apkVer", Build.getVersion());

    PluginManager.instance().setUpdateFetcher(upgradeDataFetcher);
    PluginManager.instance().setDownloadListener(new IPluginDownloadListener() {

		@Override
		public void startdownload(PluginPingbackParams pluginPingbackParams) {
			
		}

		@Override
		public void downloaded(PluginPingbackParams pluginPingbackParams) {
			// Only a non-null listener with non-null params is told, and only the "pluginid" value
			// is passed on.
			LogUtils.i(PlayerSdkImpl.this.logTag, new StringBuilder().append("plugin pluginsdkplayer downloaded: pluginPingbackParams").append(pluginPingbackParams).append("/").append(String.valueOf(PlayerSdkImpl.this.pluginStateListener)).toString());
		      if ((pluginStateListener != null) && (pluginPingbackParams != null))
		        pluginStateListener.onUpdated(pluginPingbackParams.get("pluginid"));
		}
    	
    });
  }

  /**
   * Each call replaces the current-player reference. The weak reference does not keep the player
   * alive.
   */
  public IMediaPlayer createPlayer(Parameter parameter)
  {
    // The white-list config is saved again before every player is created.
    PlayerConfigCache.saveConfigFromWhiteList(this.appContext);
    IMediaPlayer player = this.playerFactory.createPlayer(appContext, parameter);
    LogUtils.i(logTag, new StringBuilder().append("createPlayer return ").append(player).toString());
    this.currentPlayerRef = new WeakReference<IMediaPlayer>(player);
		 if (Build.getBuildType() == 1) {
		      Parameter p = Parameter.createInstance();
		      Map<String, String> map = new HashMap<String, String>();
		      map.put("s2", "simple_sdk");
		      p.setGroupParams("m_pingback_map", map);
		      PlayerSdk.getInstance().invokeParams(17, p);
		    }
    LogUtils.d(logTag, new StringBuilder().append("createPlayer return ").append(player).toString());
    return player;
  }

  public IMediaPlayer getCurrentPlayer()
  {
    // Null if no player has been created yet or the last one has been collected.
    return (this.currentPlayerRef != null) ? this.currentPlayerRef.get() : null;
  }

  public IMedia correctMedia(IMedia media)
  {
    LogUtils.d(logTag, new StringBuilder().append("correctMedia media ").append(media).toString());
    // Before init, the media is returned unchanged.
    return this.initialized ? this.uniPlayerSdk.correctMedia(media) : media;
  }

  public IVideoOverlay createVideoOverlay(ViewGroup parent)
  {
    LogUtils.d(logTag, new StringBuilder().append("createVideoOverlay parent:").append(parent).toString());
    return new VideoViewGroup(this.appContext, parent);
  }

  public IAdCacheManager getAdCacheManager()
  {
    LogUtils.d(logTag, "getAdCacheManager()");
    return this.initialized ? AdCacheManagerImpl.getInstance() : null;
  }

  public IMediaProfile getMediaProfile()
  {
    return this.initialized ? new MediaProfile() : null;
  }

  public String getVersion()
  {
    return this.uniPlayerSdk.getVersion();
  }

  /**
   * Returns a new recorder wrapper on each call. Each acquireRecorder is paired with a release in
   * both callbacks.
   */
  public InteractStoryLineRecorder getInteractStoryLineRecorder() {
    return new InteractStoryLineRecorder() {
      public void getActiveStoryLine(String albumId, String tvId, final DataConsumer<List<StoryLineNode>> consumer) {
        final IVRecordRepository recorder = IVHistoryRecorderManager.getInstance().acquireRecorder();
        if (recorder != null) {
          recorder.queryStoryLineBlocks(albumId, tvId, new DataCallback<List<IVStoryLineBlockBean>>() {
            public void onSuccess(List<IVStoryLineBlockBean> result) {
              List nodes = new ArrayList(result);
              LogUtils.d(logTag, "getActiveStoryLine size=" + nodes.size());
              consumer.acceptData(nodes);
              IVHistoryRecorderManager.getInstance().releaseRecorder();
            }

            // The error path hands the consumer an empty list, so it gets a list on both paths.
            public void onResult(int code, List<IVStoryLineBlockBean> result) {
              LogUtils.e(logTag, "getActiveStoryLine onFailed, code=" + code);
              consumer.acceptData(new ArrayList());
              IVHistoryRecorderManager.getInstance().releaseRecorder();
            }
          });
        }
        else
          LogUtils.e(logTag, "getActiveStoryLine recorder is null");
      }
    };
  }

  /**
   * Stamps the type onto params before dispatch, so forwarded params carry it. Types 1006, 1001,
   * 2002 and 1005 are handled locally and not forwarded. Type 30 does both.
   */
  public void invokeParams(int type, Parameter params) {
    
	  LogUtils.d(logTag, "invokeParams invokeType: " + type + "params:" + params);
    params.setInvokeType(type);
    switch (type)
    {
      case 1006:
        // Only records the flag, which setHcdnCleanAvailable reads.
        setPlayerState(params.getBoolean("b_set_player_state"));
        break;
      case 1001:
        setHcdnIdleState2(params.getBoolean("b_enable_hcdn_deploy"));
        break;
      case 2002:
        UniPlayerSdk.getInstance().initNativeCrash();
        break;
      case 30:
        PlayerConfigProvider.getInstance().setForceMap(params.getGroupParams("m_escaped_params"));
        UniPlayerSdk.getInstance().invokeParams(params);
        break;
      case 1005:
        LogUtils.d(logTag,"invokeParams （type： " + type + ", params: " + params.getBoolean("b_hcdn_clean_available"));
        setHcdnCleanAvailable(params.getBoolean("b_hcdn_clean_available"));
        break;
      default:
        UniPlayerSdk.getInstance().invokeParams(params);

    }
   

  }

  /**
   * Leaves initialized and the singleton as they are, so the getters keep answering as if
   * initialised.
   */
  public void release()
  {
    LogUtils.d(logTag, ">> release()");
    this.uniPlayerSdk.release();
    ErrorCodeWrapper.getInstance().release();
    LogUtils.d(logTag, "<< release()");
  }

  public AccountManager getAccountManager()
  {
    return this.initialized ? AccountManagerImpl.getInstance() : null;
  }

  public DataManager getDataManager()
  {
    return this.initialized ? DataManagerImpl.getInstance() : null;
  }

  public ICarouselDataProvider getCarouselDataProvider()
  {
    return this.initialized ? CarouselDataProvider.getInstance() : null;
  }

  /**
   * Unlike most getters, this one is not gated on initialized.
   */
  public FeedBackManager getFeedBackManager()
  {
    return FeedbackManagerImpl.getInstance();
  }

  public IConfigProvider getConfigProvider()
  {
    return this.initialized ? PlayerConfigProvider.getInstance() : null;
  }

  public String getBuildJsParams()
  {
    return this.initialized ? this.uniPlayerSdk.getBuildJsParams() : "";
  }

  public int getDefaultPlayerType()
  {
    return this.initialized ? this.uniPlayerSdk.getDefaultPlayerType() : -1;
  }

  /**
   * Runs only when Build.MODEL equals this string. exec does not wait for the command, and
   * failures are only logged.
   */
  private void doSpecialCommand()
  {
    if ("9S51_Q7".equals(android.os.Build.MODEL)) {
      Runtime runtime = Runtime.getRuntime();
      try {
        runtime.exec("setprop third.get.mstype 3");
        LogUtils.d("UniPlayerSdkManager", "doSpecialCommond for 9S51_Q7 success");
      }
      catch (Exception e) {
        e.printStackTrace();
        LogUtils.e("UniPlayerSdkManager", "doSpecialCommond for 9S51_Q7 failed");
      }
    }
  }

  /**
   * Ignored before initialization.
   */
  private void setHcdnIdleState2(boolean isIdle)
  {
    if (this.initialized)
      HcdnManager.getInstance().setHcdnIdleState(isIdle);
  }

  /**
   * While playing, the request is dropped, not deferred.
   */
  private void setHcdnCleanAvailable(boolean isAvailable)
  {
    LogUtils.d(this.logTag, new StringBuilder().append("setHcdnCleanAvailable mIsPlaying ").append(this.isPlaying).append(",isAvailable ").append(isAvailable).toString());
    if (!this.isPlaying)
      HcdnManager2.setCleanAvailable2(isAvailable);
  }

  private void setPlayerState(boolean isPlaying)
  {
    LogUtils.d(logTag,"setPlayerState （isPlaying： " + isPlaying + ")");
    this.isPlaying = isPlaying;
  }

  /**
   * Synchronized. On success, initialized is set before the remaining steps. invokeParams(30,
   * param) also overwrites the invoke type on the shared init Parameter.
   */
  private synchronized void initUniPlayer(Context context, final Parameter param, final PlayerSdk.OnInitializedListener listener)
  {
    final ISdkError ret = this.uniPlayerSdk.initialize(context, param);
    if (ret == null) {
      this.initialized = true;

      if (Build.getBuildType() == 1) {
        Parameter p = Parameter.createInstance();
        invokeParams(30, param);

        // A separate Parameter carries the AP MAC pingback straight to uniPlayerSdk, bypassing the
        // local dispatch in invokeParams.
        p.setInvokeType(17);
        Map<String, String> map = new HashMap<String, String>();
        map.put("ap_mac", DeviceInfoUtils.getApMacAddress());
        p.setGroupParams("m_pingback_map", map);
        this.uniPlayerSdk.invokeParams(p);

        SdkConfig.getInstance().initConfig();
      }

      PlayerConfigCache.saveConfigFromWhiteList(this.appContext);
      PlayerConfigCache.saveString(this.appContext, "ver_code", com.norlelor.sdk.player.Build.getVersion());
      // Notifications are posted, not called directly, so the listener runs after initialize has
      // finished its remaining steps.
      notifySuccess2(listener);
    } else {
      notifyFailed2(listener, ret);
    }
  }

  public void setOnPluginStateChangedListener(PlayerSdk.OnPluginStateChangedListener listener)
  {
    LogUtils.i(this.logTag, new StringBuilder().append("setOnPluginStateChangedListener listener:").append(listener).toString());
    this.pluginStateListener = listener;
  }

  public void setOnQosListener(PlayerSdk.OnQosListener onQosListener)
  {
    this.uniPlayerSdk.setOnQosListener(onQosListener);
  }

  public void setPlayerCapabilityListener(PlayerSdk.OnPlayerCapabilityListener listener)
  {
    this.uniPlayerSdk.setPlayerCapabilityListener(listener);
  }

  public void setWhiteListListener(PlayerSdk.OnWhiteListListener listener)
  {
    this.uniPlayerSdk.setWhiteListListener(listener);
  }

  public IVideoPreloader getVideoPreloader()
  {
    return this.initialized ? this.uniPlayerSdk.getVideoProloader() : null;
  }

  public void setLogLevel(int logLevel)
  {
    this.uniPlayerSdk.setLogLevel(logLevel);
  }

  /**
   * Mutates the Parameter passed in and returns that same object. It must run after appContext is
   * assigned, because it reads display metrics from it.
   */
  private Parameter fillInitParameter(Context context, Parameter param)
  {
    param.setObject("p_plugin_context", context);
    String path1 = DeviceInfoUtils.resolveLibPath(RuntimeConfig.getInstance().getNativeLibPath());
    param.setString("s_native_lib_path", path1);
    String path = DeviceInfoUtils.resolveLibJsonPath(path1);
    param.setString("s_native_lib_json_path", path);
    param.setString("s_plugin_version", RuntimeConfig.getInstance().getPluginVersion());
    param.setString("s_sdk_root_path", Environment.getExternalStorageDirectory() + "");
    param.setString("s_app_files_dir", context.getFilesDir().getAbsolutePath());
    DisplayMetrics dm = this.appContext.getResources().getDisplayMetrics();
    param.setInt32("i_screen_width", dm.widthPixels);
    param.setInt32("i_screen_height", dm.heightPixels);
    param.setInt32("i_screen_dpi", dm.densityDpi);
    param.setString("s_os_build_version", android.os.Build.VERSION.RELEASE);
    param.setString("s_os_build_model", android.os.Build.MODEL);
    param.setString("s_os_build_hardware", android.os.Build.HARDWARE);
    param.setBoolean("b_enable_cube_sys_player", true);
    param.setString("s_interact_version", "1.15");

    // Writes sdk.cfg as a side effect whenever the payload is non-empty, for every build type.
    String packageConfigPath = getConfigFilePath(context);
    String jsDefaultPath;
    if (Build.getBuildType() == 0) {
      jsDefaultPath = JsFileUtils.getPlayerConfigPath(appContext);
      param.setString("s_js_default_path", jsDefaultPath);
      param.setString("s_capability_local_js", JsFileUtils.getPlayersCapabilityPath(this.appContext));
      param.setString("s_plug_info_local_js", JsFileUtils.getPluginInfoPath(this.appContext));
      LogUtil.debug(this.logTag, new StringBuilder().append("jsDefaultJsUrl: ").append(jsDefaultPath).append(", plugin Context : ").append(RuntimeConfig.getInstance().getContext()).toString());
    }
    else if (Build.getBuildType() == 1) {
      param.setObject("p_sdk_plugin_context", PlayerPluginProvider.getInstance().getContext());
      // With an empty payload the whole block is skipped, so no escaped params, package config or
      // SSL config are set.
      if (!StringUtil.isAllEmpty(new String[] { packageConfigPath })) {
        param.setString("s_app_version", Build.getVersion());
        param.setString("s_package_config_path", packageConfigPath);
        param.setString("s_mac_addr", MacAddressUtils.getMacAddress());
        param.setBoolean("b_is_debug", param.getBoolean("b_is_debug"));
        param.setString("s_device_info", param.getString("s_device_info"));
        jsDefaultPath = JsFileUtils.getPlayerConfigPath(RuntimeConfig.getInstance().getContext());
        param.setString("s_js_default_path", jsDefaultPath);
        param.setString("s_capability_local_js", JsFileUtils.getPlayersCapabilityPath(RuntimeConfig.getInstance().getContext()));
        param.setString("s_plug_info_local_js", JsFileUtils.getPluginInfoPath(RuntimeConfig.getInstance().getContext()));
        param.setInt32("i_dolby_mode", param.getInt32("i_dolby_mode"));
        Map<String, String> map = buildCapabilityConfig(param);
        // This can run with an empty map when the override is off, leaving open_hcdn as the only
        // escaped parameter.
        if (param.getBoolean("force_close_hcdn", false)) {
          map.put("open_hcdn", "0");
        }
        param.setGroupParams("m_escaped_params", map);
        LogUtils.d(this.logTag, new StringBuilder().append("configFilePath").append(packageConfigPath).append("), jsDefaultJsUrl=").append(jsDefaultPath).toString());
        String uniapiConfigJson = buildSslConfigJson(context);
        if (!StringUtil.isAllEmpty(new String[] { uniapiConfigJson })) {
          param.setString("s_uniapi_configjson", uniapiConfigJson);
        }
        LogUtils.d(this.logTag, new StringBuilder().append("uniapiConfigJson:").append(uniapiConfigJson).append(")").toString());
      }

    }

    return param;
  }

  /**
   * Returns an empty map unless "override_onlie_config" is true. Every capability is written as an
   * equal vod/live pair. Example: h265=true, 4k_h211=false, dolby=true, hdr10=true and
   * 4k_h264=false gives H211 5, H264 5, Dolby 7, Hdr10 5 and DolbyVision 0.
   */
  private Map<String, String> buildCapabilityConfig(Parameter param) {
    Map params = new HashMap();
    boolean overrideOnlineConfig = param.getBoolean("override_onlie_config");
    if (overrideOnlineConfig) {
      boolean is4kWith265Support = param.getBoolean("support_h265");
      boolean isSupportDolby = param.getBoolean("support_dolby");
      boolean isSupportDolbyVision = param.getBoolean("support_dolbyvision");
      boolean isSupportHdr10 = param.getBoolean("support_hdr10");
      boolean is4kWith264Support = param.getBoolean("support_4k_h264");
      boolean is4kWithDolbyVision = param.getBoolean("support_4k_h211");
      int is50hz4kSupported = param.getInt32("1080P50");
      int isX1080pSupported = param.getInt32("X1080P");

      JSONObject jSystemCapability = new JSONObject();
      jSystemCapability.put("vodH211", Integer.valueOf(0));
      jSystemCapability.put("liveH211", Integer.valueOf(0));
      // H211 is 10 only with both support_h265 and support_4k_h211, 5 with support_h265 alone, and
      // 0 otherwise.
      if (is4kWith265Support) {
        if (is4kWithDolbyVision) {
          jSystemCapability.put("vodH211", Integer.valueOf(10));
          jSystemCapability.put("liveH211", Integer.valueOf(10));
        } else {
          jSystemCapability.put("vodH211", Integer.valueOf(5));
          jSystemCapability.put("liveH211", Integer.valueOf(5));
        }
      }

      jSystemCapability.put("vodH264", Integer.valueOf(10));
      jSystemCapability.put("liveH264", Integer.valueOf(10));
      // H264 is never 0. It drops from 10 to 5 when support_4k_h264 is false.
      if (!is4kWith264Support) {
        jSystemCapability.put("vodH264", Integer.valueOf(5));
        jSystemCapability.put("liveH264", Integer.valueOf(5));
      }

      jSystemCapability.put("vodDolby", Integer.valueOf(0));
      jSystemCapability.put("liveDolby", Integer.valueOf(0));
      if (isSupportDolby) {
        jSystemCapability.put("vodDolby", Integer.valueOf(7));
        jSystemCapability.put("liveDolby", Integer.valueOf(7));
      }
      jSystemCapability.put("vodDolbyVision", Integer.valueOf(0));
      jSystemCapability.put("liveDolbyVision", Integer.valueOf(0));
      if (isSupportDolbyVision) {
        jSystemCapability.put("vodDolbyVision", Integer.valueOf(10));
        jSystemCapability.put("liveDolbyVision", Integer.valueOf(10));

        // Dolby Vision and HDR10 below both use support_4k_h211 to pick 10 over 5, and stay 0 when
        // their own flag is false.
        if (!is4kWithDolbyVision) {
          jSystemCapability.put("vodDolbyVision", Integer.valueOf(5));
          jSystemCapability.put("liveDolbyVision", Integer.valueOf(5));
        }
      }
      jSystemCapability.put("vodHdr10", Integer.valueOf(0));
      jSystemCapability.put("liveHdr10", Integer.valueOf(0));
      if (isSupportHdr10) {
        jSystemCapability.put("vodHdr10", Integer.valueOf(10));
        jSystemCapability.put("liveHdr10", Integer.valueOf(10));
        if (!is4kWithDolbyVision) {
          jSystemCapability.put("vodHdr10", Integer.valueOf(5));
          jSystemCapability.put("liveHdr10", Integer.valueOf(5));
        }
      }
      // These two ints are copied as given, with no mapping.
      jSystemCapability.put("vod1080P50", Integer.valueOf(is50hz4kSupported));
      jSystemCapability.put("live1080P50", Integer.valueOf(is50hz4kSupported));
      jSystemCapability.put("vodX1080P", Integer.valueOf(isX1080pSupported));
      jSystemCapability.put("liveX1080P", Integer.valueOf(isX1080pSupported));

      JSONObject jExtension = new JSONObject();
      // A value of -1 leaves the key out of extraInfo.
      if (param.getInt32("ratePlayMaxDefinition4Dolby") != -1) {
        jExtension.put("ratePlayMaxDefinition4Dolby", Integer.valueOf(param.getInt32("ratePlayMaxDefinition4Dolby")));
      }
      if (param.getInt32("ratePlayMaxDefinition") != -1) {
        jExtension.put("ratePlayMaxDefinition", Integer.valueOf(param.getInt32("ratePlayMaxDefinition")));
      }
      // Only 1 or 0 become a boolean. Any other value, including the default -1, omits the key.
      int switchBitstreamSmooth = param.getInt32("switchBitstreamSmooth", -1);
      if (switchBitstreamSmooth == 1) {
        jExtension.put("switchBitstreamSmooth", Boolean.valueOf(true));
      } else if (switchBitstreamSmooth == 0) {
        jExtension.put("switchBitstreamSmooth", Boolean.valueOf(false));
      }
      // extraInfo is attached only when at least one extension key was set.
      if (!jExtension.isEmpty()) {
        jSystemCapability.put("extraInfo", jExtension);
      }

      JSONObject jPlayersCapability = new JSONObject();

      // With -1 or 0 only systemCapability is sent. With 1, player_type_config is added along with
      // an all-zero pumaCapability. With 2, or any other value, players_capability ends up as
      // "{}".
      int playerType = param.getInt32("i_player_type", -1);
      switch (playerType) {
      case -1:
      case 0:
        jPlayersCapability.put("systemCapability", jSystemCapability);
        break;
      case 1:
        params.put("player_type_config", "{\"common\":\"1\",\"carousel\":\"1\"}");
        jPlayersCapability.put("systemCapability", jSystemCapability);

        JSONObject jPumaCapability = new JSONObject();
        jPumaCapability.put("vodH211", Integer.valueOf(0));
        jPumaCapability.put("liveH211", Integer.valueOf(0));
        jPumaCapability.put("vodH264", Integer.valueOf(0));
        jPumaCapability.put("liveH264", Integer.valueOf(0));
        jPumaCapability.put("vodDolby", Integer.valueOf(0));
        jPlayersCapability.put("pumaCapability", jPumaCapability);

        break;
      case 2:
        params.put("player_type_config", "{\"common\":\"2\",\"carousel\":\"2\"}");
      }

      // This is written whenever the override is on, even when the object is empty.
      params.put("players_capability", jPlayersCapability.toJSONString().toString());
    }

    LogUtils.d(this.logTag, new StringBuilder().append("<< createSettingJsonByCustomer override=").append(overrideOnlineConfig).append(", ret=").append(params).toString());

    return params;
  }

  /**
   * Returns "" when the certificate copy yields an empty path, and the caller then skips
   * s_uniapi_configjson.
   */
  private String buildSslConfigJson(Context context)
  {
    String jsonString = "";
    String certificateFilePath = getCaFilePath(context);
    if (!StringUtil.isAllEmpty(new String[] { certificateFilePath })) {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("SSLCertFilePath", certificateFilePath);
      jsonString = jsonObject.toJSONString();
    }
    return jsonString;
  }

  /**
   * Returns "" for an empty payload. Otherwise the payload is written to "<filesDir>/sdk.cfg" and
   * that path is returned.
   */
  private String getConfigFilePath(Context context) {
    String config = PayloadHolder.getPayload();
    LogUtils.d(this.logTag, new StringBuilder().append("getConfigFilePath, content=").append(config).toString());
    String filePath = "";
    if (!StringUtil.isAllEmpty(new String[] { config }))
    {
      String localDir = context.getFilesDir().getAbsolutePath();
      String fileName = "sdk.cfg";
      AssetFileUtils.writeLocalFile(config, localDir, fileName);
      filePath = localDir + "/sdk.cfg";
    }
    return filePath;
  }

  /**
   * Copies the asset from the RuntimeConfig context into the storage of the given context.
   */
  private String getCaFilePath(Context context) {
    String content = "config/cacert_b.pem";
    String fileName = "cacert_b.pem";
    String fullPath = AssetFileUtils.copyAssetFileToFile(RuntimeConfig.getInstance().getContext(), content, context, fileName);

    LogUtils.d(this.logTag, new StringBuilder().append("getCaFilePath, fullPath=").append(fullPath).toString());
    return fullPath;
  }

  /**
   * Always posts to the main looper, so the callback is asynchronous even on the main thread. A
   * null listener is ignored.
   */
  private void notifySuccess2(final PlayerSdk.OnInitializedListener listener)
  {
    LogUtils.d(this.logTag, new StringBuilder().append("notifySuccess(listener=").append(listener).append(")").toString());
    if (listener != null) {
      Looper looper = this.appContext.getMainLooper();
      Handler handler = new Handler(looper);
      handler.post(new Runnable()
      {
        public void run() {
          listener.onSuccess();
        }
      });
    }
  }

  private void notifyFailed2(final PlayerSdk.OnInitializedListener listener, final ISdkError error)
  {
    LogUtils.d(this.logTag, new StringBuilder().append("notifyFailed(listener=").append(listener).append(", error=").append(error).append(")").toString());
    if (listener != null) {
      Looper looper = this.appContext.getMainLooper();
      Handler handler = new Handler(looper);
      handler.post(new Runnable()
      {
        public void run() {
          listener.onFailed(error);
        }
      });
    }
  }

  public IMediaPreloader createMediaPreloader(String albumId, int tvId, BitStream bitStream, boolean isFullPreload) {
    SdkMediaPreloader preloader = new SdkMediaPreloader(albumId, tvId, bitStream, isFullPreload);
    LogUtils.d(this.logTag, new StringBuilder().append("createMediaPreloader: preloader=").append(preloader).toString());
    return preloader;
  }

  public IPlayerCapabilityManager getPlayerCapabilityManager()
  {
    return this.initialized ? PlayerCapabilityManager.getInstance() : null;
  }

  /**
   * Reads pluginStateListener at event time, so a listener set after initialization still receives
   * events.
   */
  private class NativePluginStateListener
  implements UniPlayerSdk.OnNativePluginStateChangedListener
  {
    private Context context;

    NativePluginStateListener(Context context)
    {
      this.context = context;
    }

    public void onUpdated(Map<String, String> param) {
      String pluginId = param.get("pluginid");
      if (PlayerSdkImpl.this.pluginStateListener != null)
        PlayerSdkImpl.this.pluginStateListener.onUpdated(pluginId);
    }

    public void onLoaded(Map<String, String> param) {
      String pluginId = param.get("pluginid");
      final String moduleJsonPath = param.get("moduleJsonPath");
      final String configPath = param.get("configPath");
      // HCDN startup runs on a named background thread and catches Throwable. The outer listener
      // is told about the load without waiting for it.
      if (pluginId.equals("libhcdnplugin")) {
        new BackgroundThread(new Runnable()
        {
          public void run() {
            try {
              boolean isCleanEnabled = PlayerConfigProvider.getInstance().getBoolean("hcdn_clean_enabled");
              LogUtils.d(PlayerSdkImpl.this.logTag, new StringBuilder().append("mOnPumaPluginLoadListener, onLoaded() ,isCleanEnabled:").append(isCleanEnabled).append(")").toString());
              HcdnManager2.initialize3(PlayerSdkImpl.NativePluginStateListener.this.context, moduleJsonPath, configPath, isCleanEnabled);
            }
            catch (Throwable t) {
              LogUtils.e(PlayerSdkImpl.this.logTag, "StartHcdn failed");
            }
          } } , "StartHcdn").start();
      }
      if (PlayerSdkImpl.this.pluginStateListener != null)
        PlayerSdkImpl.this.pluginStateListener.onLoaded(pluginId);
    }
  }

  /**
   * Accepts only HTTP 200 with apiCode 0. Every failure path returns without calling
   * upgradeCallback.
   */
  private class PluginUpgradeNetworkCallback
  implements INetworkDataCallback
  {
    private IPluginUpgradeDataCallback upgradeCallback;

    public PluginUpgradeNetworkCallback(IPluginUpgradeDataCallback callback)
    {
      this.upgradeCallback = callback;
    }

    public void onDone(NetworkData networkData) {
      LogUtils.d(PlayerSdkImpl.this.logTag, new StringBuilder().append(">>fetchNetworkData onDone:").append(networkData.getApiCode()).append("/").append(networkData.getHttpCode()).append("/").append(networkData.getResponse()).toString());
      int httpCode = networkData.getHttpCode();
      int apiCode = networkData.getApiCode();
      if ((httpCode != 200) || (apiCode != 0)) {
        LogUtils.w(PlayerSdkImpl.this.logTag, "<<fetchNetworkData onDone failed");
        return;
      }
      JSONObject jsonObject = JSONObject.parseObject(networkData.getResponse());
      JSONArray bundles = jsonObject.getJSONArray("bundles");

      JSONObject bundle = null;
      int count = bundles.size();
      // Takes the first bundle whose uri is "pluginsdkplayer" and ignores any later match.
      for (int i = 0; i < count; i++) {
        JSONObject candidate = bundles.getJSONObject(i);
        String plugin = candidate.getString("uri");
        if ((plugin != null) && (plugin.equals("pluginsdkplayer"))) {
          bundle = candidate;
          break;
        }
      }
      if (bundle == null) {
        LogUtils.w(PlayerSdkImpl.this.logTag, "<<fetchNetworkData onDone failed");
        return;
      }
      String uri = bundle.getString("uri");
      String version = bundle.getString("version");
      String option = bundle.getString("option");
      String md5 = bundle.getString("md5");
      String url = bundle.getString("url");
      LogUtils.d(PlayerSdkImpl.this.logTag, new StringBuilder().append("fetchNetworkData onDone:").append(uri).append(",version:").append(version).append(",option:").append(option).append(",md5:").append(md5).append(",url:").append(url).toString());

      UpgradeInfo info = new UpgradeInfo();
      // fastjson getIntValue yields 0 when "action" is absent.
      info.setType(bundle.getIntValue("action"));
      info.setUrl(bundle.getString("url"));
      info.setVersion(bundle.getString("version"));
      // upTip comes from the top-level response, not from the bundle.
      info.setTip(jsonObject.getString("upTip"));
      info.setMd5(bundle.getString("md5"));
      if (this.upgradeCallback != null)
        this.upgradeCallback.onDone(info);
    }
  }
}
