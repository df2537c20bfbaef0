package com.norlelor.video.app.epg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.app.epg.child.ChildPluginManager;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.home.eldermode.timesharing.TimeSharingPlayUtils;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.cache2.utils.TypeUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.IEpgEntry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.utils.AlbumUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.HomeActivityUtils;
import com.norlelor.video.lib.share.utils.PageIOUtils;

import java.util.List;

/**
 * Opens the search, channel and home pages. Every home launch targets the HomeActivity action with
 * CLEAR_TOP, so activities above an existing home instance are cleared.
 */
public class EpgEntry extends IEpgEntry.EpgEntryImpl {

    @Override
    public void startSearchResultPage(Context context, int tabIndex, String keyword, int from,
            String partner1, String partner2) {
        AlbumUtils.startSearchResultPage(context, tabIndex, keyword, from, partner1, partner2);
    }

    @Override
    public void backToExistModeHomeActivity(Context context, boolean needLoading) {
        Intent intent = new Intent(HomeActivityUtils.getActionName("com.norlelor.video.HomeActivity"));
        // Starting an activity from a non-Activity context requires NEW_TASK. Each home launch
        // below repeats this check.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // needLoading is passed as the disable_start_preview extra.
        intent.putExtra("disable_start_preview", needLoading);
        PageIOUtils.activityIn(context, intent);
    }

    @Override
    public void startChildModeActivity(Context context) {
        if (Project.getInstance().getBuild().isSupportChildPlugin()) {
            ChildPluginManager.getInstance().start("", context, "feed");
        } else {
            Intent intent = new Intent(HomeActivityUtils.getActionName("com.norlelor.video.HomeActivity"));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("home_target_type", "child_type");
            intent.putExtra("disable_start_preview", true);
            intent.putExtra("disable_start_loading", true);
            PageIOUtils.activityIn(context, intent);
        }
    }

    @Override
    public void startElderModeActivity(Context context, List<JSONObject> serverDataList) {
        Intent intent = new Intent(HomeActivityUtils.getActionName("com.norlelor.video.HomeActivity"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("home_target_type", "elder_type");
        intent.putExtra("disable_start_preview", true);
        intent.putExtra("disable_start_loading", true);
        // The server data goes through TimeSharingPlayUtils rather than the intent, and is set
        // before the launch. The one-argument overload passes null.
        TimeSharingPlayUtils.setServerDataList(serverDataList);
        PageIOUtils.activityIn(context, intent);
    }

    @Override
    public void startElderModeActivity(Context context) {
        startElderModeActivity(context, null);
    }

    @Override
    public void startNormalModeActivity(Context context) {
        Intent intent = new Intent(HomeActivityUtils.getActionName("com.norlelor.video.HomeActivity"));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("disable_start_preview", true);
        intent.putExtra("home_target_type", "normal_type");
        intent.putExtra("openHomeFrom", "");
        PageIOUtils.activityIn(context, intent);
    }

    @Override
    public void startNormalModeSingleTab(Context context, boolean needLoading, int actionSource,
            String openHomeFrom) {
        Intent intent = new Intent(HomeActivityUtils.getActionName("com.norlelor.video.HomeActivity"));

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("home_target_type", "normal_type");
        intent.putExtra("disable_start_preview", needLoading);
        // actionSource is sent as home_target_page. Callers in this class pass a tab id.
        intent.putExtra("home_target_page", actionSource);
        intent.putExtra("openHomeFrom", openHomeFrom);

        PageIOUtils.activityIn(context, intent);
    }

    @Override
    public void startNormalModeSingleTab(Context context, boolean needLoading, int actionSource) {
        startNormalModeSingleTab(context, needLoading, actionSource, "");
    }

    @Override
    public void startMyTabHomePage(Context context, boolean needLoading, String openHomeFrom) {
        // Reads the tab list cached on disk. If it is absent or empty, nothing is started. Only
        // the first tab marked as my-tab is opened, and if none is marked, nothing happens.
        Class type = TypeUtils.newListClass();
        List tabList = (List) CacheHelper.getDiskCache().get("home/home_cache/home_tab_info.dem", type);
        if (ListUtils.isEmpty(tabList))
            return;

        for (int i=0; i<tabList.size(); i++) {
            if (((TabModel) tabList.get(i)).isMyTab()) {
                startNormalModeSingleTab(context, needLoading, ((TabModel) tabList.get(i)).getId(), openHomeFrom);
                break;
            }
        }
    }

    @Override
    public void startMyTabHomePage(Context context, boolean needLoading) {
        startMyTabHomePage(context, needLoading, "");
    }

    @Override
    public void search(Context context, String keyword, boolean isRecomendation){
        // Source codes: 5 for a recommendation, which takes precedence, 7 when
        // StringUtils.isAllChar accepts the keyword, and 6 otherwise. The search opens with tab
        // index -1 and null partners.
        int from = 6;
        if (isRecomendation) {
            from = 5;
        } else if(StringUtils.isAllChar(keyword)) {
            from = 7;
        }
        CreateInterfaceTools.createEpgEntry().startSearchResultPage(context, -1, keyword, from, null, null);
    }

    @Override
    public void startChannelPage(Context context, int channelId, String name, String source, boolean isBack) {
        AlbumUtils.startChannelPage(context, channelId, name, source, isBack);
    }

    @Override
    public void startHomeTabByGroupId(Context context, String groupId) {
        // Here -1 means no match. Null tabs are skipped, the first match wins, and a negative id
        // never opens a tab. groupId must be non-null.
        int id = -1;
        List<TabModel> tabs = TabProvider.getInstance().getShowTabs();
        if (tabs != null) {
            for (int i=0; i<tabs.size(); i++) {
                if (tabs.get(i) != null && groupId.equals(String.valueOf(tabs.get(i).getResourceGroupId()))) {
                    id = tabs.get(i).getId();
                    break;
                }
            }

            if (id >= 0) {
                startNormalModeSingleTab(context, true, id);
            }
        }
    }

    @Override
    public void startHomeTabById(Context context, String id) {
        // Ids are compared as strings, so "12" matches tab id 12 but "012" does not. id must be
        // non-null.
        List<TabModel> tabs = TabProvider.getInstance().getShowTabs();
        if (tabs != null) {
            for (int i=0; i<tabs.size(); i++) {
                if (tabs.get(i) != null && id.equals(String.valueOf(tabs.get(i).getId()))) {
                    startNormalModeSingleTab(context, true, tabs.get(i).getId());
                    break;
                }
            }
        }
    }

    @Override
    public void startHomeTabByChannelId(Context context, String channelId) {
        // Same lookup as by group id, but matching the tab's channel id. A matching tab whose own
        // id is negative is not opened.
        int id = -1;
        List<TabModel> tabs = TabProvider.getInstance().getShowTabs();
        if (tabs != null) {
            for (int i=0; i<tabs.size(); i++) {
                if (tabs.get(i) != null && channelId.equals(String.valueOf(tabs.get(i).getChannelId()))) {
                    id = tabs.get(i).getId();
                    break;
                }
            }

            if (id >= 0) {
                startNormalModeSingleTab(context, true, id);
            }
        }
    }
}
