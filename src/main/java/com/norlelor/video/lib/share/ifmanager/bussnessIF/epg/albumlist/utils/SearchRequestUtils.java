package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.utils;

import com.norlelor.tvapi.tv2.model.ThreeLevelTag;
import com.norlelor.tvapi.tv2.model.TwoLevelTag;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.constants.IAlbumConfig;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.model.AlbumInfoModel;

import java.util.ArrayList;
import java.util.List;

public class SearchRequestUtils {
    public static String buildKvParams(List<EPGData.TermQuery> intentTerms) {
        // A null or empty list gives null, not an empty string.
        String kvParams = null;
        if (!ListUtils.isEmpty(intentTerms)) {
            StringBuilder temp = new StringBuilder("");
            for (EPGData.TermQuery query : intentTerms) {
                // Terms are appended as they are, with no URL encoding. For example, (a,1) and
                // (b,2) give "a=1&b=2" once the trailing '&' is removed.
                temp.append(query.fieldName).append("=").append(query.term).append("&");
            }
            if (temp.length() > 0) {
                temp.deleteCharAt(temp.length() - 1);
            }
            kvParams = temp.toString();
        }
        return kvParams;
    }

    /**
     * The list is changed in place and the same list is returned. If any argument is null or
     * empty, the list comes back untouched.
     */
    public static List<EPGData.TermQuery> changeTag(List<EPGData.TermQuery> intentTermsQuerys, String oldTag, String newTag, String fieldName) {
        if (!ListUtils.isEmpty(intentTermsQuerys) && !StringUtils.isEmpty(oldTag) && !StringUtils.isEmpty(newTag) && !StringUtils.isEmpty(fieldName)) {
            // Replace the matching hidden tag, or drop it when "all" is chosen
            for (EPGData.TermQuery termQuery : intentTermsQuerys) {
                if (oldTag.equals(termQuery.term) && fieldName.equals(termQuery.fieldName) && "true".equals(termQuery.disappear)) {
                    if (IAlbumConfig.STR_ALL.equals(newTag)) {
                        // Removing inside the for-each works only because the method returns right
                        // after. Going on with the loop would throw
                        // ConcurrentModificationException.
                        intentTermsQuerys.remove(termQuery);
                    } else {
                        termQuery.term = newTag;
                    }
                    return intentTermsQuerys;
                }
            }
            // No hidden term with this field and old tag was found, so the new tag is appended as
            // a hidden term. This also happens when newTag is STR_ALL.
            EPGData.TermQuery newTermQuery = new EPGData.TermQuery();
            newTermQuery.term = newTag;
            newTermQuery.fieldName = fieldName;
            newTermQuery.disappear = "true";
            intentTermsQuerys.add(newTermQuery);
        }
        return intentTermsQuerys;
    }

    public static String getRealQuery(List<EPGData.TermQuery> intentTermsQuerys) {
        if (!ListUtils.isEmpty(intentTermsQuerys)) {
            for (EPGData.TermQuery termQuery : intentTermsQuerys) {
                // The first real_query term is used and any later ones are ignored.
                if ("real_query".equals(termQuery.fieldName)) {
                    return termQuery.term;
                }
            }
            return null;
        }
        return null;
    }

    public static String getIntentKeyWord(List<EPGData.TermQuery> intentTermsQuerys) {
        if (!ListUtils.isEmpty(intentTermsQuerys)) {
            for (EPGData.TermQuery termQuery : intentTermsQuerys) {
                // Only the first entity_name term that is not hidden counts. Hidden ones are
                // gathered by getFilterWord instead.
                if ("entity_name".equals(termQuery.fieldName) && !"true".equals(termQuery.disappear)) {
                    return termQuery.term;
                }
            }
            return null;
        }
        return null;
    }

    public static String getHitWord(EPGData.GraphCategories graphCategories) {
        return (graphCategories == null || graphCategories.hit == null) ? null : graphCategories.hit;
    }

    public static List<TwoLevelTag> getIntentMultiTags(AlbumInfoModel albumInfo) {
        List<TwoLevelTag> twoLevelTagList;
        List<EPGData.GraphCategories> graphCategories = albumInfo.getIntentInfoModel().getGraphCategories();
        // Null categories give null rather than an empty list.
        if (graphCategories == null) {
            twoLevelTagList = null;
        } else {
            twoLevelTagList = new ArrayList<>();
            for (EPGData.GraphCategories category : graphCategories) {
                TwoLevelTag twoLeveTag = new TwoLevelTag();
                twoLeveTag.sn = category.desc;
                List<ThreeLevelTag> threeLeveTagList = new ArrayList<>();
                // Every second-level tag starts with an STR_ALL entry, ahead of the category
                // values.
                ThreeLevelTag all = new ThreeLevelTag();
                all.n = IAlbumConfig.STR_ALL;
                all.v = IAlbumConfig.STR_ALL;
                threeLeveTagList.add(all);
                for (EPGData.CategoryValue categoryValue : category.categoryValue) {
                    ThreeLevelTag threeLeveTag = new ThreeLevelTag();
                    threeLeveTag.n = categoryValue.id;
                    threeLeveTag.v = categoryValue.name;
                    threeLeveTagList.add(threeLeveTag);
                }
                twoLeveTag.tags = threeLeveTagList;
                twoLevelTagList.add(twoLeveTag);
            }
        }
        return twoLevelTagList;
    }

    public static String getFilterWord(List<EPGData.TermQuery> intentTermsQuerys) {
        if (!ListUtils.isEmpty(intentTermsQuerys)) {
            List<String> filterTerms = new ArrayList<>();
            for (EPGData.TermQuery termQuery : intentTermsQuerys) {
                // Hidden entity_name terms are joined with "/", so "x" and "y" give "x/y".
                if ("entity_name".equals(termQuery.fieldName) && "true".equals(termQuery.disappear)) {
                    filterTerms.add(termQuery.term);
                }
            }
            StringBuilder temp = new StringBuilder("");
            int filterTermSize = ListUtils.getCount(filterTerms);
            for (int i = 0; i < filterTermSize; i++) {
                if (!StringUtils.isEmpty(filterTerms.get(i))) {
                    temp.append(filterTerms.get(i));
                    if (i < filterTermSize - 1) {
                        temp.append("/");
                    }
                }
            }
            return temp.toString();
        }
        return null;
    }
}
