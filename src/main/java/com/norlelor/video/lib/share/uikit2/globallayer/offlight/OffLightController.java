package com.norlelor.video.lib.share.uikit2.globallayer.offlight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;
import com.norlelor.video.lib.share.data.detail.EpgDataResult;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.LightsOutPingBack;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.OffLightViewTag;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Process-wide singleton that shows the off-light layer for a selected view in two delayed steps:
 * the first message loads album info, the second shows the layer.
 */
public class OffLightController implements Handler.Callback, OffLightLayer.LayerStateListener {
    private static final String TAG = "OffLightController";
    private static final int SHOW_OVERLAY_IN_15S = 1000 * 30; // milliseconds
    private static final int MSG_SHOW_POSTER = 0x1;
    private static final int MSG_SHOW_OVERLAY = 0x2;
    /**
     * Resolved once, when the class loads, from the application context; it is the tag used to
     * find the layer inside a HomeActivity.
     */
    public static final String HOME_ACTIVITY_TAG = AppRuntimeEnv.get().getApplicationContext().getString(R.string.offlight_home_activity_tag);

    private WeakReference<OffLightLayer> layerRef;

    /**
     * Keys are held weakly, so entries for destroyed contexts drop out by themselves; a context
     * with no entry counts as enabled.
     */
    private WeakHashMap<Context, Boolean> contextEnabled = new WeakHashMap<>();

    private boolean showing;

    public WeakHashMap<Context, Boolean> getContextEnabled() {
        return contextEnabled;
    }

    // Doesn't need to be public as it is used only by {@link #getInstance()}
    private static class InstanceHolder {
        static final OffLightController INSTANCE = new OffLightController();
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread where the view and layer
     * calls below must run.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    public static OffLightController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * schedule the off-light tip appears 30 seconds later
     */
    public void scheduleShow(View view) {
        if (isEnabled()) {
            // Cancels every pending message and hides any shown layer first, so only one countdown
            // runs at a time.
            hide();
            if (OffLightViewTag.isOffLightShown(view)) {
                scheduleInfoLoad(view);
            }
        }
    }

    private void scheduleInfoLoad(View view) {
        Message message = Message.obtain();
        message.what = MSG_SHOW_POSTER;
        // The view is held weakly so a pending message doesn't keep a detached view alive.
        message.obj = new WeakReference<View>(view);
        handler.sendMessageDelayed(message, SHOW_OVERLAY_IN_15S);

    }

    private boolean isEnabled() {
        return true;
    }


    @Override
    public boolean handleMessage(Message message) {
        try {
            // The view has already been garbage collected, so we will just ignore.
            WeakReference reference = (WeakReference) message.obj;
            View view = (View) reference.get();
            if (view == null) {
                return false;
            }
            if (message.obj == null) {
                return true;
            }
            switch (message.what) {
            case MSG_SHOW_POSTER:
                // Clears album and id first so the layer never shows the previous view's data
                // while the new request runs.
                setLayerAlbum(view, null, null);
                String albumId = OffLightViewTag.getAlbumTag(view);
                if (!TextUtils.isEmpty(albumId)) {
                    loadAlbumInfo(albumId, view);
                }
                // The show step follows one more SHOW_OVERLAY_IN_15S (30,000 ms), whether or not
                // the album loaded: 60,000 ms after scheduleShow in total.
                scheduleLayerShow(view);
                break;
            case MSG_SHOW_OVERLAY:
                OffLightLayer layer = findLayer(view);
                if (layer == null) {
                return false;
                }
                // The context is checked at show time, so a disable that arrives during the delay
                // still takes effect.
                boolean isOverlayShowAllowed = isContextEnabled(view.getContext());
                // do not show overlay if it isn't allowed in this context
                if (!isOverlayShowAllowed) {
                Log.d(TAG, "handleMessage: off light disable in this context = " + view.getContext());
                return false;
                }
                showLayer(layer, view);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            Log.e(TAG, "handleMessage: will show off light", e);
        }
        return true;
    }

    /**
     * The result arrives asynchronously and is applied only if the view still exists. A failure is
     * only logged, and the layer then shows without album data.
     */
    private void loadAlbumInfo(String albumId, View view) {
        final WeakReference<View> viewRef = new WeakReference<>(view);
        ITVApi.epgInfoApi().callAsync(new IApiCallback<EpgInfoResult>() {

            @Override
            public void onSuccess(EpgInfoResult epgInfoResult) {
                handleResult(epgInfoResult);
            }

            public void handleResult(EpgInfoResult epgInfoResult) {
                if (epgInfoResult != null && epgInfoResult.data != null) {
                    AlbumInfo2 album = EpgDataResult.convertEpgData(epgInfoResult.data);
                    if (album != null) {
                        View adapterView = viewRef.get();
                        if (adapterView != null) {
                            setLayerAlbum(adapterView, albumId, album);
                        }
                    }
                }
            }

            @Override
            public void onException(ApiException e) {
                Log.e("offLight", "OffLightController|onException: ", e != null ? e.getException() : null);
            }
        }, albumId);
    }

    private void setLayerAlbum(View view, String albumId, AlbumInfo2 album) {
        OffLightLayer layer = findLayer(view);
        if (layer != null) {
            layer.setAlbum(album);
            layer.setAlbumId(albumId);
        }
    }

    /**
     * Reuses the cached layer only when it shares the view's context. Otherwise it searches the
     * view's root, by HOME_ACTIVITY_TAG in a HomeActivity and then by id, and caches the match
     * weakly.
     */
    private OffLightLayer findLayer(View view) {
        OffLightLayer layer = getLayer();
        // the cached layer belongs to another context, look it up again in the current view tree
        if (layer == null || layer.getContext() != view.getContext()) {
            View rootView = view.getRootView();
            if (rootView == null) {
                return null;
            }
            Context context = rootView.getContext();
            boolean isHomeActivity = isHomeActivity(context);
            View layerView = null;
            if (isHomeActivity) {
                layerView = rootView.findViewWithTag(HOME_ACTIVITY_TAG);
            }
            // fall back to the layer found by its id
            if (layerView == null) {
                layerView = rootView.findViewById(R.id.off_light_layer);
            }
            if (layerView instanceof OffLightLayer) {
                layerRef = new WeakReference<>((OffLightLayer) layerView);
                return layerRef.get();
            } else {
                return null;
            }
        }
        return layer;
    }

    private boolean isContextEnabled(Context context) {
        WeakHashMap<Context, Boolean> map = contextEnabled;
        if (!map.isEmpty()) {
            Boolean result = null;
            result = map.get(context);
            if (result != null) {
                return result;
            }
        }
        return true;
    }

    private boolean isHomeActivity(Context context) {
        // Compares only the simple class name, so a class named HomeActivity in any package
        // matches.
        return TextUtils.equals("HomeActivity", context.getClass().getSimpleName());
    }

    private void scheduleLayerShow(View view) {
        Message message = Message.obtain();
        message.what = MSG_SHOW_OVERLAY;
        message.obj = new WeakReference<View>(view);
        handler.sendMessageDelayed(message, SHOW_OVERLAY_IN_15S);
    }

    /**
     * removes all pending messages and hides the layer
     */
    public void hide() {
        if (isEnabled()) {
            // A null token removes every message on this handler, both the poster and overlay
            // steps.
            handler.removeCallbacksAndMessages(null);
            OffLightLayer layer = getLayer();
            if (layer != null) {
                hideLayer(layer);
            }
        }
    }

    private void showLayer(OffLightLayer layer, View view) {
        layer.show(view);
        layer.setOnLayerStateListener(this);
        showing = true;
        LightsOutPingBack.sendPingBack();
    }

    private void hideLayer(OffLightLayer layer) {
        layer.hide();
        showing = false;
    }

    @Override
    public void onStateChanged(boolean showed) {
        // A layer that reports itself hidden goes through hide, which also cancels pending steps
        // and resets showing.
        if (!showed) {
            getInstance().hide();
        }
    }

    public void setShowing(boolean isShowing) {
        showing = isShowing;
    }

    public boolean isShowing() {
        return showing;
    }

    private OffLightLayer getLayer() {
        return layerRef == null ? null : layerRef.get();
    }
}
