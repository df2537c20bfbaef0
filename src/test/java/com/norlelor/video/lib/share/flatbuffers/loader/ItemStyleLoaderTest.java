/*
 * Checks that the item styles loaded into StylePool give BaseItemView its tiles. Before each test,
 * setUp repeats the app's start order: the runtime env, TileUi init, the theme event handler, the
 * style listener, and finally StylePool.load, so the pool is filled before any view asks it for a
 * style. The first test sets a pool style on a view, fills the view from a parsed item model,
 * reads back its tiles, and then checks that each listed style name has an entry with tiles. The
 * second test sets local styles named by LocalStyles and checks the tiles they add.
 */
package com.norlelor.video.lib.share.flatbuffers.loader;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.norlelor.tileui.style.StylePool;
import com.norlelor.tileui.utils.TileUi;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.tileui.LocalStyles;
import com.norlelor.video.lib.share.tileui.StyleLoadCallback;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.uikit2.view.BaseItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The default item styles shipped in res/raw load into the style pool and lay out the items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemStyleLoaderTest {

    /**
     * Fetched anew in each setUp, so every test builds its views on the current test application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as the app's start (AsyncInitTaskThree) sets up the tile engine
        AppRuntimeEnv.get().init(app);
        TileUi.init(app);
        TileUi.registerEventHandler(ThemeManager.getInstance());
        TileUi.addStyleListener(StyleLoadCallback.getInstance());
        // the home page's items load the pool before any screen sets a local style
        StylePool.getInstance().load();
    }

    @Test
    public void shippedStylesGiveItemsTheirTiles() {
        BaseItemView view = new BaseItemView(app);
        // The test expects setStyle to report success for a name the pool holds.
        assertTrue(view.setStyle("titleout"));
        // an item of a page answer: poster and title
        ItemInfoModel item = JSON.parseObject("{\"type\":201,\"style\":{\"name\":\"titleout\",\"w\":480,\"h\":270},"
                + "\"show\":[{\"id\":\"ID_IMAGE\",\"value\":\"http://pic0.images.example/image/p_480_270.png\"},"
                + "{\"id\":\"ID_TITLE\",\"text\":\"Songs at Sea\"}]}", ItemInfoModel.class);
        // The checks below expect the "show" entries to reach the tiles with the same ids: the
        // text entry goes to ID_TITLE and the image entry to ID_IMAGE.
        view.updateUiByShow(item);
        assertEquals("Songs at Sea", view.getTextTile("ID_TITLE").getText());
        assertNotNull(view.getImageTile("ID_IMAGE"));

        // the style names the code itself gives its items
        for (String name : new String[]{"titlesub", "titlecenter", "header", "history_all_entry", "magic_change",
                "historycontent", "historyentrance", "user_item_info", "user_item_function", "point_record",
                "msg_setting", "play_coupon_info", "sport_func", "sport_main_info", "home_item_2", "home_item_275"}) {
            // getStyle can give null for a name the pool lacks, so the check tests for null before
            // calling hasTiles.
            StylePool.StyleEntry entry = StylePool.getInstance().getStyle(name);
            // The style name is the assertion message, so a failure tells which style is missing
            // or has no tiles.
            assertTrue(name, entry != null && entry.hasTiles());
        }
    }

    @Test
    public void bundledLocalStylesLoadFromAssets() {
        BaseItemView view = new BaseItemView(app);
        // Each tile check comes right after the local style that is expected to supply that tile.
        assertTrue(view.setLocalStyle(LocalStyles.CARDVIEW_SEARCH_RESULT));
        assertNotNull(view.getTextTile("ID_RIGHT_TITLE"));
        assertTrue(view.setLocalStyle(LocalStyles.HEADERVIEW_SEARCH_INTENT));
        // SL_VIDEO_ITEM is expected to bring the ID_PLAY_DURATION text tile checked on the next
        // line.
        assertTrue(view.setLocalStyle(LocalStyles.SL_VIDEO_ITEM));
        assertNotNull(view.getTextTile("ID_PLAY_DURATION"));
    }
}
