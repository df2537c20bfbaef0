package com.norlelor.video.app.player.perftracker;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.app.player.PlayerAdapterSettingActivity;
import com.norlelor.video.app.player.utils.PlayerDataUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.gitvfoxconn.video.R;

import java.util.Map;
import java.util.Timer;

/**
 * Singleton holding two top-left floating windows: the main debug window and an ad window. Showing
 * one of them hides the other.
 */
public class PerfDebugOverlay {
    /**
     * Static, but set by the constructor so log lines carry this instance's hash.
     */
    private static String TAG;

    private static PerfDebugOverlay instance = null;

    private Context context = null;

    private FloatingWindow mainWindow = null;

    private FloatingWindow adWindow = null;

    private TextView playerModeText = null;

    private TextView bitStreamText = null;

    private TextView cpuRamText = null;

    private TextView extraInfoText = null; 

    private TextView adInfoText = null; 

    private boolean initialized = false;

    private Timer timer = new Timer();

    /**
     * Runs on the main thread. what 0 shows arg2 as CPU and arg1 as memory, what 1 clears that
     * text, and any other value is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {


        @Override
        public void handleMessage(Message msg) {


        LogUtils.d(TAG, "before settext startTimer---------");
        	if (msg.what == 0) {
        	    cpuRamText.setText("\n Cpu Usage:" + msg.arg2 + "\n Memory Usage: " + msg.arg1);
                LogUtils.d(TAG,"after settext startTimer---------");
        	    super.handleMessage(msg);
        	} else if (msg.what == 1) {
        	    cpuRamText.setText("");
        	    super.handleMessage(msg);
        	}
        }
    };

    private PerfDebugOverlay() {
            TAG = "Player/Perf/DebugFloatingWindow@" + Integer.toHexString(super.hashCode());
    }

    /**
     * Created on first call. release() does not clear this, so the same object is reused and can
     * be initialized again.
     */
    public static PerfDebugOverlay getInstance() {
        if (instance == null) {
            instance = new PerfDebugOverlay();
        }
        return instance;
    }

    /**
     * Does nothing after the first call until release() is called. From Android O on, the given
     * context is kept; below O, the application context is used instead.
     */
    public void init(Context context) {
        if (!this.initialized) {
            LogUtils.d(TAG, "init");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.context = context;
            } else {
                this.context = AppRuntimeEnv.get().getApplicationContext();
            }

            View view = inflateDebugView(this.context);
            this.mainWindow = new FloatingWindow(this.context, view);
            this.mainWindow.setGravity(Gravity.LEFT | Gravity.TOP);
            this.playerModeText = (TextView) view.findViewById(R.id.txt_debug_player_mode);
            this.bitStreamText = (TextView) view.findViewById(R.id.txt_debug_bitstream);
            this.cpuRamText = (TextView) view.findViewById(R.id.txt_debug_CpuRam_info);
            this.extraInfoText = (TextView) view.findViewById(R.id.txt_debug_extra_info);

            View adView = inflateAdDebugView(this.context);
            this.adWindow = new FloatingWindow(this.context, adView);
            this.adWindow.setGravity(Gravity.LEFT | Gravity.TOP);
            this.adInfoText = (TextView) adView.findViewById(R.id.txt_debug_ad_info);

            this.initialized = true;
        }
    }

    /**
     * Only drops references so the next init() builds new windows. Windows are not hidden here,
     * and the text view fields keep their old views.
     */
    public void release() {
        this.initialized = false;
        this.context = null;
        this.mainWindow = null;
        this.adWindow = null;
    }

    private View inflateDebugView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.player_floating_view_debug, null);
    }

    private View inflateAdDebugView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.player_floating_view_ad_debug, null);
    }



    /**
     * Does nothing before init() or when the window is already showing.
     */
    public void show() {
        LogUtils.d(TAG, "show");
        if (this.mainWindow != null && !this.mainWindow.isShowing()) {
            this.mainWindow.show();
        }
    }

    /**
     * Ad text is cleared first, because showAd() only shows the ad window while that text is
     * non-empty.
     */
    public void hide() {
        LogUtils.d(TAG, "hide");
        if (this.adWindow != null && this.adWindow.isShowing()) {
            if (adInfoText.getText().length() != 0) {
                adInfoText.setText("");
            }
            this.adWindow.hide();
        }
        if (this.mainWindow != null && this.mainWindow.isShowing()) {
            this.mainWindow.hide();
        }
    }

    /**
     * The main window is hidden even when the ad window stays hidden for lack of ad text.
     */
    public void showAd() {
        LogUtils.d(TAG, "showAd");
        if (this.mainWindow != null && this.mainWindow.isShowing()) {
            this.mainWindow.hide();
        }
        if (this.adWindow != null && adInfoText.getText().length() != 0 && !this.adWindow.isShowing()) {
            this.adWindow.show();
        }
    }

    /**
     * Clears the ad text and brings the main window back, undoing showAd().
     */
    public void hideAd() {
        LogUtils.d(TAG, "hideAd");
        if (this.adWindow != null && this.adWindow.isShowing()) {
            if (adInfoText.getText().length() != 0) {
                adInfoText.setText("");
            }
            this.adWindow.hide();
        }
        if (this.mainWindow != null && !this.mainWindow.isShowing()) {
            this.mainWindow.show();
        }
    }

    /**
     * Only player_mode, extra_info and ad_cache_info are handled. Other keys are just logged.
     * Values of the last two are JSON objects.
     */
    public void setDebugInfo(Map<String, String> debugInfo) {
        for (Map.Entry<String, String> entry : debugInfo.entrySet()) {
            LogUtils.d(TAG, "setDebugInfo ", entry.getKey(), " ", entry.getValue());
            if ("player_mode".equals(entry.getKey())) {
                setPlayerMode(entry.getValue());
            }  else if ("extra_info".equals(entry.getKey())) {
                JSONObject extraInfo = JSONObject.parseObject(entry.getValue());
                boolean useHcdn = extraInfo.getBoolean("useHcdn");
                // Text is built only after init(). Before that the entry is parsed and then
                // dropped.
                if (mainWindow != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("DRM类型: ").append(getDrmName(extraInfo.getInteger("drmType")));
                    if (useHcdn) {
                        sb.append("\nHCDN: ").append("Valid");
                    } else {
                        sb.append("\nHCDN: ").append("Invalid");
                    }
                    String url = extraInfo.getString("url");
                    if (!StringUtils2.isAllEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        String host = uri.getAuthority();
                        sb.append("\nServer: ").append(host);
                    } else {
                        sb.append("\nServer: ").append("Unknown");
                    }
                    if (extraInfoText != null) {
                        extraInfoText.setText(sb.toString());
                    }
                }
            } else if ("ad_cache_info".equals(entry.getKey())) {
                JSONObject adCacheInfo = JSONObject.parseObject(entry.getValue());
                boolean adCached = adCacheInfo.getBoolean("ad_cached");
                // getIntValue gives 0 for a missing key, so a missing type shows the label of case
                // 0. Types outside 0 to 5 leave nothing after the type label.
                int adType = adCacheInfo.getIntValue("ad_type");
                if (adWindow != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("广告命中缓存: ");
                    if (adCached) {
                        sb.append("是。");
                    } else {
                        sb.append("否。");
                    }
                    sb.append("广告类型：");
                    switch (adType) {
                        case 0:
                            sb.append("本地TS");
                            break;
                        case 1:
                            sb.append("实时转封装");
                            break;
                        case 2:
                            sb.append("本地F4V");
                            break;
                        case 3:
                            sb.append("在线F4V");
                            break;
                        case 4:
                            sb.append("在线TS");
	        break;
                        case 5:
                            sb.append("HCDN缓存TS");
                            break;
                    }
                    if (adInfoText != null) {
                        adInfoText.setText(sb.toString());
                    }
                }
            }
        }
    }

    /**
     * Only "native_advance" and "system" are recognized. Any other value, null included, shows
     * Unknown. Does nothing before init().
     */
    public void setPlayerMode(String playerMode) {
        if (mainWindow != null) {
            String playerModeStr = "Unknown";
            if ("native_advance".equals(playerMode)) {
                playerModeStr = "大播放高级模式";
            } else if ("system".equals(playerMode)) {
                playerModeStr = "系统播放器";
            }

            if (playerModeText != null) {
                playerModeText.setText("播放器类型: " + playerModeStr);
            }

        }
    }

    /**
     * Only code 1 maps to the other name. Every other value shows H264.
     */
    public String getCodecName(int codecName) {
        switch (codecName) {
            case 1:
                return "H211";
            default:
                return "H264";
        }
    }

    /**
     * Only code 1 maps to Dolby Audio. Every other value shows AAC.
     */
    public String getAudioName(int audioName) {
        switch (audioName) {
            case 1:
                return "Dolby Audio";
            default:
                return "AAC";
        }
    }

    /**
     * Codes 0 to 3 are named. Anything else shows Unknown.
     */
    public String getDynamicRangeName(int dynamicRangeName) {
        String dynamicRangeStr = "Unknown";
        switch (dynamicRangeName) {
            case 0:
                dynamicRangeStr = "None";
                break;
            case 1:
                dynamicRangeStr = "Dolby Vision Master";
                break;
            case 2:
                dynamicRangeStr = "HDR10";
                break;
            case 3:
                dynamicRangeStr = "Dolby Vision";
                break;
        }
        return dynamicRangeStr;
    }

    /**
     * Codes 1 to 4 are named. Anything else shows Unknown.
     */
    public String getAudioChannelName(int audioChannel) {
        String audioChannelStr = "Unknown";
        switch (audioChannel) {
            case 1:
                audioChannelStr = "Stereo";
                break;
            case 2:
                audioChannelStr = "5.1";
                break;
            case 3:
                audioChannelStr = "7.1";
                break;
            case 4:
                audioChannelStr = "Atoms";
                break;
        }
        return audioChannelStr;
    }

    /**
     * DRM codes start at 100, not 0, so 0 shows Unknown.
     */
    public String getDrmName(int drmName) {
        String drmTypeStr = "Unknown";
        switch (drmName) {
            case 100:
                drmTypeStr = "None";
                break;
            case 101:
                drmTypeStr = "Intertrust DRM";
                break;
            case 102:
                drmTypeStr = "China DRM";
        }
        return drmTypeStr;
    }

    /**
     * A null stream, or a call before init(), leaves the text unchanged.
     */
    public void setBitStream(BitStream bitStream, String tvid) {
        LogUtils.d(TAG, "setBitSream bitStream=" + bitStream);
        if (mainWindow != null && bitStream != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("tvid: ").append(tvid);
            sb.append("\n清晰度: ").append(PlayerDataUtils.getBitStreamString(context, bitStream));
            sb.append("\n视频编码: ").append(getCodecName(bitStream.getCodecType()));
            sb.append("\n音频类型: ").append(getAudioName(bitStream.getAudioType()));
            sb.append("\nHDR类型: ").append(getDynamicRangeName(bitStream.getDynamicRangeType()));
            sb.append("\nformat_id: ").append(bitStream.getVideoStream().getVid());
            sb.append("\nbitrate: ").append(bitStream.getVideoStream().getBitRate());
            sb.append("\nAudio Channel: ").append(getAudioChannelName(bitStream.getChannelType()));

            if (bitStreamText != null) {
                bitStreamText.setText(sb.toString());
            }

            // With adaptation disabled, each new stream also blanks the CPU/memory line.
            if (!PlayerAdapterSettingActivity.isAdaptationEnabled()) {
                cpuRamText.setText("");
            }
        }
    }
}
