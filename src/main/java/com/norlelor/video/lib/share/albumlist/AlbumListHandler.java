package com.norlelor.video.lib.share.albumlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;

import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.ICornerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.ErrorKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.GlobalQRFeedbackPanel;

@Keep
public class AlbumListHandler {

    private static IAlbumInfoHelper sAlbumInfoHelper;
    private static ICornerProvider sCornerProvider;

    public static Bitmap makeNoResultView(Context context, GlobalQRFeedbackPanel panel, ErrorKind kind, ApiException e) {
        return NoResultViewFactory.create(context, panel, kind, e);
    }

    public static IAlbumInfoHelper getAlbumInfoHelper() {
        // Built on the first call and reused by every later caller, so all callers share one
        // helper instance.
        if (sAlbumInfoHelper == null) {
            sAlbumInfoHelper = new AlbumInfoHelperImpl();
        }

        return sAlbumInfoHelper;
    }

    public static ICornerProvider getCornerProvider() {
        // Same lazy rule as the album helper: one provider is created once and then returned each
        // time.
        if (sCornerProvider == null) {
            sCornerProvider = new CornerProviderImpl();
        }

        return sCornerProvider;
    }

}
