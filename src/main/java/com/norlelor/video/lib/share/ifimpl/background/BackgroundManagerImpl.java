package com.norlelor.video.lib.share.ifimpl.background;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Window;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.background.IBackgroundManager;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps one background tag per activity class, and one current drawable, so it can tell whether a
 * late image still applies and which bitmaps it may release. Tag values are "background_default",
 * "background_interior", or the URL being loaded.
 */
class BackgroundManagerImpl extends IBackgroundManager.BackgroundManagerStub {
    private Context appContext = null;
    /**
     * Copy-on-write, so a callback may register or unregister while listeners are being notified
     * without breaking the loop.
     */
    private Set<IBackgroundManager.BackgroundCallback> listeners = new CopyOnWriteArraySet<IBackgroundManager.BackgroundCallback>();
    private Drawable cachedBackground;
    private Drawable currentDrawable;

    /**
     * Bound to the main looper, so the default background is applied on the UI thread even when
     * posted from elsewhere.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
            case 1:
                Object msgObj = msg.obj;
                LogUtils.d(TAG, "handler");
                if (msgObj != null && msgObj instanceof Activity) {
                    LogUtils.d(TAG, "handler in");
                    setWindowDefaultBackground((Activity) msgObj);
                }
                break;
            }
        }
    };
    /**
     * Keyed by getActivityKey, so all instances of one activity class share a single tag.
     */
    private SparseArray<String> backgroundTags = new SparseArray();
    private static final String TAG = "EPG/home/BackgroundManager";
    /**
     * Holds the hash codes of drawables built from image-provider bitmaps. Only these get their
     * bitmap reference released, and removing the entry makes that happen at most once.
     */
    private Map<Integer, Boolean> bitmapDrawableHashes = new HashMap(16);

    public BackgroundManagerImpl() {
        appContext = AppRuntimeEnv.get().getApplicationContext();
    }

    @Override
    public void resister(IBackgroundManager.BackgroundCallback call) {
        listeners.add(call);
    }

    @Override
    public void unResister(IBackgroundManager.BackgroundCallback call) {
        listeners.remove(call);
    }

    /**
     * Built once and cached until setCloudBackground or clearDefaultDrawable drops it. After a
     * cloud image loads, this returns that image.
     */
    @Override
    public Drawable getDefaultBackground() {
        if (cachedBackground != null) {
            return cachedBackground;
        }

        if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("LCH_default_background")) {
            cachedBackground = ResourceUtil.getDrawable(ResourceUtil
                    .getDrawableId("lch_default_background"));
            // If the resource is missing, fall through to the gradient or color below, which
            // overwrites the cache.
            if (cachedBackground != null) {
                return cachedBackground;
            }
        }

        // Reduced mode gets the gradient even when global backgrounds are off. Otherwise a plain
        // color is used.
        if (FunctionModeTool.get().isSupportGlobalBackground() || FunctionModeTool.isReducedMode()) {
            cachedBackground = getDefaultGradientDrawable();
        } else {
            cachedBackground = new ColorDrawable(ResourceUtil.getColor(R.color.app_background));
        }

        return cachedBackground;
    }

    /**
     * Not cached: every call builds a new drawable, so callers never share one.
     */
    @Override
    public Drawable getDefaultGradientDrawable() {
        Drawable drawable;
        if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("LCH_default_background")) {
            drawable = ResourceUtil.getDrawable(ResourceUtil
                    .getDrawableId("lch_default_background"));
            if (drawable != null) {
                return drawable;
            }
        }
        drawable = createRadialGradientDrawable(
                ResourceUtil.getColor(R.color.share_default_app_background_start_color),
                ResourceUtil.getColor(R.color.share_default_app_background_end_color));
        return drawable;
    }

    @Override
    public Drawable getElderDefaultDrawable() {
        return createRadialGradientDrawable(
                ResourceUtil.getColor(R.color.elder_default_app_background_center_color),
                ResourceUtil.getColor(R.color.elder_default_app_background_end_color));
    }

    @Override
    public Drawable getChildDefaultDrawable() {
        return createLinearGradientDrawable(
                ResourceUtil.getColor(R.color.child_default_background_start_color),
                ResourceUtil.getColor(R.color.child_default_background_end_color));
    }

    /**
     * Marks the activity as showing a non-default drawable. Any image still loading for it will
     * then fail the URL match and be dropped.
     */
    @Override
    public void setBackground(final Activity activity, Drawable background) {
        this.backgroundTags.put(Integer.valueOf(getActivityKey(activity)),
                "background_interior");
        setWindowBackground(activity, background);
    }

    /**
     * Does nothing unless global backgrounds are supported. The tag is set to the URL before
     * loading, so the callback can check the image is still wanted.
     */
    @Override
    public void setBackground(final Activity activity, String url) {
        if (FunctionModeTool.get().isSupportGlobalBackground()) {
            int activityKey = getActivityKey(activity);
            this.backgroundTags.put(Integer.valueOf(activityKey), url);
            LogUtils.d(TAG,
                    new Object[]{"setBackground: activity.hashCode -> ",
                            this.backgroundTags.get(Integer.valueOf(activityKey))});
            setWindowBackgroundFromUrl(activity, url);
        }
    }

    /**
     * The fallback drawable is shown at once while the URL loads. With an empty URL the tag still
     * becomes that URL and nothing is loaded.
     */
    @Override
    public void setBackground(final Activity activity, String url, Drawable defaultDrawable) {
        if (FunctionModeTool.get().isSupportGlobalBackground()) {
            if (defaultDrawable != null) {
                setWindowBackground(activity, defaultDrawable);
            }
            int activityKey = getActivityKey(activity);
            this.backgroundTags.put(Integer.valueOf(activityKey), url);
            LogUtils.d(TAG,
                    new Object[]{"setBackground: activity.hashCode -> ",
                            this.backgroundTags.get(Integer.valueOf(activityKey))});
            if (StringUtils.isEmpty(url)) {
                LogUtils.d(TAG, "loadBackgroundDelayMillis: url is null.");
            } else {
                loadBackgroundFromUrl(activity, url, false);
            }
        }
    }

    private void loadBackgroundFromUrl(final Activity activity, final String url,
            final boolean cloudBackground) {
        LogUtils.d(TAG, new Object[]{"loadBackgroundFromUrl begin ", url});
        try {
            if (!StringUtils.isEmpty(url)) {
                ImageRequest request = new ImageRequest(url, null);
                request.setLasting(true);
                request.setShouldBeKilled(false);

                LogUtils.d(TAG, "loadBackgroundImage inside");

                ImageProviderApi.getImageProvider().loadImage(request, (Activity) null,
                        new IImageCallbackV2() {
                            @Override
                            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                                LogUtils.d(BackgroundManagerImpl.TAG,
                                        "loadBackgroundFromUrl callback success");
                                if ((bitmap == null) || (!isBitmapValid(bitmap))) {
                                    LogUtils.d(BackgroundManagerImpl.TAG,
                                            new Object[]{
                                                    "loadBackgroundImage: onFailure, bitmap is null or illegal.",
                                                    activity});
                                    notifyBackgroundFailed();
                                    releaseBitmap(bitmap);
                                    return;
                                }

                                // The cloud image replaces the cached default for every activity.
                                // It is shown only where the top activity accepts a default and
                                // this activity currently shows one.
                                if (cloudBackground) {
                                    BackgroundManagerImpl.this
                                            .releaseDrawableBitmap(cachedBackground);
                                    cachedBackground = createBitmapDrawable(bitmap);
                                    if (shouldShowDefaultBackground() && isDefaultBackground(activity)) {
                                        LogUtils.d(BackgroundManagerImpl.TAG,
                                                new Object[]{
                                                        "loadBackgroundImage: cloud background success, ",
                                                        activity});
                                        setBackground(activity, cachedBackground);
                                    } else {
                                        LogUtils.d(BackgroundManagerImpl.TAG,
                                                new Object[]{
                                                        "loadBackgroundImage: this activity not show default background, ",
                                                        activity});

                                        notifyBackgroundFailed();
                                    }
                                } else if (BackgroundManagerImpl.this
                                        .isBackgroundTagMatch(activity, request.getUrl())) {
                                    LogUtils.d(BackgroundManagerImpl.TAG,
                                            new Object[]{
                                                    "loadBackgroundImage: onSuccess, ",
                                                    activity});

                                    setBackground(activity, createBitmapDrawable(bitmap));
                                } else {
                                    releaseBitmap(bitmap);
                                }
                            }

                                @Override
                                public void onFailure(ImageRequest request, Exception ex) {
                                        LogUtils.e(BackgroundManagerImpl.TAG,
                                         "loadBackgroundImage: onFailure, " + activity, ex);
                                    notifyBackgroundFailed();
                                }
                            });
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "loadBackgroundImage: exception.", e);
            notifyBackgroundFailed();
        }
    }

    /**
     * The old cached image is released first, so the next getDefaultBackground rebuilds from
     * resources or from the new cloud image.
     */
    @Override
    public void setCloudBackground(String url) {
        Activity activity = getTopActivity();

        releaseDrawableBitmap(cachedBackground);
        cachedBackground = null;

        if (StringUtils.isEmpty(url)) {
            LogUtils.d(TAG, "setCloudBackground: dynamic url is empty.");

            // With no URL, only an activity already on the default is refreshed, so it drops the
            // released image. Posting runs this on the main thread.
            if ((activity != null) && (isDefaultBackground(activity))) {
                postLoadBackground(activity);
            }
        } else {
            LogUtils.d(TAG, new Object[]{"setCloudBackground: dynamic url -> ", url});

            // With no activity open nothing is loaded; the cache stays empty until
            // getDefaultBackground runs again.
            if (activity != null) {
                loadBackgroundImage(activity, url, true);
            }
        }
    }

    @Override
    public void setBackground(final Activity activity) {
        this.backgroundTags.put(Integer.valueOf(getActivityKey(activity)), "background_default");
        LogUtils.d(TAG, "setBackground1");
        setWindowDefaultBackground(activity);
    }

    @Override
    public void clearBackground(final Activity activity) {
        this.backgroundTags.remove(Integer.valueOf(getActivityKey(activity)));
        setWindowBackground(activity, (Drawable) null);
    }

    /**
     * Drops the cached reference only; the next getDefaultBackground builds a new one.
     */
    @Override
    public void clearDefaultDrawable() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "clearDefaultDrawable");
        }
        if (cachedBackground != null) {
            cachedBackground = null;
        }
    }

    @Override
    public boolean isDefaultBackground(final Activity activity) {
        String bgTag = this.backgroundTags.get(Integer.valueOf(getActivityKey(activity)));
        return (!TextUtils.isEmpty(bgTag)) && (bgTag.equals("background_default"));
    }

    @Override
    public void setBackgroundDrawable(String path) {
        LogUtils.d(TAG, new Object[]{"setBackgroundDrawable path  = ", path});
        PreferenceHelper.saveBackgroundPath(appContext, path);
        if (Project.getInstance().getBuild().isHomeVersion()) {
            WallpaperManager wpm = WallpaperManager.getInstance(appContext);
            try {
                // 16x9 pixels at 2 bytes each in ARGB_4444 is 288 bytes; it only has to carry one
                // color.
                Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(ResourceUtil.getColor(R.color.setting_night_bg));

                wpm.setBitmap(bitmap);
            } catch (IOException e) {
                LogUtils.e(TAG, new Object[]{"setBackgroundDrawable set launcher background fail---e", (e != null ? e.toString() : "")});
            }

        }

    }

    /**
     * The last entry of the activity list is taken as the top; null when the list is empty.
     */
    private Activity getTopActivity() {
        List<Activity> required = AppRuntimeEnv.get().getActivityList();

        return ListUtils.isEmpty(required) ? null : required.get(required.size() - 1);
    }

    private boolean shouldShowDefaultBackground() {
        Activity top = getTopActivity();
        if (top == null) {
            return false;
        }
        if ((top instanceof QBaseActivity)) {
            return ((QBaseActivity) top).isShowDefaultBackground();
        }
        // Activities that are not QBaseActivity always accept the default background.
        return true;
    }

    /**
     * Throws on a null activity. Window changes run on the UI thread, inline if already there.
     */
    private void setWindowBackground(final Activity activity, final Drawable drawable) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity is null");
        }
        LogUtils.d(TAG, "setWindowBackground2");

        Runnable changeRunnable = new Runnable() {
            @Override
            public void run() {
                Window window = activity.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(drawable);
                    // Only one current drawable is tracked across all activities. Replacing it
                    // releases the old bitmap, unless the same drawable is set again or the old
                    // one is the cached default.
                    if (drawable != currentDrawable && currentDrawable != cachedBackground) {
                        Drawable oldDrawable = currentDrawable;

                        releaseDrawableBitmap(oldDrawable);
                    }
                    currentDrawable = drawable;

                    // Listeners hear nothing if the activity has no window.
                    notifyBackgroundChanged(activity, drawable);
                }
            }
        };
        if (ThreadUtils.isUIThread()) {
            changeRunnable.run();
        } else
            GalaTask.runInUiThread(changeRunnable);
    }

    private Drawable createBitmapDrawable(Bitmap bitmap) {
        BitmapDrawable drawable = null;
        if (bitmap == null) {
            drawable = null;
        } else {
            drawable = new BitmapDrawable(bitmap);

            this.bitmapDrawableHashes.put(Integer.valueOf(drawable.hashCode()), Boolean.valueOf(true));
        }

        return drawable;
    }

    private void releaseDrawableBitmap(Drawable drawable) {
        if (drawable != null) {
            Boolean isProviderCreated = this.bitmapDrawableHashes.remove(Integer.valueOf(drawable.hashCode()));
            if (Boolean.TRUE.equals(isProviderCreated)) {
                Bitmap oldBitmap = ImageUtils.getBitmapFromDrawable(drawable);
                if (oldBitmap != null)
                    ImageUtils.releaseBitmapReference(oldBitmap);
            }
        }
    }

    /**
     * A gradient placeholder is shown while the image loads. An empty URL goes straight to the
     * default background.
     */
    private void setWindowBackgroundFromUrl(final Activity activity, String url) {
        if (StringUtils.isEmpty(url)) {
            LogUtils.d(TAG, "loadBackgroundDelayMillis: url is null.");
            setWindowDefaultBackground(activity);
        } else {
            LogUtils.d(TAG, "setWindowBackground loadBackgroundImage");
            setWindowBackground(activity, getDefaultGradientDrawable());

            loadBackgroundImage(activity, url, false);
        }
    }

    private void setWindowDefaultBackground(final Activity activity) {
        LogUtils.d(TAG, "setWindowBackground1");
        setWindowBackground(activity, getDefaultBackground());
    }

    private void loadBackgroundImage(final Activity activity, String url,
                                     final boolean cloudBackground) {
        LogUtils.d(TAG, new Object[]{"loadBackgroundImage begin ", url});
        try {
            if (!StringUtils.isEmpty(url)) {
                ImageRequest request = new ImageRequest(url, null);
                request.setLasting(true);
                request.setShouldBeKilled(false);

                LogUtils.d(TAG, "loadBackgroundImage inside");

                ImageProviderApi.getImageProvider().loadImage(request, (Activity) null,
                        new IImageCallbackV2() {
                            @Override
                            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                                LogUtils.d(BackgroundManagerImpl.TAG,
                                        "loadBackgroundImage callback success");
                                // An unusable image falls back to the default, unless the activity
                                // already shows it. The bitmap reference is released in both
                                // cases.
                                if ((bitmap == null) || (!isBitmapValid(bitmap))) {
                                    if (!isDefaultBackground(activity)) {
                                        LogUtils.d(BackgroundManagerImpl.TAG,
                                                new Object[]{
                                                        "loadBackgroundImage: onFailure, bitmap is null or illegal.",
                                                        activity});
                                        setWindowDefaultBackground(activity);
                                        notifyBackgroundFailed();
                                    }
                                    releaseBitmap(bitmap);
                                    return;
                                }

                                if (cloudBackground) {
                                    BackgroundManagerImpl.this
                                            .releaseDrawableBitmap(cachedBackground);
                                    cachedBackground = createBitmapDrawable(bitmap);
                                    // setBackground(activity) re-applies getDefaultBackground,
                                    // which now returns the cloud image just cached.
                                    if (shouldShowDefaultBackground() && isDefaultBackground(activity)) {
                                        LogUtils.d(
                                                BackgroundManagerImpl.TAG,
                                                new Object[]{
                                                        "loadBackgroundImage: cloud background success, ",
                                                        activity});

                                        setBackground(activity);
                                    } else {
                                        LogUtils.d(BackgroundManagerImpl.TAG,
                                                new Object[]{
                                                        "loadBackgroundImage: this activity not show default background, ",
                                                        activity});

                                        notifyBackgroundFailed();
                                    }
                                } else if (BackgroundManagerImpl.this
                                        .isBackgroundTagMatch(activity, request.getUrl())) {
                                    LogUtils.d(BackgroundManagerImpl.TAG,
                                            new Object[]{
                                                    "loadBackgroundImage: onSuccess, ",
                                                    activity});

                                    setBackground(activity, createBitmapDrawable(bitmap));
                                } else {
                                    releaseBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onFailure(ImageRequest request, Exception ex) {
                                LogUtils.e(BackgroundManagerImpl.TAG,
                                        "loadBackgroundImage: onFailure, " + activity, ex);

                                setWindowDefaultBackground(activity);
                                notifyBackgroundFailed();
                            }
                        });
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "loadBackgroundImage: exception.", e);
            notifyBackgroundFailed();
        }
    }

    private static final void releaseBitmap(Bitmap bitmap) {
        ImageUtils.releaseBitmapReference(bitmap);
    }

    /**
     * Posted rather than run directly, so the window change happens on the main thread via the
     * handler.
     */
    private void postLoadBackground(Activity activity) {
        Message msg = this.handler.obtainMessage();
        msg.what = 1;
        msg.obj = activity;
        this.handler.sendMessage(msg);
    }

    // Accepts only bitmaps about 1280 pixels wide with a 16:9 aspect ratio.
    private boolean isBitmapValid(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = 0.0F;
        if ((height > 0) && (height > 0)) {
            scale = (float) width / height;
        }
        LogUtils.d(TAG,
                new Object[]{"isBitmapIllegal: width -> ", Integer.valueOf(width), ", height -> ",
                        Integer.valueOf(height), ", scale -> ", Float.valueOf(scale)});
        // In practice only 1280x720 passes. One pixel of height moves the ratio by about 0.0025,
        // and every height in range that is not a multiple of 9 lands at least 0.07 pixel off an
        // integer width.
        return (width >= 1270) && (width <= 1290)
                && (Math.abs(1.777777791023254F - scale) <= 1.0E-4D);
    }

    private boolean isBackgroundTagMatch(Activity activity, String url) {
        String bgTag = this.backgroundTags.get(Integer.valueOf(getActivityKey(activity)));
        return (!TextUtils.isEmpty(bgTag)) && (bgTag.equals(url));
    }

    /**
     * Keyed by simple class name, not instance: two open instances of one class overwrite each
     * other's tag. A null activity maps to -1.
     */
    private int getActivityKey(Activity activity) {
        if (activity != null) {
            return activity.getClass().getSimpleName().hashCode();
        }
        return -1;
    }

    private void notifyBackgroundChanged(final Activity activity, final Drawable drawable) {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            final IBackgroundManager.BackgroundCallback listener = (IBackgroundManager.BackgroundCallback) iterator.next();
            listener.onBackgroundSet(activity, drawable);
        }
    }

    /**
     * Failure is reported through onCleared.
     */
    private void notifyBackgroundFailed() {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            final IBackgroundManager.BackgroundCallback listener = (IBackgroundManager.BackgroundCallback) iterator.next();
            listener.onCleared();
        }
    }

    private Drawable createLinearGradientDrawable(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor});

        drawable.setGradientCenter(0.5F, 0.5F);
        // 0 is GradientDrawable.LINEAR_GRADIENT, running top to bottom.
        drawable.setGradientType(0);
        return drawable;
    }

    private Drawable createRadialGradientDrawable(int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor});

        drawable.setGradientCenter(0.5F, 0.5F);
        // 1 is GradientDrawable.RADIAL_GRADIENT. With setUseLevel(false) the radius is not scaled
        // by the drawable level.
        drawable.setGradientType(1);
        drawable.setUseLevel(false);
        int screenWidth = ResourceUtil.getScreenWidth();
        int screenHeight = ResourceUtil.getScreenHeight();
        // Used when the screen size is unknown.
        int gradientRadius = 1100;
        if (screenHeight > 0 && screenWidth > 0) {
            // Half of the screen diagonal
            double hypot = Math.hypot(screenWidth, screenHeight);
            if (hypot > 0.0) {
                // For 1920x1080 the diagonal is about 2203, so the radius is 1101. For 1280x720 it
                // is about 734.
                gradientRadius = (int) (hypot / 2.0);
            }
        }
        drawable.setGradientRadius(gradientRadius);
        return drawable;
    }

}
