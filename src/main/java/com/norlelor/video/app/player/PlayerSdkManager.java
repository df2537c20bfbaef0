package com.norlelor.video.app.player;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.data.carousel.ICarouselDataProvider;
import com.norlelor.sdk.player.Account;
import com.norlelor.sdk.player.AccountManager;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.FeedBackManager;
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
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.interact.InteractStoryLineRecorder;
import com.norlelor.sdk.runtime.RuntimeConfig;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.video.app.player.adcache.ImaxAdCacheStrategy;
import com.norlelor.video.app.player.adcache.StartUpAdCacheStrategy;
import com.norlelor.video.app.player.common.PingbackCacheSwitchManager;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.debug.DebugFlagStore;
import com.norlelor.video.app.player.error.ErrorConfigUtils;
import com.norlelor.video.app.player.feature.PluginHelper;
import com.norlelor.video.app.player.inspectcap.InspectCapPingback;
import com.norlelor.video.app.player.opext.OpextManager;
import com.norlelor.video.app.player.prefs.PlayerPrefs;
import com.norlelor.video.app.player.smallwindow.SmallWindowWhiteList;
import com.norlelor.video.app.player.ui.config.LoadingViewConfigManager;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.CommonPlayerProfileImpl;
import com.norlelor.video.app.player.utils.DrmRootCheckHelper;
import com.norlelor.video.app.player.utils.PlayerDebugUtils;
import com.norlelor.video.app.player.utils.PlayerFeatureUtils;
import com.norlelor.video.app.player.utils.PlayerLabCache;
import com.norlelor.video.app.player.utils.RomInfoUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.app.player.utils.a.DebugSettings;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.api.ILazyInitHelper;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;
import com.norlelor.video.lib.share.sdk.player.tools.SingleDayPlayTimeRecorder;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.player.PlayerParameterHolder;
import com.norlelor.video.player.ads.cache.AdCacheUtils;
import com.norlelor.video.player.feature.pingback.PingbackUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK init manager.
 */
public class PlayerSdkManager extends PlayerSdk
{
	/**
	 * The hash suffix tells apart the log lines of different instances.
	 */
	private final String logTag="PlayerSdkManager@"+Integer.toHexString(hashCode());
	private static volatile PlayerSdkManager instance;
	private final PlayerConfig profile=new CommonPlayerProfileImpl();
	private Context appContext;
	private AtomicBoolean initFinished=new AtomicBoolean(false);
	private AtomicBoolean initSuccess=new AtomicBoolean(false);
	private AtomicBoolean initialized=new AtomicBoolean(false);
	private AtomicBoolean adParamInitialized=new AtomicBoolean(false);
	private final Object initLock=new Object();
	private AtomicBoolean capabilityUpdated=new AtomicBoolean(false);
	private AtomicBoolean whiteListUpdated=new AtomicBoolean(false);
	/**
	 * INIT_COMPONENT_JAVA makes initialize return without waiting for the SDK callback. Any other
	 * value, INIT_COMPONENT_FULL included, waits.
	 */
	public final static int INIT_COMPONENT_FULL=100;
	public final static int INIT_COMPONENT_JAVA=101;
	private PlayerSdk.OnInitializedListener initializedListener=
			new PlayerSdk.OnInitializedListener()
	{
		public void onSuccess()
		{
			// Both flags are set inside initLock before notifyAll, so a thread woken in initialize
			// already sees the result. initSuccess is set first, so initFinished is never true
			// while success is still unset.
			synchronized(initLock)
			{
				initSuccess.set(true);
				initFinished.set(true);
				initLock.notifyAll();
			}
			// Cached invokes are replayed only on success; onFailed does not flush them.
			AdCacheManagerProxy.getInstance().flushCachedInvokes();

			// The account listener is added only after a successful init, so account changes are
			// not tracked after a failed one.
			getAccountManager().addAccountListener(accountListener);
			DrmRootCheckHelper.applyDrmRootCheck(appContext);
			AbTestUtils.updateSdkVersion(profile,PlayerSdk.getInstance().getVersion());

			PingbackCacheSwitchManager.getInstance().notifyPingbackCacheSwitch();

			final LoadingViewConfigManager loadingConfig=LoadingViewConfigManager.getInstance();
			InspectCapPingback.initPingbackHelper(appContext);
			// Config loading runs off the callback thread.
			ThreadUtils.execute(new Runnable()
			{
				@Override
				public void run()
				{
					loadingConfig.loadConfig();
				}
			});

			if(OpextManager.isOpextEnabled())
			{
				OpextManager.applyOpextParams(null);
			}
		}

		@Override
		public void onFailed(ISdkError isdkerror)
		{
			// initSuccess stays false here. Waiters are released anyway, so a failed init does not
			// leave initialize blocked.
			synchronized(initLock)
			{
				initFinished.set(true);
				initLock.notifyAll();
			}
		}
	};

	private PlayerSdk.OnPlayerCapabilityListener capabilityListener=
			new PlayerSdk.OnPlayerCapabilityListener()
	{
		public void onUpdated(int i)
		{
			LogUtils.d(logTag,"OnPlayerCapabilityListener  onUpdated ="+i);
			// Once set to true, this flag is never reset in this class.
			capabilityUpdated.set(true);
			InspectCapPingback.initPingbackHelper(appContext);
		}
	};

	private PlayerSdk.OnWhiteListListener whiteListListener=
			new PlayerSdk.OnWhiteListListener()
	{
		public void onUpdated(int i)
		{
			if(LogUtils.mIsDebug)
			{
				LogUtils.d(logTag,"OnWhiteListListener  onUpdated ="+i);
			}
			// This flag is also never reset. Error info, lab configs and small-window rules are
			// read again after each whitelist update.
			whiteListUpdated.set(true);

			ErrorConfigUtils.getInstance().updateErrorInfo();
			PlayerLabCache.getInstance().applyUserConfigs();

			InspectCapPingback.initPingbackHelper(appContext);
			SmallWindowWhiteList.applyConfig(logTag,getConfigProvider());

		}
	};
	private PlayerSdkManager()
	{
	}

	/**
	 * Double-checked locking. Because instance is volatile, no thread sees a partly built manager.
	 */
	public static PlayerSdkManager getInstance()
	{
		if(instance==null)
		{
			synchronized(PlayerSdkManager.class)
			{
				if(instance==null)
				{
					instance=new PlayerSdkManager();
				}
			}
		}
		return instance;
	}

	public Context getContext()
	{
		return appContext;
	}

	public void initialize(Context context,int initComponent)
	{
		// Locking on this keeps the one-time setup from running twice when several threads call
		// initialize together. initialized is set only after the SDK init call has been made.
		synchronized(this)
		{
			if(!initialized.get())
			{
				appContext=context.getApplicationContext();
				PlayerDebugUtils.getInstance().initialize(profile);
				SingleDayPlayTimeRecorder.getInstance().initializeWithDefaults(appContext);
				initAdCache();

				// The listeners are registered before the SDK init call, so updates raised while
				// init runs can already reach them.
				setPlayerCapabilityListener(capabilityListener);
				setWhiteListListener(whiteListListener);
				PlayerSdk.getInstance().initialize(context,createInitParams(),initializedListener);
				initialized.set(true);
			}
		}
		// Any initComponent other than INIT_COMPONENT_JAVA blocks the caller until onSuccess or
		// onFailed sets initFinished; INIT_COMPONENT_JAVA returns at once and leaves init running.
		// The flag is checked again under initLock because the callback may finish between the
		// first check and taking the lock, and a notifyAll sent before wait starts would never
		// wake this thread.
		if(initComponent!=INIT_COMPONENT_JAVA&&!initFinished.get())
		{
			synchronized(initLock)
			{
				if(!initFinished.get())
				{
					try
					{
						initLock.wait();
					}
					catch(InterruptedException e)
					{
						// If the wait is interrupted the method returns with init possibly
						// unfinished, so callers still have to check isPlayerSdkInitializeSuccess.
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void initializeAdParam(Context context)
	{
		LogUtils.d("PlayerSdkManager",">>initializeAdParam");
		// Only prepares the SDK parameters for the runtime config and the parameter holder,
		// without starting the SDK. It is skipped once the full initialize has run or once it has
		// already run. A later initialize replaces the appContext set here.
		if(!initialized.get()&&!adParamInitialized.get())
		{
			appContext=context.getApplicationContext();
			Parameter sdkParameter=createInitParams();
			RuntimeConfig.getInstance().init2(null,sdkParameter);
			PlayerParameterHolder.getInstance().setParameter(sdkParameter);
			adParamInitialized.set(true);
		}
		LogUtils.d("PlayerSdkManager","<<initializeAdParam");
	}

	public boolean isPlayerSdkInitializeSuccess()
	{
		return initSuccess.get();
	}

	public boolean isPlayerCapabilityUpdated()
	{
		return capabilityUpdated.get();
	}

	public boolean isPlayerWhiteListUpdated()
	{
		return whiteListUpdated.get();
	}


	/**
	 * Detects the ad cache location and applies the ad cache strategies to it.
	 */
	private void initAdCache()
	{
		// Runs after initialize has set appContext. Both strategies share the one detected
		// position.
		int position=AdCacheUtils.detectCacheLocation(appContext,"/qcache/data/ad_cache",
				300L);
		LogUtils.i("PlayerSdkManager","AdCacheUtils initAdCachePosition position =",position);
		ImaxAdCacheStrategy imaxAdCacheStrategy=new ImaxAdCacheStrategy(position);
		imaxAdCacheStrategy.init(appContext);
		imaxAdCacheStrategy.apply(appContext);

		StartUpAdCacheStrategy strategy=new StartUpAdCacheStrategy(position);
		strategy.init(appContext);
		strategy.apply(appContext);
	}

	/**
	 * 创建UniPlayerSdk初始化参数.
	 */
	private Parameter createInitParams()
	{
		String platformCode=profile.getPlatformCode();

		Parameter params=Parameter.createInstance();
		params.setBoolean("b_is_disable_assert",profile.isHcdnEnabled());
		params.setString("s_h265_date",profile.getH265Date());
		params.setObject("p_plugin_context",appContext);

		params.setString("s_uuid",profile.getVrsUuid());
		params.setString("s_apikey",TVApi.getTVApiProperty().getApiKey());
		params.setString("s_authid",TVApi.getTVApiProperty().getAuthId());

		String authorization=ApiDataCache.getRegisterDataCache().getAuthorization();

		int drmFlag=ApiDataCache.getRegisterDataCache().getDrmEnableFlag();
		// the authorization token is masked so it never reaches the log
		LogUtils.d("PlayerSdkManager","createPlayerSdkInitParams, authorization:",
				(authorization==null||authorization.length()==0)?authorization:"***"," drmFlag:",drmFlag);
		params.setString("s_authorization",authorization);
		params.setInt32("i_itv_drm_enable_flag",drmFlag);

		params.setString("s_platform_code",platformCode);
		params.setString("s_app_version",profile.getVersionName());

		params.setString("s_plugin_version",PluginHelper.getPluginEnvValue());
		params.setString("s_native_lib_path",PluginHelper.getPluginCenterValue());
		params.setString("s_domain_name",profile.getDomainName());

		params.setString("s_device_id",profile.getPassportDeviceId());
		params.setString("s_mac_addr",profile.getMacAddress());
		params.setString("s_agent_type",profile.getAgentType());
		params.setString("s_locale",profile.getLanguageCode());

		params.setString("s_js_config_url",profile.getJsConfigPath());
		params.setString("s_uniapi_configjson",buildUniapiConfigJson());

		params.setGroupParams("m_escaped_params",profile.getForceConfigs());
		DebugSettings.load();
		params.setInt64("l_escaped_puma_debug_settings",DebugSettings.getPumaDebugSettings());
		DebugSettings.load();
		LogUtils.d("PlayerSdkManager","createPlayerSdkInitParams, puma_debug_settings:",
				DebugSettings.getPumaDebugSettings());
		params.setInt32("i_appid",profile.getDefaultMode());

		params.setInt32("i_player_type",
				StringUtils2.parseIntOrDefault(profile.getMediaPlayerType(),0));
		params.setInt32("i_puma_maxbuffer",profile.getFlags());

		params.setBoolean("b_is_debug",profile.isDebugProfile());
		params.setBoolean("b_is_apktest",profile.isApkTest());
		params.setBoolean("b_pingback_yinhe",
				PingBack.getInstance().getPingbackInitParams().sendToYinHe);
		params.setBoolean("b_open_plugin_iobalance",profile.isAlwaysEnabled());

		// The shared InitParams is changed in place and PingBack is initialized again before
		// setPingbackPublicFields and setBabelPingbackPublicFields read from PingBack below.
		PingBack.InitParams pingbackInitParams=PingBack.getInstance().getPingbackInitParams();
		if(pingbackInitParams!=null)
		{
			pingbackInitParams.noSmallWindow=
					!Project.getInstance().getBuild().isSupportSmallWindowPlay();
			PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(),
					pingbackInitParams);
		}

		ModuleManager.getModule("LazyInitHelper",ILazyInitHelper.class).initPingback();
		setPingbackPublicFields(params);
		setBabelPingbackPublicFields(params);
		return params;
	}

	/**
	 * set pingback global params for common
	 */
	private void setPingbackPublicFields(Parameter params)
	{
		String pingbackCommonFields=PingBack.getInstance().getCommonParams();
		pingbackCommonFields=PingbackUtils.filterCommonFields(pingbackCommonFields);
		pingbackCommonFields=appendParam(pingbackCommonFields,"p2",profile.getPingbackP2());
		pingbackCommonFields=appendParam(pingbackCommonFields,"hwprod",android.os.Build.PRODUCT);

		PingBack.InitParams pingbackInitParams=PingBack.getInstance().getPingbackInitParams();
		if(pingbackInitParams!=null)
		{
			pingbackCommonFields=appendParam(pingbackCommonFields,"livetvhu",
					pingbackInitParams.liveTvHu);
		}
		params.setString("s_pingback_public_fields",pingbackCommonFields);
		LogUtils.d("PlayerSdkManager","<< setPingbackPublicFields = "+pingbackCommonFields);
	}

	/**
	 * Sets babel pingback public fields
	 */
	private void setBabelPingbackPublicFields(Parameter params)
	{
		// Builds a fixed-order key=value list joined by '&', with no '&' after livetvhu. Values
		// are appended raw. A null field is written as the text "null", unlike appendParam, which
		// writes an empty value.
		PingBack.GlobalParams paras=PingBack.getInstance().getQYMirrorGlobalParams();
		StringBuilder sb=new StringBuilder();
		sb.append("p1").append("=").append(paras.p1).append("&");
		sb.append("p2").append("=").append(paras.p2).append("&");
		sb.append("mac_address").append("=").append(paras.macAddress).append("&");
		sb.append("u").append("=").append(paras.u).append("&");
		sb.append("deviceid").append("=").append(paras.deviceId).append("&");
		sb.append("v").append("=").append(paras.v).append("&");
		sb.append("mkey").append("=").append(paras.mkey).append("&");
		sb.append("firmver").append("=").append(paras.firmver).append("&");
		sb.append("hwver").append("=").append(paras.hwver).append("&");
		sb.append("chip").append("=").append(paras.chip).append("&");
		sb.append("mod").append("=").append(paras.mod).append("&");
		sb.append("memory").append("=").append(paras.memory).append("&");
		sb.append("re").append("=").append(paras.re).append("&");
		sb.append("os").append("=").append(paras.os).append("&");
		sb.append("core").append("=").append(paras.core).append("&");
		sb.append("appv").append("=").append(paras.appv).append("&");
		sb.append("ntwk").append("=").append(paras.ntwk).append("&");
		sb.append("wifimac").append("=").append(paras.wifimac).append("&");
		sb.append("launchmode").append("=").append(paras.launchmode).append("&");
		sb.append("hpformance").append("=").append(paras.hpformance).append("&");
		sb.append("wxbound").append("=").append(paras.wxbound).append("&");
		sb.append("spcmode").append("=").append(paras.spcmode).append("&");
		sb.append("rammode").append("=").append(paras.rammode).append("&");
		sb.append("hwprod").append("=").append(paras.hwprod).append("&");
		sb.append("sid").append("=").append(paras.sid).append("&");
		sb.append("utype").append("=").append(paras.utype).append("&");
		sb.append("biqid").append("=").append(PingbackPageHelper.getBiqId()).append("&");
		sb.append("android_id").append("=").append(DeviceUtils.getAndroidID()).append("&");
		sb.append("livetvhu").append("=")
				.append(GetInterfaceTools.getIGalaAccountManager().getLiveTvHu());
		String publicFields=sb.toString();
		params.setString("s_babel_pingback_public_fields",publicFields);
		LogUtils.d("PlayerSdkManager","<< setBabelPingbackPublicFields = "+publicFields);
	}

	/**
	 * uniapi config params
	 */
	private String buildUniapiConfigJson()
	{
		// Any parse error drops the whole object and returns "", not just the failing key. Empty
		// inputs leave their key out, so when all inputs are empty the result is "{}".
		String uniapiConfigJson="";
		try
		{
			JSONObject object=new com.alibaba.fastjson.JSONObject();
			String dynamicJson=profile.getDynamicJson();
			String httpsSwitchJson=profile.getHttpsSwitch();
			String sslCertFilePath=ITVApiDataProvider.getInstance().getCertFilePath();
			String netConfigJson=profile.getNetConfig();
			if(!StringUtils2.isAllEmpty(dynamicJson))
			{
				object.put("ha",com.alibaba.fastjson.JSONObject.parseObject(dynamicJson));
			}
			if(!StringUtils2.isAllEmpty(sslCertFilePath))
			{
				object.put("SSLCertFilePath",sslCertFilePath);
			}
			if(!StringUtils2.isAllEmpty(httpsSwitchJson))
			{
				object.put("https_switch",
						com.alibaba.fastjson.JSONObject.parseObject(httpsSwitchJson));
			}
			if(!StringUtils2.isAllEmpty(netConfigJson))
			{
				object.put("net_config",
						com.alibaba.fastjson.JSONObject.parseObject(netConfigJson));
			}
			uniapiConfigJson=object.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		LogUtils.d("PlayerSdkManager","setUniapiConfig, uniapiConfigJson=",uniapiConfigJson);
		return uniapiConfigJson;
	}

	/**
	 * Appends key=value to a query-like string and adds '&' only when Str already has content. A
	 * null value becomes empty. For example, appendParam("", "p2", "x") gives "p2=x" and
	 * appendParam("a=1", "p2", null) gives "a=1&p2=". Values are not escaped.
	 */
	private String appendParam(String Str,String key,String value)
	{
		if(Str==null||Str.length()==0)
		{
			Str=key+"="+(value==null?"":value);
		}
		else
		{
			Str=Str+"&"+key+"="+(value==null?"":value);
		}
		return Str;
	}

	/**
	 * Returns PlayerProfile.
	 *
	 * @return player profile
	 */
	public PlayerConfig getProfile()
	{
		return profile;
	}

	/**
	 * Returns UniplayerSdk root path.
	 *
	 * @return root path
	 */
	public static String getUniplayerSdkRootPath()
	{
		// Concatenating with "" turns the File into its path string.
		return Environment.getExternalStorageDirectory()+"";
	}

	/**
	 * Builds the player init params for the given source type.
	 */
	public Parameter createPlayerInitParams(SourceType sourceType,String tvid)
	{
		Parameter param=Parameter.createInstance();
		//to distinguish the startup ad from vod video.
		param.setBoolean("b_is_startup_ad",sourceType==SourceType.STARTUP_AD);
		// The else branch below writes i_force_video_size_mode again, so this 200 is kept only
		// when isFocusedPreviewScale is also true for the same type.
		if(sourceType==SourceType.FOCUSED_PREVIEW_SCALE)
		{
			param.setInt32("i_force_video_size_mode",200);
		}

		param.setBoolean("b_ad_show_countdown",true);

		// The purchase tip is hidden for carousel, startup ad and any type where isAdTipHidden is
		// true. The jump hint below is hidden only for the isAdTipHidden types.
		if(sourceType==SourceType.CAROUSEL||sourceType==SourceType.STARTUP_AD||DataUtils.isAdTipHidden(
				sourceType))
		{
			param.setBoolean("b_ad_show_purchase_tip",false);
		}
		else
		{
			param.setBoolean("b_ad_show_purchase_tip",true);
		}

		if(DataUtils.isAdTipHidden(sourceType))
		{
			param.setBoolean("b_ad_show_jump_hint",false);
		}
		else
		{
			param.setBoolean("b_ad_show_jump_hint",true);
		}

		// The watermark is off for these five source types and on for every other type.
		if(sourceType==SourceType.AIWATCH||sourceType==SourceType.CAROUSEL||sourceType==SourceType.LIVE||sourceType==SourceType.STARTUP_AD||sourceType==SourceType.PUSH_DLNA)
		{
			param.setBoolean("f_show_water_mark",false);
		}
		else
		{
			param.setBoolean("f_show_water_mark",true);
		}

		param.setBoolean("b_ad_open_vip_guide",profile.isAdVipGuideOpen());
		param.setString("s_ad_webview_json",profile.getWebJsonParams());
		param.setBoolean("b_ad_original_ad_seek",profile.isOriginalAdSeekEnabled());
		IConfigProvider configProvider=null;
		configProvider=getConfigProvider();

		if(PlayerFeatureUtils.isFocusedPreviewScale(sourceType))
		{
			param.setInt32("i_set_fixed_size_type",102);
		}
		else
		{
			// Without a config provider, both size settings come from PlayerPrefs with 0 as the
			// default.
			if(configProvider!=null)
			{
				param.setInt32("i_set_fixed_size_type",
						configProvider.getInt("setFixedSize"));
				param.setInt32("i_force_video_size_mode",configProvider.getInt(
						"force_video_size_mode"));
			}
			else
			{
				param.setInt32("i_set_fixed_size_type",
						PlayerPrefs.getInstance().getFixedSize(0));
				param.setInt32("i_force_video_size_mode",
						PlayerPrefs.getInstance().getForceVideoSizeMode(0));
				LogUtils.w(logTag,
						"createPlayerInitParams. whiteList is null !!!");
			}
		}

		// A null or empty tvid leaves the preload tvid unset. createPlayer(SourceType) always
		// passes null here.
		if(!StringUtils2.isAllEmpty(tvid))
		{
			param.setString("s_mediapreload_tvid",tvid);
		}

		// Preload is on only when a config provider exists and enables enable_play_vod_preload,
		// the function mode supports VOD preload, and the disable_preload debug flag is off. A
		// null provider alone turns it off.
		boolean disableFullPlayerPreload=!(configProvider!=null&&configProvider.getBoolean(
				"enable_play_vod_preload")
				&&FunctionModeTool.get().isSupportVodPlayPreload());
		boolean disablePreload=DebugFlagStore.isFlagEnabled("disable_preload");
		param.setBoolean("b_enable_mediapreload",
				!(disableFullPlayerPreload||disablePreload));

		return param;
	}

	public void invokePingback(Bundle params)
	{
		LogUtils.d(logTag,"invokePingback"+params);
		invokeLongYuanPingback();
		invokeBabelPingback();
	}

	private void invokeLongYuanPingback()
	{
		Parameter param=Parameter.createInstance();
		final Map profileMap=profile.getPlayerExtraParams();
		// The double-brace initializer creates an anonymous HashMap subclass. profileMap is final
		// because that initializer block reads it.
		HashMap<String,String> paramMap=new HashMap<String,String>()
		{
			{
				put("window_disable",(String)profileMap.get("window_disable"));
				put("p2",profile.getPingbackP2());
				put("sdkv",PluginHelper.getPluginEnvValue());
				put("processid",String.valueOf(android.os.Process.myPid()));
				put("romsz",RomInfoUtils.getRomSize());
				put("romrsz",RomInfoUtils.getRomRemainSize());
			}
		};

		// PingBack init params must be present here, because they are read without a null check.
		PingBack.InitParams pingbackInitParams=PingBack.getInstance().getPingbackInitParams();
		paramMap.put("channel",pingbackInitParams.channel);
		paramMap.put("entermode",pingbackInitParams.enterMode);
		paramMap.put("nu",pingbackInitParams.isNewUser?"1":"0");
		param.setGroupParams("m_pingback_map",paramMap);

		LogUtils.d(logTag,"invokeLongYuanPingback conent="+paramMap);
		invokeParams(17,param);
	}

	private void invokeBabelPingback()
	{
		Parameter param=Parameter.createInstance();
		PingBack.GlobalParams paras=PingBack.getInstance().getQYMirrorGlobalParams();
		HashMap<String,String> paramMap=new HashMap<String,String>()
		{
			{
				put("wi_disable",paras.wiDisable);
				put("p2",paras.p2);
				put("sdkv",PluginHelper.getPluginEnvValue());
				put("procid",paras.procId);
				put("inittype",paras.initType);
				put("sid",paras.sid);
				put("romsz",RomInfoUtils.getRomSize());
				put("romrsz",RomInfoUtils.getRomRemainSize());
			}
		};
		param.setGroupParams("m_pingback_map",paramMap);

		LogUtils.d(logTag,"invokeBabelPingback conent="+paramMap);
		invokeParams(44,param);
	}

	public void invokeEnableABS(PlayerEventSource eventSource,boolean enable)
	{
		if(eventSource!=null)
		{
			Parameter param=Parameter.createInstance();
			param.setBoolean("b_need_enable_abs",enable);
			eventSource.invokeOperation(37,param);
		}
	}

	public void invokeAdScene(int playScene)
	{
		Parameter param=Parameter.createInstance();
		param.setInt32("i_play_scene",playScene);
		PlayerSdk.getInstance().invokeParams(34,param);
	}

	//直播结束上报
	public void notifyPingbackLiveEnd()
	{
		LogUtils.d(logTag,">> notifyPingbackLiveEnd");
		Parameter param=Parameter.createInstance();
		// The same parameter goes to both 17 and 44, the two targets used by
		// invokeLongYuanPingback and invokeBabelPingback.
		param.setGroupParams("m_pingback_map",new HashMap<String,String>()
		{
			{
				put("end_live_sig","1");
			}
		});
		invokeParams(17,param);
		invokeParams(44,param);
	}

	@Override
	public IMedia correctMedia(IMedia media)
	{
		LogUtils.d(logTag,"correctMedia");
		return PlayerSdk.getInstance().correctMedia(media);
	}

	/**
	 * This inherited entry point does nothing: it starts no init and never calls the listener. Use
	 * initialize(Context, int) instead.
	 */
	@Override
	public void initialize(Context context,Parameter parameter,PlayerSdk.OnInitializedListener listener)
	{
		//disable the old method.
		// use the specified initialize method.
	}

	public IMediaPlayer createPlayer(SourceType sourceType)
	{
		LogUtils.d(logTag,"createPlayer SourceType"+sourceType);
		Parameter param=createPlayerInitParams(sourceType,null);
		// Only VOD and PUSH_VOD players are marked as interactive video.
		if(sourceType==SourceType.VOD||sourceType==SourceType.PUSH_VOD)
		{
			param.setBoolean("b_interact_video",true);
		}
		IMediaPlayer mediaPlayer=PlayerSdk.getInstance().createPlayer(param);
		// Each time a player is created, the recorded SDK version is refreshed and extended with
		// the build JS params.
		AbTestUtils.updateSdkVersion(profile,
				PlayerSdk.getInstance().getVersion()+"\nBuildJsParams:"+PlayerSdk.getInstance()
						.getBuildJsParams());
		return mediaPlayer;
	}

	public IMediaPlayer createPlayer(SourceType sourceType,String tvid)
	{
		LogUtils.d(logTag,"createPlayer SourceType"+sourceType);
		Parameter param=createPlayerInitParams(sourceType,tvid);
		if(sourceType==SourceType.VOD||sourceType==SourceType.PUSH_VOD)
		{
			param.setBoolean("b_interact_video",true);
		}
		IMediaPlayer mediaPlayer=PlayerSdk.getInstance().createPlayer(param);
		LogUtils.i(logTag,"sdk createPlayer ready");
		AbTestUtils.updateSdkVersion(profile,
				PlayerSdk.getInstance().getVersion()+"\nBuildJsParams:"+PlayerSdk.getInstance()
						.getBuildJsParams());
		return mediaPlayer;
	}

	@Override
	public IMediaPlayer createPlayer(Parameter parameter)
	{
		LogUtils.d(logTag,"createPlayer Parameter"+parameter);
		return PlayerSdk.getInstance().createPlayer(parameter);
	}

	@Override
	@Deprecated
	public IMediaPlayer getCurrentPlayer()
	{
		return PlayerSdk.getInstance().getCurrentPlayer();
	}

	@Override
	public IMediaPreloader createMediaPreloader(String s,int i,BitStream bitstream,boolean flag)
	{
		return PlayerSdk.getInstance().createMediaPreloader(s,i,bitstream,flag);
	}

	@Override
	public IVideoPreloader getVideoPreloader()
	{
		return PlayerSdk.getInstance().getVideoPreloader();
	}

	@Override
	public ICarouselDataProvider getCarouselDataProvider()
	{
		return null;
	}

	@Override
	public AccountManager getAccountManager()
	{
		return PlayerSdk.getInstance().getAccountManager();
	}

	@Override
	public IAdCacheManager getAdCacheManager()
	{
		return PlayerSdk.getInstance().getAdCacheManager();
	}

	@Override
	public FeedBackManager getFeedBackManager()
	{
		return null;
	}

	/**
	 * This field is declared after the listener that uses it. onSuccess reads it only when called,
	 * and by then the field is set.
	 */
	private AccountManager.AccountListener accountListener=new AccountManager.AccountListener()
	{
		@Override
		public void OnStateChanged(Account account,int state,boolean fromPassport)
		{
			LogUtils.d("PlayerSdkManager","mAccountListener.OnStateChanged(account:",account,",state:",state,", fromUser:",fromPassport);
			// A refresh happens only for state 1 and only when a login refresh is pending.
			if(state==1&&profile.isLoginRefreshPending())
			{
				profile.refreshOnLogin();
			}
		}

		@Override
		public void OnBenefitChanged(Account account,int state)
		{
			LogUtils.d("PlayerSdkManager","mAccountListener.OnInterestsChanged(account:",account,",state:",state);
			// 100 grants the VIP benefit and 101 removes it. Other states are ignored.
			switch(state)
			{
				case 100:
					profile.setVipBenefit(true);
					break;
				case 101:
					profile.setVipBenefit(false);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public DataManager getDataManager()
	{
		return null;
	}

	@Override
	public String getVersion()
	{
		return PlayerSdk.getInstance().getVersion();
	}

	@Override
	public void release()
	{
		PlayerSdk.getInstance().release();
	}

	public IMediaProfile getMediaProfile()
	{
		return null;
	}

	@Override
	public void setOnPluginStateChangedListener(PlayerSdk.OnPluginStateChangedListener listener)
	{
		PlayerSdk.getInstance().setOnPluginStateChangedListener(listener);
	}

	@Override
	public void setOnQosListener(PlayerSdk.OnQosListener listener)
	{
		PlayerSdk.getInstance().setOnQosListener(listener);
	}

	@Override
	public IConfigProvider getConfigProvider()
	{
		return PlayerSdk.getInstance().getConfigProvider();
	}

	@Override
	public String getBuildJsParams()
	{
		return PlayerSdk.getInstance().getBuildJsParams();
	}

	@Override
	public InteractStoryLineRecorder getInteractStoryLineRecorder()
	{
		return PlayerSdk.getInstance().getInteractStoryLineRecorder();
	}

	@Override
	public int getDefaultPlayerType()
	{
		return PlayerSdk.getInstance().getDefaultPlayerType();
	}

	@Override
	public void setLogLevel(int level)
	{
	}

	public void setWhiteListListener(PlayerSdk.OnWhiteListListener onWhiteListListener)
	{
		LogUtils.d(logTag,"setWhiteListListener");
		PlayerSdk.getInstance().setWhiteListListener(onWhiteListListener);
	}

	public void setPlayerCapabilityListener(PlayerSdk.OnPlayerCapabilityListener capabilityListener)
	{
		LogUtils.d(logTag,"setPlayerCapabilityListener");
		PlayerSdk.getInstance().setPlayerCapabilityListener(capabilityListener);
	}

	public IPlayerCapabilityManager getPlayerCapabilityManager()
	{
		return PlayerSdk.getInstance().getPlayerCapabilityManager();
	}


	@Override
	public IVideoOverlay createVideoOverlay(ViewGroup group)
	{
		return null;
	}
}
