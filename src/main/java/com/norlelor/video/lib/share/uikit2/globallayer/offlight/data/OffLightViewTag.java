package com.norlelor.video.lib.share.uikit2.globallayer.offlight.data;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.gitvfoxconn.video.R;

/**
 * 焦点View标记数据
 */
public class OffLightViewTag {

    public static final int ALBUM_ID_KEY = R.id.album_id;
    public static final int OFF_LIGHT_KEY = R.id.off_light_key;

    public static void setAlbumTags(View view, ItemInfoModel itemInfoModel) {
        try {
            // clean old
            view.setTag(ALBUM_ID_KEY, null);
            if (itemInfoModel == null) {
                return;
            }
            String styleId = itemInfoModel.getStyle().getName();
            if (!isSupportedStyle(styleId)) {
                return;
            }
            JSONObject data = itemInfoModel.getData();
            if (data == null) {
                LogUtils.e("offLight", "OffLightViewTag", "|setAlbumTags: itemInfoModel.getData is null");
                return;
            }
            ClipType clipType = getViewClipType(view);
            // Only rectangular clips get a tag. A missing or non-String focus tag counts as RECT.
            if (ClipType.RECT != clipType) {
                return;
            }
            String albumId = getAlbumId(data);
            if (!TextUtils.isEmpty(albumId)) {
                view.setTag(ALBUM_ID_KEY, albumId);
            }
        } catch (Exception e) {
            Log.e("OffLightViewTag", "setAlbumTags: has exception", e);
        }
    }

    /**
     * 检查是否支持该样式
     *
     * @param styleId 样式id
     * @return true, if supported
     */
    private static boolean isSupportedStyle(String styleId) {
        // The two image-text styles are the only unsupported ones. Every other style, including
        // null, passes.
        if ("vertical_img_text".equals(styleId) || "horizontal_img_text".equals(styleId)) {
            return false;
        }
        return true;
    }

    /**
     * 获取视频裁剪类型
     */
    public static ClipType getViewClipType(View view) {
        Object clipType = view.getTag(CardFocusHelper.TAG_FOCUS_RES);
        if (clipType instanceof String) {
            return ClipType.getClipType((String) clipType);
        }
        return ClipType.RECT;
    }

    //根据不同条件获取AlbumId
    private static String getAlbumId(JSONObject itemInfoModelJson) {
        // ALBUM ids return themselves. VIDEO ids return their albumId, or themselves when that is
        // empty or "0". Any other type returns null, and so does a qipuId that fails to parse,
        // since it stays DEFAULT. The caller tags nothing for both null and "".
        if (itemInfoModelJson == null) {
            return "";
        }
        String album_id = itemInfoModelJson.getString("qipuId");
        if (TextUtils.isEmpty(album_id) || "0".equals(album_id)) {
            return "";
        }
        EPGData.ResourceType resourceType = EPGData.ResourceType.DEFAULT;
        try {
            resourceType = DataHelper.getResourceType(Long.parseLong(album_id));
        } catch (Exception e) {
            Log.e("OffLightViewTag", "getAlbumId: qipuId=" + album_id, e);
        }
        if (resourceType == EPGData.ResourceType.ALBUM) {
            return album_id;
        } else if (resourceType == EPGData.ResourceType.VIDEO) {
            String upid = itemInfoModelJson.getString("albumId");
            if (TextUtils.isEmpty(upid) || "0".equals(upid)) {
                return album_id; // 使用自己
            } else {
                return upid; // 使用上级
            }
        } else {
            return null; // 类型无效
        }
    }

    /**
     * 获取该View的专辑Tag
     */
    public static String getAlbumTag(View view) {
        Object info = null;
        if (view == null) {
            return null;
        } else {
            info = view.getTag(ALBUM_ID_KEY);
        }
        String albumTag = null;
        // A tag of any other type gives null.
        if (info instanceof String) {
            albumTag = (String) info;
        }
        return albumTag;
    }

    /**
     * 是否已标记为显示
     */
    public static boolean isOffLightShown(View view) {
        Object tag = view == null ? null : view.getTag(OFF_LIGHT_KEY);
        // Only a Boolean true counts. A null view or a cleared tag gives false.
        return tag != null && (tag instanceof Boolean) && ((Boolean) tag);
    }

    /**
     * 标记为已显示
     */
    public static void setOffLightShown(View view) {
        if (view != null) {
            view.setTag(OFF_LIGHT_KEY, true);
        }
    }

    /**
     * 清除显示
     */
    public static void clearOffLightShown(View view) {
        if (view != null) {
            view.setTag(OFF_LIGHT_KEY, null);
        }
    }
}
