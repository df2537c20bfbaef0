/*
 * Both public methods walk the list with the same isShown filter and join one field of each kept
 * term. The header text and the intention string therefore list the same terms in the same order.
 * The exception is a term whose joined field is null, which is skipped only by the method that
 * reads that field. A null or empty list gives "".
 */
package com.norlelor.video.app.epg.ui.search.builder;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.List;

/**
 * Reads the intention terms of a search result: the terms shown in its header and the kinds of
 * intention they name. Hidden terms ("disappear") and the real query are left out.
 */
public class IntentQueryUtils {
    private static boolean isShown(EPGData.TermQuery query) {
        // disappear must equal the string "true" to hide a term; any other value, null included,
        // keeps it.
        return query != null && !"true".equals(query.disappear) && !"real_query".equals(query.fieldName);
    }

    /**
     * The shown terms joined by " / ", e.g. "Comedy / 2020".
     */
    public static String formatTermQuery(List<EPGData.TermQuery> termQuery) {
        StringBuilder builder = new StringBuilder();
        if (!ListUtils.isEmpty(termQuery)) {
            for (EPGData.TermQuery query : termQuery) {
                if (isShown(query) && query.term != null) {
                    // The separator goes only between items, never before the first: terms A and B
                    // give "A / B".
                    if (builder.length() > 0) {
                        builder.append(" / ");
                    }
                    builder.append(query.term);
                }
            }
        }
        return builder.toString();
    }

    /**
     * The field names of the shown terms joined by ",", e.g. "tag,year"; "" without terms.
     */
    public static String getIntention(List<EPGData.TermQuery> termQuery) {
        StringBuilder builder = new StringBuilder();
        if (!ListUtils.isEmpty(termQuery)) {
            for (EPGData.TermQuery query : termQuery) {
                // A term without a field name adds nothing, not even a comma.
                if (isShown(query) && query.fieldName != null) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(query.fieldName);
                }
            }
        }
        return builder.toString();
    }
}
