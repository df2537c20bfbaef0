package com.norlelor.video.app.epg.ui.allview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.base.PingbackActionPolicy2;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.background.IBackgroundManager;

/**
 * Pingback policy for the All View page that also switches the window background of ad tabs as the
 * header scrolls in and out of view.
 */
public class AllViewBackgroundPolicy extends PingbackActionPolicy2 {
    private boolean needBackgroundCheck;
    private Context context;
    private AllViewInfoModel model;
    private int lastDirection;
    private Handler handler2;

    @Override
    public boolean onItemClick(ViewGroup viewGroup, BlocksView.ViewHolder holder) {
        return false;
    }

    @Override
    protected String getCardTag(Card card) {
        // The card tag is the channel id as text, e.g. 5 gives "5".
        return model.getChannelId() + "";
    }

    @Override
    protected String getEValue(boolean isDetailPage) {
        return model.getE();
    }

    @Override
    protected String buildTabValue(PingbackData data, boolean isDetailPage) {
        // E.g. tab name "Movies" gives "solo_Movies".
        return "solo_" + model.getTabName();
    }

    @Override
    protected String getCountValue(boolean isDetailPage) {
        return "";
    }

    @Override
    public void onScroll(ViewGroup parent, int dy) {
        super.onScroll(parent, dy);
        updateDirection(parent);
        // The check runs only while the flag is set. A scroll start or a direction reversal sets
        // it, and sending a background message clears it.
        if (needBackgroundCheck) {
            updateBackground(parent);
        }
    }

    @Override
    public void onScrollStart(ViewGroup parent) {
        super.onScrollStart(parent);
        needBackgroundCheck = true;
    }

    // A reversal of the scroll direction re-enables the background check.
    private void updateDirection(ViewGroup parent) {
        // Up and left count as one direction, down and right as the other. Going from down to up
        // is a reversal; going from up to left is not. lastDirection starts at 0, so the first
        // scroll is never a reversal.
        int d = cast(parent).getDirection();
        if ((d == View.FOCUS_UP || d == View.FOCUS_LEFT)
                && (lastDirection == View.FOCUS_DOWN || lastDirection == View.FOCUS_RIGHT)) {
            needBackgroundCheck = true;
        } else if ((d == View.FOCUS_DOWN || d == View.FOCUS_RIGHT)
                && (lastDirection == View.FOCUS_UP || lastDirection == View.FOCUS_LEFT)) {
            needBackgroundCheck = true;
        }
        lastDirection = d;
    }

    private void updateBackground(ViewGroup parent) {
        // Only ad tabs change the background.
        if (model.isIsAdTab()) {
            boolean isHeaderVisible = isHeaderVisible(parent);
            IBackgroundManager backgroundManager = GetInterfaceTools.getIBackgroundManager();
            boolean backgroundIsDefault = backgroundManager.isDefaultBackground((Activity) context);
            // Header visible on the default background sends the tab's image; header hidden on a
            // non-default background sends an empty string. Any other case leaves the flag set, so
            // later scrolls check again.
            if (isHeaderVisible && backgroundIsDefault) {
                needBackgroundCheck = false;
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = model.getBackImage();
                handler2.sendMessage(msg);
            } else if (!isHeaderVisible) {
                boolean backgroundDefault = backgroundManager.isDefaultBackground((Activity) context);
                if (!backgroundDefault) {
                    needBackgroundCheck = false;
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = "";
                    handler2.sendMessage(msg);
                }
            }
        }
    }

    private boolean isHeaderVisible(ViewGroup parent) {
        boolean result = false;
        // Position checked is the first card's header item count, e.g. 1 header item means
        // position 1; with no cards it is 0.
        int headerPosition = ListUtils.isEmpty(page.getCards()) ? 0 : page.getCard(0).getHeaderItemCount();
        int firstPos = cast(parent).getFirstAttachedPosition();
        int lastPos = cast(parent).getLastAttachedPosition();
        // Counts only if the position lies inside the attached range and isItemVisible also
        // reports it visible.
        if (firstPos <= headerPosition && lastPos >= headerPosition
                && isItemVisible(cast(parent), headerPosition, false)) {
            result = true;
        }
        return result;
    }

    protected AllViewBackgroundPolicy(Context context, Page page, AllViewInfoModel model, Handler handler) {
        super(page);
        this.context = context;
        this.model = model;
        this.handler2 = handler;
    }
}
