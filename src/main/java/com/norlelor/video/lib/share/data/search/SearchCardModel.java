package com.norlelor.video.lib.share.data.search;

import android.text.TextUtils;

import com.norlelor.tvapi.tools.DateLocalThread;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.Person;
import com.norlelor.tvapi.tv3.result.model.Recom;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds the title and up to two info lines for a search result card from one EPGData. The lines
 * are cached after the first call to getInfo.
 */
public abstract class SearchCardModel {
    public static enum SearchCardType {
        MOVIE, ANIME, ALBUM, SOURCE, MOVIE_SINGLE, PLAYLIST, PERSON, INTENT, DEFAULT,
    }

    private static final String TAG = "SearchCardModel";
    protected List<String> mInfo = null;
    protected final EPGData mData;
    protected final SearchCardType mType;

    private String mImageUrl;

    /**
     * mType is still null when getType runs here, so the type is computed from data once and then
     * kept.
     */
    protected SearchCardModel(EPGData data) {
        mData = data;
        mType = getType();
    }

    /**
     * Returns null for null data, so callers must check the result.
     */
    public static SearchCardModel getModel(EPGData data) {
        if (data == null) {
            return null;
        }

        return new SearchCardModelImpl(data);
    }

    /**
     * A VIDEO that is a series only maps to MOVIE_SINGLE when chnId is 1. Any other series channel
     * falls through to DEFAULT.
     */
    public SearchCardType getType() {
        if (mType != null) {
            return mType;
        }

        EPGData.ResourceType type = mData.getType();
        switch (type) {
            case INTENT:
                return SearchCardType.INTENT;
            case VIDEO:
                if (mData.isSeries == 1) {
                    if (mData.chnId == 1) {
                        return SearchCardType.MOVIE_SINGLE;
                    }
                } else {
                    // Non-series: chnId 1 gives MOVIE, and 4 or 15 give ANIME. Any other chnId
                    // gives DEFAULT.
                    if (mData.chnId == 1) {
                        return SearchCardType.MOVIE;
                    } else if (mData.chnId == 4 || mData.chnId == 15) {
                        return SearchCardType.ANIME;
                    }
                }
                break;
            case ALBUM:
                // A non-zero sourceCode makes an album a SOURCE card.
                return mData.sourceCode != 0 ? SearchCardType.SOURCE : SearchCardType.ALBUM;
            case COLLECTION:
                return SearchCardType.PLAYLIST;
            case PERSON:
                return SearchCardType.PERSON;
            default:
                break;
        }
        return SearchCardType.DEFAULT;
    }

    public String getTitle() {
        return getTitle(QLayoutKind.PORTRAIT);
    }

    public String getTitle(QLayoutKind kind) {
        return getTitle(kind, mData);
    }

    /**
     * Computed once and then reused, so later changes to the data do not refresh the lines.
     */
    public List<String> getInfo() {
        if (mInfo != null) {
            return mInfo;
        }

        List<String> list = new ArrayList<String>();
        switch (mType) {
            case MOVIE:
                add(list, getDirectors(1, ""));
                add(list, getMainActors(3, "/"));
                break;
            case ANIME:
                add(list, getIssueTime());
                add(list, getTags(3, "/"));
                break;
            case ALBUM:
                // add keeps at most two lines. With sets, actors and tags all present, the tags
                // line is dropped.
                add(list, getSets());
                add(list, getMainActors(6, "/"));
                add(list, getTags(3, "/"));
                break;
            case SOURCE:
                add(list, getStages());
                add(list, getStar());
                break;
            case MOVIE_SINGLE:
                add(list, getIssueTime());
                add(list, getTags(3, " "));
                break;
            case PLAYLIST:
                add(list, getTvsets());
                addAll(list, getTitles(2));
                break;
            case PERSON:
                addAll(list, getRecommends(3));
                break;
            default:
                break;
        }
        mInfo = list;
        return list;
    }

    /**
     * An INTENT with at least one epg entry takes its title from the first entry. That nested call
     * passes a null kind, which picks the portrait rule.
     */
    private String getTitle(QLayoutKind kind, EPGData data) {
        if (data.getType() == EPGData.ResourceType.INTENT && data.epg != null && data.epg.size() > 0) {
            return getTitle(null, data.epg.get(0));
        }
        // Landscape prefers the full name, and portrait prefers shortName. Each falls back to the
        // other when its preferred name is empty.
        if (QLayoutKind.LANDSCAPE.equals(kind)) {
            return StringUtils.isEmpty(data.name) ? data.shortName : data.name;
        } else {
            return (StringUtils.isEmpty(data.shortName) ? data.name : data.shortName);
        }
    }

    private String getDefaultName() {
        return mData.defaultEpi != null ? mData.defaultEpi.name : null;
    }

    private String getFocus() {
        return mData.focus;
    }

    private String getDirectors(int maxNum, String split) {
        return mData.cast != null ? merge(R.string.search_card_director,
            getPersonsName(mData.cast.director, maxNum, split)) : null;
    }

    private String getMainActors(int maxNum, String split) {
        return mData.cast != null ? merge(R.string.search_card_mainActor,
            getPersonsName(mData.cast.mainActor, maxNum, split)) : null;
    }

    /**
     * The label comes after the date. If the date cannot be parsed or formatted, the line is null
     * and is left out.
     */
    private String getIssueTime() {
        return merge(dateToStr(getDate(mData.initIssueTime)), R.string.search_card_issueTime);
    }

    /**
     * Keeps the text after the last underscore of each comma-separated tag, stopping after max
     * names (a negative max means no limit). Example: "x_Action,y_Drama" with max 3 and "/" gives
     * the tag label followed by "Action/Drama".
     */
    private String getTags(int max, String split) {
        String ret = null;
        if (TextUtils.isEmpty(split)) {
            split = "";
        }
        if (!StringUtils.isEmpty(mData.tag)) {
            String[] tags = mData.tag.split(",");
            if (tags != null && tags.length > 0) {
                StringBuilder sb = new StringBuilder();
                int num = 0;
                for (int i = 0; i < tags.length && (max < 0 || num < max); i++) {
                    String tag = tags[i];
                    int index = tag.lastIndexOf("_");
                    int len = tag.length();
                    String name = null;
                    // A tag with no underscore, or one starting with it, is skipped.
                    if (index > 0 && index < len) {
                        name = tag.substring(index + 1);

                        if (!StringUtils.isEmpty(name)) {
                            if (num > 0) {
                                sb.append(split);
                            }
                            sb.append(name);
                            num++;
                        }
                    }
                }
                ret = num > 0 ? merge(R.string.search_card_tag, sb.toString()) : null;
            }
        }
        return ret;
    }

    /**
     * Falls back to main actors when the star list is empty, and has no count limit.
     */
    private String getStar() {
        return mData.cast != null ? merge(
                R.string.search_card_star,
                getPersonsName(
                        ListUtils
                                .isEmpty(mData.cast.star) ? mData.cast.mainActor
                                : mData.cast.star, -1, "/")) : null;
    }

    /**
     * total 0 gives "更新至{count}集". total equal to count gives "{total}集全". For example, total 20
     * with count 12 gives "更新至12集（共20集）". A count above total returns null.
     */
    protected String getSets() {
        String str = null;
        if (mData.total != 0) {
            // 更新至x集（共N集）
            if (mData.total == mData.count) {
                str = mData.total + "集全";
            } else if (mData.total > mData.count) {
                StringBuilder sb = new StringBuilder();
                sb.append("更新至").append(mData.count).append("集（共").append(mData.total)
                    .append("集）");
                str = sb.toString();
            }
        } else {
            str = "更新至" + mData.count + "集";
        }
        return str;
    }

    protected String getStages() {
        String pub = dateToStr2(getDate(mData.getPublishTime()));
        return merge(R.string.search_card_update, pub + "期");
    }

    /**
     * A tvsets value of zero or below gives no line.
     */
    private String getTvsets() {
        return mData.tvsets > 0 ? "共" + mData.tvsets + AppRuntimeEnv.get().getApplicationContext().
            getString(R.string.video_counts) : null;
    }

    /**
     * Each entry is rendered as chnName《name》, preferring shortName. An entry is skipped when
     * chnName or both names are empty. Returns null when nothing qualifies.
     */
    private List<String> getRecommends(int max) {
        if (!ListUtils.isEmpty(mData.recoms)) {
            List<String> list = new ArrayList<String>(3);
            int num = 0;
            for (int i = 0; i < mData.recoms.size() && (max < 0 || num < max); i++) {
                Recom recom = mData.recoms.get(i);
                if (recom != null && !StringUtils.isEmpty(recom.chnName) &&
                    (!StringUtils.isEmpty(recom.name) || !StringUtils.isEmpty(recom.shortName))) {
                    StringBuilder buf = new StringBuilder();
                    String name = StringUtils.isEmpty(recom.shortName) ? recom.name
                        : recom.shortName;
                    buf.append(recom.chnName).append("《").append(name).append("》");
                    num++;
                    list.add(buf.toString());
                }
            }
            if (list.size() > 0) {
                return list;
            }
        }
        return null;
    }

    /**
     * Returns null when no entry has a usable name.
     */
    private List<String> getTitles(int max) {
        if (!ListUtils.isEmpty(mData.recoms)) {
            List<String> list = new ArrayList<String>(3);
            int num = 0;
            for (int i = 0; i < mData.recoms.size() && (max < 0 || num < max); i++) {
                Recom recom = mData.recoms.get(i);
                if (recom != null &&
                    (!StringUtils.isEmpty(recom.shortName) || !StringUtils.isEmpty(recom.name))) {
                    num++;
                    list.add(StringUtils.isEmpty(recom.shortName) ? recom.name : recom.shortName);
                }
            }
            if (list.size() > 0) {
                return list;
            }
        }
        return null;
    }

    /**
     * Joins up to max non-empty names (a negative max means no limit). Returns null when none
     * qualify.
     */
    private String getPersonsName(List<Person> prs, int max, String split) {
        if (TextUtils.isEmpty(split)) {
            split = "";
        }
        if (!ListUtils.isEmpty(prs)) {
            StringBuilder sb = new StringBuilder();
            int num = 0;
            for (int i = 0; i < prs.size() && (max < 0 || num < max); i++) {
                Person p = prs.get(i);
                String name = getPersonName(p);
                if (!StringUtils.isEmpty(name)) {
                    if (num > 0) {
                        sb.append(split);
                    }
                    sb.append(name);
                    num++;
                }
            }
            return num > 0 ? sb.toString() : null;
        }
        return null;

    }

    private String getPersonName(Person p) {
        return p != null ? p.n : null;
    }

    /**
     * Returns null when the date cannot be parsed. The exception is printed but not rethrown.
     */
    protected Date getDate(String date) {
        Date dt = null;
        try {
            dt = new Date(DateLocalThread.getTime(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dt;
    }

    private String dateToStr(Date date) {
        if (date != null) {
            try {
                return DateLocalThread.formatY2(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected String dateToStr2(Date date) {
        if (date != null) {
            try {
                return DateLocalThread.formatY1(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Label first, then value. Returns null if either is empty, so the line is dropped by add.
     */
    protected String merge(int key, String val) {
        String tag = AppRuntimeEnv.get().getApplicationContext().getString(key);
        if (!StringUtils.isEmpty(tag) && !StringUtils.isEmpty(val)) {
            return tag + val;
        }
        return null;
    }

    /**
     * Value first, then label. Same null rule as above.
     */
    protected String merge(String key, int val) {
        String tag = AppRuntimeEnv.get().getApplicationContext().getString(val);
        if (!StringUtils.isEmpty(tag) && !StringUtils.isEmpty(key)) {
            return key + tag;
        }
        return null;
    }

    /**
     * Also ignores empty values, which enforces the two-line limit of a card.
     */
    protected void add(List<String> list, String val) {
        if (list != null && !StringUtils.isEmpty(val) && list.size() < 2) {
            list.add(val);
        }
    }

    protected void addAll(List<String> list, List<String> vals) {
        if (list != null && vals != null && vals.size() > 0) {
            for (String val : vals) {
                add(list, val);
            }
        }
    }

    /**
     * Shows info as "null" until getInfo has been called, because the cached lines are not
     * computed here.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("type = ").append(mType == null ? "null" : mType).append(", ");
        sb.append("info = ").append(getTitle() + "; ").append(
            mInfo == null ? "null" : showList(mInfo));

        return sb.toString();
    }

    private String showList(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                sb.append(s).append("; ");
            }
        }
        return sb.toString();
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

}
