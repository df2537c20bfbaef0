package com.norlelor.video.player.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.data.SdkConfig;
import com.norlelor.data.WebViewData;
import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.BufferInfo;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IGalaSurfaceHolder;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ISnapCapability;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.ISubtitle;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.IVideoSizeable;
import com.norlelor.sdk.player.InteractInfo;
import com.norlelor.sdk.player.OnGalaSurfaceListener;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.player.interact.InteractVideoEngine;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.runtime.RuntimeConfig;
import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.sdk.util.LogUtil;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.player.PlayerParameterHolder;
import com.norlelor.video.player.PlayerSdkImpl;
import com.norlelor.video.player.InteractListenerProvider;
import com.norlelor.video.player.Tip.DimenUtils;
import com.norlelor.video.player.ads.AdCommandHandler;
import com.norlelor.video.player.ads.AdScaleListener;
import com.norlelor.video.player.ads.GalaAdView;
import com.norlelor.video.player.ads.PasterAdPresenter;
import com.norlelor.video.player.feedback.FeedbackController;
import com.norlelor.video.player.player.surface.SurfaceViewEx;
import com.norlelor.video.player.player.surface.TextureViewEx;
import com.norlelor.video.player.ui.AdDisplayConfig;
import com.norlelor.video.player.ui.AdEventListener;
import com.norlelor.video.player.ui.ad.WebViewParams;
import com.norlelor.video.player.ui.overlay.ILiveOverlay;
import com.norlelor.video.player.ui.overlay.ILiveWaterMark;
import com.norlelor.video.player.ui.overlay.LiveNumberWaterManager;
import com.norlelor.video.player.ui.overlay.LiveWaterMark;
import com.norlelor.video.player.ui.subtitle.SubtitleController;
import com.norlelor.video.player.ui.subtitle.SubtitleManager;
import com.norlelor.video.player.ui.watermark.WaterMarkManager;
import com.norlelor.video.player.ui.watermark.WaterMarkPlayerListener;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base implementation of the media player: dispatches player events to the registered
 * listeners and manages the ad, watermark, live and subtitle views over the video surface.
 */
public abstract class AbsMediaPlayer implements IMediaPlayer, AdScaleListener {

	/**
	 * The identity hash tells apart the logs of several players alive at once.
	 */
	private final String logTag = "TvUniPlayer/AbsMediaPlayer@" + Integer.toHexString(hashCode());
	protected Context appContext;
	protected Parameter parameter;
	protected volatile IMedia dataSource;
	protected IMedia nextDataSource;
	private AdDisplayConfig adProfile;
	/**
	 * Every notification passes selfRef.get() as the player argument.
	 */
	private WeakReference<AbsMediaPlayer> selfRef;
	private GalaAdView adView;
	private IVideoOverlay overlay;
	private ILiveOverlay livePollView;
	private ILiveWaterMark overlayView;
	private WaterMarkPlayerListener waterMarkView;
	private SubtitleController subtitleView;
	/**
	 * Filled by operation 1017 and read back by 1018.
	 */
	private int savedFixedSizeType;
	private int savedVideoRatio;
	/**
	 * This size is kept here so a subtitle view created later by setDisplay starts with the last
	 * size set.
	 */
	private float subtitleTextSize = DimenUtils.getCachedDimensionPixelSize(R.dimen.dimen_24sp);
	/**
	 * Set once by release(). It also stops onStarted from scheduling a seek preview afterwards.
	 */
	protected boolean released = false;
	/**
	 * All view work triggered from other threads is posted through this main-looper handler.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * These are kept so an ad view created later by setDisplay gets them. -1 means never set.
	 */
	private float rightClickMarginLeft = -1;
	private float rightClickMarginTop = -1;
	private boolean rightClickHintVisible = true;

	/**
	 * True while no Surface is available, either before a TextureViewEx has one or after the gala
	 * surface was destroyed. While set, refreshSurfaceRect does not call updateSurfaceRect.
	 */
	private boolean surfacePending = false;

	
	public AbsMediaPlayer(Context context, Parameter param) {
		this.appContext = context;
		this.parameter = param;

	    selfRef = new WeakReference<AbsMediaPlayer>(this);

	}

	/**
	 * Used only for a plain SurfaceView that is not an IGalaSurfaceHolder. It is added in
	 * setDisplay and removed in release.
	 */
	SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			LogUtils.i(logTag, "SurfaceHolderChanged(" + holder + ", " + format + ", " + width + ", " + height + ")");

			// The same screen rect goes to the player and to both live overlays.
			if (overlay != null) {
				int location[] = new int[2];
				int surfXY[] = new int[2];
				surfXY[0] = overlay.getVideoSurfaceView().getWidth();
				surfXY[1] = overlay.getVideoSurfaceView().getHeight();
				(overlay.getVideoSurfaceView()).getLocationOnScreen(location);

				updateSurfaceRect(location, surfXY);
				if(livePollView != null){
					livePollView.onSizeChanged(location, surfXY);
				}
				if(overlayView != null){
					overlayView.onSizeChanged(location, surfXY);
				}
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LogUtils.i(logTag, "SurfaceHolderCreated(" + holder + ")");

			attachSurfaceHolder(holder);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LogUtils.i(logTag, "SurfaceHolderDestroyed(" + holder + ")");
			
			// null tells the subclass that the holder's surface is gone.
			attachSurfaceHolder(null);
		}
	};

	private Runnable seekPreviewRunnable = new Runnable() {
		@Override
		public void run() {
			LogUtil.debug(logTag, "mSeekPreviewRunnable.run()");
			// dataSource is read when the delayed runnable runs, so the preview is loaded for
			// whatever source is current at that moment.
			if (dataSource != null) {
				loadSeekPreview(dataSource.getTvId());
			}
		}
	};

	@Override
	public void setDataSource(IMedia dataSource) {
		this.dataSource = dataSource;

		if (Build.getBuildType() == 1 && dataSource != null) {
			// liveType 3 is checked before isLive(), so a source that matches both takes this
			// branch.
			if (dataSource.getLiveType() == 3) {
				
				if(parameter != null){
					// Clearing "f_show_subtitle" keeps a later setDisplay from creating the
					// subtitle view for this player.
					parameter.setBoolean("f_show_water_mark", false);
					parameter.setBoolean("f_show_subtitle", false);
				}
				
				if (waterMarkView != null) {
					waterMarkView.setEnabled(false);
				}
				if(subtitleView != null){
					subtitleView.setEnabled(false);
				}
			} else if (dataSource.isLive()) {
				if (waterMarkView != null) {
					waterMarkView.setEnabled(false);
				}
				if (livePollView != null) {
					livePollView.setShouldShow(true);
					livePollView.setVisibilityCallback(overlayViewListener);
					livePollView.setText(this.dataSource.getLiveProgramId());
				}
				if(subtitleView != null){
					subtitleView.setEnabled(false);
				}
			} else {
				// On-demand sources re-enable the watermark. The image fetch runs even when
				// waterMarkView is still null, because the callback checks again on the main
				// thread.
				if (waterMarkView != null) {
					waterMarkView.setEnabled(true);
				}
				fetchWaterMarkImageUrl();
				if(subtitleView != null){
					subtitleView.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Requests "/api/imgDocs" with the Authorization value from SdkConfig. Nothing happens without
	 * a DataManager, and the result arrives in WaterMarkDataCallback.
	 */
	private void fetchWaterMarkImageUrl() {
		LogUtils.d(logTag, " fetchWaterMarkImageUrl ");
		DataManager dataManager = PlayerSdkImpl.obtain().getDataManager();
		if (dataManager != null) {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", SdkConfig.getInstance().getExtraInfo("Authorization"));
            dataManager.fetchNetworkData("itv_imgDocs", "/api/imgDocs", null,
                    headers, new WaterMarkDataCallback()).call();
		}
	}

	/**
	 * onCompleted reads the next source, and push parameters are cleared only when it is null.
	 */
	@Override
	public void setNextDataSource(IMedia media) {
		nextDataSource = media;
	}

	@Override
	public IMedia getDataSource() {
		return this.dataSource;
	}

	@Override
	public IMedia getNextDataSource() {
		return this.nextDataSource;
	}
	
	/**
	 * null before setDisplay and after release.
	 */
	@Override
	public IAdController getAdController(){
		return adView != null ? adView.getAdControl() : null;
	}

	/**
	 * Forwards the ad view's scale change to every overlay that exists.
	 */
	@Override
	public void onScaleChanged(boolean isFullscreen, float ratio) {
		LogUtils.d(logTag, "onScreenSwitch(" + isFullscreen + ", " + ratio + ")");
		if (waterMarkView != null) {
            waterMarkView.switchScreen(isFullscreen, ratio);
		}
		if (livePollView != null) {
			livePollView.switchScreen(isFullscreen, ratio);
		}
		if(subtitleView != null){
			subtitleView.switchScreen(isFullscreen, ratio);
		}
		if(overlayView != null){
			overlayView.switchScreen(isFullscreen, ratio);
		}
	}

	/**
	 * Parses the imgDocs reply. Only http 200 with api code 0 is read. The reply must be an object
	 * with an "imgDocs" array, whose entries may hold a "watermark" key and an "extends" object
	 * with "key1" and "key2" image URLs.
	 */
	private class WaterMarkDataCallback implements INetworkDataCallback {

		@Override
		public void onDone(NetworkData networkData) {
			LogUtils.d(logTag, ">>fetchNetworkData onDone:" + networkData.getApiCode() + "/" + networkData.getHttpCode()
					+ "/" + networkData.getResponse());
			int httpCode = networkData.getHttpCode();
			int apiCode = networkData.getApiCode();
			if (httpCode == 200 && apiCode == 0) {
				JSONArray array = JSONObject.parseObject(networkData.getResponse()).getJSONArray("imgDocs");
				for (int i = 0; i < array.size(); ++i) {
					JSONObject json = array.getJSONObject(i);
					for (String key : json.keySet()) {
						if (!StringUtils.isEmpty(key) && "watermark".equals(key)) {
							LogUtils.d(logTag, "put key = " + key + ", value = " + json.get(key));
							final JSONObject extendsObj = json.getJSONObject("extends");
							if (extendsObj == null || extendsObj.size() <= 0) {
								// A missing or empty "extends" skips this entry and moves on to
								// the next.
								break;
							}
							// The network callback may arrive off the UI thread, so the view work
							// is posted to the main looper. waterMarkView is read again there
							// because release() may have cleared it meanwhile.
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									String key1Url = extendsObj.getString("key1");
									String key2Url = extendsObj.getString("key2");
									LogUtils.d(logTag, "put key1Url = " + key1Url + ", key2Url = " + key2Url);
									// Non-empty URLs take consecutive positions from 1. Both
									// present gives key1 at 1 and key2 at 2. With key1 empty, key2
									// goes to 1.
									int pos = 1;
									if (!StringUtils.isEmpty(key1Url) && waterMarkView != null) {
                                        waterMarkView.addImagePath(pos, key1Url);
										pos++;
									}
									if (!StringUtils.isEmpty(key2Url) && waterMarkView != null) {
                                        waterMarkView.addImagePath(pos, key2Url);
									}
								}
							});
							// This break only leaves the key loop. A later entry with a
							// "watermark" key posts another update to the same positions.
							break;
						}
					}
				}
			} else {
				LogUtils.w(logTag, "<<fetchNetworkData onDone failed");
			}
		}
	}

	/**
	 * The rate is fixed at 100. setRate has no effect and returns null.
	 */
	@Override
	public int getRate() {
		return 100;
	}

	@Override
	public IPlayRateInfo setRate(int mRate) {
		return null;
	}

	/**
	 * Most ad cases do nothing while adProfile is null, which is before setDisplay and after
	 * release. Unknown types are ignored.
	 */
	@Override
	public void invokeOperation(int type, Parameter param) {
		LogUtils.d(logTag, "invokeOperation:  type=" + type + ",params=" + param);
		switch (type) {
		case 1003:
		    if(adProfile != null){
                boolean enable = param.getBoolean("ad_b_show_interaction_common");
                adProfile.setEnableShow(enable);
		    }
			break;
		case 1004:
		    if(adProfile != null){
                boolean isSkipAd = param.getBoolean("b_ad_is_skip_ad_user");
                adProfile.setSkipAdUser(isSkipAd);
		    }
			break;
		case 1007:
		    if(adProfile != null){
		    	int type2 = param.getInt32("i_vip_type");
                adProfile.setAdPosition(type2);
            }
			break;
		case 1008:
		    if(adProfile != null){
                LogUtils.d(logTag, "setAdProfile " + param.getString("s_ad_vip_guide_tip_text") + " " + param.getString("s_ad_vip_guide_tip_click_url"));
                adProfile.setAdVipGuideTipText(param.getString("s_ad_vip_guide_tip_text"));
                adProfile.setAdHintText(param.getString("s_ad_vip_guide_tip_click_url"));
                adProfile.setAdStyle(param.getInt32("s_ad_vip_guide_icon_resid"));
                adProfile.setAdType(param.getInt32("s_ad_vip_guide_bg_resid"));
            }
			break;
		case 1011:
		    if(waterMarkView != null){
                waterMarkView.show();
		    }
			break;
		case 1012:
		    if(waterMarkView != null){
                waterMarkView.hide();
		    }
			break;
		case 1013:
		    if(waterMarkView != null && param != null){
                String markPath = param.getString("s_water_mark_path", "");
                int pos = param.getInt32("i_water_mark_path_pos", -1);
                // An empty path is ignored. A missing position is passed on as -1.
                if(markPath != null && !markPath.equals("")){
                    waterMarkView.addImagePath(pos, markPath);
                }
		    }
			break;
		case 1014:
		    if(waterMarkView != null && param != null){
                // The parameter is in seconds and defaults to 120, so the watermark gets 120 *
                // 1000 = 120000.
                int time = param.getInt32("i_water_mark_rotation_time", 120);
                waterMarkView.setRotationTime(time * 1000);
            }
			break;
		case 1015:
		    if(waterMarkView != null && param != null){
                String markPath = param.getString("s_water_mark_path", "");
                int pos = param.getInt32("i_water_mark_path_pos", -1);
                if(markPath != null && !markPath.equals("")){
                    waterMarkView.updateExistImage(pos, markPath);
                }
		    }
			break;
		case 1016:
		    if(adProfile != null){
				LogUtils.d(logTag, "setAdProfile " + param.getString("s_ad_dynamic_tip_text") + " " + param.getString("s_ad_dynamic_tip_click_url"));
				adProfile.addParameter(param.getInt32("s_ad_dynamic_guide_type"), param);
			}
			break;
		case 1017:
		    View videoviewForMax = null;
            if (overlay != null) {
                videoviewForMax = overlay.getVideoSurfaceView();
            }
            if(videoviewForMax != null && videoviewForMax instanceof IVideoSizeable){
                // Saves the current size type and ratio so that operation 1018 can restore them.
                // Before the first 1017, both saved values are 0.
                savedFixedSizeType = ((IVideoSizeable) videoviewForMax).getFixedSizeType();
                savedVideoRatio = ((IVideoSizeable) videoviewForMax).getVideoRatio();
                ((IVideoSizeable) videoviewForMax).setFixedSizeType(103);
                ((IVideoSizeable) videoviewForMax).setVideoRatio(5);
            }
			break;
		case 1018:
		    View videoviewForReset = null;
            if (overlay != null) {
                videoviewForReset = overlay.getVideoSurfaceView();
            }
            if(videoviewForReset != null && videoviewForReset instanceof IVideoSizeable){
                ((IVideoSizeable) videoviewForReset).setFixedSizeType(savedFixedSizeType);
                ((IVideoSizeable) videoviewForReset).setVideoRatio(savedVideoRatio);
            }
			break;
		case 1019:
		    if(param != null && adView != null){
                // The flag defaults to true when the parameter lacks it.
                boolean normalRestore = param.getBoolean("b_normal_restore_for_ad_max_view", true);
                PasterAdPresenter presenter = (PasterAdPresenter)adView.getPasterAdView().getPresenter();
                if(presenter != null){
                    presenter.updateMaxView(normalRestore);
                }
		    }
			break;
		case 1002:
			setWebViewParams(param);
			break;
		case 4005:
			Object surfaceView = param.getObject("o_surfaceholder");
			// Surface type 1, or any SurfaceHolder object, goes down the holder path. Everything
			// else, including null, is treated as a Surface.
			if (param.getInt32("i_surface_type") == 1 || surfaceView instanceof SurfaceHolder) {
                attachSurfaceHolder((SurfaceHolder) surfaceView);
			} else {
                setDisplay((Surface) surfaceView);
			}
			// The object is cleared so the caller's Parameter does not keep the surface.
			param.setObject("o_surfaceholder",null);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters. The surface is wired first, then the rect is pushed, then the overlay views,
	 * then the ad view, and only then the listeners that point at those views.
	 */
	@Override
	public void setDisplay(IVideoOverlay overlay) {
		LogUtil.debug(logTag, "setDisplay overlay:" + overlay);
		this.overlay = overlay;
        View surfaceView = this.overlay.getVideoSurfaceView();
		this.overlay.getVideoSurfaceView().setVisibility(View.VISIBLE);
		
		if (surfaceView instanceof IGalaSurfaceHolder) {
			LogUtils.i(logTag, "setDisplay(addOnGalaSurfaceListener" + surfaceView + ")");

            ((IGalaSurfaceHolder) surfaceView).addOnGalaSurfaceListener(galaSurfaceListener);
			
			// A TextureViewEx may not have its Surface yet. The flag defers the rect update until
			// galaSurfaceListener.OnCreate delivers the surface.
			if(surfaceView instanceof TextureViewEx){
                Surface surface = ((TextureViewEx)surfaceView).getSurface();
                if(surface == null){
                    surfacePending = true;
                }else {
                    setDisplay(surface);
                }
			}else if(surfaceView instanceof SurfaceViewEx){
                SurfaceHolder holder = ((SurfaceViewEx)surfaceView).getHolder();
                attachSurfaceHolder(holder);
            }else{
                SurfaceHolder holder = ((SurfaceView)surfaceView).getHolder();
                attachSurfaceHolder(holder);
            }
		} else {
			LogUtils.i(logTag, "setDisplay(mSHCallback" + surfaceView + ")");
			// A plain SurfaceView gets no gala callbacks, so its holder callback must be added to
			// follow later create, change and destroy events.
			SurfaceHolder h = ((SurfaceView)this.overlay.getVideoSurfaceView()).getHolder();
            h.addCallback(surfaceHolderCallback);
			attachSurfaceHolder(h);
		}
        // Skipped while a surface is pending, so no rect is pushed for a surface that does not
        // exist yet.
        refreshSurfaceRect(surfacePending);

		Context context = RuntimeConfig.getInstance().getContext();
		if (Build.getBuildType() == 1) {
            // Build type 1 always creates the watermark, number and live poll views. Other builds
            // create only the watermark, and only when "f_show_water_mark" is true.
            parentView = (ViewGroup) this.overlay.getVideoSurfaceView().getParent();
			waterMarkView = createWaterMarkView(context, parentView);
			overlayView = createOverlayView(context, parentView);
			livePollView = createLivePollView(context,parentView);
		}else{
            parentView = (ViewGroup) this.overlay.getVideoSurfaceView().getParent();
			if(parameter != null && parameter.getBoolean("f_show_water_mark", false)){
                waterMarkView = createWaterMarkView(context, parentView);
            }
		}
		
		if(Build.getBuildType() == 0){
            parentView.setKeepScreenOn(true);
		}
		
		// The subtitle view starts hidden and exists only when "f_show_subtitle" is true.
		if(parameter != null && parameter.getBoolean("f_show_subtitle", false)){
            subtitleView = createSubtitleManager(context, parentView);
			subtitleView.hide();
		}

		// initAdProfile runs inside this call and sets adProfile, so invokeOperation's ad cases do
		// nothing before setDisplay.
		adView = createAdView(context, parentView);

		// add listeners
        addUiEventListener(uiEventListener);
        adView.setOnAdOverlayInfoListener(adOverlayListener);

        // The ad presenter must implement both OnAdInfoListener and OnStateChangedListener, or
        // these casts throw ClassCastException.
        addAdInfoListener((OnAdInfoListener)adView.getPresenter());
        addStateListener((OnStateChangedListener)adView.getPresenter());
        // In builds other than 1, waterMarkView is null when "f_show_water_mark" is false. A
        // WeakReference to null is then registered, and dispatch skips it because get() returns
        // null.
        addStateListener((OnStateChangedListener)waterMarkView);
        if(livePollView != null){
            addStateListener((OnStateChangedListener)livePollView);
        }
		if(overlayView != null){
            addStateListener((OnStateChangedListener)overlayView);
		}
		if(subtitleView != null){
            addStateListener((OnStateChangedListener)subtitleView);
		}

        addVideoSizeListener(videoSizeListener);
        addVideoSizeListener((OnVideoSizeChangedListener)waterMarkView);

        if(subtitleView != null){
            addVideoSizeListener((OnVideoSizeChangedListener)subtitleView);
        }
        if(livePollView != null){
            addVideoSizeListener((OnVideoSizeChangedListener)livePollView);
        }
        if(overlayView != null){
            addVideoSizeListener((OnVideoSizeChangedListener)overlayView);
		}

        addInfoListener(infoListener);
	}


	/**
	 * Nothing happens before setDisplay. Once an overlay is set, adView is assumed to exist as
	 * well.
	 */
	@Override
	public void setVideoRatio(int ratio) {
		LogUtils.d(logTag, "setVideoRatio" + ratio);

		View surfaceView = null;
		if (overlay != null) {
			surfaceView = overlay.getVideoSurfaceView();
		}
		if (surfaceView != null) {
			if (surfaceView instanceof IVideoSizeable) {
				((IVideoSizeable) surfaceView).setVideoRatio(ratio);
			}
			if (waterMarkView != null) {
				waterMarkView.setVideoRatio(ratio);
			}
			if(subtitleView != null){
				subtitleView.setVideoRatio(ratio);
			}
            adView.setVideoRatio(ratio);
		}
	}
	
	@Override
	public void setOnAdInfoListener(OnAdInfoListener listener){
		LogUtils.d(logTag, "setOnAdInfoListener()");
		
		if(listener != null){
            // A non-null listener is added next to the existing ones and does not replace them.
            // Passing null clears every listener of this kind, including the ones setDisplay
            // registered for the player's own views.
            adInfoDispatcher.addListener(new WeakReference<OnAdInfoListener>(listener));
		}else{
			adInfoDispatcher.clear();
		}
	}

	@Override
	public void setOnBitStreamChangedListener(IMediaPlayer.OnBitStreamChangedListener ibitstream) {
        // Only one listener of this kind is kept, and it is held weakly. The caller must keep its
        // own strong reference or callbacks silently stop.
        bitStreamChangedListener = new WeakReference<>(ibitstream);
	}
	
	@Override
	public void setOnSubtitleInfoListener(IMediaPlayer.OnSubtitleInfoListener list){
		if(list != null){
            subtitleDispatcher.addListener(new WeakReference<IMediaPlayer.OnSubtitleInfoListener>(list));
		}else{
			subtitleDispatcher.clear();
		}
		
	}
	
	@Override
	public void setOnPlayerNeedInfosListener(IMediaPlayer.OnPlayerNeedInfosListener lis){
        playerNeedInfosListener = new WeakReference<>(lis);
	}
	
	@Override
	public void setOnBitStreamInfoListener(IMediaPlayer.OnBitStreamInfoListener listener) {
		if(listener != null){
            bitStreamDispatcher.addListener(new WeakReference<IMediaPlayer.OnBitStreamInfoListener>(listener));
		}else{
			bitStreamDispatcher.clear();
		}
	}

	@Override
	public void setOnBufferChangedListener(IMediaPlayer.OnBufferChangedListener listener) {
        bufferChangedListener = new WeakReference<>(listener);
	}

	@Override
	public void setOnBufferChangedListener(IMediaPlayer.OnBufferChangedInfoListener listener) {
        bufferInfoListener = new WeakReference<>(listener);
	}
	@Override
	public void setOnHeaderTailerInfoListener(IMediaPlayer.OnHeaderTailerInfoListener listener){
        headerTailerListener = new WeakReference<>(listener);
	}


	@Override
	public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
		if(listener != null){
            // Passing null here also removes the internal infoListener, so info 10 no longer
            // resets the surface.
            infoDispatcher.addListener(new WeakReference<IMediaPlayer.OnInfoListener>(listener));
		}else{
			infoDispatcher.clear();
		}
	}

	@Override
	public void setOnPlayNextListener(IMediaPlayer.OnPlayNextListener listener) {
        playNextListener = new WeakReference<>(listener);
	}

	@Override
	public void setOnPreviewInfoListener(IMediaPlayer.OnPreviewInfoListener listener) {
        previewInfoListener = new WeakReference<IMediaPlayer.OnPreviewInfoListener>(listener);
	}

	@Override
	public void setOnSeekChangedListener(IMediaPlayer.OnSeekChangedListener listener) {
		if(listener != null){
		      seekDispatcher.addListener(new WeakReference<IMediaPlayer.OnSeekChangedListener>(listener));
		}else{
		    seekDispatcher.clear();
		}
	}

	@Override
	public void setOnStateChangedListener(IMediaPlayer.OnStateChangedListener listener) {
		if(listener != null){
            // Passing null clears the ad presenter and overlay state listeners too, not only the
            // caller's own.
            stateDispatcher.addListener(new WeakReference<IMediaPlayer.OnStateChangedListener>(listener));
		}else{
		    stateDispatcher.clear();
		}
	}

	@Override
	public void setOnStateReleasedListener(IMediaPlayer.OnStateReleasedListener listener) {
		if(listener != null){
            releasedDispatcher.addListener(new WeakReference<IMediaPlayer.OnStateReleasedListener>(listener));
		}else{
		    releasedDispatcher.clear();
		}
	}
	
	@Override
	public void setOnSubtitleUpdateListener(
			IMediaPlayer.OnSubtitleUpdateListener listener) {
		//Unimplemented
	}

	@Override
	public void setJustCareStarId(String id) {
		//Unimplemented
	}

	@Override
	public void setOnStarValuePointsInfoListener(IMediaPlayer.OnStarValuePointsInfoListener listener) {
        starValuePointsListener = new WeakReference<IMediaPlayer.OnStarValuePointsInfoListener>(listener);
	}

	@Override
	public void setOnStarsCutPlaybackStateChangedListener(IMediaPlayer.OnStarsCutPlaybackStateChangedListener listener) {
        starsCutListener = new WeakReference<IMediaPlayer.OnStarsCutPlaybackStateChangedListener>(listener);
	}

	@Override
	public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
		if(listener != null){
            videoSizeDispatcher.addListener(new WeakReference<IMediaPlayer.OnVideoSizeChangedListener>(listener));
		}else{
		    videoSizeDispatcher.clear();
		}
	}

	@Override
	public void setOnVideoStartRenderingListener(IMediaPlayer.OnVideoStartRenderingListener listener) {
        videoStartRenderingListener = new WeakReference<IMediaPlayer.OnVideoStartRenderingListener>(listener);
	}
	
	@Override
	public void setOnPlayRateSupportedListener(IMediaPlayer.OnPlayRateSupportedListener listener) {
        playRateSupportedListener = new WeakReference<IMediaPlayer.OnPlayRateSupportedListener>(listener);
	}

	@Override
	public void setOnSeekPreviewListener(IMediaPlayer.OnSeekPreviewListener listener) {
        seekPreviewListener = new WeakReference<IMediaPlayer.OnSeekPreviewListener>(listener);
	}

	@Override
	public void setOnAdaptiveStreamListener(IMediaPlayer.OnAdaptiveStreamListener listener) {
        adaptiveStreamListener = new WeakReference<IMediaPlayer.OnAdaptiveStreamListener>(listener);
	}

	@Override
	public void setOnQiBubbleInfoListener(IMediaPlayer.OnQiBubbleInfoListener listener){
        qiBubbleListener = new WeakReference<IMediaPlayer.OnQiBubbleInfoListener>(listener);
	}

	/**
	 * A listener set before setDisplay creates the live poll view is dropped.
	 */
	@Override
	public void setOnLiveInfoListener(IMediaPlayer.OnLiveInfoListener listener) {
		if(livePollView != null){
            livePollView.setLiveInfoListener(listener);
		}
	}
	/**
	 * Interact listeners can be added but never removed.
	 */
	@Override
	public void setOnInteractInfoListener(IMediaPlayer.OnInteractInfoListener listener) {
		addInteractListener(listener);
	}

	public abstract void onVideoLayoutChanged(int width, int height, int ratio);


	@Override
	public abstract void setDisplay(Surface surface);

	/**
	 * A second call does nothing. Listeners already registered in the dispatchers stay registered.
	 */
	@Override
	public void release() {
		LogUtil.info(logTag, "release");
		if(released){
			return;
		}
		released = true;
		
		if(adView != null &&  adView.getPresenter() != null){
            adView.getPresenter().release();
		}
		if (overlay != null) {
			View surfaceView = overlay.getVideoSurfaceView();
			if (surfaceView instanceof IGalaSurfaceHolder) {
                ((IGalaSurfaceHolder) surfaceView).removeOnGalaSurfaceListener(galaSurfaceListener);
                ((IGalaSurfaceHolder) surfaceView).release();
				// The view tag picks how to detach. Tag 1 drops the holder, and any other tag
				// clears the Surface.
				if(((IGalaSurfaceHolder) surfaceView).getVideoViewTag() == 1){
                    attachSurfaceHolder(null);
				}else{
					setDisplay((Surface)null);
				}
			} else {
				// For a plain SurfaceView only the holder callback is removed. Its surface is not
				// detached here.
				SurfaceHolder h = ((SurfaceView) overlay.getVideoSurfaceView()).getHolder();
				if (h != null) {
					h.removeCallback(surfaceHolderCallback);
				}
			}
			if( parentView != null){
                parentView.removeView(adView);
			}
		}
		if (waterMarkView != null) {
            waterMarkView.release();
			waterMarkView = null;
		}
		if (livePollView != null) {
			livePollView.release();
			livePollView = null;
		}
		if(overlayView != null){
			overlayView.release();
			overlayView = null;
		}
		if(subtitleView != null){
			// The subtitle view is only hidden before its reference is dropped, while the other
			// overlays are released.
			subtitleView.hide();
			subtitleView = null;
		}

		// This stops a seek preview that was scheduled but has not yet run.
		mainHandler.removeCallbacks(seekPreviewRunnable);
		adProfile = null;
		parameter = null;
		parentView = null;
		overlay = null;
		adView = null;
		// Clearing the listener also drops any seek preview result that arrives after release.
		seekPreviewListener = null;
	}
	private ViewGroup parentView;

	/**
	 * The view is measured either way, but the result reaches updateSurfaceRect only when no
	 * surface is pending.
	 */
	private void refreshSurfaceRect(boolean pending) {
		if (overlay != null) {
			int[] location = new int[2];
			int surfXY[] = new int[2];
			surfXY[0] = overlay.getVideoSurfaceView().getWidth();
			surfXY[1] = overlay.getVideoSurfaceView().getHeight();
			(overlay.getVideoSurfaceView()).getLocationOnScreen(location);
			if(pending){
				return;
			}else{
				updateSurfaceRect(location, surfXY);
			}
		}
	}

	protected abstract void updateSurfaceRect(int [] xy,int [] wh);
	
	protected abstract void attachSurfaceHolder(SurfaceHolder holder);

	/**
	 * Does nothing for an empty tvid or without a DataManager. The listener is read when data
	 * arrives, so a result after release() is dropped.
	 */
	public void loadSeekPreview(String tvid){
		LogUtils.d(logTag, "setSeekViewStatus tvid : " + tvid);
		DataManager dataManager = PlayerSdkImpl.obtain().getDataManager();
		if (dataManager != null && !TextUtils.isEmpty(tvid)) {
			dataManager.fetchPrePicData(tvid, new DataManager.IPrePicDataCallback() {

				@Override
				public void onDataReady(String info) {
					LogUtils.d(logTag, "setSeekViewStatus onSuccess : " + info);
					if(seekPreviewListener != null ){
						IMediaPlayer.OnSeekPreviewListener listener = seekPreviewListener.get();
						if(listener != null){
							listener.onSeekPreviewInfoFetched(info);
						}
					}
				}
			});
		}
	}

	/**
	 * Only build type 1 does anything here. The same Parameter first resets the play scene through
	 * invokeParams(34). It then gains the reset flags and empty strings and goes through
	 * operations 5 and 33, still carrying "i_play_scene" 0.
	 */
	protected void clearPushParameter(IMediaPlayer mediaPlayer){
		LogUtils.d(logTag, "clearPushParameter player : " + mediaPlayer);
		if (Build.getBuildType() == 1){
			Parameter param=Parameter.createInstance();
			param.setInt32("i_play_scene", 0);
			PlayerSdk.getInstance().invokeParams(34, param);
			param.setBoolean("b_need_check_userInfo", true);
			param.setBoolean("b_skip_playcheck", false);
			param.setString("s_platform_code", "");
			param.setString("s_vrs_param_dash", "");
			param.setString("s_vrs_param_live", "");
			mediaPlayer.invokeOperation(5, param);
			mediaPlayer.invokeOperation(33, param);
		}
	}

	private boolean addInfoListener(OnInfoListener listener) {
	    return infoDispatcher.addListener(new WeakReference<OnInfoListener>(listener));
	}
	private boolean addStateListener(OnStateChangedListener listener) {
	    return stateDispatcher.addListener(new WeakReference<OnStateChangedListener>(listener));
	}
	
	private boolean addVideoSizeListener(OnVideoSizeChangedListener listener) {
		return videoSizeDispatcher.addListener(new WeakReference<OnVideoSizeChangedListener>(listener));
	}

	private boolean addAdInfoListener(OnAdInfoListener listener){
		return adInfoDispatcher.addListener(new WeakReference<OnAdInfoListener>(listener));
	}

	private boolean addUiEventListener(AdEventListener listener){
		return uiEventDispatcher.addListener(new WeakReference<AdEventListener>(listener));
	}

	private SeekChangedDispatcher seekDispatcher = new SeekChangedDispatcher();
	private StateChangedDispatcher stateDispatcher= new StateChangedDispatcher();
	private ReleasedDispatcher releasedDispatcher = new ReleasedDispatcher();
	private VideoSizeDispatcher videoSizeDispatcher = new VideoSizeDispatcher();
	private AdInfoDispatcher adInfoDispatcher = new AdInfoDispatcher();
	private UiEventDispatcher uiEventDispatcher = new UiEventDispatcher();
	private BitStreamInfoDispatcher bitStreamDispatcher = new BitStreamInfoDispatcher();
	private SubtitleInfoDispatcher subtitleDispatcher = new SubtitleInfoDispatcher();
	private WeakReference<IMediaPlayer.OnPreviewInfoListener> previewInfoListener;
	private WeakReference<IMediaPlayer.OnBufferChangedInfoListener> bufferInfoListener;
	private WeakReference<IMediaPlayer.OnBufferChangedListener> bufferChangedListener;
	private WeakReference<IMediaPlayer.OnHeaderTailerInfoListener> headerTailerListener;
	private WeakReference<IMediaPlayer.OnBitStreamChangedListener> bitStreamChangedListener;
	private WeakReference<IMediaPlayer.OnSeekPreviewListener> seekPreviewListener;
	private WeakReference<IMediaPlayer.OnStarValuePointsInfoListener> starValuePointsListener;
	private WeakReference<IMediaPlayer.OnStarsCutPlaybackStateChangedListener> starsCutListener;
	private WeakReference<IMediaPlayer.OnQiBubbleInfoListener> qiBubbleListener ;
	private WeakReference<IMediaPlayer.OnVideoStartRenderingListener> videoStartRenderingListener ;
	private WeakReference<IMediaPlayer.OnPlayNextListener> playNextListener ;
	private WeakReference<IMediaPlayer.OnPlayRateSupportedListener> playRateSupportedListener ;
	private WeakReference<IMediaPlayer.OnAdaptiveStreamListener> adaptiveStreamListener ;
	private WeakReference<IMediaPlayer.OnPlayerNeedInfosListener> playerNeedInfosListener ;

	/**
	 * Each dispatcher holds its listeners weakly. A listener that has been collected leaves an
	 * empty reference in the list, and dispatch skips it.
	 */
	class InfoDispatcher extends ListenerRegistry<WeakReference<IMediaPlayer.OnInfoListener>>
	implements IMediaPlayer.OnInfoListener{
		@Override
		public void onInfo(IMediaPlayer mp, IMedia dataSource, int what, Object extra) {
			LogUtil.debug(logTag, "onInfo() what=" + what + ", extra=" + extra);

            for(WeakReference<OnInfoListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnInfoListener listener = reference.get();
                if(listener != null ){
                    listener.onInfo(mp, dataSource, what, extra);
                }
            }
		}
	}
	private InfoDispatcher infoDispatcher = new InfoDispatcher();
	/**
	 * The data source is the one passed in, not the current field.
	 */
	protected void notifyInfo(int what, Object ext, IMedia dataSource) {
		LogUtil.debug(logTag, "notifyInfo()");
		if (infoDispatcher != null)
            infoDispatcher.onInfo(selfRef.get(), dataSource, what, ext);
	}

	class SeekChangedDispatcher extends ListenerRegistry<WeakReference<IMediaPlayer.OnSeekChangedListener>>
	implements IMediaPlayer.OnSeekChangedListener{

		@Override
		public void onSeekStarted(IMediaPlayer mp, IMedia dataSource, int position) {
            for(WeakReference<OnSeekChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnSeekChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onSeekStarted(mp, dataSource, position);
                }
            }
		}

		@Override
		public void onSeekCompleted(IMediaPlayer mp, IMedia dataSource, int position) {
            for(WeakReference<OnSeekChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnSeekChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onSeekCompleted(mp, dataSource, position);
                }
            }
		}
	}
	protected void notifySeekStarted(int position,IMedia dataSource) {
		LogUtil.debug(logTag, "notifySeekStarted()");
		if(seekDispatcher != null){
			seekDispatcher.onSeekStarted(selfRef.get(), dataSource, position);
		}

	}

	protected void notifySeekCompleted(int position,IMedia dataSource) {
		LogUtil.debug(logTag, "notifySeekCompleted()");
		if(seekDispatcher != null){
			seekDispatcher.onSeekCompleted(selfRef.get(), dataSource, position);
		}
	}

	class StateChangedDispatcher extends ListenerRegistry<WeakReference<IMediaPlayer.OnStateChangedListener>>
                                implements IMediaPlayer.OnStateChangedListener{

		@Override
		public void onPreparing(IMediaPlayer mp, IMedia dataSource) {
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onPreparing(mp, dataSource);
                }
            }
		}

		@Override
		public void onPrepared(IMediaPlayer mp, IMedia dataSource) {
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onPrepared(mp, dataSource);
                }
            }
		}

		@Override
		public void onAdStarted(IMediaPlayer mp, IMedia dataSource, int adType, boolean isAdFetched){
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onAdStarted(mp, dataSource, adType, isAdFetched);
                }
            }
		}

		@Override
		public void onAdEnd(IMediaPlayer mp, IMedia dataSource, int adType){
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onAdEnd(mp, dataSource, adType);
                }
            }
		}
		
		@Override
		public void onAdPaused(IMediaPlayer mp, IMedia dataSource){
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onAdPaused(mp, dataSource);
                }
            }
		}

		@Override
		public void onAdResumed(IMediaPlayer mp, IMedia dataSource){
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onAdResumed(mp, dataSource);
                }
            }
		}
		
		@Override
		public void onStarted(IMediaPlayer mp, IMedia dataSource, boolean isAdShown) {
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onStarted(mp, dataSource, isAdShown);
                }
            }

			// A seek preview is scheduled only when isAdShown is true, a seek preview listener
			// exists and the source has a tvId. Each qualifying start posts the runnable again,
			// and Handler does not merge repeated posts of the same runnable.
			if (isAdShown && seekPreviewListener != null && parameter != null && dataSource != null) {
				// This is the delay in milliseconds before the preview request. The same runnable
				// is removed in release().
				int fetchDelayInMsec = parameter.getInt32("s_fetch_seek_preview_delay_ms");
				if (!released && !TextUtils.isEmpty(dataSource.getTvId())) {
					mainHandler.postDelayed(seekPreviewRunnable, fetchDelayInMsec);
				}
			}
		}

		@Override
		public void onPaused(IMediaPlayer mp, IMedia dataSource) {
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onPaused(mp, dataSource);
                }
            }
		}

		@Override
		public void onSleeped(IMediaPlayer mp, IMedia dataSource) {
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onSleeped(mp, dataSource);
                }
            }
		}

		@Override
		public void onWakeuped(IMediaPlayer mp, IMedia dataSource) {
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onWakeuped(mp, dataSource);
                }
            }
		}

		@Override
		public void onCompleted(IMediaPlayer mp, IMedia dataSource) {
			// Push parameters are cleared only when no next source is queued, and before the
			// listeners hear of the completion.
			if(mp.getNextDataSource() == null){
				clearPushParameter(mp);
			}
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onCompleted(mp, dataSource);
                }
            }
		}

		@Override
		public void onStopping(IMediaPlayer mp, IMedia dataSource) {
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onStopping(mp, dataSource);
                }
            }
		}

		@Override
		public void onStopped(IMediaPlayer mp, IMedia dataSource) {
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onStopped(mp, dataSource);
                }
            }
		}

		@Override
		public boolean onError(IMediaPlayer mp, IMedia dataSource, ISdkError e) {
			// The key decides whether this error starts an automatic log upload.
			String playError = buildErrorKey(e);
			if (SdkConfig.getInstance().EnableAutoUploadLog(playError)) {
				FeedbackController.getInstance().startTrackerRecord(e);
			}
			// Push parameters are cleared on every error, whatever listeners then do.
			clearPushParameter(mp);
            for(WeakReference<OnStateChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onError(mp, dataSource, e);
                }
            }
			// The listeners' return values are ignored, and this dispatcher always reports false.
			return false;
		}
	}

	/**
	 * Joins five error fields with "_", for example module 1, code 2, http 3, server 4 and extra
	 * "e" give "1_2_3_4_e". A null field appears as "null".
	 */
	private String buildErrorKey(ISdkError e) {
		StringBuilder key = new StringBuilder();
		key.append(e.getModule());
		key.append("_");
		key.append(e.getCode());
		key.append("_");
		key.append(e.getHttpCode());
		key.append("_");
		key.append(e.getServerCode());
		key.append("_");
		key.append(e.getExtra1());
		return key.toString();
	}

	protected void notifyStatePreparing(IMedia dataSource) {
		LogUtil.debug(logTag, "notifyStatePreparing()");
		if (stateDispatcher != null)
            stateDispatcher.onPreparing(selfRef.get(), dataSource);
	}

	protected void notifyStatePrepared(IMedia dataSource) {
		LogUtil.debug(logTag, "notifyStatePrepared()");
		if (stateDispatcher != null)
            stateDispatcher.onPrepared(selfRef.get(), dataSource);
	}

	protected void notifyStateAdStarted(int adType, boolean isAdFetched, IMedia dataSource) {
		LogUtil.debug(logTag, "notifyStateAdStarted() adType:" + adType + ",dataComing:" + isAdFetched);
		if (stateDispatcher != null)
            stateDispatcher.onAdStarted(selfRef.get(), dataSource, adType, isAdFetched);
	}

	protected void notifyStateAdEnded(int type, IMedia dataSource) {
		LogUtil.debug(logTag, "notifyStateAdEnd() adType:" + type);
		if (stateDispatcher != null)
            stateDispatcher.onAdEnd(selfRef.get(), dataSource, type);
	}

	protected void notifyStateAdPaused(IMedia dataSource){
		LogUtil.debug(logTag, "notifyStateAdPaused()");
		if (stateDispatcher != null)
            stateDispatcher.onAdPaused(selfRef.get(), dataSource);
	}
	
	protected void notifyStateAdResumed(IMedia dataSource){
		LogUtil.debug(logTag, "notifyStateAdResumed");
		if (stateDispatcher != null)
            stateDispatcher.onAdResumed(selfRef.get(), dataSource);
	}

	protected void notifyStateStarted(boolean isfirst, IMedia dataSource) {
		LogUtil.debug(logTag, "notifyStateStarted() isfirst:" + isfirst);
		if (stateDispatcher != null)
            stateDispatcher.onStarted(selfRef.get(), dataSource, isfirst);
	}

    protected void notifyStatePaused(IMedia dataSource) {
		LogUtil.debug(logTag, "notifyStatePaused()");
		if (stateDispatcher != null)
            stateDispatcher.onPaused(selfRef.get(), dataSource);
	}

	protected void notifyStateSleeped(IMedia dataSource) {
		LogUtil.debug(logTag, "notifyStateSleeped()");
		if (stateDispatcher != null)
            stateDispatcher.onSleeped(selfRef.get(), dataSource);
	}

	protected void notifyStateWakeuped(IMedia dataSource) {
		LogUtil.debug(logTag, "notifyStateWakeuped()");
		if (stateDispatcher != null)
            stateDispatcher.onWakeuped(selfRef.get(), dataSource);
	}

	protected void notifyStateCompleted(IMedia dataSource) {
		LogUtil.debug(logTag, "notifyStateCompleted()");
		if (stateDispatcher != null)
            stateDispatcher.onCompleted(selfRef.get(), dataSource);
	}

	protected void notifyStateStopping(IMedia dataSource) {
		LogUtil.debug(logTag, "notifyStateStopping()");
		if (stateDispatcher != null)
            stateDispatcher.onStopping(selfRef.get(), dataSource);
	}

	protected void notifyStateStopped(IMedia dataSource) {
		LogUtil.debug(logTag, "notifyStateStopped()");
		if (stateDispatcher != null)
            stateDispatcher.onStopped(selfRef.get(), dataSource);
	}

	protected void notifyStateError(ISdkError e, IMedia dataSource) {
		LogUtil.debug(logTag, "notifyStateError() error:" + e);
		if (stateDispatcher != null)
            stateDispatcher.onError(selfRef.get(), dataSource, e);
	}
	
	class ReleasedDispatcher extends ListenerRegistry<WeakReference<IMediaPlayer.OnStateReleasedListener>>
                                    implements IMediaPlayer.OnStateReleasedListener{

		@Override
		public void onReleased(IMediaPlayer mp) {
            for(WeakReference<OnStateReleasedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnStateReleasedListener listener = reference.get();
                if(listener != null ){
                    listener.onReleased(mp);
                }
            }

		}
	}
    protected void notifyReleased() {
		LogUtil.debug(logTag, "notifyReleased()");
		if(releasedDispatcher != null)
            releasedDispatcher .onReleased(selfRef.get());
	}

    class VideoSizeDispatcher extends ListenerRegistry<WeakReference<IMediaPlayer.OnVideoSizeChangedListener>>
                                    implements IMediaPlayer.OnVideoSizeChangedListener{
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, IMedia dataSource, int width, int height) {
            for(WeakReference<OnVideoSizeChangedListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnVideoSizeChangedListener listener = reference.get();
                if(listener != null ){
                    listener.onVideoSizeChanged(mp, dataSource, width, height);
                }
            }
        }
    }
    protected void notifyVideoSizeChanged(int width, int height,IMedia dataSource) {
        LogUtil.debug(logTag, "notifyVideoSizeChanged() width=" + width + ",height=" + height);

        if (videoSizeDispatcher != null)
            videoSizeDispatcher.onVideoSizeChanged(selfRef.get(), dataSource, width, height);
    }

    class AdInfoDispatcher
            extends ListenerRegistry<WeakReference<OnAdInfoListener>>
            implements OnAdInfoListener{

		@Override
		public void onAdInfo(IMediaPlayer mp, int what, Object extra) {
            for(WeakReference<OnAdInfoListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnAdInfoListener listener = reference.get();
                if(listener != null ){
                    listener.onAdInfo(mp, what, extra);
                }
            }
		}

		/**
		 * The first non-empty answer wins, and later listeners are not asked. With no answer the
		 * result is "".
		 */
		@Override
		public String getAdInfo(IMediaPlayer mp, int what, Object extra) {
			String retExtra;
			for(WeakReference<OnAdInfoListener> reference : getListeners()){
				if(reference == null){
					continue;
				}

				OnAdInfoListener listener = reference.get();
				if(listener != null ){
					retExtra =  listener.getAdInfo(mp, what, extra);
					if(!StringUtils.isEmpty(retExtra)){
						return retExtra;
					}
				}
			}
			return "";
		}

	}
	public void notifyAdInfo(int what, Object extra){
		LogUtil.debug(logTag, "notifyAdInfo() what=" + what + ",extra=" + extra);
		if(adInfoDispatcher != null)
			adInfoDispatcher.onAdInfo(selfRef.get(), what, extra);
	}
    protected String queryAdInfo(int what, Object extra){
    	LogUtil.debug(logTag, "getAdInfo() what=" + what + ",extra=" + extra);
		return adInfoDispatcher != null ? adInfoDispatcher.getAdInfo(selfRef.get(), what, extra) : "";
    }
    
    class UiEventDispatcher
        extends ListenerRegistry<WeakReference<AdEventListener>>
        implements AdEventListener{
		@Override
		public void onEvent(int kind, int code, String msg) {
            for(WeakReference<AdEventListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                AdEventListener listener = reference.get();
                if(listener != null ){
                    listener.onEvent(kind, code, msg);
                }
            }
		}

		@Override
		public void onEvent(int kind, int code, String msg, Bundle ext) {
            for(WeakReference<AdEventListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                AdEventListener listener = reference.get();
                if(listener != null ){
                    listener.onEvent(kind, code, msg, ext);
                }
            }
		}

		@Override
		public void onAdEvent(int kind, int code, String msg) {
            for(WeakReference<AdEventListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                AdEventListener listener = reference.get();
                if(listener != null ){
                    listener.onAdEvent(kind, code, msg);
                }
            }
		}

		@Override
		public void onProgress(int kind, int code, String msg) {
            for(WeakReference<AdEventListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                AdEventListener listener = reference.get();
                if(listener != null ){
                    listener.onProgress(kind, code, msg);
                }
            }
		}

		@Override
		public void onNotice(int kind, int code, String msg) {
            for(WeakReference<AdEventListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                AdEventListener listener = reference.get();
                if(listener != null ){
                    listener.onNotice(kind, code, msg);
                }
            }
		}

		@Override
		public void onStatus(int kind, int code, String msg) {
            for(WeakReference<AdEventListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                AdEventListener listener = reference.get();
                if(listener != null ){
                    listener.onStatus(kind, code, msg);
                }
            }
		}

		@Override
		public void onMessage(String msg) {
            for(WeakReference<AdEventListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                AdEventListener listener = reference.get();
                if(listener != null ){
                    listener.onMessage(msg);
                }
            }
		}
    	
    }
	/**
	 * Maps ad UI events to ad info codes: 500, 501 with the extras and 502 with the message.
	 * Progress, notice, status and message events are dropped.
	 */
	private AdEventListener uiEventListener = new AdEventListener() {

		@Override
		public void onEvent(int kind, int code, String msg) {
			notifyAdInfo(500, null);
		}

		@Override
		public void onEvent(int kind, int code, String msg, Bundle ext) {
			notifyAdInfo(501, ext);
		}

		@Override
		public void onAdEvent(int kind, int code, String msg) {
			notifyAdInfo(502, msg);
		}

		@Override
		public void onProgress(int kind, int code, String msg) {}

		@Override
		public void onNotice(int kind, int code, String msg) {}

		@Override
		public void onStatus(int kind, int code, String msg) {}

		@Override
		public void onMessage(String msg) {}
	};

	/**
	 * Overlay info 1 becomes ad info 1802, and query 0 asks the ad listeners with 1803. Other
	 * codes give nothing or "".
	 */
	private AdCommandHandler adOverlayListener = new AdCommandHandler() {

		@Override
		public void dispatchCommand(int what, Object extra) {
			switch (what) {
			case 1:
				notifyAdInfo(1802, extra);
				break;
			default:
				break;
			}
		}

		@Override
		public String queryCommand(int what, Object extra) {
			String info;
			switch (what) {
			case 0:
				info = queryAdInfo(1803, extra);
				break;
			default:
				info = "";
				break;
			}
			return info;
		}
	};

	class BitStreamInfoDispatcher extends ListenerRegistry<WeakReference<IMediaPlayer.OnBitStreamInfoListener>>
                                        implements IMediaPlayer.OnBitStreamInfoListener{

		@Override
		public void onAudioStreamListUpdated(IMediaPlayer mp, IMedia dataSource, List<AudioStream> audioSreamList) {
            for(WeakReference<OnBitStreamInfoListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnBitStreamInfoListener listener = reference.get();
                if(listener != null ){
                    listener.onAudioStreamListUpdated(mp, dataSource, audioSreamList);
                }
            }
		}

		@Override
		public void onVideoStreamListUpdated(IMediaPlayer mp, IMedia dataSource, List<VideoStream> videoSreamList) {
            for(WeakReference<OnBitStreamInfoListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnBitStreamInfoListener listener = reference.get();
                if(listener != null ){
                    listener.onVideoStreamListUpdated(mp, dataSource, videoSreamList);
                }
            }
		}

		@Override
		public void onBitStreamSelected(IMediaPlayer mp, IMedia dataSource, BitStream bitstream) {
            for(WeakReference<OnBitStreamInfoListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnBitStreamInfoListener listener = reference.get();
                if(listener != null ){
                    listener.onBitStreamSelected(mp, dataSource, bitstream);
                }
            }
		}

	}
	protected void notifyAudioStreamsUpdated(List<AudioStream> audioSreamList, IMedia dataSource) {
		LogUtil.debug(logTag, "notifyAudioStreamListUpdated() audioSreamList:" + audioSreamList);
		if (bitStreamDispatcher != null)
            bitStreamDispatcher.onAudioStreamListUpdated(selfRef.get(), dataSource, audioSreamList);
	}

	protected void notifyVideoStreamsUpdated(List<VideoStream> videoSreamList,IMedia dataSource) {
		LogUtil.debug(logTag, "notifyVideoStreamListUpdated() videoSreamList:" + videoSreamList);
		if (bitStreamDispatcher != null)
            bitStreamDispatcher.onVideoStreamListUpdated(selfRef.get(), dataSource, videoSreamList);
	}

	protected void notifyBitStreamSelected(BitStream bitstream, IMedia dataSource) {
		LogUtil.debug(logTag, "notifyBitStreamSelected() bitsream:" + bitstream);
		if (bitStreamDispatcher != null)
            bitStreamDispatcher.onBitStreamSelected(selfRef.get(), dataSource, bitstream);
	}
	
	class SubtitleInfoDispatcher
    extends ListenerRegistry<WeakReference<OnSubtitleInfoListener>>
    implements OnSubtitleInfoListener{

		@Override
		public void onSubtitleListUpdated(IMediaPlayer mp, List<ISubtitle> subtitleList) {
            for(WeakReference<OnSubtitleInfoListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnSubtitleInfoListener listener = reference.get();
                if(listener != null ){
                    listener.onSubtitleListUpdated(mp, subtitleList);
                }
            }
		}

		@Override
		public void onSubtitleSelected(IMediaPlayer mp, ISubtitle subtitle) {
            for(WeakReference<OnSubtitleInfoListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnSubtitleInfoListener listener = reference.get();
                if(listener != null ){
                    listener.onSubtitleSelected(mp, subtitle);
                }
            }
		}

		@Override
		public void onSubtitleSwitching(IMediaPlayer mp,
				ISubtitle fromSubtitle, ISubtitle toSubtitle) {
            for(WeakReference<OnSubtitleInfoListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnSubtitleInfoListener listener = reference.get();
                if(listener != null ){
                    listener.onSubtitleSwitching(mp, fromSubtitle, toSubtitle);
                }
            }
		}

		@Override
		public void onSubtitleSwitched(IMediaPlayer mp, ISubtitle subtitle) {
            for(WeakReference<OnSubtitleInfoListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnSubtitleInfoListener listener = reference.get();
                if(listener != null ){
                    listener.onSubtitleSwitched(mp, subtitle);
                }
            }
		}

		@Override
		public void onShowSubtitle(IMediaPlayer mp, String text, int type) {
            for(WeakReference<OnSubtitleInfoListener> reference : getListeners()){
                if(reference == null){
                    continue;
                }

                OnSubtitleInfoListener listener = reference.get();
                if(listener != null ){
                    listener.onShowSubtitle(mp, text, type);
                }
            }
		}

    }
	
	/**
	 * subtitlelist must be non-null, since its size is logged.
	 */
	protected void notifySubtitleListUpdated(List<ISubtitle> subtitlelist){
		LogUtil.debug(logTag, "notifySubtitleListUpdate sizee =" + subtitlelist.size());
		if(subtitleDispatcher != null)
			subtitleDispatcher.onSubtitleListUpdated(selfRef.get(), subtitlelist);
	}
	
	/**
	 * subtitle must be non-null. Dual mode is set on the view before listeners hear of the
	 * selection.
	 */
	protected void notifySubtitleSelected(ISubtitle subtitle){
		LogUtil.debug(logTag, "notifySubtitleSelected subtitle: " + subtitle.getSubtitleId());
		if(subtitleView != null){
			subtitleView.setDualSubtitle(isSpecialSubtitle(subtitle));
		}
		
		if(subtitleDispatcher != null)
			subtitleDispatcher.onSubtitleSelected(selfRef.get(), subtitle);
	}
	/**
	 * Both subtitles must be non-null, since their ids are logged.
	 */
	protected void notifySubtitleSwitching(ISubtitle fromSubtitle,ISubtitle toSubtitle){
		LogUtil.debug(logTag, "notifySubtitleSwitching fromSubtitle: " + fromSubtitle.getSubtitleId() + " ,toSubtitle: " + toSubtitle.getSubtitleId());
		if(subtitleDispatcher != null)
			subtitleDispatcher.onSubtitleSwitching(selfRef.get(), fromSubtitle, toSubtitle);
	}
	protected void notifySubtitleSwitched(ISubtitle subtitle){
		LogUtil.debug(logTag, "notifySubtitleSwitched subtitle: " + subtitle.getSubtitleId());
		if(subtitleView != null){
			subtitleView.setDualSubtitle(isSpecialSubtitle(subtitle));
		}
		if(subtitleDispatcher != null)
			subtitleDispatcher.onSubtitleSwitched(selfRef.get(), subtitle);
	}
	/**
	 * The on-screen subtitle is updated before listeners are told.
	 */
	protected void notifyShowSubtitle(String text, int type){
		LogUtil.debug(logTag, "notifyShowSubtitle subtitle : " + text + " ,subtitleType: " + type);
		if(subtitleView != null){
			subtitleView.showSubtitle(type,text);
		}
		if(subtitleDispatcher != null)
			subtitleDispatcher.onShowSubtitle(selfRef.get(), text, type);
	}
	

    class InteractInfoDispatcher
            extends ListenerRegistry<WeakReference<IMediaPlayer.OnInteractInfoListener>>
            implements IMediaPlayer.OnInteractInfoListener{
        @Override
        public void onInteractInfo(IMediaPlayer mp, IMedia dataSource, InteractInfo info) {
            for(WeakReference<IMediaPlayer.OnInteractInfoListener> reference : getListeners()) {
                if (reference == null) {
                    continue;
                }

                IMediaPlayer.OnInteractInfoListener listener = reference.get();
                if (listener != null) {
                    listener.onInteractInfo(mp, dataSource, info);
                }
            }

        }
    }
	private InteractInfoDispatcher interactDispatcher = new InteractInfoDispatcher();
    private boolean addInteractListener(OnInteractInfoListener listener) {
        return interactDispatcher.addListener(new WeakReference<OnInteractInfoListener>(listener));
    }
    /**
     * This reaches only the provider's listener, not listeners added through
     * setOnInteractInfoListener.
     */
    protected void notifyInteractInfo(IMedia dataSource, InteractInfo dynaicInteractInfo){
        LogUtil.debug(logTag, "notifyNotifyInteractInfo interactInfo : " + dynaicInteractInfo);
        if(this instanceof InteractListenerProvider){
            InteractListenerProvider interactProvider = (InteractListenerProvider)this;
            if(interactProvider != null){
                InteractListenerProvider.InteractListener listener = interactProvider.getInteractListener();
                if(listener != null){
                    listener.onInteractShow(this, dataSource, dynaicInteractInfo);
                }
            }
        }
    }
	/**
	 * This tells the provider's listener to hide, then notifies the registered interact listeners.
	 */
	protected void notifyInteractUrlReady(IMedia dataSource, InteractInfo dynaicInteractInfo){
		LogUtil.debug(logTag, "notifyInteractURLReady interactInfo : " + dynaicInteractInfo);
		if(this instanceof InteractListenerProvider){
			InteractListenerProvider interactProvider = (InteractListenerProvider)this;
			if(interactProvider != null){
				InteractListenerProvider.InteractListener listener = interactProvider.getInteractListener();
				if(listener != null){
					listener.onInteractHide(this, dataSource, dynaicInteractInfo);
				}
			}
		}
		if(interactDispatcher != null)
			interactDispatcher.onInteractInfo(this, dataSource, dynaicInteractInfo);
	}
	
	
	protected void notifyPlayRateSupported(boolean isSupported) {
		OnPlayRateSupportedListener list = null;
		if (playRateSupportedListener != null) {
			list = playRateSupportedListener.get();
		}
		if (list != null) {
			list.onPlayRateSupported(selfRef.get(), isSupported);
		}
	}

	protected void notifyAdaptiveStreamSupported(boolean isSwitched) {
		OnAdaptiveStreamListener list = null;
		if (adaptiveStreamListener != null) {
			list = adaptiveStreamListener.get();
		}
		if (list != null) {
			list.onAdaptiveStreamSupported(selfRef.get(), isSwitched);
		}
	}

	protected void notifyAdaptiveStreamSwitched(BitStream bs) {
		OnAdaptiveStreamListener list = null;
		if (adaptiveStreamListener != null) {
			list = adaptiveStreamListener.get();
		}
		if (list != null) {
			list.onAdaptiveStreamSwitch(selfRef.get(), bs);
		}
	}
	
	protected void notifyPreviewInfoReady(int previewType, int previewTimeMS,int previewParam, IMedia dataSource) {
		LogUtil.debug(logTag, "notifyPreviewInfoReady() previewType=" + previewType + ",previewTimeMs=" + previewTimeMS);
		OnPreviewInfoListener list = null;
		if (previewInfoListener != null) {
			list = previewInfoListener.get();
		}
		if (list != null) {
			list.onPreviewInfoReady(selfRef.get(), dataSource, previewType,previewTimeMS, previewParam);
		}
	}

	protected void notifyPreparingNeedInfo(IMedia dataSource){
		if (playerNeedInfosListener != null) {
			IMediaPlayer.OnPlayerNeedInfosListener lis  = playerNeedInfosListener.get();
			if(lis!=null){
				lis.onPreparingNeedInfo(selfRef.get(),dataSource);
			}
			
		}
	}
	protected void notifyPlayNextNeedInfo(IMedia dataSource){
		if (playerNeedInfosListener != null) {
			IMediaPlayer.OnPlayerNeedInfosListener lis  =playerNeedInfosListener.get();
			if(lis!=null){
				lis.onPlayNextNeedInfo(selfRef.get(),dataSource);
			}
		}
	}
	protected void notifyStarValuePointsReady(List<IStarValuePoint> starValues,IMedia dataSource){
		LogUtil.debug(logTag, "notifyStarValuePointReady()");
		OnStarValuePointsInfoListener list  = null;
		if (starValuePointsListener != null) {
			list  =starValuePointsListener.get();
		}
		if (list != null) {
			list.onStarValuePointsInfoReady(selfRef.get(), dataSource,starValues);
		}
	}
	
	protected void notifyStarsCutStarted(String starsId,long position,IMedia dataSource){
		OnStarsCutPlaybackStateChangedListener list  = null;
		if (starsCutListener != null) {
			list  =starsCutListener.get();
		}
		if (list != null) {
			list.onStarted(selfRef.get(), dataSource,starsId, position);
		}
	}
	protected void notifyStarsCutStopped(String starsId,long position,IMedia dataSource){
		OnStarsCutPlaybackStateChangedListener list  = null;
		if (starsCutListener != null) {
			list  =starsCutListener.get();
		}
		if (list != null) {
			list.onStopped(selfRef.get(), dataSource,starsId, position);
		}
	}
	protected void notifyStarsCutCompleted(String starsId,long position,IMedia dataSource){
		OnStarsCutPlaybackStateChangedListener list  = null;
		if (starsCutListener != null) {
			list  =starsCutListener.get();
		}
		if (list != null) {
			list.onCompleted(selfRef.get(), dataSource, starsId, position);
		}
	}
	/**
	 * The info listener is called before the changed listener. Either may be absent.
	 */
	protected void notifyBufferStarted(IMedia dataSource){
		LogUtil.debug(logTag, "notifyBufferStarted()");
		OnBufferChangedListener list0  = null;
		OnBufferChangedInfoListener list  = null;
		if (bufferChangedListener != null) {
			list0 = bufferChangedListener.get();
		}
		if (bufferInfoListener != null) {
			list  = bufferInfoListener.get();
		}
		LogUtils.e(logTag, "notifyBufferStarted(),infoListener:" + list + ",changedListener:" + list0);
		if (list != null) {
			list.onBufferStarted(selfRef.get(), dataSource);
		}
		if (list0 != null) {
			list0.onBufferStarted(selfRef.get(), dataSource);
		}
	}
	protected void notifyBufferEnded(BufferInfo buffer, IMedia dataSource) {
		OnBufferChangedListener list0  = null;
		OnBufferChangedInfoListener list  = null;
		if (bufferInfoListener != null) {
			list = bufferInfoListener.get();
		}
		if (bufferChangedListener != null) {
			list0 = bufferChangedListener.get();
		}
		LogUtils.e(logTag, "notifyBufferEnd(),bufferInfo="+buffer+",infoListener:" + list + ",changedListener:" + list0);
		if (list != null) {
			list.onBufferEnd(selfRef.get(), dataSource, buffer);
		}
		if (list0 != null) {
			list0.onBufferEnd(selfRef.get(), dataSource);
		}
	}
	protected void notifyHeaderTailerInfoReady(int headerTimeMs, int tailerTimeMs,IMedia dataSource) {
		LogUtil.debug(logTag, "notifyHeaderTailerInfoReady() header/tailer:" + headerTimeMs + "/" + tailerTimeMs);
		OnHeaderTailerInfoListener list  = null;
		if (headerTailerListener != null) {
			list  = headerTailerListener.get();
		}
		if (list != null) {
			list.onHeaderTailerInfoReady(selfRef.get(), dataSource, headerTimeMs, tailerTimeMs);
		}
	}

	protected void notifyPlayNext(IMedia dataSource) {
		LogUtil.debug(logTag, "notifyPlayNext()");
		OnPlayNextListener list  = null;
		if (playNextListener != null) {
			list  = playNextListener.get();
		}
		if (list != null) {
			list.onPlayNext(selfRef.get(), dataSource);
		}
	}

	protected void notifyBitStreamChanging(BitStream from, BitStream to, int useTime, IMedia dataSource) {
		LogUtil.debug(logTag, "notifyOnBitStreamChanging()");
		OnBitStreamChangedListener list  = null;
		if (bitStreamChangedListener != null) {
			list  = bitStreamChangedListener.get();
		}
		if (list != null) {
			list.OnBitStreamChanging(selfRef.get(), dataSource, from, to, useTime);
		}
	}

	protected void notifyBitStreamChanged(BitStream to, IMedia dataSource) {
		LogUtil.debug(logTag, "notifyOnBitStreamChanged()");
		OnBitStreamChangedListener list  = null;
		if (bitStreamChangedListener != null) {
			list  = bitStreamChangedListener.get();
		}
		if (list != null) {
			list.OnBitStreamChanged(selfRef.get(), dataSource, to);
		}
	}

	protected void notifyQiBubbleInfo(IMedia dataSource) {
		LogUtil.debug(logTag, "notifyQiBubbleInfo()");
		OnQiBubbleInfoListener list  = null;
		if (qiBubbleListener != null) {
			list  = qiBubbleListener.get();
		}
		if (list != null) {
			list.onQibubbleInfo(selfRef.get(), dataSource);
		}
	}

	protected void notifyVideoStartRendering(IMedia dataSource) {
		LogUtil.debug(logTag, "notifyVideoStartRendering()");
		OnVideoStartRenderingListener list  = null;
		if (videoStartRenderingListener != null) {
			list  = videoStartRenderingListener.get();
		}
		if (list != null) {
			list.onVideoStartRendering(selfRef.get(), dataSource);
		}
	}

	private void setWebViewParams(Parameter params) {
		LogUtils.d(logTag, "setWebViewParams(" + params + "), mAdView=" + adView);
		if (params != null) {
			WebViewParams p = new WebViewParams();
			p.setAlbum(params.getString("s_webview_param_album"));
			p.setBuySource(params.getString("s_webview_param_buysource"));
			p.setEnterType(params.getInt32("s_webview_param_entertype"));
			p.setPageType(params.getInt32("s_webview_param_pagetype"));
			p.setEventId(params.getString("s_webview_param_eventid"));
			p.setFrom(params.getString("s_webview_param_from"));
			p.setRequestCode(params.getInt32("s_webview_param_requestcode"));
			p.setState(params.getString("s_webview_param_STATE"));
			p.setClientData(params.getString("s_webview_clientdata"));
			if (adView != null) {
				adView.setWebViewParams(p);
			}
		}
	}

	private OnInfoListener infoListener = new OnInfoListener() {
		@Override
		public void onInfo(IMediaPlayer mp, IMedia dataSource, int what, Object extra) {
			LogUtils.d(logTag, "onInfo(what="+what+")");
			switch(what){
			case 10:
				resetSurface();
				break;
			default:
			    break;
			}
		}
	};
	
	/**
	 * Applies the size policy to the video view. Mode defaults to 200. Mode 202 replaces the video
	 * size with the display size, and 201 and unknown modes keep the reported size.
	 */
	private OnVideoSizeChangedListener videoSizeListener = new OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(IMediaPlayer mp, IMedia dataSource, int width, int height) {
			int forceWidth = width;
			int forceHeight = height;
            int mode = 200;
            if(parameter != null){
                mode = parameter.getInt32("i_force_video_size_mode", 200);
            }
			switch (mode){
                case 201:
                    break;
                case 202:
                    if (appContext != null) {
                        DisplayMetrics dm = appContext.getResources()
                                .getDisplayMetrics();
                        // For example, mode 202 on a 1920x1080 display turns a 1280x720 video into
                        // setVideoSize(1920, 1080).
                        forceWidth = dm.widthPixels;
                        forceHeight = dm.heightPixels;
                    }
                    break;
                default:
                    break;
            }
			LogUtils.i(logTag, "onVideoSizeChanged(origin: " + width + "/" + height + ", forceValue: " + forceWidth + "/" + forceHeight + "), forceVideoSizeMode=" + mode + ", mAppContext=" + appContext);
			View videoSurface = null;
			if (overlay != null) {
				videoSurface = overlay.getVideoSurfaceView();
			}
			if(videoSurface != null) {
				// The size type defaults to 100. Only type 101 also fixes the surface buffer size.
				int type = 100;
				if (parameter != null) {
					type = parameter.getInt32("i_set_fixed_size_type", 100);
				}
				if (videoSurface instanceof IVideoSizeable) {
					((IVideoSizeable) videoSurface).setFixedSizeType(type);
				}
				if(type == 101 && forceWidth>0 && forceHeight>0){
					LogUtil.info(logTag, "setFixedSize:SET_VIDEO_SIZE Width = "+forceWidth+",Height="+forceHeight);
					if (videoSurface instanceof IVideoSizeable) {
						((IVideoSizeable) videoSurface).setFixedSize(forceWidth, forceHeight);
					}
				}
				// A zero or negative size skips the size call and leaves the view as it is.
				if (overlay != null && forceWidth>0 && forceHeight>0) {
					View sv = overlay.getVideoSurfaceView();
					if (sv != null && sv instanceof IVideoSizeable) {
						((IVideoSizeable) sv).setVideoSize(forceWidth, forceHeight);
					}
				}
			}
		}
	};

	/**
	 * The ad view fills the parent and is inserted at the slot ViewPositionManager gives position
	 * 3. Right-click settings stored before this call are applied to it.
	 */
	private GalaAdView createAdView(Context clientContext, ViewGroup parentView) {
		GalaAdView sizeableVideoAdView = new GalaAdView(initAdProfile(), clientContext, this);
        // set listener;
        sizeableVideoAdView.setScreenChangeListener(this);


		final ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		sizeableVideoAdView.setTag(ViewPositionManager.POSITION_TAG, Integer.valueOf(3));
		parentView.addView(sizeableVideoAdView, ViewPositionManager.getPosition(parentView, 3), layoutParams);


		if(sizeableVideoAdView != null){
			sizeableVideoAdView.setRightClickHintMarginProportion(rightClickMarginLeft,rightClickMarginTop);
			sizeableVideoAdView.setRightClickHintVisible(rightClickHintVisible);
		}
		
		return sizeableVideoAdView;
	}
	
	/**
	 * Build type 1 enables the watermark unless the current source is live or has liveType 3.
	 * Other builds follow "f_show_water_mark", defaulting to true. With no parameter, the
	 * manager's own default stays.
	 */
	private WaterMarkPlayerListener createWaterMarkView(Context context,ViewGroup parentView){
        WaterMarkPlayerListener waterMarkView = new WaterMarkManager(context,parentView);
		if(Build.getBuildType() == 1){
			if(dataSource != null && (dataSource.isLive() || dataSource.getLiveType() == 3)){
				waterMarkView.setEnabled(false);
			}else{
				waterMarkView.setEnabled(true);
			}
		}else if(parameter != null){
			waterMarkView.setEnabled(parameter.getBoolean("f_show_water_mark",true));
		}

		return waterMarkView;
	}
	
	private SubtitleController createSubtitleManager(Context parent, ViewGroup parentView){
		LogUtils.d(logTag, "createSubtitleManager");
		LayoutInflater inflater = LayoutInflater.from(parent).cloneInContext(parent);
		View mainView = inflater.inflate(R.layout.subtitle_layout, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		// Index 1 is valid because parentView already holds the video surface view.
		parentView.addView(mainView, 1, lp);
		SubtitleController manager = new SubtitleManager(parent,mainView,subtitleTextSize);
		if(parameter != null){
			manager.setEnabled(parameter.getBoolean("f_show_subtitle", true));
		}
		
		return manager;
	}

	private ILiveWaterMark createOverlayView(Context context,ViewGroup parentView){
		return new LiveWaterMark(context,parentView);
	}
	/**
	 * The test flag comes from the shared parameter holder. Visibility reflects the source known
	 * at creation time, and setDataSource updates it later.
	 */
	private ILiveOverlay createLivePollView(Context context,ViewGroup parentView){
		ILiveOverlay livePoll = null;
		Parameter livePollTestParam = PlayerParameterHolder.getInstance().getParameter();
		if(livePollTestParam != null){
			livePoll = new LiveNumberWaterManager(context,parentView,livePollTestParam.getBoolean("b_is_livepolltest",false));
		}else{
			livePoll = new LiveNumberWaterManager(context,parentView,false);
		}
		
		if(Build.getBuildType() == 1 && dataSource != null && dataSource.isLive()){
			livePoll.setShouldShow(true);
		}else{
			livePoll.setShouldShow(false);
		}

		return livePoll;
	}

	/**
	 * Each value is resolved in order: the built-in default, then the PlayerParameterHolder
	 * default, then this player's parameter. The holder's parameter must be non-null because it is
	 * read without a check.
	 */
	private AdDisplayConfig initAdProfile() {
		Context context = RuntimeConfig.getInstance().getContext();
		Parameter defaults = PlayerParameterHolder.getInstance().getParameter();

		boolean shouldShowAdCountdown = true;
		boolean showClickThroughAdText = true;
		boolean showInteractionCommon = false;
		boolean enableShowJumpHint = true;
		boolean openAdVipGuide = false;
		boolean isSkipAdUser = false;
        String hidePauseAdText = defaults.getString("s_ad_hint_hide_pause", context.getResources().getString(R.string.xia));
        String hideSkipAdText = defaults.getString("s_ad_hint_skip_ad", context.getResources().getString(R.string.xia));
        String hideAdText = defaults.getString("s_ad_hint_common_action", context.getResources().getString(R.string.ad_ok));
        String showClickThroughAdTextString = defaults.getString("s_ad_hint_show_clickthrough", context.getResources().getString(R.string.you));
        String showOriginalClickThroughAdText = defaults.getString("s_ad_hint_show_original_clickthrough", context.getResources().getString(R.string.ad_ok));
        String webViewJsonForAd = defaults.getString("s_ad_webview_json");
        String adVipGuidTipText = defaults.getString("s_ad_vip_guide_tip_text");
        int enjoyViewOffsetX = defaults.getInt32("i_enjoyview_offset_x", 0);
        int enjoyViewOffsetY = defaults.getInt32("i_enjoyview_offset_y", 0);
        boolean enableOriginalAdSeek = false;
        boolean needMidAdComingToast = defaults.getBoolean("b_need_mid_ad_toast", true);
		int adType = 0, adStyle = 0;

		if (parameter != null) {
            shouldShowAdCountdown = parameter.getBoolean("b_ad_show_countdown", true);
            showClickThroughAdText = parameter.getBoolean("b_ad_show_purchase_tip", true);
            // These flags have no holder default and come only from this player's parameter.
            showInteractionCommon = parameter.getBoolean("ad_b_show_interaction_common");
            enableShowJumpHint = parameter.getBoolean("b_ad_show_jump_hint", true);
            openAdVipGuide = parameter.getBoolean("b_ad_open_vip_guide");
            isSkipAdUser = parameter.getBoolean("b_ad_is_skip_ad_user");
            hidePauseAdText = parameter.getString("s_ad_hint_hide_pause", hidePauseAdText);
            hideSkipAdText = parameter.getString("s_ad_hint_skip_ad", hideSkipAdText);
            hideAdText = parameter.getString("s_ad_hint_common_action", hideAdText);
            showClickThroughAdTextString = parameter.getString("s_ad_hint_show_clickthrough", showClickThroughAdTextString);
            showOriginalClickThroughAdText = parameter.getString("s_ad_hint_show_original_clickthrough", showOriginalClickThroughAdText);
            // Build type 1 always takes the web view JSON from WebViewData and ignores the
            // parameter.
            webViewJsonForAd = (Build.getBuildType() == 1) ? WebViewData.getInstance().toJsonString() :
            parameter.getString("s_ad_webview_json", webViewJsonForAd);
            adVipGuidTipText = parameter.getString("s_ad_vip_guide_tip_text", adVipGuidTipText);
            adType = parameter.getInt32("s_ad_vip_guide_bg_resid");
            adStyle = parameter.getInt32("s_ad_vip_guide_icon_resid");
            if (Build.getBuildType() == 0) {
                enableOriginalAdSeek = parameter.getBoolean("b_ad_original_ad_seek");
            }
            enjoyViewOffsetX = parameter.getInt32("i_enjoyview_offset_x", enjoyViewOffsetX);
            enjoyViewOffsetY = parameter.getInt32("i_enjoyview_offset_y", enjoyViewOffsetY);
            needMidAdComingToast = parameter.getBoolean("b_need_mid_ad_toast", needMidAdComingToast);
		}

        // Original ad seek comes from the parameter in build 0 and from SdkConfig in build 1.
        // Other builds leave it false.
        if (Build.getBuildType() == 1) {
            enableOriginalAdSeek = SdkConfig.getInstance().isOriginalAdSeekEnabled();
        }

        adProfile = new AdDisplayConfig();
        adProfile.setShouldShowAdCountDown(shouldShowAdCountdown);
        adProfile.setShowPurchaseTipText(showClickThroughAdText);
        adProfile.setAdType(adType);
        adProfile.setAdStyle(adStyle);
        adProfile.setEnableShow(showInteractionCommon);
        adProfile.setEnableShowJumpHint(enableShowJumpHint);
        adProfile.setOpenAdVipGuide(openAdVipGuide);
        adProfile.setSkipAdUser(isSkipAdUser);
        adProfile.setHidePausedAdText(hidePauseAdText);
        adProfile.setSkipAdText(hideSkipAdText);
        adProfile.setCommonActionText(hideAdText);
        adProfile.setShowClickThroughAdText(showClickThroughAdTextString);
        adProfile.setShowOriginalClickThroughAdText(showOriginalClickThroughAdText);
        adProfile.setWebViewJsonForAd(webViewJsonForAd);
        adProfile.setAdVipGuideTipText(adVipGuidTipText);
        adProfile.setEnableOriginalAdSeek(enableOriginalAdSeek);
        adProfile.setEnjoyViewOffsets(enjoyViewOffsetX, enjoyViewOffsetY);
        adProfile.setNeedMidAdCommingToast(needMidAdComingToast);

		LogUtil.debug(logTag, "<< initAdProfile ret:" + adProfile);
		return adProfile;
	}
	
	@Override
	public InteractVideoEngine getInteractVideoEngine() {
		return null;
	}
	
	// subtitle ids 8..17 are the dual (special) subtitles
	private boolean isSpecialSubtitle(ISubtitle subtitle){
		boolean isSpecial  = false;
		if(subtitle != null){
			switch(subtitle.getSubtitleId()){
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
				isSpecial = true;
				break;
			default : break;
			}
		}
		return isSpecial;
	}
	
	@Override
	public void switchSubtitle(ISubtitle subtitle) {
		
	}
	/**
	 * The size is kept for a subtitle view created later and applied now if one exists.
	 */
	@Override
	public void setSubTitleTextSize(float size) {
		subtitleTextSize = size;
		if(subtitleView != null){
			subtitleView.setTextSize(size);
		}
	}
	@Override
	public void setEnableSubtitle(boolean enableSubtitle) {
		LogUtils.d(logTag, "setEnableSubtitle,  " + enableSubtitle);
		if(subtitleView != null){
			subtitleView.setEnabled(enableSubtitle);
		}
	}
	
	@Override
	public void setSnapCapability(ISnapCapability capability) {
		// do nothing
	}

	@Override
	public String getMediaMetaData(int key) {
		// do nothing
		return null;
	}
	
	/**
	 * The values are kept for an ad view created later and applied now if one exists.
	 */
	@Override
	public void setRightClickHintMarginProportion(float marginLeft, float marginTop) {
		LogUtils.d(logTag, "setRightClickHintMarginProportion, marginLeft=" + marginLeft + ", marginTop=" + marginTop);
		rightClickMarginLeft = marginLeft;
		rightClickMarginTop = marginTop;
		if(adView != null){
			adView.setRightClickHintMarginProportion(marginLeft, marginTop);
		}
	}
		
	@Override
	public void setRightClickHintVisible(boolean isVisible) {
		LogUtils.d(logTag, "setRightClickHintVisible, visible=" + isVisible);
		rightClickHintVisible = isVisible;
		if(adView != null){
			adView.setRightClickHintVisible(isVisible);
		}
	}

	/**
	 * Hides and shows the video surface view again on the UI thread; when called from
	 * another thread, waits until the UI thread has done it.
	 */
	private void resetSurface() {
		LogUtil.debug(logTag, "resetSurface()");
		if (ThreadUtils.isUIThread()) {
			surfaceResetRunnable.run();
		} else {
			// The caller takes the runnable's monitor before posting it, and run() is synchronized
			// on the same runnable. run() therefore cannot reach notifyAll() until wait() has
			// released the monitor, so the wake-up can never come before the wait and be lost.
			synchronized(surfaceResetRunnable) {
				mainHandler.post(surfaceResetRunnable);
				try {
					surfaceResetRunnable.wait();
				} catch (InterruptedException e) {
					LogUtil.debug(logTag, "restSurfaceIfNeeded: exception during wait (for surface workaround):", e);
				}
			}
		}
		LogUtil.debug(logTag, "<< resetSurface()");
	}
	
	/**
	 * The live poll view's visibility decides whether the number overlay is shown.
	 */
	private ILiveOverlay.VisibilityCallback overlayViewListener = new ILiveOverlay.VisibilityCallback(){

		@Override
		public void onVisibilityChanged(boolean visible) {
			if(overlayView != null){
				overlayView.setShouldShow(visible);
				overlayView.show();
			}
		}
		
	};


	private Runnable surfaceResetRunnable = new Runnable() {
		@Override
		public synchronized void run() {
			if (overlay != null) {
				View view = overlay.getVideoSurfaceView();
				LogUtil.debug(logTag, "mSurfaceWorkaroundRunnable: setVisibility(8)");
				view.setVisibility(View.GONE);
				LogUtil.debug(logTag, "mSurfaceWorkaroundRunnable: setVisibility(0)");
				view.setVisibility(View.VISIBLE);
			}
			// This wakes a resetSurface caller blocked on another thread. It runs even when there
			// is no overlay, so that caller never stays blocked.
			notifyAll();
		}
	};

	private OnGalaSurfaceListener galaSurfaceListener = new OnGalaSurfaceListener() {

		@Override
		public void OnCreate(Object surface, int src) {
			LogUtils.i(logTag, "GalaSurfaceCreated(" + surface + "," + Log.getStackTraceString(new Throwable()) + ")");
			// src 1 or a SurfaceHolder goes down the holder path. Anything else is treated as a
			// Surface.
			if(src != 1 && !(surface instanceof SurfaceHolder)){
                if(surface != null){
                    // A surface arriving after a pending state clears the flag, so later rect
                    // refreshes reach the subclass again.
                    if(surfacePending){
                        refreshSurfaceRect(false);
                        surfacePending = false;
                    }
                    setDisplay((Surface)surface);
                }else{
                    // A create event with no surface leaves the player waiting for the next one.
                    surfacePending = true;
                }
			}else{
			    attachSurfaceHolder((SurfaceHolder) surface);
			}
		}

		@Override
		public void OnChanged(Object surface, int format, int width, int height) {
			LogUtils.i(logTag, "GalaSurfaceChanged(" + surface + ", " + format + ", " + width + ")");
			if (overlay != null) {
				int location[] = new int[2];
				int surfXY[] = new int[2];
				surfXY[0] = overlay.getVideoSurfaceView().getWidth();
				surfXY[1] = overlay.getVideoSurfaceView().getHeight();
				(overlay.getVideoSurfaceView()).getLocationOnScreen(location);

				updateSurfaceRect(location, surfXY);
			}
		}

		@Override
		public void OnDestoryed(Object surface, int src) {
			LogUtils.i(logTag, "GalaSurfaceDestroyed(" + surface + ")");
			if(src != 1 && !(surface instanceof SurfaceHolder)){
                // Marks the surface pending so that rect updates wait for a new surface, then
                // detaches the old one.
                surfacePending = true;
                setDisplay((Surface)null);
			}else {
			    attachSurfaceHolder(null);
			}
		}
	};
}
