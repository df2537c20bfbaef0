package com.norlelor.video.app.epg.home.widget.tablayout;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.HomeTabConstants;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.utils.TextTruncateUtils;

class TabHelper {

    /**
     * BI tabs are truncated to width 6 and special tabs to width 8; all other titles are returned
     * unchanged. The BI check wins when both apply.
     */
    static String getTabTitle(TabModel tabModel) {
        return isBiTabModel(tabModel) ? TextTruncateUtils.truncateToWidth(tabModel.getTitle(), 6)
                : isSpecialTab(tabModel) ? TextTruncateUtils.truncateToWidth(tabModel.getTitle(), 8)
                : tabModel.getTitle();
    }

    /**
     * The result arrives only through callback, and failures are dropped by TabImageCallback. The
     * request is marked lasting and not killable.
     */
    static void loadTabBitmap(Context context, String imageUrl, final TabImageCallback callback) {
        LogUtils.d("TabLayout-TabHelper", "loadBitmap");
        final ImageRequest request = new ImageRequest(imageUrl);
        request.setShouldBeKilled(false);
        request.setLasting(true);
        Activity activity = GalaContextCompatHelper.toActivity(context);
        ImageProviderApi.getImageProvider().loadImage(request, activity, callback);
    }

    /**
     * True only when the default, select and focus image strings are all non-empty.
     */
    static boolean hasAllImages(TabModel tabModel) {
        return !StringUtils.hasEmpty(tabModel.getDefaultImage(), tabModel.getSelectImage(), tabModel.getFocusImage());
    }

    /**
     * Compares getTabBizType() with the value 1.
     */
    static boolean isSpecialTab(@NonNull TabModel model) {
        return model.getTabBizType() == 1;
    }

    static boolean isBiTabModel(@NonNull TabModel tabModel) {
        return HomeTabConstants.isBiTab(tabModel.getTabFunType());
    }
}
