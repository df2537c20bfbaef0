package com.norlelor.video.app.epg.home.widget.tabmanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;

import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.video.HostApp;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.home.data.tool.TabModelTool.TabModelEditor;
import com.norlelor.video.app.epg.home.widget.tabmanager.sorted.SortLayout;
import com.norlelor.video.app.epg.home.widget.tabmanager.sorted.TabSortedAdapter;
import com.norlelor.video.app.epg.home.widget.tabmanager.sorted.TabSortedLayout;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabSortTest {

    /**
     * A tab picked up in the tab manager's row and moved right keeps its new place when the
     * changes are saved, and the fixed (unsortable) tab before it never moves.
     */
    @Test
    public void movedTabIsSavedInItsNewPlace() {
        // the app's start (AppInitializer) sets the context the views read their sizes through
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SortLayout sortLayout = new SortLayout(activity);
        activity.setContentView(sortLayout);
        List<TabModel> shown = new ArrayList<>(Arrays.asList(tab(1, false), tab(2, true), tab(3, true)));
        sortLayout.setTabModelManagerEditor(new TabModelEditor(shown, new ArrayList<TabModel>()));
        sortLayout.setOriginalTabList(shown);
        sortLayout.setAdapter(new TabSortedAdapter(new ArrayList<>(shown)));
        ShadowLooper.idleMainLooper();
        TabSortedLayout row = (TabSortedLayout) activity.findViewById(R.id.epg_tab_manager_layout_tab_moving);

        row.getChildAt(1).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // picked up again and moved left onto the fixed tab: refused
        row.getChildAt(1).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);

        assertEquals("1,3,2", row.getChildSortedResult());
        assertEquals("1,2,3", row.getOldChildSortedResult());
        sortLayout.commitChange();
        List<TabModel> saved = TabProvider.getInstance().getShowTabs();
        assertEquals(3, saved.size());
        assertEquals(1, saved.get(0).getId());
        assertEquals(3, saved.get(1).getId());
        assertEquals(2, saved.get(2).getId());
    }

    /**
     * In the tab manager a tab is moved, then another one is picked up and put down where it was:
     * leaving the page still saves the new order.
     */
    @Test
    @Config(application = HostApp.class)
    public void moveIsSavedAfterAnotherTabIsPickedUpAndPutBack() throws Exception {
        ContentServer.start(0);
        try {
            TabManageActivity activity = Robolectric.buildActivity(TabManageActivity.class).setup().get();
            TabSortedLayout row = (TabSortedLayout) activity.findViewById(R.id.epg_tab_manager_layout_tab_moving);
            long end = System.currentTimeMillis() + 30000;
            while (row.getChildCount() == 0 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            // the shipped tabs can't be sorted: the page shows three that can
            activity.showTabs(new ArrayList<>(Arrays.asList(tab(1, true), tab(2, true), tab(3, true))),
                    new ArrayList<TabModel>());
            ShadowLooper.idleMainLooper();

            row.getChildAt(0).requestFocus();
            press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
            press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            row.getChildAt(2).requestFocus();
            press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            activity.finish();

            List<TabModel> saved = TabProvider.getInstance().getShowTabs();
            assertEquals(2, saved.get(0).getId());
            assertEquals(1, saved.get(1).getId());
        } finally {
            ContentServer.stop();
        }
    }

    private static TabModel tab(int id, boolean sortable) {
        TabModel tab = new TabModel();
        tab.setId(id);
        tab.setTitle("tab" + id);
        tab.setIsSupportSort(sortable);
        return tab;
    }

    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
