/*
 * bind is called for each new item. It stops following the previous item's live state, loads the
 * picture and, for a live item, starts the controller, whose three callbacks all feed into update.
 * clear only stops the live follow. release also drops the loader's pending picture and both
 * references.
 */
package com.norlelor.video.lib.share.uikit2.item.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView;
import com.norlelor.video.lib.share.uikit2.view.widget.livecorner.LiveCornerController;
import com.norlelor.video.lib.share.uikit2.view.widget.livecorner.LivePlayingListener;

import java.util.HashMap;

/**
 * A shown item card's picture and live state: on bind the card's picture (its ID_IMAGE value) is
 * loaded at the image tile's size and handed to the card (onLoadImageSuccess / onLoadImageFail);
 * while the item is a live one (an "ID_LIVE" corner with start and end times), its corner's
 * live_playing_type is set to "0" before the live, "1" while it plays and "2" after it, and the
 * card is redrawn at each change.
 */
public class CardStateHelper {
    public static final String LIVE_BEFORE = "0";
    public static final String LIVE_PLAYING = "1";
    public static final String LIVE_END = "2";

    private final LiveCornerController liveController = new LiveCornerController();
    private final ImageLoaderPresenter imageLoader = new ImageLoaderPresenter();
    private StandardItemView view;
    private ItemInfoModel model;

    public void bind(StandardItemView view, ItemInfoModel model) {
        // Clearing first stops the previous item's live follow, so its callbacks can't write into
        // the new model.
        clear();
        this.view = view;
        this.model = model;
        // The references are stored even when one of them is null, and update then does nothing.
        if (view == null || model == null) {
            return;
        }
        loadImage(view, model);
        // An item without a live corner only has its picture loaded.
        if (model.getCuteShowFromID("ID_LIVE") == null) {
            return;
        }
        liveController.start(model, new LivePlayingListener() {
            @Override
            public void onBeforeLive() {
                update(LIVE_BEFORE);
            }

            @Override
            public void onLivePlaying() {
                update(LIVE_PLAYING);
            }

            @Override
            public void onLiveEnd() {
                update(LIVE_END);
            }
        });
    }

    private void loadImage(final StandardItemView view, ItemInfoModel model) {
        String url = model.getCuteShowValue("ID_IMAGE", "value");
        // With no picture url the loader is released and nothing is requested, and the view is not
        // told of a failure.
        if (TextUtils.isEmpty(url)) {
            imageLoader.release();
            return;
        }
        imageLoader.load(url, view.getImageViewWidth(), view.getImageViewHeight(), view, new ImageLoaderPresenter.ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                view.onLoadImageSuccess(bitmap);
            }

            @Override
            public void onFailure() {
                view.onLoadImageFail();
            }
        });
    }

    private void update(String type) {
        // Copies the fields first, so the null check and the writes use the same references.
        ItemInfoModel m = model;
        StandardItemView v = view;
        if (m == null || v == null) {
            return;
        }
        // A state the corner already has is skipped, so repeated callbacks don't redraw the card.
        if (type.equals(m.getCuteShowValue("ID_LIVE", "live_playing_type"))) {
            return;
        }
        HashMap<String, String> change = new HashMap<>();
        change.put("id", "ID_LIVE");
        change.put("live_playing_type", type);
        // The new state is written into the model before updateUiByShow, so the redraw reads it.
        m.addCuteShow(change);
        v.updateUiByShow(m);
    }

    /** Stops following the item. */
    public void clear() {
        liveController.stop();
    }

    /** Stops, drops the pending picture, the card and item. */
    public void release() {
        clear();
        // Unlike clear, this also releases the image loader and drops the view and model, after
        // which update does nothing.
        imageLoader.release();
        view = null;
        model = null;
    }
}
