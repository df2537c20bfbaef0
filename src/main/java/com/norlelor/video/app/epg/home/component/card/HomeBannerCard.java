/*
 * Rotates the selection among the card's CarouselItem children on a main-thread timer. show marks
 * the card as showing, reselects the current picture and starts a chain in which rotateRunnable
 * advances one index and reposts itself. hide stops the chain, and refresh goes back to the first
 * picture. current is shared between these steps, and select is the only place that moves it.
 */
package com.norlelor.video.app.epg.home.component.card;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.app.epg.home.component.item.CarouselItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The home focus banner (type 108): while the page shows it, its pictures take turns being
 * selected, one every five seconds.
 */
public class HomeBannerCard extends Card {
    private static final long ROTATE_INTERVAL = 5000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int current = 0;
    private boolean showing = false;

    private final Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            List<CarouselItem> items = getCarouselItems();
            if (!showing || items.isEmpty()) {
                return;
            }
            // The index wraps around: with 3 pictures and current 2, (2 + 1) % 3 selects index 0.
            // An empty list or a hidden card ends the chain without reposting.
            select(items, (current + 1) % items.size());
            handler.postDelayed(this, ROTATE_INTERVAL);
        }
    };

    public void show() {
        showing = true;
        List<CarouselItem> items = getCarouselItems();
        if (!items.isEmpty()) {
            // The modulo keeps a stale index in range after the list has shrunk: current 4 with 3
            // pictures selects index 1.
            select(items, current % items.size());
        }
        // Removing first keeps a second show from starting a second chain, which would rotate
        // twice as fast.
        handler.removeCallbacks(rotateRunnable);
        handler.postDelayed(rotateRunnable, ROTATE_INTERVAL);
    }

    public void hide() {
        showing = false;
        handler.removeCallbacks(rotateRunnable);
    }

    /**
     * New data: start again from the first picture.
     */
    public void refresh() {
        current = 0;
        if (showing) {
            show();
        }
    }

    private void select(List<CarouselItem> items, int index) {
        current = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == index);
        }
    }

    private List<CarouselItem> getCarouselItems() {
        List<CarouselItem> carouselItems = new ArrayList<>();
        List<Item> items = getItems();
        if (items != null) {
            for (Item item : items) {
                if (item instanceof CarouselItem) {
                    carouselItems.add((CarouselItem) item);
                }
            }
        }
        return carouselItems;
    }
}
