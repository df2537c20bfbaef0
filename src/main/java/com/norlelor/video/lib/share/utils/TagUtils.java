package com.norlelor.video.lib.share.utils;

import com.norlelor.tvapi.vrs.model.TVTag;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.List;

public class TagUtils {

    /**
     * Returns 0 both for a match in the first position and for no match, an empty list or an empty
     * id.
     */
    public static int getIndex(String id, List<Tag> list) {
        if (ListUtils.isEmpty(list) || StringUtils.isEmpty(id)) {
            return 0;
        }
        int i = 0;
        for (Tag t : list) {
            if (t.getID().equals(id)) {
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Unlike getIndex, a miss or an empty list gives -1.
     */
    public static int getRecommendTagIndex(List<Tag> list) {
        if (ListUtils.isEmpty(list)) {
            return -1;
        }
        int index = 0;
        for (Tag tag : list) {
            if ("-101".equals(tag.getType())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Returns null for a null or empty list. A null tag leaves a null slot at its index, so
     * positions stay aligned with the input.
     */
    public static String[] getIds(List<TVTag> tags) {
        String[] ids = null;
        int count = ListUtils.getCount(tags);
        if (count != 0) {
            ids = new String[count];
            for (int i = 0; i < count; i++) {
                TVTag tag = tags.get(i);
                if (tag != null) {
                    ids[i] = tag.value;
                }
            }
        }
        return ids;
    }
}
