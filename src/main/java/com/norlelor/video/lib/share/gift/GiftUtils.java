/*
 * Turns a gift activity answer into the tool bar's GiftToolbarMessage and keeps the user's gift
 * flags in the "gift_utils" preferences. buildGiftMessage picks the state in order: gifts that can
 * be taken now win, else the nearest later gift, else all taken. getClaimableGifts is shared with
 * hasClaimableGift, and the text helpers fill the message's text from string resources. The
 * preference accessors are independent of one another, and isLotteryDrawn is the only one
 * buildGiftMessage reads.
 */
package com.norlelor.video.lib.share.gift;

import android.content.Context;

import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi.GiftToolbarMessage;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The new-user gift activity on this device: what the user has done with it (kept in
 * preferences) and the gift message the tool bar shows for an activity answer.
 * <p>
 * A gift's status: 1 can be taken now, 2 comes on a later sign-in day, 3 taken. The message
 * states: 1 the next gift comes in getInterval() days, 2 gifts can be taken, 3 every gift is
 * taken, 4 a prize draw can be taken, 5 no activity.
 */
public class GiftUtils {
    private static final String PREF = "gift_utils";
    private static final String KEY_FIRST_DAY_GIFT_RECEIVED = "first_day_gift_received";
    private static final String KEY_NEW_USER_GIFT_STATUS = "new_user_gift_status";
    private static final String KEY_FIRST_START = "first_start";
    private static final String KEY_WELCOME_TOOLBAR_ANIMATOR = "welcome_toolbar_animator";
    private static final String KEY_GIFT_ACTIVITY_STATE = "gift_activity_state";
    private static final String KEY_TOMORROW_GIFT = "tomorrow_gift";
    private static final String KEY_GIFT_TIME = "gift_time";
    private static final String KEY_LOTTERY_DRAWN = "lottery_drawn_";

    /**
     * Fetched on every call through the application context held by AppRuntimeEnv; nothing is
     * cached here.
     */
    private static AppPreference pref() {
        return AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), PREF);
    }

    /** The tool bar message for an activity answer. */
    public static GiftToolbarMessage buildGiftMessage(Context context, GiftActivityDetailResult result) {
        // An error code (anything but empty or "0"), a missing answer or an empty gift list all
        // give state 5 with no gift set.
        if (result == null || ListUtils.isEmpty(result.giftList)
                || !(StringUtils.isEmpty(result.code) || "0".equals(result.code))) {
            return new GiftToolbarMessage(5);
        }
        // The list keeps the answer's order, so its first entry is the gift the message features.
        List<Gift> claimable = getClaimableGifts(result);
        GiftToolbarMessage message;
        if (!claimable.isEmpty()) {
            Gift gift = claimable.get(0);
            // Only a lottery gift not yet marked drawn on this device gives state 4; a drawn
            // lottery, like a VIP or voucher gift, gives state 2.
            boolean draw = gift.giftType == Gift.TYPE_LOTTERY && !isLotteryDrawn(gift.giftId);
            message = new GiftToolbarMessage(draw ? 4 : 2);
            message.setGift(gift);
            message.setGifts(claimable);
            message.setText(getGiftActionText(context, gift.giftType));
        } else {
            // With nothing to take now, this picks the waiting gift with the smallest signDays
            // still ahead; e.g. currSignDays 2 with waiting gifts at days 3 and 5 picks day 3,
            // giving interval 1.
            Gift next = null;
            for (Gift gift : result.giftList) {
                if (gift.status == 2 && gift.signDays > result.currSignDays && (next == null || gift.signDays < next.signDays)) {
                    next = gift;
                }
            }
            if (next == null) {
                // State 3 returns early, so it carries neither a priority nor a focus gift.
                return new GiftToolbarMessage(3);
            }
            message = new GiftToolbarMessage(1);
            message.setGift(next);
            message.setInterval(next.signDays - result.currSignDays);
            message.setText(getDaysLaterText(context, message.getInterval(), next.giftType));
        }
        // Priority is 1 only on the first sign-in day and 0 otherwise.
        message.setPriority(result.currSignDays == 1 ? 1 : 0);
        // giftList_1 is featured unless its status is 3, meaning taken.
        if (result.giftList_1 != null && result.giftList_1.status != 3) {
            message.setFocusGift(result.giftList_1);
        }
        return message;
    }

    /** Whether a gift of the answer can be taken now. */
    public static boolean hasClaimableGift(GiftActivityDetailResult result) {
        return result != null && !getClaimableGifts(result).isEmpty();
    }

    /**
     * A gift counts as takeable when its status is 1 and its day has come (signDays no more than
     * currSignDays); a null list gives an empty result, never null.
     */
    private static List<Gift> getClaimableGifts(GiftActivityDetailResult result) {
        List<Gift> gifts = new ArrayList<Gift>();
        if (result.giftList != null) {
            for (Gift gift : result.giftList) {
                if (gift.status == 1 && gift.signDays <= result.currSignDays) {
                    gifts.add(gift);
                }
            }
        }
        return gifts;
    }

    /** What the gift button says for a gift that can be taken now. */
    public static String getGiftActionText(Context context, int giftType) {
        // Unknown gift types give an empty string rather than a resource.
        switch (giftType) {
            case Gift.TYPE_VIP:
                return context.getString(R.string.share_gift_take_vip);
            case Gift.TYPE_VOUCHER:
                return context.getString(R.string.share_gift_take_voucher);
            case Gift.TYPE_LOTTERY:
                return context.getString(R.string.share_gift_draw_lottery);
            default:
                return "";
        }
    }

    /** What the gift button says for a gift that comes in some days. */
    public static String getDaysLaterText(Context context, int days, int giftType) {
        int name;
        switch (giftType) {
            case Gift.TYPE_VIP:
                name = R.string.share_gift_name_vip;
                break;
            case Gift.TYPE_VOUCHER:
                name = R.string.share_gift_name_voucher;
                break;
            case Gift.TYPE_LOTTERY:
                name = R.string.share_gift_name_lottery;
                break;
            default:
                return "";
        }
        // The resource is formatted with the day count first and the gift's name second; an
        // unknown type has already returned empty above, without formatting.
        return context.getString(R.string.share_gift_days_later, days, context.getString(name));
    }

    /** The start of tomorrow, in server time (ms). */
    public static long getTomorrowStart() {
        // Calendar.getInstance uses the device's default time zone, so the result is local
        // midnight after the server's instant; e.g. 15:30 becomes the next day's 00:00:00.000, and
        // adding to DAY_OF_MONTH rolls over month and year ends.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DeviceUtils.getServerTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /** When the gift activity may be asked for again (0: not set). */
    public static long getGiftTime() {
        return pref().getLong(KEY_GIFT_TIME, 0L);
    }

    public static void setGetGiftTime(long time) {
        pref().save(KEY_GIFT_TIME, time);
    }

    public static boolean isFirstDayGiftReceived() {
        return pref().getBoolean(KEY_FIRST_DAY_GIFT_RECEIVED, false);
    }

    public static void setFirstDayGiftReceived(boolean received) {
        pref().save(KEY_FIRST_DAY_GIFT_RECEIVED, received);
    }

    public static boolean isNewUserGiftStatus() {
        return pref().getBoolean(KEY_NEW_USER_GIFT_STATUS, false);
    }

    public static void setNewUserGiftStatus(boolean status) {
        pref().save(KEY_NEW_USER_GIFT_STATUS, status);
    }

    /** Whether the new-user gift has not been shown yet on this device. */
    public static boolean isFirstStart() {
        // Defaults to true, so a fresh install counts as a first start until this is set false.
        return pref().getBoolean(KEY_FIRST_START, true);
    }

    public static void setFirstStart(boolean firstStart) {
        pref().save(KEY_FIRST_START, firstStart);
    }

    /** Whether the tool bar's welcome animation has played. */
    public static boolean isWelcomeToolbarAnimator() {
        return pref().getBoolean(KEY_WELCOME_TOOLBAR_ANIMATOR, false);
    }

    public static void setWelcomeToolbarAnimator(boolean played) {
        pref().save(KEY_WELCOME_TOOLBAR_ANIMATOR, played);
    }

    /** The last gift message state (see the class comment), 0 before any answer. */
    public static int getGiftActivityState() {
        return pref().getInt(KEY_GIFT_ACTIVITY_STATE, 0);
    }

    public static void setGiftActivityState(int state) {
        pref().save(KEY_GIFT_ACTIVITY_STATE, state);
    }

    /** Remembers that a gift waits for the user tomorrow. */
    public static void setTomorrowGift(boolean tomorrowGift) {
        pref().save(KEY_TOMORROW_GIFT, tomorrowGift);
    }

    /** Remembers that the prize of this lottery gift was drawn. */
    public static void markLotteryDrawn(int giftId) {
        // Each gift id has its own key, e.g. gift 7 is stored as "lottery_drawn_7", so each
        // lottery is tracked separately, and nothing here ever resets it.
        pref().save(KEY_LOTTERY_DRAWN + giftId, true);
    }

    public static boolean isLotteryDrawn(int giftId) {
        return pref().getBoolean(KEY_LOTTERY_DRAWN + giftId, false);
    }
}
