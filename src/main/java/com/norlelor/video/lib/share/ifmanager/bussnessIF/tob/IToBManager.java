package com.norlelor.video.lib.share.ifmanager.bussnessIF.tob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlaybackController;

import io.reactivex.ObservableEmitter;

import java.util.List;

public interface IToBManager extends IInterfaceWrapper {

    /**
     * Implementations extend this stub so that getInterface hands back the manager object itself.
     */
    abstract class IToBManagerStub implements IToBManager {

        /**
         * Null-safe cast: returns null rather than throwing when o is null or not an IToBManager.
         */
        public static IToBManager asInterface(Object o) {
            if (o == null || !(o instanceof IToBManager)) {
                return null;
            } else {
                return (IToBManager) o;
            }
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }

    boolean checkFeature(String feature);

    /**
     * Returns a list built from the given voice actions; the playback controller is supplied
     * alongside them.
     */
    List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> list, PlaybackController playbackController);

    IToBAlbumHelper getAlbumHelper();

    IDuerModel.IAlbumDetailActivityDuerModel getAlbumDetailDuerModel();

    IDeviceAuthModel getDeviceAuthModel();

    IXiriModel.IHomeTabVoiceCommandModel getHomeTabVoiceModel();

    IXiriModel.IJustLookVoiceCommandModel getJustLookVoiceModel();

    String getSessionId();

    IToBTaskModel getTaskModel();

    IToBFeatures getToBFeatures();

    boolean isFeatureEnabled(String feature);

    void initActivity(Activity activity);

    boolean isEnabled();

    boolean isReady();

    boolean isTestMode();

    boolean isTobVersion();

    void loadImage(Context context, ImageView imageView);

    Intent handleIntent(Intent intent);

    void onContextAttached(Context context);

    void onDestroy();

    void refresh();

    void reportAlbum(Album album, String value, String extra);

    void reportEvent(String event, String value, String extra, String detail);

    void attachLayout(Context context, FrameLayout savedWrapper);

    void release();

    void releaseActivity(Activity activity);

    /**
     * Values are pushed into the given RxJava emitter rather than returned.
     */
    void subscribePageInfo(ObservableEmitter<PageInfoModel> observableEmitter);
}
