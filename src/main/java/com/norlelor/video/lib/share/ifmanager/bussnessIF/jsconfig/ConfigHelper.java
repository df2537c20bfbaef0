/*
 * Keeps a list of address parts and checks a URL against it by substring match.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers about web pages from the web layer's config: which pages must not use hardware
 * acceleration (those whose address contains one of the listed parts).
 */
public class ConfigHelper {
    private volatile List<String> accelerateExcludes = Collections.emptyList();

    public void setAccelerateExcludes(List<String> parts) {
        // Stores a copy, so later changes to the caller's list have no effect here. The volatile
        // field is swapped whole, so readers see either the old list or the new one. A null list
        // means no exclusions.
        accelerateExcludes = parts == null ? Collections.<String>emptyList() : new ArrayList<>(parts);
    }

    public List<String> getAccelerateExcludes() {
        return accelerateExcludes;
    }

    /** Whether the page at url is to be shown without hardware acceleration. */
    public boolean isAccelerateExclude(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        // Any non-empty part contained in url counts; for example, part "pay" matches every url
        // containing pay anywhere. Null and empty parts are skipped, since an empty part would
        // otherwise match every URL.
        for (String part : accelerateExcludes) {
            if (part != null && !part.isEmpty() && url.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
