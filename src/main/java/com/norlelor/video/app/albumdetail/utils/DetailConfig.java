package com.norlelor.video.app.albumdetail.utils;

import android.app.Activity;
import android.content.Intent;

import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.cache.AlbumInfoCacheManager;
import com.norlelor.video.app.albumdetail.data.model.EpisodeEntity;
import com.norlelor.video.app.player.utils.EpisodeDataUtils;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.OpenPageBackHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

public class DetailConfig {
    /**
     * Resolved once, when the class is loaded.
     */
    public static final int ITEM_WIDTH = ResourceUtil.getDimen(R.dimen.dimen_247dp);
    public static boolean isInteractAlbum(Album data){
        // Only interactType 1 counts as interactive.
        return isInteractType1(data);
    }

    public static boolean isInteractType1(Album album) {
        return album != null && album.interactType == 1;
    }


    public static boolean isKnowledgeDetail(Intent intent) {
        return "knowledge".equals(intent.getStringExtra("detail_type"));
    }

    public static boolean isSingleDetail(Intent intent) {
        return "single".equals(intent.getStringExtra("detail_type"));
    }


    /**
     * 是否单页详情页面
     */
    public static boolean isSingleJumpType(Album album) {
        if (album != null) {
            String singleJumpType = GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().getDetailJumpType(album);
            return "single".equals(singleJumpType);
        }
        return false;
    }

    public static boolean isSeriesUpdating(Album album) {
        if (album == null) {
            return false;
        }
        if (album.isSeries != 1) {
            return false;
        }

        // When sourceCode is set to something other than "0", only isFinish decides, and the
        // episode counts are ignored.
        if (!StringUtils.isEmpty(album.sourceCode) && !"0".equals(album.sourceCode)) {
            if (album.isFinish == 0) {
                return true;
            }
            return false;
        }

        int tvsets = album.tvsets;
        // A tvsets of 0 means the total is unknown, so the album keeps counting as updating. For
        // example, tvsets 30 with tvCount 12 is updating, and tvCount 30 is not.
        if (album.tvCount >= tvsets && tvsets != 0) {
            return false;
        }

        return true;
    }


    /**
     * True only for the episode that marks the latest playable update of a series that is still
     * updating.
     */
    public static boolean isPlayableEpisode(Album album, List<Album> episodeList) {
        if (ListUtils2.isEmpty(episodeList) || album == null || album.isSeries != 1) {
            return false;
        }

        // For source-based albums, the episode whose time equals the cached source update time is
        // the one that matches.
        if (!StringUtils.isEmpty(album.sourceCode) && !"0".equals(album.sourceCode)) {
            String focusUpdateTime = AlbumInfoCacheManager.getInstance().getSourceUpdateTime();

            if (StringUtils.equals(album.time, focusUpdateTime)) {
                return true;
            }

            return false;
        }

        int tvsets = album.tvsets;
        int tvCount = album.tvCount;
        boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip();

        if (tvCount < tvsets || 0 == tvsets) {
            // VIP users match the newest released episode. Other users match the highest-order
            // free feature episode.
            if (isVip) {
                return album.order == tvCount;
            }

            int lastVipOrder = getLastFeatureOrder(episodeList);
            return album.order == lastVipOrder;
        }

        return false;
    }

    /**
     * Returns the largest order among feature-film episodes with no pay mark, or -1 when there are
     * none.
     */
    private static int getLastFeatureOrder(List<Album> episodeList) {
        int order = -1;
        if (episodeList != null && episodeList.size() > 0) {
            for (Album data : episodeList) {
                boolean isFeature = TVApiTool.getContentType(data.contentType, data.chnId) == ContentType.FEATURE_FILM
                        && StringUtils.isEmpty(EpisodeDataUtils.getPayMarkUrl(data));
                if (isFeature && order < data.order) {
                    order = data.order;
                }
            }
        }

        return order;
    }

    public static boolean isDiamondInfoDisabled() {
        return GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().isDisableShowDiamondInfo();
    }


    public static boolean isTvDiamondVip2() {
        return GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip();
    }


    public static boolean isDetailBannerShown(Activity activity) {
        EpisodeEntity episode = DetailViewModelProvider.getBasicInfoViewModel(activity).getTabData();
        return episode != null && episode.isUnlockable();
    }


    public static boolean isDetailTab(Activity activity) {
        Intent intent = activity.getIntent();
        boolean isDetailTab = false;
        if (intent != null) {
            String backKeyStrategy = OpenPageBackHelper.getBackKeyStrategy(activity);
            String from = intent.getStringExtra("from");
            // This requires back-key strategy "1" or "3", an external "from", and the detail-page
            // test being off. For any external entry, exactly one of isDetailTab and
            // isDetailFromOutside is true.
            isDetailTab = backKeyStrategy != null && (backKeyStrategy.equals("1") || backKeyStrategy.equals("3"))
                    && from != null
                    && (from.startsWith("openAPI") || from.equals("detailplayer_exit") || from.equals("openAPI_detail"))
                    && isDetailPageAbtestOff(activity);
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailConfig", "isDetailTab = ", isDetailTab);
        }
        return isDetailTab;
    }

    public static boolean isDetailFromOutside(Activity activity) {
        Intent intent = activity.getIntent();
        boolean isOpenapiIn = false;
        if (intent != null) {
            String backKeyStrategy = OpenPageBackHelper.getBackKeyStrategy(activity);
            String from = intent.getStringExtra("from");
            isOpenapiIn = from != null
                    && (from.startsWith("openAPI") || from.equals("detailplayer_exit") || from.equals("openAPI_detail"));
            // These entries are handled as the detail tab instead, so they do not count as coming
            // from outside.
            if (backKeyStrategy != null && (backKeyStrategy.equals("1") || backKeyStrategy.equals("3"))
                    && isDetailPageAbtestOff(activity)) {
                isOpenapiIn = false;
            }
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("DetailConfig", "isDetailFromOutside = ", isOpenapiIn);
        }
        return isOpenapiIn;
    }

    public static boolean isOpenApiFrom(Activity activity) {
        Intent intent = activity.getIntent();
        String from = "";
        // A missing intent or "from" extra is treated as an empty string, which gives false.
        if (intent != null) {
            from = intent.getStringExtra("from");
            if (from == null) {
                from = "";
            }
        }
        return from.startsWith("openAPI") || from.equals("detailplayer_exit") || from.equals("openAPI_detail");
    }

    public static boolean isDetailPageAbtestOff(Activity activity) {
        String isAbStr = "";
        Intent intent = activity.getIntent();
        if (intent != null) {
            isAbStr = intent.getStringExtra("openapk_detail_page_abtest");
        }
        // Any value other than "1" counts as off, including a missing extra or a missing intent.
        return !"1".equals(isAbStr);
    }


    public static boolean isDetailCardAbtestOff(Activity activity) {
        String isAbStr = "";
        Intent intent = activity.getIntent();
        if (intent != null) {
            isAbStr = intent.getStringExtra("openapk_detail_card_abtest");
        }
        // Any value other than "1" counts as off, including a missing extra or a missing intent.
        return !"1".equals(isAbStr);
    }

}
