package com.norlelor.video.app.player.event;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.annotation.OverlayProperty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Maps each overlay class to its OverlayProperty. The map is filled once in the static initializer
 * and only read afterwards, so it is complete before any caller can reach getOverlayProperty.
 */
public class OverlayRepository {

    private static final Map<Class<?>, OverlayProperty> overlayAttributes = new HashMap<>();

    static {
        // Each "found overlay" debug line repeats the values passed to the constructor above it by
        // hand, so edit both together. A null set is logged as [].
        LogUtils.i("OverlayRepositoryImpl", "create overlay map start");
        // Only the first argument differs for every entry. The second argument and the sets repeat
        // between overlays.
        OverlayProperty attribute0 = new OverlayProperty(5, 9, new HashSet<>(Arrays.asList(94, 95, 96, 97, 98, 99)));
        overlayAttributes.put(com.norlelor.video.app.player.ui.overlay.panels.MenuPanelOverlay.class, attribute0);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.ui.overlay.panels.MenuPanelOverlay Property{5, 9, [94,95,96,97,98,99]}");
        // 2147483647 is Integer.MAX_VALUE.
        OverlayProperty attribute1 = new OverlayProperty(31, 2147483647, new HashSet<>(Arrays.asList(91, 92, 93, 94, 95, 96, 97, 98, 99)));
        overlayAttributes.put(com.norlelor.video.app.player.ui.overlay.LoadingOverlay.class, attribute1);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.ui.overlay.LoadingOverlay Property{31, 2147483647, [91,92,93,94,95,96,97,98,99]}");
        // A null set is passed rather than an empty one, so OverlayProperty gets null for these
        // entries.
        OverlayProperty attribute2 = new OverlayProperty(3, 7, null);
        overlayAttributes.put(com.norlelor.video.app.player.ui.overlay.TitleAndSeekBarOverlay.class, attribute2);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.ui.overlay.TitleAndSeekBarOverlay Property{3, 7, []}");
        OverlayProperty attribute3 = new OverlayProperty(0, 2147483647, new HashSet<>(Arrays.asList(91, 92, 93, 94, 95, 96, 97, 98, 99)));
        overlayAttributes.put(com.norlelor.video.app.player.ui.overlay.PlayerKeyInterceptController.class, attribute3);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.ui.overlay.PlayerKeyInterceptController Property{0, 2147483647, [91,92,93,94,95,96,97,98,99]}");
        OverlayProperty attribute4 = new OverlayProperty(37, 6, new HashSet<>(Arrays.asList(94, 95, 97, 98)));
        overlayAttributes.put(com.norlelor.video.app.player.ui.overlay.FeatureTipOverlay.class, attribute4);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.ui.overlay.FeatureTipOverlay Property{37, 6, [94,95,97,98]}");
        OverlayProperty attribute5 = new OverlayProperty(33, -10000, null);
        overlayAttributes.put(com.norlelor.video.app.player.ui.overlay.FullScreenHintOverlay.class, attribute5);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.ui.overlay.FullScreenHintOverlay Property{33, -10000, []}");
        OverlayProperty attribute6 = new OverlayProperty(32, 0, null);
        overlayAttributes.put(com.norlelor.video.app.player.ui.overlay.ErrorPanelOverlay.class, attribute6);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.ui.overlay.ErrorPanelOverlay Property{32, 0, []}");
        OverlayProperty attribute7 = new OverlayProperty(1, -10000, new HashSet<>(Arrays.asList(97, 98, 99)));
        overlayAttributes.put(com.norlelor.video.app.player.ui.Tip.TipOverlay.class, attribute7);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.ui.Tip.TipOverlay Property{1, -10000, [97,98,99]}");
        OverlayProperty attribute8 = new OverlayProperty(34, 0, null);
        overlayAttributes.put(com.norlelor.video.app.player.ui.carousel.CarouselWindowOverlay.class, attribute8);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.ui.carousel.CarouselWindowOverlay Property{34, 0, []}");
        OverlayProperty attribute9 = new OverlayProperty(35, -10000, null);
        overlayAttributes.put(com.norlelor.video.app.player.ui.carousel.CarouselMediaControllerOverlay.class, attribute9);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.ui.carousel.CarouselMediaControllerOverlay Property{35, -10000, []}");
        OverlayProperty attribute10 = new OverlayProperty(8, 14, new HashSet<>(Arrays.asList(91, 92, 93, 94, 95, 96, 97, 98, 99)));
        overlayAttributes.put(com.norlelor.video.app.player.common.PurchaseOverlay.class, attribute10);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.common.PurchaseOverlay Property{8, 14, [91,92,93,94,95,96,97,98,99]}");
        // The set may hold values in any order. HashSet does not keep the order given here or the
        // order of the log line.
        OverlayProperty attribute11 = new OverlayProperty(20, 1, new HashSet<>(Arrays.asList(97, 94, 100)));
        overlayAttributes.put(com.norlelor.video.app.player.common.PokemonOverlay.class, attribute11);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.common.PokemonOverlay Property{20, 1, [97,94,100]}");
        OverlayProperty attribute12 = new OverlayProperty(24, 12, new HashSet<>(Arrays.asList(91, 94, 97, 93, 96, 99)));
        overlayAttributes.put(com.norlelor.video.app.player.interact.InteractStoryLineOverlay.class, attribute12);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.interact.InteractStoryLineOverlay Property{24, 12, [91,94,97,93,96,99]}");
        OverlayProperty attribute13 = new OverlayProperty(25, 12, null);
        overlayAttributes.put(com.norlelor.video.app.player.interact.InteractBlockOverlay.class, attribute13);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.interact.InteractBlockOverlay Property{25, 12, []}");
        OverlayProperty attribute14 = new OverlayProperty(27, 13, new HashSet<>(Arrays.asList(91, 92, 93, 94, 95, 96, 97, 98, 99)));
        overlayAttributes.put(com.norlelor.video.app.player.recommend.AIRecommendOverlay.class, attribute14);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.recommend.AIRecommendOverlay Property{27, 13, [91,92,93,94,95,96,97,98,99]}");
        OverlayProperty attribute15 = new OverlayProperty(28, 6, new HashSet<>(Arrays.asList(94, 95, 97, 98)));
        overlayAttributes.put(com.norlelor.video.app.player.recommend.AIRecommendTipsOverlay.class, attribute15);
        LogUtils.d("OverlayRepositoryImpl", "found overlay com.norlelor.video.app.player.recommend.AIRecommendTipsOverlay Property{28, 6, [94,95,97,98]}");
        OverlayProperty attribute16 = new OverlayProperty(30, 11, new HashSet<>(Arrays.asList(91, 93, 94, 96, 97, 99)));
        overlayAttributes.put(com.norlelor.video.app.player.recommend.AIRecommendRetainingOverlay.class,attribute16);
        LogUtils.d("OverlayRepositoryImpl","found overlay com.norlelor.video.app.player.recommend.AIRecommendRetainingOverlay Property{30, 11, [91,93,94,96,97,99]}");
        LogUtils.i("OverlayRepositoryImpl", "create overlay map end");
    }

    /**
     * Lookup is by the exact runtime class, so a subclass of a listed overlay returns null. A null
     * overlay throws NullPointerException.
     */
    public static OverlayProperty getOverlayProperty(Object overlay) {
        return overlayAttributes.get(overlay.getClass());
    }

}
