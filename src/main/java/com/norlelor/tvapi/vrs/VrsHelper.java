/*
 * Exposes the VRS apis as static IVrsServer fields. Each field is made once from a TemplateUrl, a
 * result class and an api name. Callers use call(callback, args...) to send a request, and the
 * args fill the template.
 */
package com.norlelor.tvapi.vrs;

import com.norlelor.tvapi.TvApiBase;
import com.norlelor.tvapi.vrs.core.IVrsServer;
import com.norlelor.tvapi.vrs.core.VrsRequestHandler;
import com.norlelor.tvapi.vrs.core.VrsUrlConfig;
import com.norlelor.tvapi.vrs.result.ApiResultPackageContent;
import com.norlelor.tvapi.vrs.result.ApiResultVideoInfo;

import java.util.Collections;
import java.util.List;

/**
 * The VRS (video resource server) apis of the older client.
 */
public final class VrsHelper {
    private VrsHelper() {
    }

    /** A url template filled with the call's arguments (url-encoded), without extra headers. */
    static final class TemplateUrl extends TvApiBase {
        /**
         * The url template this builder fills on every buildUrl call.
         */
        private final String mTemplate;

        TemplateUrl(String template) {
            mTemplate = template;
        }

        @Override
        public String buildUrl(String... args) {
            // Null args become an empty array, so formatUrl always gets a non-null array.
            return formatUrl(mTemplate, args != null ? args : new String[0]);
        }

        @Override
        public List<String> getExtraHeaders() {
            // An empty list, so these apis send no headers beyond those the request layer adds.
            return Collections.emptyList();
        }
    }

    /** Video info: call(callback, tvId, vid, vt). */
    public static final IVrsServer<ApiResultVideoInfo> videoInfo =
            VrsRequestHandler.createServer(new TemplateUrl(VrsUrlConfig.videoInfoUrl), ApiResultVideoInfo.class, "videoInfo");

    /** Package content of an album (the album with its episodes): call(callback, albumId). */
    public static final IVrsServer<ApiResultPackageContent> packageContentOfAlbum =
            VrsRequestHandler.createServer(new TemplateUrl(VrsUrlConfig.pcCacheUrl), ApiResultPackageContent.class, "packageContent");
}
