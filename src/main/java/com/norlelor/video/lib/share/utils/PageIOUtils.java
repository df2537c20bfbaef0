/*
 * Starts and finishes activities and overrides the transition of each with the platform fade
 * animations. The override is applied right after startActivity or finish, since it only affects
 * the transition that was just requested.
 */
package com.norlelor.video.lib.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens and closes the app's pages with the page change animation (a fade). */
public class PageIOUtils {
    /** Opens the page; a context that is no activity starts it in a new task. */
    public static void activityIn(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Only an Activity can override its transition, so a start from another context uses the
        // default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** Closes the page. */
    public static void activityOut(Activity activity) {
        if (activity != null) {
            // finish must come before the override for the fade to apply to this page's exit.
            activity.finish();
            activityOutAnim(activity);
        }
    }

    /** The closing animation of a page that finishes. */
    public static void activityOutAnim(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
