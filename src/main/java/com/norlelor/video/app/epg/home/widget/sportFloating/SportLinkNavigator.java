package com.norlelor.video.app.epg.home.widget.sportFloating;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.LinkType;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.SportsForNewLoveUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the LinkType of a sports floating model to the page it should open.
 */
public class SportLinkNavigator {
    /**
     * Returns true only for link types "4", "5" and "11". It stays true even when the chosen
     * target opens nothing because its url or id is empty. A null linkType or any other type opens
     * nothing and returns false.
     */
    public static boolean openLink(Context context, LinkType linkType, String fc, String fv,
            int from) {
        boolean result = false;

        if (linkType != null) {
            String type = linkType.type;

            if (type.equals("4")) {
                openWebLink(context, linkType, fc, fv, from);
                result = true;
            } else if (type.equals("5")) {
                // A sports vipType sends type "5" to the sports shop. Any other vipType opens the
                // common web sports page.
                if (resolveSportsType(linkType) == 2) {
                    openSportsShop(context, fc, fv);
                } else {
                    openWebSportsPage(context, fc, fv, from);
                }
                result = true;
            } else if (type.equals("11")) {
                if (resolveSportsType(linkType) == 2) {
                    openSportPlay(context, linkType);
                } else {
                    playAlbumDetail(context, linkType);
                }
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns 2 when vipType marks a sports video, else 1. A blank vipType gives 1 without any
     * lookup. The Album exists only to feed isSportsVideo, with vipType and epVipType both set
     * from the same value.
     */
    private static int resolveSportsType(LinkType linkType) {
        int sportsType = 1;
        if (!StringUtils.isTrimEmpty(linkType.vipType)) {
            Album album = new Album();
            album.vipType = linkType.vipType;
            album.epVipType = linkType.vipType;
            if (SportsForNewLoveUtils.isSportsVideo(album)) {
                sportsType = 2;
            }
        }
        return sportsType;
    }

    public static void openWebLink(Context context, LinkType linkType, String fc,
            String fv, int from) {
        String link = linkType.url;
        // An empty url opens nothing. Otherwise fc and fv are merged into the url before routing.
        if (!StringUtils.isEmpty(link)) {
            HashMap<String, String> fcfv = new HashMap<>();
            fcfv.put("fc", fc);
            fcfv.put("fv", fv);
            String pageUrl = WebUtils.generatePageUrl(link, fcfv);
            ARouter.getInstance().build("/web/common")
                    .withString("pageUrl", pageUrl)
                    .navigation(context);
        }
    }

    private static void openWebSportsPage(Context context, String fc, String fv, int from) {
        HashMap<String, String> fcfv = new HashMap<>();
        fcfv.put("fc", fc);
        fcfv.put("fv", fv);
        // Only fc and fv reach the generated url. The other extras are passed empty.
        ARouter.getInstance().build("/web/common")
                .withInt("currentPageType", 1)
                .withString("incomeSrc", "")
                .withString("from", "")
                .withString("pageUrl", WebUtils.generateCommonPageUrl(1, fcfv))
                .withString("buyFrom", "")
                .navigation(context);
    }

    public static void openSportsShop(Context context, String fc, String fv) {
        ARouter.getInstance().build("/xassports/shop")
                .navigation(context);
    }

    public static void playAlbumDetail(Context context, LinkType linkType) {
        String qid = linkType.aid;
        String aid = linkType.cid;
        // Both ids must be non-empty, or no player page starts. LinkType.aid becomes qpId and
        // LinkType.cid becomes tvQid.
        if (!StringUtils.isEmpty(qid) && !StringUtils.isEmpty(aid)) {
            AlbumDetailPlayParamBuilder builder = new AlbumDetailPlayParamBuilder();
            Album album = new Album();
            album.qpId = qid;
            album.tvQid = aid;
            builder.setIsComplete(false);
            builder.setAlbumInfo(album);
            GetInterfaceTools.getPlayerProvider()
                    .getPlayerPageProvider()
                    .startAlbumDetailPlayerPage(context, builder);
        }
    }

    public static void openSportPlay(Context context, LinkType linkType) {
        String playId = linkType.aid;
        String playId2 = linkType.cid;
        // cid wins. aid is used only when cid is empty, and nothing happens when both are empty.
        if (!StringUtils.isEmpty(playId) || !StringUtils.isEmpty(playId2)) {
            String destVid = playId2;
            if (StringUtils.isEmpty(playId2)) {
                destVid = playId;
            }
            SportsForNewLoveUtils.goToSportPlay(context, destVid);
        }
    }
}
