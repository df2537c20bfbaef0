/*
 * Reuses the screen ratio row unchanged: options, selection, clicks and card layout all come from
 * ScreenRatioContent.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;

import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;

/**
 * The picture settings card of the menu panel: a row of choices like the screen ratio row.
 */
public class SettingContent extends ScreenRatioContent {
    public SettingContent(Context context, BadgeStyle config, String title) {
        super(context, config, title);
    }
}
