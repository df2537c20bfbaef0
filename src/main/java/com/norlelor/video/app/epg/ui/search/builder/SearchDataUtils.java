package com.norlelor.video.app.epg.ui.search.builder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norlelor.tclp.ItemUtils2;
import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.SuggestModel;
import com.norlelor.video.app.epg.home.widget.vipFloatingLayer.VipFloatingLayerData;
import com.norlelor.video.app.epg.ui.search.data.DataResource;
import com.norlelor.video.app.epg.ui.search.data.PlainTextData;
import com.norlelor.video.app.epg.ui.search.data.SearchAlbumData;
import com.norlelor.video.app.epg.ui.search.data.SearchCardData;
import com.norlelor.video.app.epg.ui.search.data.SearchDataItem;
import com.norlelor.video.app.epg.ui.search.data.SearchDataMarker;
import com.norlelor.video.app.epg.ui.search.data.SearchSuggestData;
import com.norlelor.video.app.epg.ui.search.data.SearchVipData;
import com.norlelor.video.app.epg.ui.search.data.HotWordItem;
import com.norlelor.video.app.epg.ui.search.data.StarSearchItem;
import com.norlelor.video.app.epg.ui.search.data.SuggestTextData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.SearchVipEntryModel;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.search.SearchCardModel;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 将服务器获取到的数据转换为界面需要的数据模型。
 */
public class SearchDataUtils {
    /**
     * Unlike the other builders, this one never returns null. A null result or null list gives an
     * empty resource with no data and no page number, and blank words are dropped.
     */
    public static DataResource<List<HotWordItem>> buildHotWordsResource(int pageNo, HotWordsResult apiResult) {
        DataResource<List<HotWordItem>> resource = new DataResource<>();
        if (apiResult != null) {
            List<String> apiData = apiResult.data;
            if (apiData != null) {
                List<HotWordItem> hotWords = new ArrayList<>();
                for (int i = 0; i < apiData.size(); i++) {
                    String hw = apiData.get(i);
                    if (!TextUtils.isEmpty(hw))
                        hotWords.add(new HotWordItem(hw));
                }
                resource.setData(hotWords);
                resource.setPageNo(pageNo);
            }
        }
        return resource;
    }

    /**
     * A null result returns null, while a null list returns a resource with no data. The list
     * index i is passed on as each item's position, so skipped null entries leave gaps in the
     * positions.
     */
    public static DataResource<List<SearchSuggestData>> buildSuggestResource(int pageNo, SuggestResult apiResult) {
        DataResource<List<SearchSuggestData>> resource = null;
        if (apiResult != null) {
            resource = new DataResource<>();
            List<SuggestModel> apiData = apiResult.data;
            if (apiData != null) {
                List<SearchSuggestData> suggestList = new ArrayList<>();
                for (int i = 0; i < apiData.size(); i++) {
                    SuggestModel itemData = apiData.get(i);
                    if (itemData != null) {
                        SearchSuggestData item = new SearchSuggestData(itemData, i, pageNo, false);
                        suggestList.add(item);
                    }
                }
                resource.setData(suggestList);
            }
        }
        return resource;
    }

    /**
     * A null result returns null, and a null list returns a resource with no data. Positions come
     * from the original list index, so skipped null entries leave gaps.
     */
    public static DataResource<List<SearchCardData>> buildAlbumListResource(int pageNo, AlbumListResult apiResult) {
        DataResource<List<SearchCardData>> resource = null;
        if (apiResult != null) {
            resource = new DataResource<>();
            List<EPGData> apiData = apiResult.epg;
            if (apiData != null) {
                List<SearchCardData> cardList = new ArrayList<>();
                for (int i = 0; i < apiData.size(); i++) {
                    EPGData itemData = apiData.get(i);
                    if (itemData != null) {
                        SearchCardData item = new SearchCardData(itemData, i, pageNo, false);
                        cardList.add(item);
                    }
                }
                resource.setData(cardList);
            }
        }
        return resource;
    }

    /**
     * 将搜索建议中的数据放入到搜索页面需要的分组中。
     *
     * @param sections 结果要放置的Items集合
     * @param data 搜索建议数据
     */
    public static void fillSuggestSections(@NonNull SparseArray<List<SearchSuggestData>> sections, List<SearchSuggestData> data) {
        //sections中按分组编号保存所有的结果
        final int OPT_DEFAULT = 1 << 0;
        // Suggestions go under key 65, and the header goes under key 1.
        final int OPT_SUGGESTION = 65;
        if (data != null) {
            List<SearchSuggestData> hisList = getOrCreateSection(sections, OPT_DEFAULT);
            List<SearchSuggestData> repList = getOrCreateSection(sections, OPT_SUGGESTION);

            // The header is added only once, on the first call that finds the section empty.
            if (hisList.size() == 0)
                hisList.add(new SuggestTextData(ResourceUtil.getStr(R.string.search_prediction)));

            for (int i = 0; i < data.size(); i++) {
                SearchSuggestData suggestData = data.get(i);
                if (suggestData != null && suggestData.getEpgData() != null) {
                    // Suggestions without a card model are dropped, and those kept are always
                    // shown in portrait layout.
                    if (suggestData.getCardModel() != null) {
                        suggestData.getCardModel().setImageUrl(getCardImageUrl(suggestData.getEpgData()));
                        suggestData.setLayoutKind(QLayoutKind.PORTRAIT);
                        repList.add(suggestData);
                    }
                }

            }
        }
    }

    /**
     * 将搜索结果数据分类，放入到搜索页面需要的分组中。
     *
     * @param sections   结果要放置的Items集合
     * @param data       搜索结果数据
     * @param searchItem 传给会员特卡的搜索项
     */
    public static void fillSearchSections(@NonNull SparseArray<List<SearchCardData>> sections, List<SearchCardData> data, SearchDataItem searchItem) {
        //sections中按分组编号保存所有的结果
        final int OPT_DEFAULT = 1 << 0;

        if (data != null) {
            List<SearchCardData> hisList = getOrCreateSection(sections, OPT_DEFAULT);
            List<SearchCardData> repList = getOrCreateSection(sections, 2);
            List<SearchCardData> hotList = getOrCreateSection(sections, 3);
            // Keys 16 and 17 are only created here, so every key exists in sections after the
            // first non-null call.
            getOrCreateSection(sections, 16);
            getOrCreateSection(sections, 17);
            List<SearchCardData> episodes = getOrCreateSection(sections, 18);
            List<SearchCardData> vipList = getOrCreateSection(sections, 32);
            List<SearchCardData> portrait = getOrCreateSection(sections, 33);
            List<SearchCardData> landscape = getOrCreateSection(sections, 49);
            // These flags are read before the loop, so they reflect sections filled by earlier
            // calls. The size checks inside the loop also see cards added in this call.
            boolean hasSubjects = landscape.size() > 0;
            boolean hasClips = portrait.size() > 0;
            boolean hasEpisodes = episodes.size() > 0;

            if (hisList.size() == 0)
                hisList.add(new PlainTextData(ResourceUtil.getStr(R.string.search_result)));

            // A lone marker is kept as-is only while no earlier page has filled the episode,
            // portrait or landscape sections; otherwise it goes through the loop and, lacking a
            // card model, is skipped.
            if (!hasEpisodes && !hasSubjects && !hasClips && data.size() == 1 && data.get(0) instanceof SearchDataMarker) {
                repList.add(data.get(0));
            } else {
                for (int i = 0; i < data.size(); i++) {
                    SearchCardData item = data.get(i);
                    if (item == null || item.getEpgData() == null
                            || item.getCardModel() == null)
                        continue;
                    SearchCardModel model = item.getCardModel();
                    SearchCardModel.SearchCardType type = model.getType();
                    // A person becomes a star card only when it comes before any episode,
                    // portrait, landscape or star card. A later person falls through to the
                    // portrait or landscape branch.
                    if (type == SearchCardModel.SearchCardType.PERSON
                            && episodes.size() == 0 && portrait.size() == 0 && landscape.size() == 0 && hotList.size() == 0) {
                        addStarCard(hotList, item.getEpgData());
                    } else if (!hasClips && !hasSubjects && portrait.size() == 0 && landscape.size() == 0 && episodes.size() == 0
                            && type == SearchCardModel.SearchCardType.INTENT) {
                        addEpisodeCards(episodes, item.getEpgData());
                    } else if (landscape.size() <= 0 && type != SearchCardModel.SearchCardType.DEFAULT && type != SearchCardModel.SearchCardType.INTENT) {
                        model.setImageUrl(getCardImageUrl(item.getEpgData()));
                        item.setLayoutKind(QLayoutKind.PORTRAIT);
                        portrait.add(item);
                    } else {
                        model.setImageUrl(getAlbumImageUrl(item.getEpgData()));
                        item.setLayoutKind(QLayoutKind.LANDSCAPE);
                        landscape.add(item);
                    }
                }

                //显示会员专享特卡
                if (GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo()
                        && VipFloatingLayerData.getInstance().isVipEntryValid()
                        && vipList.isEmpty()
                        && hotList.isEmpty()
                        && !GetInterfaceTools.getIGalaAccountManager().isVip()
                        && portrait.size() > 0
                        && portrait.get(0).getAlbum() != null
                        && portrait.get(0).getAlbum().isVipForAccount()) {
                    // The entry card is built from the first portrait card before it is removed.
                    // It replaces that card, so the portrait section shrinks by one.
                    // vipList.isEmpty() keeps it to one entry per sections set, and
                    // hotList.isEmpty() suppresses it when a star card is shown.
                    SearchCardData vipData = createVipEntryCard(portrait.get(0), searchItem);
                    vipList.add(vipData);
                    portrait.remove(0);
                }
            }
        }
    }

    @NonNull
    private static <T> List<T> getOrCreateSection(SparseArray<List<T>> sections, int key) {
        List<T> section = sections.get(key);
        if (section == null) {
            section = new ArrayList<>();
            sections.put(key, section);
        }
        return section;
    }

    public static String getCardImageUrl(EPGData epgData) {
        String imgUrl = null;
        if (epgData != null) {
            final String fmt = PicSizeUtils.PhotoSize._260_360.toString();
            // Provider "scn" images are used without a size suffix, posterPic first and albumPic
            // otherwise.
            if (!epgData.provider.isEmpty() && epgData.provider.equals("scn")) {
                LogUtils.d("SearchDataUtils", "getCardImageUrl>川网数据，图片不需要转换尺寸");
                if (!TextUtils.isEmpty(epgData.posterPic)) {
                    LogUtils.d("SearchDataUtils", "getCardImageUrl>川网数据:data.posterPic = " , epgData.posterPic);
                    imgUrl = epgData.posterPic;
                } else {
                    LogUtils.d("SearchDataUtils", "getCardImageUrl>川网数据:data.albumPic = " , epgData.albumPic);
                    imgUrl = epgData.albumPic;
                }
            } else if (epgData.getType() == EPGData.ResourceType.INTENT && epgData.epg != null && epgData.epg.size() > 0) {
                imgUrl = getCardImageUrl(epgData.epg.get(0));
            } else if (!TextUtils.isEmpty(epgData.posterPic)) {
                imgUrl = ItemUtils2.insertSuffixBeforeExtension(epgData.posterPic, fmt);
            } else {
                // Types not listed here leave the URL null.
                switch (epgData.getType()) {
                    case COLLECTION: //专辑合集
                        imgUrl = ItemUtils2.insertSuffixBeforeExtension(epgData.vimg, fmt);
                        break;
                    case VIDEO:
                    case ALBUM:
                        imgUrl = ItemUtils2.insertSuffixBeforeExtension(epgData.albumPic, fmt);
                        break;
                    case PERSON:
                        // Persons use the 195_260 suffix instead of 260_360.
                        String pfmt = PicSizeUtils.PhotoSize._195_260.toString();
                        imgUrl = ItemUtils2.insertSuffixBeforeExtension(epgData.pic, pfmt);
                        break;
                    case LIVE_CHANNEL:
                        imgUrl = ItemUtils2.insertSuffixBeforeExtension(epgData.logo, fmt);
                        break;
                    case LIVE:
                        imgUrl = ItemUtils2.insertSuffixBeforeExtension(epgData.livePic, fmt);
                        break;

                }
            }
        }
        return imgUrl;
    }

    public static String getAlbumImageUrl(EPGData epgData) {
        String imgUrl = null;
        if (epgData != null) {
            final String fmt = PicSizeUtils.PhotoSize._480_270.toString();
            // Unlike getCardImageUrl, posterPic is ignored here except for "scn", and collections
            // use himg instead of vimg.
            if (!epgData.provider.isEmpty() && epgData.provider.equals("scn")) {
                LogUtils.d("SearchDataUtils", "getAlbumImageUrl>川网数据，图片不需要转换尺寸");
                if (!TextUtils.isEmpty(epgData.posterPic)) {
                    LogUtils.d("SearchDataUtils", "getAlbumImageUrl>川网数据:data.posterPic = " , epgData.posterPic);
                    imgUrl = epgData.posterPic;
                } else {
                    LogUtils.d("SearchDataUtils", "getAlbumImageUrl>川网数据:data.albumPic = " , epgData.albumPic);
                    imgUrl = epgData.albumPic;
                }
            } else if (epgData.getType() == EPGData.ResourceType.INTENT && epgData.epg != null && epgData.epg.size() > 0) {
                imgUrl = getAlbumImageUrl(epgData.epg.get(0));
            } else {
                switch (epgData.getType()) {
                    case COLLECTION: //专辑合集
                        imgUrl = ItemUtils2.insertSuffixBeforeExtension(epgData.himg, fmt);
                        break;
                    case VIDEO:
                    case ALBUM:
                        imgUrl = ItemUtils2.insertSuffixBeforeExtension(epgData.albumPic, fmt);
                        break;
                    case PERSON:
                        // Persons use the smaller 180_101 suffix; every other type here uses
                        // 480_270.
                        String pfmt = PicSizeUtils.PhotoSize._180_101.toString();
                        imgUrl = ItemUtils2.insertSuffixBeforeExtension(epgData.pic, pfmt);
                        break;
                    case LIVE_CHANNEL:
                        imgUrl = ItemUtils2.insertSuffixBeforeExtension(epgData.logo, fmt);
                        break;
                    case LIVE:
                        imgUrl = ItemUtils2.insertSuffixBeforeExtension(epgData.livePic, fmt);
                        break;
                }
            }
        }
        return imgUrl;
    }


    private static void addEpisodeCards(List<SearchCardData> dst, EPGData src) {
        if (src != null && dst != null) {
            List<EPGData> episodes = src.epg;
            if (episodes == null || episodes.size() == 0)
                return;
            // At most 7 episodes are taken; null entries among them are skipped and not replaced.
            // When the source holds 7 or more, one more card with a null episode follows: 10
            // episodes give 7 + 1 = 8 cards, and 6 give 6.
            for (int i = 0; i < episodes.size() && i < 7; i++) {
                EPGData epgData = episodes.get(i);
                if (epgData != null) {
                    SearchAlbumData item = new SearchAlbumData(src, epgData, 0, 0, false);
                    item.setLayoutKind(QLayoutKind.PORTRAIT);
                    dst.add(item);
                }
            }
            if (episodes.size() >= 7) {
                SearchAlbumData item = new SearchAlbumData(src, null, 0, 0, false);
                item.setLayoutKind(QLayoutKind.PORTRAIT);
                dst.add(item);
            }
        }
    }

    private static void addStarCard(List<SearchCardData> dst, EPGData src) {
        if (src != null && dst != null) {
            Star star = toStar(src);
            StarSearchItem item = new StarSearchItem(src, 0, 0, false);
            item.setStar(star);
            dst.add(item);
        }
    }


    //创建VIP入口特卡
    private static SearchCardData createVipEntryCard(SearchCardData item, SearchDataItem searchItem) {
        SearchVipEntryModel vipEntry = VipFloatingLayerData.getInstance().getVipEntry();
        vipEntry.album = item.getImageUrl(2);
        SearchVipData vipData = new SearchVipData(null, 0, 0, false);
        vipData.setTargetData(item);
        vipData.setVipEntry(vipEntry);
        vipData.setSearchItem(searchItem);
        return vipData;
    }

    private static Star toStar(EPGData src) {
        if (src == null) return null;
        Star dst = new Star();
        // The numeric id and height are turned into text with String.valueOf.
        dst.id = String.valueOf(src.qipuId);
        dst.name = src.name;
        dst.desc = src.desc;
        dst.birthday = src.birthday;
        dst.birthPlace = src.birthPlace;
        dst.occupation = src.occupation;
        dst.height = String.valueOf(src.height);
        dst.cover = src.pic;
        String birthday = formatBirthday(dst.birthday);
        if (!StringUtils.isEmpty(birthday))
            dst.birthday = birthday;

        return dst;
    }

    /**
     * A part is appended, with its localized unit, only when it is non-empty and a '-' follows it.
     * Text with no '-' yields "", and toStar then keeps the raw birthday.
     */
    private static String formatBirthday(String time) {
        if (StringUtils.isEmpty(time)) return null;
        String result = "";
        int from, index;
        from = 0;
        index = time.indexOf('-', from);
        if (index > from) {
            result += time.substring(from, index);
            result += ResourceUtil.getStr(R.string.year);
            from = index + 1;
        }

        index = time.indexOf('-', from);
        if (index > from) {
            result += time.substring(from, index);
            result += ResourceUtil.getStr(R.string.month);
            from = index + 1;
        }

        index = time.indexOf('-', from);
        if (index > from) {
            result += time.substring(from, index);
            result += ResourceUtil.getStr(R.string.day);
        }

        return result;
    }
}
