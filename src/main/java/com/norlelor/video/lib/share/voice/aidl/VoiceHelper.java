package com.norlelor.video.lib.share.voice.aidl;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.norlelor.video.fusion.voice.bean.PlayerInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class VoiceHelper {

    /** The voice page registration actions (sent as the message's id). */
    public static final String ACTION_REGISTER_PAGE = "registerPage";
    public static final String ACTION_UNREGISTER_PAGE = "unRegisterPage";

    /**
     * The context a page registers with the voice side: {"tabName", "channelId", "albumId",
     * "tvId", "page"} as JSON (null values as "").
     */
    public static String getPageContext(String tabName, String channelId, String albumId, String tvId, String page) {
        com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject(true);
        o.put("tabName", tabName == null ? "" : tabName);
        o.put("channelId", channelId == null ? "" : channelId);
        o.put("albumId", albumId == null ? "" : albumId);
        o.put("tvId", tvId == null ? "" : tvId);
        o.put("page", page == null ? "" : page);
        return o.toJSONString();
    }

    // {"source": {"videoId": "[视频ID]","provider": "[提供方]","offsetInSeconds": [播放的秒数],"opEndInSeconds": [片头结束的秒数], "edStartInSeconds": [片尾开始的秒数]},
    // "playerActivity": "[播放器状态]",
    // "screenMode": "[当前播放的屏幕模式]",
    // "playerFunctionsEnabled": ["[enabled FunctionName]"]}
    public static String getRegisterClientContext(PlayerInfo playerInfo) {
        String ret;
        // A null PlayerInfo yields an empty string, not JSON.
        if (playerInfo == null) {
            ret = "";
        } else {
            String edInfo = "";
            // The intro-end and outro-start fields are sent only when both are positive. If either
            // is zero, neither appears.
            if (playerInfo.getOpEndInSeconds() > 0 && playerInfo.getEdStartInSeconds() > 0) {
                edInfo = ",\"opEndInSeconds\": " + playerInfo.getOpEndInSeconds() +
                		",\"edStartInSeconds\": " + playerInfo.getEdStartInSeconds();
            }
            // castEnable becomes the only quoted entry of playerFunctionsEnabled; an empty value
            // gives [].
            String castEnableInfo = TextUtils.isEmpty(playerInfo.getCastEnable()) ? "" : "\"" + playerInfo.getCastEnable() + "\"";
            String provider = TextUtils.isEmpty(playerInfo.getProvider()) ? "" : playerInfo.getProvider();
            String screenMode = TextUtils.isEmpty(playerInfo.getScreenMode()) ? "" : playerInfo.getScreenMode();

            // Example: videoId "v1", empty provider, offset 30, status "play", no intro or outro
            // gives {"source": {"videoId": "v1","provider":"","offsetInSeconds":
            // 30},"playerActivity":"play","screenMode":"","playerFunctionsEnabled" : []}.
            ret =
                    "{\"source\": " +
                            "{" +
                                "\"videoId\": \"" + playerInfo.getVideoId() + "\"," +
                                "\"provider\":\"" + provider + "\"," +
                                "\"offsetInSeconds\": " + playerInfo.getOffsetInSeconds() +
                                edInfo +
                            "}," +
                            "\"playerActivity\":\"" + playerInfo.getPlayerStatus() + "\"," +
                            "\"screenMode\":\"" + screenMode + "\"," +
                            "\"playerFunctionsEnabled\" : [" + castEnableInfo + "]" +
                    "}";
        }
        return ret;
    }

    /**
     * Reads up to bufLenth bytes from pfd and decodes them as UTF-8. When pfd is null, ret is
     * returned unchanged.
     */
    public static String getDirective(String ret, int bufLenth, ParcelFileDescriptor pfd) {
        if (pfd != null) {
            byte[] bufferBytes = new byte[bufLenth];
            FileInputStream inputStream = new FileInputStream(pfd.getFileDescriptor());
            try {
                inputStream.read(bufferBytes);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                ret = (new String(bufferBytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
