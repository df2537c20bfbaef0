package com.norlelor.video.lib.share.utils;

import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.AlbumEpgData;

public class VipCornerProviderImpl extends VipCornerProvider {
    private static VipCornerProviderImpl instance;

    private VipCornerProviderImpl() {
    }

    /**
     * Created lazily on the first call, with a double check under the class lock.
     */
    public static VipCornerProviderImpl get() {
        if (instance == null) {
            synchronized (VipCornerProviderImpl.class) {
                if (instance == null) {
                    instance = new VipCornerProviderImpl();
                }
            }
        }
        return instance;
    }

    /**
     * The first argument is not used; every overload reduces to the URL and the callback.
     */
    public void getDrawable(ItemInfoModel itemInfoModel, String imageUrl, ICallBack callBack) {
        if (checkLegal(imageUrl, callBack)) {
            getDrawable(imageUrl, callBack);
        }
    }

    public void getDrawable(JSONObject jSONObject, String imageUrl, ICallBack callBack) {
        if (checkLegal(imageUrl, callBack)) {
            getDrawable(imageUrl, callBack);
        }
    }

    public void getDrawable(Album album, String imageUrl, ICallBack callBack) {
        if (checkLegal(imageUrl, callBack)) {
            getDrawable(imageUrl, callBack);
        }
    }

    public void getDrawableReuse(Album album, String imageUrl, ICallBack callBack) {
        if (checkLegal(imageUrl, callBack)) {
            getDrawable(imageUrl, callBack);
        }
    }

    public void getDrawable(ChannelLabel channelLabel, String imageUrl, ICallBack callBack) {
        if (checkLegal(imageUrl, callBack)) {
            getDrawable(imageUrl, callBack);
        }
    }

    public void getDrawable(AlbumEpgData albumEpgData, String imageUrl, ICallBack callBack) {
        if (checkLegal(imageUrl, callBack)) {
            getDrawable(imageUrl, callBack);
        }
    }

    /**
     * Skips the cache lookup and always requests the image. The result still goes into the shared
     * cache.
     */
    public void loadImage(Album album, String imageUrl, ICallBack callBack) {
        if (checkLegal(imageUrl, callBack)) {
            loadImage(imageUrl, callBack);
        }
    }

    /**
     * Leaves the corner cache untouched and only resets the empty drawable's bounds to its
     * intrinsic size.
     */
    public void clearCacheVipDrawable() {
        Drawable d = EmptyDrawableProvider.getEmptyDrawable();
        if (d != null) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
    }

    /**
     * There is no callback for a non-drawable URI or when no drawable is found.
     */
    public void getLocalDrawable(String drawableUri, ICallBack callBack) {
        if (DrawableUriUtils.isDrawableUri(drawableUri)) {
            Drawable d = DrawableUriUtils.getDrawableFromUri(drawableUri);
            if (d != null) {
                startCallBack(callBack, d);
            }
        }
    }
}
