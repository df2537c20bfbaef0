/*
 * Adds an ID_IMAGE show entry to an item's model. The album variants choose the album's picture,
 * resize its url to 480x270 and hand it to the url variant.
 */
package com.norlelor.video.lib.share.uikit2.data.data.processor.Item;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.HashMap;

/** Puts an item's picture into its show entries ("ID_IMAGE"). */
public class ImageItemFiller {

    public static void fillImage(String url, ItemInfoModel model) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", "ID_IMAGE");
        // A null url is stored as "", so the entry always has a value.
        map.put("value", url == null ? "" : url);
        model.addCuteShow(map);
    }

    /** The album's landscape picture (480x270). */
    public static void fillImage(Album album, ItemInfoModel model) {
        fillAlbumImage(album, model);
    }

    public static void fillAlbumImage(Album album, ItemInfoModel model) {
        // The album's pic is preferred, an empty pic falls back to tvPic, and a null album gives
        // "".
        String pic = album == null ? "" : StringUtils.isEmpty(album.pic) ? album.tvPic : album.pic;
        fillImage(PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, pic), model);
    }
}
