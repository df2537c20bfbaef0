package com.norlelor.video.app.player.ui.seekimage.cache;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.task.GalaTask;
import com.norlelor.video.app.player.ui.seekimage.PreviewCallback;
import com.norlelor.video.app.player.ui.seekimage.SeekPreView;
import com.norlelor.video.app.player.ui.seekimage.SeekViewRequestModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads seek-preview thumbnails, which come as sprite sheets of 30 frames each. It keeps at most
 * two sheets in memory and merges concurrent requests for the same sheet into one download.
 */
public class SeekBitmapLoader {
    private static final String TAG = "Player/Ui/ImageUtils";

    private final int splitsPerSheet;
    private final int splitWidth;
    private final int splitHeight;
    private final int cacheSize;
    private LruCache<String, Bitmap> memoryCache;
    private IImageProvider imageProvider;
    private ConcurrentHashMap<String, CopyOnWriteArrayList<SeekViewRequestModel>> seekRequestMap;
    PreviewCallback createBitmapCallBack;
    private boolean previewAllSplit;
    boolean enabled;
    private volatile boolean isSeekStopped;

    public SeekBitmapLoader() {
        splitsPerSheet = 30;
        splitWidth = 220;
        splitHeight = 124;
        cacheSize = 2;
        // Every entry weighs 1, so the capacity of 2 counts bitmaps, not bytes. At most two sheets
        // are held, whatever their size.
        memoryCache = new LruCache<String,Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {

                return weigh(key,value);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {

                onEvicted(evicted, key, oldValue, newValue);
            }

            protected int weigh(String key, Bitmap value) {
                return 1;
            }

            // Only true evictions release the old bitmap here. When put() replaces an entry,
            // evicted is false, and the caller releases the replaced bitmap itself.
            protected void onEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                if (evicted && oldValue != null) {
                    releaseBitmap(oldValue);
                 }
            }

        };
        previewAllSplit = true;
        enabled = true;
        imageProvider = ImageProviderApi.getImageProvider();
        seekRequestMap = new ConcurrentHashMap<>();
        IConfigProvider configProvider = PlayerSdk.getInstance().getConfigProvider();
        if (configProvider != null) {
            previewAllSplit = configProvider.getBoolean("preview_all_split");
        }

    }

    /**
     * Callbacks still in flight see the flag, release their bitmaps and drop their waiters. The
     * next loadBitmap call clears the flag.
     */
    public void stop() {
        isSeekStopped = true;
        seekRequestMap.clear();
    }

    public void preloadImages(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            ArrayList<ImageRequest> requests = new ArrayList<>();
            int i = 0;
            while (i < list.size()) {
                requests.add(new ImageRequest(list.get(i)));
                i++;
            }

            Activity activity = GalaContextCompatHelper.toActivity(AppRuntimeEnv.get().getApplicationContext());
            imageProvider.loadImages(requests, activity, new IImageCallbackV2() {

                @Override
                public void onSuccess(ImageRequest request, Bitmap bmp) {
                    // With no callback to take ownership, the bitmap is released at once.
                    if (createBitmapCallBack != null) {
                        createBitmapCallBack.onLoadBitmapSuccess(request.getUrl(), bmp);
                    } else {
                        releaseBitmap(bmp);
                    }
                }

                @Override
                public void onFailure(ImageRequest request, Exception e) {
                    LogUtils.d(TAG, new Object[] { "loadBitmap >> onFailure ------- !! exception=", e != null ? e.toString() : "" });
                    if (createBitmapCallBack != null) {
                        createBitmapCallBack.onLoadBitmapFailed(request.getUrl(), e);
                    }

                }
            });
        }

    }
    public void loadBitmap(String url, final SeekPreView imageView, final int position, final int loadStatus) {
        isSeekStopped = false;
        LogUtils.d(TAG, new Object[]{"loadBitmap noraml url = ", url, " position=", Integer.valueOf(position),
                "   now time=", Long.valueOf(System.currentTimeMillis()), " loadStatus=", Integer.valueOf(loadStatus)});
        if (position < 0 || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        // Frames 0–29 map to sheet 1 and 30–59 to sheet 2. For example, position 65 gives sheet
        // 65/30+1 = 3.
        final String requestUrl = buildSplitUrl(url,position);
        Bitmap bitmap = memoryCache.get(requestUrl);
        LogUtils.d(TAG, new Object[]{"mMemoryCache.get  requestUrl= ", requestUrl, " pos=", Integer.valueOf(position % splitsPerSheet), " bitmap=",
                bitmap});
        // With loadStatus 1 a cache miss starts no download, and the callback gets whatever the
        // cache holds, possibly null. With no callback set, every call takes the request path.
        if ((loadStatus != 1 && bitmap == null) || createBitmapCallBack == null) {
            SeekViewRequestModel vm = new SeekViewRequestModel(imageView, position);
            // Only the first request for a sheet URL starts a download. Later requests just join
            // its waiter list.
            if (seekRequestMap.containsKey(requestUrl)) {
                LogUtils.d(TAG, new Object[]{"seekRequsetMap contains requestUrl=", requestUrl, " position=", Integer.valueOf(position)});
                CopyOnWriteArrayList<SeekViewRequestModel> models = seekRequestMap.get(requestUrl);
                if (models == null) {
                    models = new CopyOnWriteArrayList();
                }
                models.add(vm);

            } else {
                LogUtils.d(TAG, new Object[]{"seekRequsetMap not contains requestUrl=", requestUrl, " position=", Integer.valueOf(position)});
                CopyOnWriteArrayList<SeekViewRequestModel> models = new CopyOnWriteArrayList<>();
                models.add(vm);
                seekRequestMap.put(requestUrl, models);
                ImageRequest req = new ImageRequest(requestUrl);
                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the
                // memory per sheet.
                req.setDecodeConfig(Bitmap.Config.RGB_565);
                imageProvider.loadImage(req, imageView, new IImageCallbackV2() {

                    @Override
                    public void onSuccess(ImageRequest request, Bitmap bitmap) {
                        LogUtils.d(TAG, new Object[]{"loadBitmap >> onSuccess mIsSeekPreStop=", isSeekStopped});
                        // After stop() the map is already cleared, so nobody is waiting for this
                        // bitmap.
                        if (isSeekStopped) {
                            if (bitmap != null) {
                                releaseBitmap(bitmap);
                            }
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.d(TAG, "loadBitmap >> onSuccess-------  netBitmap = null !! ");
                            return;
                        }
                        final String splitUrl = request.getUrl();
                        // If another download already cached this sheet, the cached copy is kept
                        // and the new bitmap is released.
                        if (memoryCache.get(splitUrl) == null) {
                            Bitmap preBitmap = memoryCache.put(splitUrl, bitmap);
                            // put() replacing an entry does not count as an eviction, so the
                            // replaced bitmap is released here to free it.
                            if (preBitmap != null) {
                                LogUtils.d(TAG, "preBitmap != null");
                                releaseBitmap(preBitmap);
                            }
                        } else {
                            LogUtils.d(TAG, "mMemoryBitmapCache.get(splitUrl) == null");
                            releaseBitmap(bitmap);
                        }
                        // Waiters are walked off the loader's thread, and each one is posted to
                        // the UI thread separately.
                        ThreadUtils.execute(new Runnable() {

                            @Override
                            public void run() {

                                if (isSeekStopped) {
                                    seekRequestMap.remove(splitUrl);
                                    return;
                                }
                                if (!seekRequestMap.containsKey(splitUrl)) {
                                    LogUtils.d(TAG, new Object[]{"runOnUiThread seekRequsetMap not has  url=", splitUrl});
                                    return;
                                }
                                Bitmap bitmap = memoryCache.get(splitUrl);
                                LogUtils.d(TAG, new Object[]{"splitUrl=", splitUrl, "   bitmap=", bitmap});
                                if (bitmap == null) {
                                    seekRequestMap.remove(splitUrl);
                                    return;
                                }
                                final CopyOnWriteArrayList<SeekViewRequestModel> models = seekRequestMap.get(splitUrl);
                                if (models != null) {
                                    for (int index = 0; index < models.size(); index++) {

                                        LogUtils.d(TAG, new Object[]{"runOnUiThread url=", splitUrl, " pos=", Integer.valueOf((models.get(index)).position % splitsPerSheet),
                                                " bitmap=", bitmap, " createBitmapCallBack=", createBitmapCallBack});
                                        if (createBitmapCallBack != null) {
                                            final int finalIndex = index;

                                            GalaTask.runInUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // The cache is read again when this runs on the UI
                                                    // thread. If the sheet was evicted in between, the
                                                    // callback receives null.
                                                    createBitmapCallBack.callBack((models.get(finalIndex)).position,
                                                            (models.get(finalIndex)).imageView, loadStatus, startTime,
                                                            memoryCache.get(splitUrl));

                                                }
                                            });

                                        }
                                    }
                                }
                                // Removing the entry lets a later request for an evicted sheet
                                // start a fresh download. The captured models list stays usable
                                // for the posted runnables.
                                seekRequestMap.remove(splitUrl);

                            }

                        });

                    }

                    @Override
                    public void onFailure(ImageRequest request, Exception e) {
                        LogUtils.d(TAG, new Object[]{"loadBitmap >> onFailure ------- !! exception=", e != null ? e.toString() : ""});
                        // Dropping the entry lets the next request retry the download. Waiters
                        // already queued get no callback.
                        if (!seekRequestMap.isEmpty()) {
                            seekRequestMap.remove(request.getUrl());
                        }

                    }
                });

            }
        } else {
            createBitmapCallBack.callBack(position, imageView, loadStatus, startTime, memoryCache.get(requestUrl));
        }

    }

    // Maps a position to the URL of the sprite sheet that holds its frame.
    public String buildSplitUrl(String url, int position) {
        // "v.jpg" at position 65 becomes "v_220_124_3.jpg". Every ".jpg" is replaced. A URL
        // without ".jpg" comes back unchanged, so all its positions share one cache key.
        return url.replace(".jpg", "_" + splitWidth + "_" + splitHeight + "_" + (position / splitsPerSheet + 1) + ".jpg");
    }

    public void setCreateBitmapCallBack(PreviewCallback callBack) {
        createBitmapCallBack = callBack;
    }

    private static final void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ImageUtils.releaseBitmapReference(bitmap);
        }
    }


}
