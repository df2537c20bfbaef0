package com.norlelor.video.app.epg.home.base.focus;

import android.support.annotation.NonNull;

import com.norlelor.video.app.epg.home.actionbar.ActionBarPresenter;
import com.norlelor.video.app.epg.home.gift.GiftContract;
import com.norlelor.video.app.epg.home.widget.pager.ScrollViewPager;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarPlaceholder;
import com.gitvfoxconn.video.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This is an encapsulated focus-management for tablayout and viewpager.
 *
 */
public class TabPagerFocusLinker {
    private final HomeTabLayout tabLayout;
    private final ScrollViewPager pager;
    private ActionBarPresenter focusTarget;
    private GiftContract.GiftFocusSource giftSource;

    public TabPagerFocusLinker(@NonNull HomeTabLayout tabLayout, @NonNull ScrollViewPager pager) {
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    /**
     * EventBus delivers this on the main thread. It only points the action bar's down focus back
     * at the tab row, and does nothing until bindFocusTarget has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRecommendFocusEvent(ActionBarPlaceholder event) {
        if (focusTarget != null && tabLayout != null) {
            focusTarget.setNextFocusDown(tabLayout.getId());
        }
    }

    /**
     * The two bind calls may come in any order, because each one recomputes the tab row's up focus
     * from whatever is bound so far.
     */
    public void bindFocusTarget(@NonNull ActionBarPresenter actionBarPlaceholder) {
        focusTarget = actionBarPlaceholder;
        focusTarget.setNextFocusDown(tabLayout.getId());
        updateNextFocus();
    }

    public void bindGiftSource(@NonNull GiftContract.GiftFocusSource source) {
        giftSource = source;
        giftSource.setGiftStatus(tabLayout.getId());
        updateNextFocus();
    }


    /**
     * <p>
     *     Update next focus for tab(up and down).
     * </p>
     */
    @SuppressWarnings("all")
    public void updateNextFocus() {
        // Down from the tab row always goes to the pager, whatever the up target turns out to be.
        tabLayout.setNextFocusDownId(R.id.epg_pager);
        // -1 means no candidate yet. Each later source is read only while this is still -1, so the
        // order sets priority: action bar pre-focus, gift index, saved right focus, icon location,
        // then promotion.
        int focusId = -1;

        // up will lose focus if it not bind.
        if (focusTarget != null) {
            focusId = focusTarget.getPreFocusId();
        }

        // update next focus id from actionbar inner gift.
        if (focusId == -1 && giftSource != null) {
            if (giftSource.isGiftShowing()) {
                focusId = giftSource.getGiftIndex(); // gift is showing
            }

            if (focusId == -1 && giftSource.isGiftAvailable()) {
                focusId = giftSource.savedFocusRight(); // gift is available
            }

            if (focusId == -1 && giftSource.isSettingVisible()) {
                focusId = giftSource.getView();
            }

            if (focusId == -1) {
                focusId = giftSource.getResPromotion();
            }
        }

        // If no candidate is found and no action bar is bound, the previous up focus id is left
        // unchanged.
        if (focusId == -1) { // update next focus from actionbar
            if (focusTarget != null) {
                tabLayout.setNextFocusUpId(focusTarget.getLastViewId());
            }
        } else {
            tabLayout.setNextFocusUpId(focusId);
        }
    }
}
