package com.norlelor.video.app.tob.pingback;

import android.util.Log;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.project.Project;

import java.io.UnsupportedEncodingException;

public class PingbackUtils {

    /**
     * Encoding and decoding as UTF-8 gives back an equal string; UTF-8 is always supported, so the
     * catch does not fire in practice. A null argument throws.
     */
    private static void logPingback(String pingbackStr) {
        try {
            String pingback = new String(pingbackStr.getBytes("UTF-8"), "UTF-8");
            Log.d("CH_ER_COLLECT", pingback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Output is a pipe-separated header followed by semicolon-separated key=value pairs, e.g.
     * "...reportInfo:version=<v>;action=click;cateid=1;cvalue=News;Page=Home". Null arguments
     * appear as the text "null".
     */
    public static void sendChannelPingback(String action,String cateId,String cvalue,String pageStr) {
        Log.d("ToBPingbackUtils", "sendToBPingback, action=" + action + " ,chnId=" + cateId + " ,chnName=" + cvalue + " ,page=" + pageStr);
        StringBuilder sb = new StringBuilder();
        sb.append("reportType:action|saveType:append|sort:VIDEO_APP|subClass:ptqyvideo|");
        sb.append("reportInfo:version=");
        sb.append(Project.getInstance().getBuild().getVersionString());
        sb.append(";action=");
        sb.append(action);
        sb.append(";cateid=");
        sb.append(cateId);
        sb.append(";cvalue=");
        sb.append(cvalue);
        sb.append(";Page=");
        sb.append(pageStr);
        String pingback = sb.toString();
        logPingback(pingback);
    }

    /**
     * Three shapes: no album or an empty qpId gives only action and Page; start on Video_VOD or
     * add on Video_Fav also sends vid, cid and cateid; any other album action sends vid and cid
     * without cateid.
     */
    public static void sendAlbumPingback(Album album, String action,String pageStr) {
        Log.d("ToBPingbackUtils", "sendToBPingback, action=" + action + " ,page=" + pageStr + " ,album=" + album);
        String pingback = null;
        String version = Project.getInstance().getBuild().getVersionString();
        // qpId must be non-null whenever album is set, because equals is called on it.
        if (album != null && !album.qpId.equals("")) {
            if (("start".equals(action) && "Video_VOD".equals(pageStr)) || ("add".equals(action) && "Video_Fav".equals(pageStr))) {
                StringBuilder sb = new StringBuilder();
                sb.append("reportType:action|saveType:append|sort:VIDEO_APP|subClass:ptqyvideo|reportInfo:version=");
                sb.append(version);
                sb.append(";action=");
                sb.append(action);
                sb.append(";vid=");
                sb.append(album.tvQid);
                sb.append(";cid=");
                sb.append(album.qpId);
                sb.append(";cateid=");
                sb.append(album.chnId);
                sb.append(";Page=");
                sb.append(pageStr);
                pingback = sb.toString();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("reportType:action|saveType:append|sort:VIDEO_APP|subClass:ptqyvideo|reportInfo:version=");
                sb.append(version);
                sb.append(";action=");
                sb.append(action);
                sb.append(";vid=");
                sb.append(album.tvQid);
                sb.append(";cid=");
                sb.append(album.qpId);
                sb.append(";Page=");
                sb.append(pageStr);
                pingback = sb.toString();
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("reportType:action|saveType:append|sort:VIDEO_APP|subClass:ptqyvideo|reportInfo:version=");
            sb.append(version);
            sb.append(";action=");
            sb.append(action);
            sb.append(";Page=");
            sb.append(pageStr);
            pingback = sb.toString();
        }
        logPingback(pingback);
    }

}
