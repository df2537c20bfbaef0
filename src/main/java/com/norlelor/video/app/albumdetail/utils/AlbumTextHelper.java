package com.norlelor.video.app.albumdetail.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Director;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.albumdetail.data.cache.AlbumInfoCacheManager;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.app.albumdetail.ui.views.CenteredDrawableSpan;
import com.norlelor.video.app.iptv.IptvStateHelper;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumTextHelper {
    /**
     * Takes the first four characters of time when its trimmed form has at least four, otherwise
     * returns empty. argAlbum must not be null.
     */
    public static String getYear(Album argAlbum) {
        String year = "";
        String date = argAlbum.time;

        if (!TextUtils.isEmpty(date) && date.trim().length() >= 4) {
            year = date;

            if (year.length() > 4) {
                year = year.substring(0, 4);
            }
        }

        return year;
    }

    /**
     * Label followed by up to 13 guest names separated by spaces; the knowledge flag only changes
     * the label. Empty when the album, cast or guest is missing.
     */
    public static String getCast(Album argAlbum, Context argContext, boolean isKnowledge) {
        String guestStr = "";

        if (argAlbum != null && argAlbum.cast != null && !StringUtils.isEmpty(argAlbum.cast.guest)) {
            StringBuilder sb = new StringBuilder();
            String tempStr = argAlbum.cast.guest;

            if (isKnowledge) {
                sb.append(argContext.getString(R.string.detail_album_info_knowledge_main_actor).trim())
                        .append(formatTypeStr(tempStr.trim(), new int[]{13}));
            } else {
                sb.append(argContext.getString(R.string.detail_album_info_guest).trim())
                        .append(formatTypeStr(tempStr.trim(), new int[]{13}));
            }

            guestStr = sb.toString();
        }

        return guestStr;
    }

    /**
     * Label followed by up to 13 main actor names separated by spaces; a knowledge detail intent
     * changes the label.
     */
    public static String getPerformer(Activity activity) {
        String actor = AlbumInfoTools.getMainActor(activity);

        if (StringUtils.isEmpty(actor)) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            LogUtils.i("AlbumDetail/Utils/AlbumTextHelper", "<< getPerformer, performer=" + actor);
            if (DetailConfig.isKnowledgeDetail(activity.getIntent())) {
                sb.append(activity.getString(R.string.detail_album_info_knowledge_main_actor).trim())
                        .append(formatTypeStr(actor.trim(), new int[]{13}));
            } else {
                sb.append(activity.getString(R.string.detail_album_info_main_actor).trim())
                        .append(formatTypeStr(actor.trim(), new int[]{13}));
            }
            LogUtils.i("AlbumDetail/Utils/AlbumTextHelper", "<< getPerformer, ret=" + sb.toString());

            return sb.toString();
        }
    }

    /**
     * Pairs the comma-separated names and ids by position. Once the ids run out, the remaining
     * names are dropped. The id string must be non-null whenever names are present. Returns null,
     * not an empty list, when there are no names.
     */
    public static List<Director> getDirectors(Activity argActivity) {
        String actors = AlbumInfoTools.getMainActor(argActivity);
        String actorIds = AlbumInfoTools.getMainActorIds(argActivity);
        if (!StringUtils.isEmpty(actors)) {
            List<Director> directors = new ArrayList<>();
            List<String> actorNames = Arrays.asList(actors.split(","));
            List<String> actorIdList = Arrays.asList(actorIds.split(","));

            for (int i = 0; i < actorNames.size(); i++) {
                String actorName = actorNames.get(i);
                Director director = new Director();
                director.name = actorName;
                if (actorIdList.size() <= i) {
                    break;
                }
                director.id = actorIdList.get(i);
                directors.add(director);
            }

            return directors;
        } else {
            return null;
        }
    }

    /**
     * Hosts come before guests. The result is never null, even when both parsers return null.
     */
    public static List<Director> getAllDirectors(Activity argActivity) {
        List<Director> allDirectors = new ArrayList<>();
        List<Director> directorsPrimary = parseDirectorsPrimary(argActivity);
        List<Director> directorsSecondary = parseDirectorsSecondary(argActivity);
        if (!ListUtils.isEmpty(directorsPrimary)) {
            allDirectors.addAll(directorsPrimary);
        }
        if (!ListUtils.isEmpty(directorsSecondary)) {
            allDirectors.addAll(directorsSecondary);
        }
        return allDirectors;
    }

    /**
     * Same pairing as getDirectors, over host names and ids.
     */
    private static List<Director> parseDirectorsPrimary(Activity argActivity) {
        String actors = AlbumInfoTools.getHost(argActivity);
        String actorIds = AlbumInfoTools.getHostIds(argActivity);
        if (!StringUtils.isEmpty(actors)) {
            List<Director> directors = new ArrayList<>();
            List<String> actorNames = Arrays.asList(actors.split(","));
            List<String> actorIdList = Arrays.asList(actorIds.split(","));

            for (int i = 0; i < actorNames.size(); i++) {
                String actorName = actorNames.get(i);
                Director director = new Director();
                director.name = actorName;
                if (actorIdList.size() <= i) {
                    break;
                }
                director.id = actorIdList.get(i);
                directors.add(director);
            }
            return directors;
        } else {
            return null;
        }
    }

    /**
     * Same pairing as getDirectors, over guest names and ids.
     */
    private static List<Director> parseDirectorsSecondary(Activity argActivity) {
        String actors = AlbumInfoTools.getGuest(argActivity);
        String actorIds = AlbumInfoTools.getGuestIds(argActivity);
        if (!StringUtils.isEmpty(actors)) {
            List<Director> directors = new ArrayList<>();
            List<String> actorNames = Arrays.asList(actors.split(","));
            List<String> actorIdList = Arrays.asList(actorIds.split(","));

            for (int i = 0; i < actorNames.size(); i++) {
                String actorName = actorNames.get(i);
                Director director = new Director();
                director.name = actorName;
                if (actorIdList.size() <= i) {
                    break;
                }
                director.id = actorIdList.get(i);
                directors.add(director);
            }
            return directors;
        } else {
            return null;
        }
    }

    /**
     * Text only for a series that is not source type and has a positive total.
     */
    private static String getSeasonCountText(Album argAlbum, Context argContext) {
        StringBuilder sb = new StringBuilder();
        int tvTotleCount = argAlbum.tvsets;
        if (argAlbum.isSeries() && !argAlbum.isSourceType()) {
            if (tvTotleCount > 0) {
                sb.append(argContext.getString(R.string.tv_sum)).append(tvTotleCount)
                        .append(argContext.getString(R.string.set));
            }
        }
        return sb.toString();
    }

    /**
     * Same rule as the season count, using the updated episode count.
     */
    private static String getUpdateCountText(Album argAlbum, Context argContext) {
        StringBuilder sb = new StringBuilder();
        int tvUpdateCount = argAlbum.tvCount;
        if (argAlbum.isSeries() && !argAlbum.isSourceType()) {
            if (tvUpdateCount > 0) {
                sb.append(argContext.getString(R.string.tv_update))
                        .append(tvUpdateCount).append(argContext.getString(R.string.set));
            }
        }

        return sb.toString();
    }

    /**
     * A score of "0.0" counts as no score and gives an empty string.
     */
    public static String getScoreText(Album argAlbum, Context argContext) {
        StringBuilder sb = new StringBuilder();
        if (argAlbum != null) {
            String score = argAlbum.getScore();
            if (StringUtils.isEmpty(score) || score.equals("0.0")) {

            } else {
                sb.append(argContext.getString(R.string.detail_album_info_score)).append(score);
            }
        }

        return sb.toString();
    }

    private static String getHotCountText(AlbumInfo2 argAlbum, Context argContext) {
        StringBuilder sb = new StringBuilder();
        if (argAlbum != null) {
            String hot = argAlbum.hot;
            if (StringUtils.isEmpty(hot)) {
                return sb.toString();
            }
            int hotLength = hot.length();
            sb.append(argContext.getString(R.string.detail_album_info_hot_count));

            // Below 5 digits the value is shown as is. From 5 digits on it is shown in utils_wan
            // units with one cut decimal: 12345 gives "1.2", 123456 gives "12.3".
            if (hotLength < 5) {
                sb.append(hot);
            } else {
                sb.append(hot.substring(0, hotLength - 4));
                sb.append(".");
                sb.append(hot.substring(hotLength - 4, hotLength - 3));
                sb.append(argContext.getString(R.string.utils_wan));
            }

            return sb.toString();
        } else {
            return sb.toString();
        }
    }

    public static String getPlayCountText(Album argAlbum, Context argContext) {
        StringBuilder sb = new StringBuilder();

        if (argAlbum == null) {
            return "";
        }

        String pCount = argAlbum.pCount;
        // A count of "0" is treated as no count and gives an empty string.
        if (StringUtils.isEmpty(pCount) || pCount.equals("0")) {
            return sb.toString();
        }

        int pCountLength = pCount.length();
        sb.append(argContext.getString(R.string.detail_album_info_play_count));

        // pCount is read as a plain digit string, so the unit is chosen by digit count. Digits are
        // cut, never rounded. Example: 12345 gives 12,345.
        if (pCountLength < 6) {
            // 99,999
            sb.append(formatGroupedNumber(pCount));
        } else if (pCountLength < 7) {
            // 10.0万 --> 99.9万
            sb.append(pCount.substring(0, 2));
            sb.append(".");
            // Example: 123456 gives "12.3" followed by the utils_wan unit.
            sb.append(pCount.charAt(2));
            sb.append(argContext.getString(R.string.utils_wan));
        } else if (pCountLength < 9) {
            // 100万 -> 9999万
            sb.append(pCount.substring(0, pCountLength - 4));
            // Example: 12345678 gives "1234" followed by the utils_wan unit.
            sb.append(argContext.getString(R.string.utils_wan));
        } else {
            // 亿，保留两位小数
            sb.append(pCount.substring(0, pCountLength - 8));
            // Example: 123456789 gives "1" + "." + "23" followed by the utils_yi unit; the lower
            // six digits are dropped.
            sb.append(".");
            sb.append(pCount.substring(pCountLength - 8, pCountLength - 6));
            sb.append(argContext.getString(R.string.utils_yi));
        }


        return sb.toString();
    }

    /**
     * len is in seconds. Under 60 it is shown in seconds, otherwise in whole minutes, cut down:
     * 150 shows 2 minutes. A negative value gives an empty string.
     */
    private static String getDurationText(Album argAlbum, Context argContext) {
        StringBuilder sb = new StringBuilder();

        if (StringUtils.isEmpty(argAlbum.len)) {
        } else {
            int duration = StringUtils.parse(argAlbum.len, 0);
            if (duration < 0) {
            } else if (duration < 60) {
                sb.append(duration + argContext.getString(R.string.play_second));
            } else {
                sb.append(StringUtils.parse(argAlbum.len, 0) / 60 + argContext.getString(R.string.play_minite));
            }
        }

        return sb.toString();
    }

    /**
     * At most three comma-separated tags, joined by spaces.
     */
    private static String getTagText(Album argAlbum) {
        if (StringUtils.isEmpty(argAlbum.tag)) {
            return "";
        } else {
            return formatTypeStr(argAlbum.tag, new int[]{3});
        }
    }

    /**
     * Order: score, badge, hot or play count, year, update count, season count. Detail info
     * supplies the album when present. hotSwitch 0 picks the play count, 1 or 2 the hot count, and
     * any other value shows neither.
     */
    public static SpannableStringBuilder buildAlbumInfo(int tagheight, Activity activity) {
        SpannableStringBuilder builder;
        builder = new SpannableStringBuilder();
        AlbumDetailViewModel basicInfoViewModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
        if (basicInfoViewModel != null) {

            Album album;
            if (basicInfoViewModel.getDetailInfo() == null) {
                album = basicInfoViewModel.getAlbum();
            } else {
                album = basicInfoViewModel.getDetailInfo().getAlbum();
            }

            if (album != null) {

                if (!StringUtils.isEmpty(getScoreText(album, activity))) {
                    builder = appendFirstColorText(builder, getScoreText(album, activity));
                }
                // Comes right after the score so the badge's divider appears only when a score was
                // shown.
                appendBadge(builder, album, tagheight, activity);
                if (basicInfoViewModel.getDetailInfo() != null) {
                    AlbumInfo2 albumInfo = basicInfoViewModel.getDetailInfo();
                    String hotString = "";
                    if (albumInfo.hotSwitch == 0) {
                        hotString = AlbumTextHelper.getPlayCountText(albumInfo.getAlbum(), activity);
                    } else if (albumInfo.hotSwitch == 1) {
                        hotString = getHotCountText(albumInfo, activity);
                    } else if (albumInfo.hotSwitch == 2) {
                        hotString = getHotCountText(albumInfo, activity);
                    }
                    builder = appendWithDivider(activity, builder, hotString);
                } else {
                    builder = appendWithDivider(activity, builder, AlbumTextHelper.getPlayCountText(basicInfoViewModel.getAlbum(), activity));
                }

                builder = appendWithDivider(activity, builder, getYear(album));
                int tvTotleCount = album.tvsets;
                int tvUpdateCount = album.tvCount;
                // The update count is left out only when the total is known and already reached,
                // so finished series show just the total.
                if (tvTotleCount > tvUpdateCount || tvTotleCount == 0) {
                    builder = appendWithDivider(activity, builder, getUpdateCountText(album, activity));
                }

                builder = appendWithDivider(activity, builder, getSeasonCountText(album, activity));
            }
        }

        return builder;
    }

    /**
     * Order: hot or play count, update count, season count, year, then the badge last. No score is
     * shown.
     */
    public static SpannableStringBuilder buildAlbumInfoVariantA(int tagheight, Activity activity) {
        SpannableStringBuilder builder;
        builder = new SpannableStringBuilder();
        AlbumDetailViewModel basicInfoViewModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
        if (basicInfoViewModel != null) {

            Album album;
            if (basicInfoViewModel.getDetailInfo() != null) {
                AlbumInfo2 albumInfo = basicInfoViewModel.getDetailInfo();
                album = albumInfo.getAlbum();

                String hotString = "";
                if (albumInfo.hotSwitch == 0) {
                    hotString = AlbumTextHelper.getPlayCountText(album, activity);
                } else if (albumInfo.hotSwitch == 1) {
                    hotString = getHotCountText(albumInfo, activity);
                } else if (albumInfo.hotSwitch == 2) {
                    hotString = getHotCountText(albumInfo, activity);
                }

                if (!StringUtils.isEmpty(hotString)) {
                    builder = appendWithDivider(activity, builder, hotString);
                }
            } else {
                album = basicInfoViewModel.getAlbum();
                builder = appendWithDivider(activity, builder, AlbumTextHelper.getPlayCountText(album, activity));
            }



                int tvTotleCount = album.tvsets;
                int tvUpdateCount = album.tvCount;
                if (tvTotleCount > tvUpdateCount || tvTotleCount == 0) {
                    builder = appendWithDivider(activity, builder, getUpdateCountText(album, activity));
                }

                builder = appendWithDivider(activity, builder, getSeasonCountText(album, activity));

            builder = appendWithDivider(activity, builder, getYear(album));

            appendBadge(builder, album, tagheight, activity);
        }

        return builder;
    }

    /**
     * Adds at most one badge, picked in this order: VIP type "1", single pay, coupon, VIP. A
     * divider goes in front only when the builder already has text.
     */
    public static void appendBadge(SpannableStringBuilder builder, Album album, int tagheight, Context context) {
        String content = null;
        if(album != null && VIPType.checkVipType("1", album)) {
            content = ResourceUtil.getStr(R.string.btn_tennis);
        }else if (AlbumInfoTools.isSinglePayAlbum(album)) {
            content = ResourceUtil.getStr(R.string.price_reminder);
        } else if (album != null && album.isCoupon()) {
            content = ResourceUtil.getStr(R.string.coupon_reminder);
        } else if (album != null && AlbumInfoTools.isVipAlbum(album)) {
            content = ResourceUtil.getStr(R.string.btn_vip);
        }

        if (content != null) {
            if (!StringUtils.isEmpty(builder)) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.detail_album_info_divider_color_new));
                int start = builder.length();
                builder.append(context.getString(R.string.detail_album_info_division));
                builder.setSpan(colorSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            LinearForgroundColorSpan linearForgroundColorSpan = new LinearForgroundColorSpan();
            linearForgroundColorSpan.setColors(new int[]{Color.parseColor("#ebd28b"), Color.parseColor("#d5a067")});
            linearForgroundColorSpan.setHeight(tagheight);

            int start = builder.length();
            builder.append(content);

            // The span end is exclusive, so text appended after the badge does not take the
            // gradient.
            builder.setSpan(linearForgroundColorSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Order: hot or play count, badge, year, update date text.
     */
    public static SpannableStringBuilder buildAlbumInfoVariantB(int tagheight, Activity activity) {
        SpannableStringBuilder builder;
        builder = new SpannableStringBuilder();
        AlbumDetailViewModel basicInfoViewModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
        if (basicInfoViewModel != null) {
            Album album;
            if (basicInfoViewModel.getDetailInfo() != null) {
                AlbumInfo2 albumInfo = basicInfoViewModel.getDetailInfo();
                album = albumInfo.getAlbum();
                String hotString = "";
                if (albumInfo.hotSwitch == 0) {
                    hotString = AlbumTextHelper.getPlayCountText(album, activity);
                } else if (albumInfo.hotSwitch == 1) {
                    hotString = getHotCountText(albumInfo, activity);
                } else if (albumInfo.hotSwitch == 2) {
                    hotString = getHotCountText(albumInfo, activity);
                }
                builder = appendWithDivider(activity, builder, hotString);
            } else {
                album = basicInfoViewModel.getAlbum();
                builder = appendWithDivider(activity, builder, AlbumTextHelper.getPlayCountText(album, activity));
            }

            appendBadge(builder, album, tagheight, activity);

            builder = appendWithDivider(activity, builder, getYear(album));


            builder = appendWithDivider(activity, builder, getUpdateEpisodeText(activity));

        }
        return builder;
    }

    /**
     * Order: hot or play count, year, badge; no score.
     */
    public static SpannableStringBuilder buildAlbumInfoVariantC(int tagheight, Activity activity) {
        SpannableStringBuilder builder;
        builder = new SpannableStringBuilder();
        AlbumDetailViewModel basicInfoViewModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
        if (basicInfoViewModel != null) {

            Album album;
            if (basicInfoViewModel.getDetailInfo() == null) {
                album = basicInfoViewModel.getAlbum();
            } else {
                album = basicInfoViewModel.getDetailInfo().getAlbum();
            }

                if (basicInfoViewModel.getDetailInfo() != null) {
                    AlbumInfo2 albumInfo = basicInfoViewModel.getDetailInfo();
                    String hotString = "";
                    if (albumInfo.hotSwitch == 0) {
                        hotString = AlbumTextHelper.getPlayCountText(albumInfo.getAlbum(), activity);
                    } else if (albumInfo.hotSwitch == 1) {
                        hotString = getHotCountText(albumInfo, activity);
                    } else if (albumInfo.hotSwitch == 2) {
                        hotString = getHotCountText(albumInfo, activity);
                    }
                    if(!StringUtils.isEmpty(hotString)) {
                        builder = appendWithDivider(activity, builder, hotString);
                    }
                } else {
                    builder = appendWithDivider(activity, builder, AlbumTextHelper.getPlayCountText(basicInfoViewModel.getAlbum(), activity));
                }

                builder = appendWithDivider(activity, builder, getYear(album));
                appendBadge(builder, album, tagheight, activity);
        }
        return builder;
    }

    /**
     * Order: score, badge, hot or play count, year, duration, tags.
     */
    public static SpannableStringBuilder buildAlbumInfoVariantD(int tagheight, Activity activity) {
        SpannableStringBuilder builder;
        builder = new SpannableStringBuilder();
        AlbumDetailViewModel basicInfoViewModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
        if (basicInfoViewModel != null) {

            Album album;
            if (basicInfoViewModel.getDetailInfo() == null) {
                album = basicInfoViewModel.getAlbum();
            } else {
                album = basicInfoViewModel.getDetailInfo().getAlbum();
            }
            if (!StringUtils.isEmpty(getScoreText(album, activity))) {
                builder = appendFirstColorText(builder, getScoreText(album, activity));
            }
            appendBadge(builder, album, tagheight, activity);
                if (basicInfoViewModel.getDetailInfo() != null) {
                    AlbumInfo2 albumInfo = basicInfoViewModel.getDetailInfo();
                    String hotString = "";
                    if (albumInfo.hotSwitch == 0) {
                        hotString = AlbumTextHelper.getPlayCountText(albumInfo.getAlbum(), activity);
                    } else if (albumInfo.hotSwitch == 1) {
                        hotString = getHotCountText(albumInfo, activity);
                    } else if (albumInfo.hotSwitch == 2) {
                        hotString = getHotCountText(albumInfo, activity);
                    }
                    builder = appendWithDivider(activity, builder, hotString);
                } else {
                    builder = appendWithDivider(activity, builder, AlbumTextHelper.getPlayCountText(basicInfoViewModel.getAlbum(), activity));
                }
                builder = appendWithDivider(activity, builder, getYear(album));
                builder = appendWithDivider(activity, builder, getDurationText(album, activity));
                builder = appendWithDivider(activity, builder, getTagText(album));
        }
        return builder;
    }

    /**
     * Groups digits in threes from the right, joined by commas: 1234567 gives 1,234,567 and 123
     * stays 123.
     */
    private static String formatGroupedNumber(String argStr) {
        if (StringUtils.isEmpty(argStr)) {
            return "";
        } else {
            List<String> numStrKeys = new ArrayList<>();

            String tempStr = argStr;
            while (tempStr.length() > 3) {
                String splitStr = tempStr.substring(tempStr.length() - 3);
                numStrKeys.add(splitStr);
                tempStr = tempStr.substring(0, tempStr.length() - 3);
            }

            numStrKeys.add(tempStr);

            StringBuilder sb = new StringBuilder();
            for (int i = numStrKeys.size() - 1; i > 0; --i) {
                sb.append(numStrKeys.get(i)).append(",");
            }

            sb.append(numStrKeys.get(0));

            return sb.toString();
        }
    }

    /**
     * Splits on commas, keeps at most argChar[0] items and joins them with single spaces:
     * "a,b,c,d" with limit 3 gives "a b c". Without a limit every item is kept.
     */
    private static String formatTypeStr(String argType, int... argChar) {
        if (StringUtils.isEmpty(argType)) {
            return "";
        } else {
            String[] splitType = argType.split(",");
            int count = splitType.length;
            if (argChar != null && argChar.length > 0 && count > argChar[0]) {
                count = argChar[0];
            }

            StringBuilder sb = new StringBuilder();
            int index = 0;
            while (index < count) {
                sb.append(splitType[index]);
                if (index < count - 1) {
                    sb.append(" ");
                }
                ++index;
            }

            LogUtils.i("AlbumDetail/Utils/AlbumTextHelper", "<< getTypeStr, ret=" + sb.toString());
            return sb.toString();
        }
    }

    /**
     * Turns yyyyMMdd into yyyy-MM-dd, e.g. 12345678 gives 1234-56-78. Characters after the eighth
     * are ignored; input shorter than 8 gives an empty string.
     */
    public static String formatDate(String argDate) {
        if (StringUtils.isEmpty(argDate)) {
            return "";
        }

        if (argDate.length() < 8) {
            return "";
        }

        StringBuffer dateStrBuffer = new StringBuffer(); // 输入为 yyyyMMdd 格式

        try {
            String year = argDate.substring(0, 4);
            String month = argDate.substring(4, 6);
            String day = argDate.substring(6, 8);
            dateStrBuffer.append(year).append("-").append(month).append("-").append(day);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return dateStrBuffer.toString();
    }

    /**
     * With the IPTV feature on, the activity tag is returned instead. Otherwise gives the album's
     * strategy in brackets, or an empty string when there is no detail info or no strategy.
     */
    public static String getUpdateInfo2(Activity activity) {
        if (IptvStateHelper.isFeatureEnabled()) {
            return IptvStateHelper.getActivityTag(activity);
        }
        StringBuilder updateInfo = new StringBuilder();
        AlbumDetailViewModel data = DetailViewModelProvider.getBasicInfoViewModel(activity);
        if (null == data) {
            return "";
        } else if (null == data.getDetailInfo()) {
            return "";
        }

        AlbumInfo2 albumInfo = data.getDetailInfo();
        Album album = albumInfo.getAlbum();

        String strategy = album.strategy;

        if (!TextUtils.isEmpty(strategy)) {
            updateInfo.append(activity.getResources().getString(R.string.left_brackets));
            updateInfo.append(strategy);
            updateInfo.append(activity.getResources().getString(R.string.right_brackets));
        }


        LogUtils.w("AlbumDetail/Utils/AlbumTextHelper", ">> getUpdateInfo():" + strategy);

        return updateInfo.toString();
    }

    /**
     * Prefers the source update time from the cache and falls back to the album time. Either one
     * is used only if it formats as a date. Empty when there is no view model or no detail info.
     */
    public static String getUpdateEpisodeText(Activity argActivity) {
        AlbumDetailViewModel basicInfoViewModel = DetailViewModelProvider.getBasicInfoViewModel(argActivity);
        if (basicInfoViewModel == null) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();

            if (basicInfoViewModel.getDetailInfo() != null) {
                String updateTimeStr = AlbumInfoCacheManager.getInstance().getSourceUpdateTime();
                String updateTime = basicInfoViewModel.getDetailInfo().getAlbum().time;

                // The assignment inside the condition keeps the formatted value, so the text below
                // shows yyyy-MM-dd.
                if(!StringUtils.isEmpty(updateTimeStr) && !StringUtils.isEmpty(updateTimeStr =formatDate(updateTimeStr))) {
                    sb.append(argActivity.getString(R.string.tv_update)).append(updateTimeStr).append(argActivity.getString(R.string.menu_alter_total_episode));
                } else if (!StringUtils.isEmpty(updateTime)) {
                    updateTime = formatDate(updateTime);

                    if (!StringUtils.isEmpty(updateTime)) {
                        sb.append(argActivity.getString(R.string.tv_update)).append(updateTime).append(argActivity.getString(R.string.menu_alter_total_episode));
                    }
                }

            }

            return sb.toString();
        }

    }

    /**
     * Newlines become full-width commas, then a doubled comma or a full stop followed by a comma
     * becomes one comma. Each replace makes one pass, so three commas in a row end up as two.
     */
    public static String formatPlayerErrorMessage(String argMsg) {
        String retMsg = "";
        LogUtils.i("AlbumDetail/Utils/AlbumTextHelper", "formatPlayerErrorMessage, ori=" + argMsg);

        if (!StringUtils.isEmpty(argMsg)) {
            retMsg = argMsg.replace('\n', '，').replace("，，", "，").replace("。，", "，");
        }

        LogUtils.i("AlbumDetail/Utils/AlbumTextHelper", "formatPlayerErrorMessage, msg=" + retMsg);
        return retMsg;
    }

    /**
     * Appends argStr after a colored divider when the builder already has text. Empty strings are
     * skipped, so the result never gets a leading or doubled divider. The same builder is changed
     * and returned.
     */
    public static SpannableStringBuilder appendWithDivider(Context argContext, SpannableStringBuilder argBuilder, String argStr) {
        if (StringUtils.isEmpty(argStr)) {
        } else {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.detail_album_info_divider_color_new));
            if (!StringUtils.isEmpty(argBuilder)) {
                int start = argBuilder.length();
                argBuilder.append(argContext.getString(R.string.detail_album_info_division));
                argBuilder.setSpan(colorSpan, start, argBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            argBuilder.append(argStr);
        }

        return argBuilder;
    }

    /**
     * Appends argStr in the first-item color with no divider; used for the leading score. A null
     * builder comes back as null.
     */
    public static SpannableStringBuilder appendFirstColorText(SpannableStringBuilder argBuilder, String argStr) {
        if (StringUtils.isEmpty(argStr)) {
        } else {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.detail_album_info_first_color));
            if (argBuilder != null) {
                int start = argBuilder.length();
                argBuilder.append(argStr);
                argBuilder.setSpan(colorSpan, start, argBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return argBuilder;
    }

    /**
     * Title color at a fixed 20dp text size, with no divider.
     */
    public static SpannableStringBuilder appendTitleText(SpannableStringBuilder argBuilder, String argStr) {
        if (StringUtils.isEmpty(argStr)) {
        } else {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtil.getColor(R.color.detail_top_title_text_color));
            if (argBuilder != null) {
                int start = argBuilder.length();
                argBuilder.append(argStr);
                argBuilder.setSpan(colorSpan, start, argBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                argBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_20dp)), start, argBuilder.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return argBuilder;
    }

    /**
     * Appends the more marker (a space plus the more string, whose last character is drawn as an
     * icon) so the text still fits in the max line count kept in the view's tag. The view must
     * already be measured; with no usable width no layout is built and the text stays unchanged.
     */
    public static void appendMoreLink(TextView tv) {
        if (tv == null)
            return;

        TextPaint paint = tv.getPaint();
        CharSequence contentText = tv.getText();
        String detail_album_info_space = ResourceUtil.getStr(R.string.detail_album_info_space);
        String detail_album_info_desc_more = ResourceUtil.getStr(R.string.detail_album_info_desc_more);

        if (contentText != null && paint != null && detail_album_info_space != null && detail_album_info_desc_more != null) {
            // Text that already holds the more string is skipped, so calling this again never adds
            // a second marker.
            if (contentText.toString().contains(detail_album_info_desc_more)) {
                return;
            }

            String moreString = detail_album_info_space + detail_album_info_desc_more;
            SpannableString spannableString = createMoreSpannable(contentText + moreString, 0, (contentText + moreString).length(), ResourceUtil.getColor(R.color.color_ffffff));

            // Before the first layout pass the measured width is 0; createLayout then returns null
            // and the method exits below.
            int usableWidth = tv.getMeasuredWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
            Layout contentLayout = createLayout(tv.getPaint(), contentText, usableWidth);
            Layout contentLayoutWithMore = createLayout(tv.getPaint(), spannableString, usableWidth);
            if (contentLayout == null || contentLayoutWithMore == null)
                return;

            StringBuilder finalText = new StringBuilder(spannableString);
            // Falls back to 1 line when the tag holds no Integer.
            int maxLines = getMaxLines(tv);
            int contentLineCount = contentLayout.getLineCount(); // 文字内容的实际行数
            int contentLineCountWithMore = contentLayoutWithMore.getLineCount();// 加上more字样之后的行数

            if (contentLineCount > 0) {
                // Below the line limit: if the marker still fits on the last line, spannableString
                // already holds content plus marker. If it pushes the text onto a new line, it is
                // put on its own line after a newline instead.
                if (contentLineCount < maxLines) {
                    // 内容行数比控件最大行数项要小
                    if (contentLineCountWithMore == contentLineCount) {
                        // more字样与内容同行即可显示，直接放一起，不用换行
                    } else if (contentLineCountWithMore > contentLineCount) {
                        // 这里的这种情况说明more字样和内容在一起显示的话放不下，导致需要换行了，甚至，换行之后已经比原来多出一行，此处需要换行
                        finalText = concatWithNewline(contentText, detail_album_info_space, moreString);
                    } else {
                        // Fewer lines with the marker than without is not handled; the text is
                        // left unchanged.
                        return;
                    }
                } else if (contentLineCount == maxLines) {
                    // 内容的行数刚好等于控件的最大行数
                    if (contentLineCountWithMore == contentLineCount) {
                        // more字样与内容在最大行数内即可显示，不需截断
                    } else if (contentLineCountWithMore > contentLineCount) {
                        // 加上more字样后超出最大行数，需要截断内容
                        int maxLineWithMoreWidth = contentLayoutWithMore.getLineEnd(maxLines) - contentLayoutWithMore.getLineStart(maxLines) - 1;
                        // Line index maxLines of the layout with the marker is the extra line the
                        // marker spilled onto, since lines count from 0. That line's character
                        // count minus one is how many characters are cut from the end of the last
                        // allowed line. Example: maxLines 2 and 6 characters on line 2 cut 5
                        // characters.
                        StringBuilder truncatedText = buildTruncated(contentText, moreString, contentLayout, maxLines, maxLineWithMoreWidth);
                        // Each retry cuts one more character, at most 3 times, until the text with
                        // the ellipsis and marker fits in maxLines.
                        finalText = trimUntilFit(contentText, moreString, contentLayout, truncatedText, maxLines, maxLineWithMoreWidth);
                    } else {
                        return;
                    }
                } else {
                    // 内容的行数超过了控件的最大行数
                    if (contentLineCount > maxLines) {
                        // 截断内容后拼接more字样
                        int maxLineWithMoreWidth = moreString.length() - 1;
                        // The content already overflows, so the cut is sized from the marker
                        // itself. A marker of 5 characters cuts 4 characters from the end of the
                        // last allowed line before the ellipsis is added.
                        StringBuilder truncatedText = buildTruncated(contentText, moreString, contentLayout, maxLines, maxLineWithMoreWidth);
                        finalText = trimUntilFit(contentText, moreString, contentLayout, truncatedText, maxLines, maxLineWithMoreWidth);
                    } else {
                        return;
                    }
                }

                // finalText is null when the cut would start before the beginning of the content;
                // the view text is then left as it was.
                if (finalText != null) {
                    // Coloring starts after the marker's leading space, so only the more string
                    // and its icon take the highlight color.
                    spannableString = createMoreSpannable(finalText, finalText.length() - moreString.length() + detail_album_info_space.length(), finalText.length(), ResourceUtil.getColor(R.color.color_ffffff));
                    tv.setText(spannableString);
                }
            }


        }
    }

    /**
     * Stops after 3 retries, when the text fits, or when argFinalText is null, because
     * exceedsLines reports false for null.
     */
    private static StringBuilder trimUntilFit(CharSequence argContentText, String argMoreString, Layout argContentLayout, StringBuilder argFinalText, int argMaxLines, int argMaxLineWithMoreWidth) {
        int index = 0;

        while (index++ < 3 && exceedsLines(argFinalText, argMaxLines, argContentLayout)) {
            ++argMaxLineWithMoreWidth;   //往前退
            argFinalText = buildTruncated(argContentText, argMoreString, argContentLayout, argMaxLines, argMaxLineWithMoreWidth);
        }

        return argFinalText;
    }

    /**
     * Keeps the content up to argMaxLineWithMoreWidth characters before the end of line
     * argMaxLines - 1, the last allowed line, then adds an ellipsis and the marker. Example: last
     * line ends at 40 and width is 5, so the first 35 characters are kept. Returns null when the
     * cut position would be negative.
     */
    private static StringBuilder buildTruncated(CharSequence argContentText, String argMoreString, Layout argContentLayout, int argMaxLines, int argMaxLineWithMoreWidth) {
        int cutEnd = argContentLayout.getLineEnd(argMaxLines - 1) - argMaxLineWithMoreWidth;
        if (cutEnd < 0) {
            return null;
        }

        CharSequence charSequence = argContentText.subSequence(0, cutEnd);
        return new StringBuilder(charSequence).append("…").append(argMoreString);
    }

    /**
     * The marker goes on its own line, so its leading space (argSpaceText's length) is dropped.
     */
    private static StringBuilder concatWithNewline(CharSequence argContentText, String argSpaceText, String argMoreText) {
        int spaceLength = argSpaceText != null ? argSpaceText.length() : 0;
        return new StringBuilder(argContentText).append("\n").append(argMoreText.substring(spaceLength));
    }

    /**
     * Lays the text out again with the paint and width of argLayout; a null layout or text counts
     * as fitting.
     */
    private static boolean exceedsLines(StringBuilder argStrBuilder, int argMaxLines, Layout argLayout) {
        if (argLayout == null || argStrBuilder == null) {
            return false;
        }

        TextPaint textPaint = argLayout.getPaint();
        Layout layout = createLayout(textPaint, argStrBuilder.toString(), argLayout.getWidth());
        return layout != null && layout.getLineCount() > argMaxLines;
    }

    private static int getMaxLines(TextView textView) {
        // 从tag中获取maxLines，没有则为1
        Object maxLinesObj = textView.getTag(R.id.detail_album_info_tag);
        int maxLines = 1;
        if (maxLinesObj instanceof Integer) {
            maxLines = (int) maxLinesObj;
        }
        return maxLines;
    }

    /**
     * Returns null for a width of 0 or less, as for a view not yet measured. Line spacing is 1.0
     * with no extra, and font padding is included.
     */
    private static Layout createLayout(TextPaint paint, CharSequence text, int usableWidth) {
        if (usableWidth <= 0)
            return null;
        return new StaticLayout(text, paint, usableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
    }

    /**
     * Recolors the more marker for focus. Selected paints the whole text and icon in the focused
     * color. Unselected paints the more string white and the content before it in the default
     * color. Does nothing until the view has a layout, or when the text has no more string.
     */
    public static void updateMoreColor(View v, boolean isSelected) {
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            Layout layout = tv.getLayout();
            if (layout == null)
                return;

            CharSequence content = tv.getText();
            if (content == null)
                return;

            String moreString = ResourceUtil.getStr(R.string.detail_album_info_desc_more);
            if (moreString != null && content.toString().contains(moreString)) {
                SpannableString spannableString = null;
                if (isSelected) {
                    spannableString = createMoreSpannable(content, 0, content.length(), ResourceUtil.getColor(R.color.detail_text_color_focused));
                } else {
                    spannableString = createMoreSpannable(content, content.length() - moreString.length(), content.length(), ResourceUtil.getColor(R.color.color_ffffff));
                    if (content.length() > moreString.length()) {
                        //将一部分的内容设置正常颜色
                        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.detail_text_color_default)),
                                0, content.length() - moreString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                tv.setText(spannableString);
            }
        }
    }

    /**
     * Colors the range from argMoreStart up to argMoreEnd - 1 and draws the character at
     * argMoreEnd - 1 as the more icon in the same color. That character is hidden by the icon, so
     * the range must end with a placeholder character. A negative or reversed range returns the
     * text with no spans.
     */
    private static SpannableString createMoreSpannable(CharSequence argContentWithMore, int argMoreStart, int argMoreEnd, int argColor) {
        SpannableString spanText = new SpannableString(argContentWithMore);
        if (argMoreStart < 0 || argMoreEnd < 0 || argMoreEnd < argMoreStart || argContentWithMore.length() < argMoreEnd - argMoreStart) {
            return spanText;
        }

        spanText.setSpan(new ForegroundColorSpan(argColor), argMoreStart, argMoreEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 最后一个字符替换为more图标
        spanText.setSpan(new CenteredDrawableSpan(DynamicDrawableSpan.ALIGN_CENTER) {
            @Override
            public Drawable getDrawable() {
                Drawable icon = ResourceUtil.getDrawable(R.drawable.share_detail_info_more);
                if (icon != null) {
                    int leftMargin = ResourceUtil.getPx(5);
                    // Bounds are offset by 5 on the left and on the right, leaving a gap between
                    // the text and the icon.
                    icon.setBounds(leftMargin, 0, ResourceUtil.getPx(icon.getIntrinsicWidth() + 5), ResourceUtil.getPx(icon.getIntrinsicHeight()));
                    // SRC_IN keeps the icon's shape and fills it with argColor, so it matches the
                    // colored marker text.
                    icon.setColorFilter(argColor, PorterDuff.Mode.SRC_IN);
                }

                return icon;
            }
        }, argMoreEnd - 1, argMoreEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanText;
    }

    /**
     * Paints text with a vertical gradient instead of a flat color. The color given to super is
     * not applied, because updateDrawState only sets a shader. setColors must be called before
     * drawing, and LinearGradient needs at least two colors.
     */
    private static class LinearForgroundColorSpan extends ForegroundColorSpan {

        private int[] colors;
        public  int height;

        public LinearForgroundColorSpan() {
            super(0);
        }

        public void setColors(int[] argColors) {
            colors = argColors;
        }

        public void setHeight(int argHeight) {
            height = argHeight;
        }

        @Override
        public void updateDrawState(TextPaint dp) {
            // The gradient runs from height/5 down to height and mirrors outside that band; height
            // 30 gives a band from 6 to 30.
            dp.setShader(new LinearGradient(0, height/5, 0, height, colors, null, Shader.TileMode.MIRROR));
        }
    }

    /**
     * Same order as buildAlbumInfo, taken from albumInfo directly; albumInfo must not be null.
     */
    public static SpannableStringBuilder buildDetailInfo(AlbumInfo2 albumInfo, int tagheight, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Album album = albumInfo.getAlbum();
        if (album != null) {
            if (!StringUtils.isEmpty(getScoreText(album, context))) {
                builder = appendFirstColorText(builder, getScoreText(album, context));
            }
            appendBadge(builder, album, tagheight, context);
            String hotString = "";
            if (albumInfo.hotSwitch == 0) {
                hotString = AlbumTextHelper.getPlayCountText(albumInfo.getAlbum(), context);
            } else if (albumInfo.hotSwitch == 1) {
                hotString = getHotCountText(albumInfo, context);
            } else if (albumInfo.hotSwitch == 2) {
                hotString = getHotCountText(albumInfo, context);
            }
            builder = appendWithDivider(context, builder, hotString);
            builder = appendWithDivider(context, builder, getYear(album));
            int tvTotleCount = album.tvsets;
            int tvUpdateCount = album.tvCount;
            if (tvTotleCount > tvUpdateCount || tvTotleCount == 0) {
                builder = appendWithDivider(context, builder, getUpdateCountText(album, context));
            }

            builder = appendWithDivider(context, builder, getSeasonCountText(album, context));
        }
        return builder;
    }

    /**
     * Order: hot or play count, badge, score, update date. The score gets a divider instead of the
     * first color.
     */
    public static SpannableStringBuilder buildDetailInfoSimple(AlbumInfo2 albumInfo, int tagheight, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Album album = albumInfo.getAlbum();
        String hotString = "";
        if (albumInfo.hotSwitch == 0) {
            hotString = AlbumTextHelper.getPlayCountText(album, context);
        } else if (albumInfo.hotSwitch == 1) {
            hotString = getHotCountText(albumInfo, context);
        } else if (albumInfo.hotSwitch == 2) {
            hotString = getHotCountText(albumInfo, context);
        }
        builder = appendWithDivider(context, builder, hotString);
        appendBadge(builder, album, tagheight, context);
        builder = appendWithDivider(context, builder, getScoreText(album, context));
        builder = appendWithDivider(context, builder, getUpdateText(album, context));
        return builder;
    }

    /**
     * Same order as buildAlbumInfoVariantD.
     */
    public static SpannableStringBuilder buildDetailInfoFull(AlbumInfo2 albumInfo, int tagheight, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Album album = albumInfo.getAlbum();
        if (!StringUtils.isEmpty(getScoreText(album, context))) {
            builder = appendFirstColorText(builder, getScoreText(album, context));
        }
        appendBadge(builder, album, tagheight, context);
        String hotString = "";
        if (albumInfo.hotSwitch == 0) {
            hotString = AlbumTextHelper.getPlayCountText(albumInfo.getAlbum(), context);
        } else if (albumInfo.hotSwitch == 1) {
            hotString = getHotCountText(albumInfo, context);
        } else if (albumInfo.hotSwitch == 2) {
            hotString = getHotCountText(albumInfo, context);
        }
        builder = appendWithDivider(context, builder, hotString);
        builder = appendWithDivider(context, builder, getYear(album));
        builder = appendWithDivider(context, builder, getDurationText(album, context));

        builder = appendWithDivider(context, builder, getTagText(album));

        return builder;
    }

    /**
     * Update label, the album time as yyyy-MM-dd, then the episode suffix. Empty when time is
     * missing or shorter than 8 characters.
     */
    public static String getUpdateText(Album argAlbum, Context context) {
        StringBuilder sb = new StringBuilder();
        String updateTime = argAlbum.time;
        if (!StringUtils.isEmpty(updateTime)) {
            updateTime = AlbumTextHelper.formatDate(updateTime);

            if (!StringUtils.isEmpty(updateTime)) {
                sb.append(context.getString(R.string.tv_update)).append(updateTime).append(context.getString(R.string.menu_alter_total_episode));
            }
        }

        return sb.toString();
    }

}
