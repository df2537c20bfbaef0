/*
 * Builds one focusable text entry for each model from MenuSettingDataHelper in a horizontal row,
 * and shows the row as a focusable popup along the bottom of a root view. Clicking an entry
 * dismisses the popup and then routes on the entry's item type; types without a route only close
 * the layer. Releasing Menu on any entry also dismisses it. showAt is the entry point that
 * displays the layer and puts focus on its first entry.
 */
package com.norlelor.video.app.epg.home.widget.menufloatlayer.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.app.epg.feedback.FeedBackHelper;
import com.norlelor.video.app.epg.home.setting.HomeEntryUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackResultCallback;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.video.lib.share.menu.MenuFloatLayerItemModel;
import com.norlelor.video.lib.share.menu.MenuSettingDataHelper;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;

import java.util.List;

/**
 * The layer the Menu key opens on the home page: a row of entries (search, history, settings,
 * my account, feedback, tab manager) at the bottom of the screen. Choosing one opens it and
 * closes the layer; Menu or Back closes it too.
 */
public class MenuFloatLayerWindow extends PopupWindow {
    private static final String TAG = "MenuFloatLayerWindow";
    private final Context context;
    private final LinearLayout container;

    public MenuFloatLayerWindow(Context context) {
        super(context);
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        // Mostly opaque dark backdrop; this padding and the entries' padding are raw pixels.
        container.setBackgroundColor(0xE0101418);
        container.setPadding(24, 24, 24, 24);
        setContentView(container);
        // Spans the screen width and is only as tall as the row of entries.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives the key events, so the D-pad moves between entries and the
        // key listeners below run.
        setFocusable(true);
        // Transparent, so only the container's own colour shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Entries are built once, at construction; later changes to the menu data do not reach an
        // existing window.
        buildItems(MenuSettingDataHelper.getMenuFloatLayerData());
    }

    private void buildItems(List<MenuFloatLayerItemModel> items) {
        for (final MenuFloatLayerItemModel model : items) {
            TextView itemView = new TextView(context);
            itemView.setText(model.getTitle());
            itemView.setTextColor(Color.WHITE);
            itemView.setGravity(Gravity.CENTER);
            // Draws the icon above the title.
            itemView.setCompoundDrawablesWithIntrinsicBounds(0, model.getIconResId(), 0, 0);
            itemView.setPadding(24, 12, 24, 12);
            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The focused entry is marked with a green background, which is cleared when
                    // focus leaves.
                    v.setBackgroundColor(hasFocus ? 0xFF2E7D32 : Color.TRANSPARENT);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before navigating, so the layer is gone whichever page opens.
                    dismiss();
                    open(model.getItemType());
                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts on key release only, so one press closes the layer once; every other
                    // key returns false and continues to normal handling.
                    if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
            container.addView(itemView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Types not listed here do nothing beyond the dismiss the click has already done.
     */
    private void open(ItemDataType type) {
        LogUtils.i(TAG, "open ", type);
        if (type == ItemDataType.SEARCH) {
            // Search opens by its route path through ARouter; the other entries go through the
            // app's own routers and helpers.
            ARouter.getInstance().build("/search/main").navigation(context);
        } else if (type == ItemDataType.RECORD) {
            GetInterfaceTools.getIActionRouter().startAction(context, ActionFactory.createHistoryPageAction(), null, null);
        } else if (type == ItemDataType.SETTING) {
            HomeEntryUtils.openSettings(context, "menu");
        } else if (type == ItemDataType.LOGIN) {
            GetInterfaceTools.getLoginProvider().startMineTab(context);
        } else if (type == ItemDataType.FEEDBACK) {
            FeedBackHelper.showFeedback(context, NewFeedbackEntry.CLICK_FEEDBACK, NewFeedbackType.NOT_SCAN_QR,
                    false, IFeedbackResultCallback.SourceType.failfb);
        } else if (type == ItemDataType.TAB_MANAGE) {
            HomeEntryUtils.startTabManager(context, "menu");
        }
    }

    /**
     * Shows the layer at the bottom of the given root view, focus on its first entry.
     */
    public void showAt(View root) {
        // Anchored to the window that holds root, at its bottom edge with no offset.
        showAtLocation(root, Gravity.BOTTOM, 0, 0);
        // Focus is requested after showing, once the entries are attached; this is skipped when
        // the data gave no entries.
        if (container.getChildCount() > 0) {
            container.getChildAt(0).requestFocus();
        }
    }
}
