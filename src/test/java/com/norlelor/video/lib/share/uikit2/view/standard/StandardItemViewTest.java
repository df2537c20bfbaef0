/*
 * Tests of the standard item view's tiles. shownItem repeats the tile engine's start-up and builds
 * a StandardItem from a JSON item attached to a list card. One test shows the view and waits for
 * its image tile to get a picture. Another checks that a corner entry with no address still lets a
 * redraw keep the title. A third measures a relative style whose title aligns both edges to the
 * image, and the last resolves white through ThemeManager. Views are bound, then shown, then
 * unbound at the end.
 */
package com.norlelor.video.lib.share.uikit2.view.standard;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.style.StyleParser;
import com.norlelor.tileui.style.StylePool;
import com.norlelor.tileui.style.model.StyleModel;
import com.norlelor.tileui.utils.TileUi;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.tileui.StyleLoadCallback;
import com.norlelor.video.lib.share.uikit2.item.StandardItem;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A card shown on a page gets its picture from the image server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandardItemViewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * As the app's start sets up the tile engine and its styles, an item of a page answer with the
     * given show entries, bound and shown on a card.
     */
    private static StandardItem shownItem(String show) {
        // Each call re-inits the runtime env and TileUi, registers the theme and style listeners,
        // and reloads the style pool, so any test that uses it starts from a loaded style set.
        Application app = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(app);
        TileUi.init(app);
        TileUi.registerEventHandler(ThemeManager.getInstance());
        TileUi.addStyleListener(StyleLoadCallback.getInstance());
        StylePool.getInstance().load();
        // The caller's show entries come first, and an ID_TITLE entry with "Songs at Sea" is
        // always appended, so every item has a title. The titleout style is 480 by 270.
        ItemInfoModel model = JSON.parseObject("{\"type\":201,\"style\":{\"name\":\"titleout\",\"w\":480,\"h\":270},"
                + "\"show\":[" + show + ",{\"id\":\"ID_TITLE\",\"text\":\"Songs at Sea\"}]}", ItemInfoModel.class);
        Card card = new Card();
        card.setModel(JSON.parseObject("{\"id\":1,\"type\":1012,\"body\":{\"style\":{\"layout\":\"list\"}}}", CardInfoModel.class));
        StandardItem item = new StandardItem();
        // The parent card is assigned before the model is set on the item.
        item.assignParent(card);
        item.setModel(model);
        return item;
    }

    @Test
    public void shownCardLoadsItsPicture() throws Exception {
        StandardItem item = shownItem("{\"id\":\"ID_IMAGE\",\"value\":\"http://pic0.images.example/image/poster_teal_480_270.png\"}");
        // and the image provider, as the app's start sets it up
        ImageProviderApi.getImageProvider().initialize(RuntimeEnvironment.getApplication());
        StandardItemView view = new StandardItemView(RuntimeEnvironment.getApplication());
        view.onBind(item);
        view.onShow(item);
        // Up to 100 rounds of a 50 ms sleep followed by a main-looper idle, about 5 seconds.
        // Sleeping first gives the background load time to finish, and idling then delivers its
        // result to the tile.
        for (int i = 0; i < 100 && view.getImageTile("ID_IMAGE").getImage() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getImageTile("ID_IMAGE").getImage());
        view.onUnbind(item);
    }

    @Test
    public void cornerWithoutAddressLeavesTheCardShown() {
        // a corner entry that carries no address
        StandardItem item = shownItem("{\"id\":\"ID_CORNER_R_T\",\"isFixUrl\":\"false\"}");
        StandardItemView view = new StandardItemView(RuntimeEnvironment.getApplication());
        view.onBind(item);
        view.onShow(item);
        // as the card's picture or live state arriving redraws it
        view.updateUiByShow(item.getModel());
        assertEquals("Songs at Sea", view.getTextTile("ID_TITLE").getText());
        view.onUnbind(item);
    }

    @Test
    public void titleAlignedToBothEdgesOfThePictureTakesItsWidth() {
        Application app = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(app);
        TileUi.init(app);
        // a relative style whose title spans the picture's width
        StyleModel style = JSON.parseObject("{\"name\":\"spans\",\"layout\":\"relative\",\"elements\":["
                + "{\"id\":\"ID_IMAGE\",\"type\":\"image\",\"w\":\"200\",\"h\":\"100\"},"
                + "{\"id\":\"ID_TITLE\",\"type\":\"text\",\"h\":\"30\",\"below\":\"ID_IMAGE\","
                + "\"align_left\":\"ID_IMAGE\",\"align_right\":\"ID_IMAGE\"}]}", StyleModel.class);
        // Measured at exactly 600 by 400. The image is 200 wide, and the title gives no width, so
        // it can get 200 only from aligning both its edges to the image.
        TileGroup group = new TileGroup(app);
        group.setTiles(StyleParser.getInstance().parseStyle(style, null));
        group.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        assertEquals(group.getTile("ID_IMAGE").getWidth(), group.getTile("ID_TITLE").getWidth());
    }

    @Test
    public void whiteColorOfAStyleStaysWhite() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        // The six-digit form with a null second argument comes back fully opaque, equal to
        // Color.WHITE (0xFFFFFFFF).
        assertEquals(Color.WHITE, ThemeManager.getInstance().resolveColor("#FFFFFF", null));
    }
}
