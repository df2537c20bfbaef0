package com.norlelor.video.app.player.provider;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.app.player.ui.seekimage.PreviewCallback;
import com.norlelor.video.app.player.ui.seekimage.SeekPreView;
import com.norlelor.video.app.player.ui.seekimage.cache.SeekBitmapLoader;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.BitmapUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the per-channel play, pause and indicator images for the seek bar and hands them to a
 * listener after scaling.
 */
public class SeekbarConfigProvider implements PreviewCallback {
    /**
     * Resolved once at class load. Buttons are scaled center-inside to 48x48dp and the indicator
     * to 43x24dp.
     */
    public static final int indicatorWidth = ResourceUtil.getDimen(R.dimen.dimen_43dp);
    public static final int indicatorHeight = ResourceUtil.getDimen(R.dimen.dimen_24dp);
    public static final int buttonWidth = ResourceUtil.getDimen(R.dimen.dimen_48dp);
    public static final int buttonHeight = ResourceUtil.getDimen(R.dimen.dimen_48dp);
    private static String TAG = "player/SeekbarConfigProvider";
    private String playButtonUrl;
    private String pauseButtonUrl;
    private String indicatorUrl;
    /**
     * Held weakly so a pending image load does not keep the listener alive. If it is gone, loaded
     * bitmaps are released.
     */
    private WeakReference<BitmapLoadListener> listenerRef;

    public SeekbarConfigProvider(BitmapLoadListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public void loadConfig(final int channelId) {
        // Runs off the calling thread. The URL fields are written there and later read by the load
        // callbacks.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                initConfig(channelId);
            }
        });
    }

    private void initConfig(int channelId) {
        try {
            LogUtils.d(TAG, new Object[]{"initConfig channelId=", Integer.valueOf(channelId)});
            String configData = PreferenceHelper.getSeekBarConfigJson(AppRuntimeEnv.get().getApplicationContext());
            // Nothing loads when the feature is off or no JSON is stored. The URL fields then keep
            // their previous values.
            if (FunctionModeTool.get().isSupportSeekBarConfig() && !StringUtils.isEmpty(configData)) {
                SeekbarConfigModel configModel = JSON.parseObject(configData, SeekbarConfigModel.class);
                if (configModel != null) {
                    List<SeekbarConfigModel.SeekbarConfigsBean> configsBeanList = configModel.getSeekbarConfigs();
                    if (!ListUtils.isEmpty(configsBeanList)) {
                        for (int i = 0; i < configsBeanList.size(); i++) {
                            SeekbarConfigModel.SeekbarConfigsBean configsBean = configsBeanList.get(i);
                            // The first entry whose channel matches wins, and later duplicates are
                            // ignored.
                            if (configsBean.getChannelId() == channelId) {
                                indicatorUrl = configsBean.getImageOfIndicatorBtn();
                                pauseButtonUrl = configsBean.getImageOfPauseBtn();
                                playButtonUrl = configsBean.getImageOfPlayBtn();
                                ArrayList<String> list = new ArrayList<>(3);
                                // Empty URLs are skipped. A matching entry with no images loads
                                // nothing but still ends the search.
                                if (!StringUtils.isEmpty(indicatorUrl)) {
                                    list.add(indicatorUrl);
                                }
                                if (!StringUtils.isEmpty(pauseButtonUrl)) {
                                    list.add(pauseButtonUrl);
                                }
                                if (!StringUtils.isEmpty(playButtonUrl)) {
                                    list.add(playButtonUrl);
                                }
                                if (!ListUtils.isEmpty(list)) {
                                    SeekBitmapLoader bitmapLoader = new SeekBitmapLoader();
                                    bitmapLoader.setCreateBitmapCallBack(this);
                                    bitmapLoader.preloadImages(list);
                                }
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure, including bad JSON, is only logged. URL fields assigned before the
            // failure stay assigned.
            LogUtils.d(TAG, new Object[]{"crash t=", t != null ? t.toString() : ""});
        }
    }

    @Override
    public void callBack(int type, SeekPreView view, int count, long currentTime, Bitmap bitmap) {
    }

    @Override
    public void onLoadBitmapSuccess(String url, Bitmap resource) {
        LogUtils.d(TAG, new Object[]{"requestBitmapSucc url=", url});
        BitmapLoadListener listener = this.listenerRef.get();
        if (listener == null) {
            ImageUtils.releaseBitmapReference(resource);
        } else if (StringUtils.equals(url, this.playButtonUrl)) {
            listener.onPlayLoaded(BitmapUtils.getCenterInsideBitmap(resource, buttonWidth, buttonHeight));
        } else if (StringUtils.equals(url, this.pauseButtonUrl)) {
            listener.onPauseLoaded(BitmapUtils.getCenterInsideBitmap(resource, buttonWidth, buttonHeight));
        } else if (StringUtils.equals(url, this.indicatorUrl)) {
            listener.onIndicatorLoaded(BitmapUtils.getCenterInsideBitmap(resource, indicatorWidth, indicatorHeight));
        } else {
            ImageUtils.releaseBitmapReference(resource);
        }
    }

    @Override
    public void onLoadBitmapFailed(String url, Exception e) {
        // The listener is not told about failures and keeps whatever bitmap it already had.
        LogUtils.d(TAG, new Object[]{"onLoadBitmapFailed url=", url});
    }

    public interface BitmapLoadListener {
        void onIndicatorLoaded(Bitmap bitmap);

        void onPauseLoaded(Bitmap bitmap);

        void onPlayLoaded(Bitmap bitmap);
    }
}
