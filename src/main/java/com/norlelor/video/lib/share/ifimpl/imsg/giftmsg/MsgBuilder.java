package com.norlelor.video.lib.share.ifimpl.imsg.giftmsg;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.uikit2.data.data.processor.AlbumChannelLabeler;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.TimeUtils;
import com.norlelor.video.pushservice.IMsgContent;
import com.gitvfoxconn.video.R;

/**
 * Builds the local message contents: album recommendation (type 102, which RecMsgHandler.isRecMsg
 * matches), lottery (103) and gift (101).
 */
public class MsgBuilder {
    public static IMsgContent buildAlbumMsg(Album album) {
        IMsgContent msg = new IMsgContent();
        msg.related_aids = album.qpId;
        msg.related_vids = album.tvQid;
        // The id is server time in seconds, so two album messages built in the same second share
        // an id.
        msg.msg_id = getServerTimeSeconds();
        msg.msg_template_id = 2;
        msg.msg_level = 6;
        msg.msg_type = 102;
        msg.min_support_version = "7.10";
        msg.is_detailpage = 0;
        msg.page_jumping = 3;
        msg.style = 2;
        // The TV poster is preferred, and the plain picture is used only when it is empty.
        msg.url = AlbumChannelLabeler.appendSuffix(StringUtils.isEmpty(album.tvPic) ? album.pic : album.tvPic, "_260_360");
        msg.url_window = msg.url;
        msg.valid_till = TimeUtils.getTimeUntil("23:59:59");
        msg.localTime = DeviceUtils.getServerTimeMillis();
        msg.putExtraData("resourcelist", "2");
        return msg;
    }

    public static IMsgContent buildLotteryMsg(String url_window) {
        IMsgContent msg = new IMsgContent();
        msg.msg_title = ResourceUtil.getStr(R.string.share_point_msg_title);
        // The lottery id is fixed, so every lottery message carries the same id.
        msg.msg_id = 20180315;
        msg.msg_template_id = 2;
        msg.msg_level = 6;
        msg.msg_type = 103;
        msg.min_support_version = "8.3";
        msg.is_detailpage = 0;
        msg.page_jumping = 1;
        msg.style = 1;
        msg.url = "http://cms.tvportal.example/common/tv/account/lottery.html";
        msg.url_window = url_window;
        msg.valid_till = TimeUtils.getTimeUntil("23:59:59");
        msg.localTime = DeviceUtils.getServerTimeMillis();
        return msg;
    }

    public static IMsgContent buildGiftMsg(Gift gift) {
        IMsgContent msg = new IMsgContent();
        msg.msg_title = String.format(ResourceUtil.getStr(R.string.share_gift_msg_title), new Object[]{gift.copyWriting});
        msg.msg_id = buildGiftMsgId(gift.signDays);
        msg.msg_template_id = 2;
        msg.msg_level = 6;
        msg.msg_type = 101;
        msg.min_support_version = "8.1";
        msg.is_detailpage = 0;
        msg.page_jumping = 8;
        msg.style = 1;
        msg.url = gift.giftTips;
        msg.url_window = msg.url;
        // Both the delayed cancel and the expiry follow the split time from MsgTimeUtils2.
        msg.mDelayCancelTime = MsgTimeUtils2.getTodaySplitTime();
        msg.valid_till = MsgTimeUtils2.getSplitTimeExpiry();
        msg.localTime = DeviceUtils.getServerTimeMillis();
        return msg;
    }

    /**
     * The sign-in day is appended in decimal: day 7 gives 199010097 and day 12 gives 1990100912.
     * If building the id throws, defaultId is returned.
     */
    private static long buildGiftMsgId(int day) {
        String giftMsgId = "";
        long defaultId = 19901009;
        try {
            giftMsgId = String.valueOf(defaultId) + String.valueOf(day);
            return StringUtils.parse(giftMsgId, 19901009);
        } catch (Exception e) {
            LogUtils.e("iMsg/MsgBuildTools", "getGiftMsgId: failure. giftMsgId -> ", giftMsgId);
            return defaultId;
        }
    }

    private static long getServerTimeSeconds() {
        try {
            return DeviceUtils.getServerTimeMillis() / 1000;
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            return 19930201;
        }
    }
}
