package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.widget.MyRadioGroup;
import com.gitvfoxconn.video.R;

/**
 * Base for tab contents. It loads the shared text colors at construction. getItemPaddedHeight
 * stays 0 until styleRadioGroup has run.
 */
public abstract class AbsTabContent<DataType, ItemType> implements Content<DataType, ItemType> {

    private final String TAG = "Player/Ui/AbsTabContent@" + Integer.toHexString(hashCode());
    protected static final boolean animationEnabled;
    /**
     * Bound to the looper of the constructing thread, so instances must be created on a thread
     * that has a looper.
     */
    protected Handler handler = new Handler(Looper.myLooper());
    protected View contentView;
    protected boolean visible = false;
    protected Context context;
    protected int itemPaddedHeight;
    protected int textColorUnselect;
    protected int textColorSelect;
    protected int textColorFocused;
    protected BadgeStyle config;

    public AbsTabContent(Context context, BadgeStyle config) {
        this.context = context;
        this.config = config;

        textColorUnselect = ResourceUtil.getColor(R.color.menu_content_text_unselect);
        textColorSelect = ResourceUtil.getColor(R.color.local_common_select_text_color);
        textColorFocused = ResourceUtil.getColor(R.color.player_ui_text_color_focused);
    }

    static {
        // Read once when the class is first loaded. Later changes to the setting do not reach any
        // instance.
        animationEnabled = Project.getInstance().getControl().isOpenAnimation();
    }


    /**
     * Applies the shared look to a radio group and records its padded item height.
     */
    protected void styleRadioGroup(MyRadioGroup radioGroup) {
        radioGroup.setTextSize(config.getBadgeHeight());
        radioGroup.setTextColors(textColorUnselect, textColorSelect, textColorFocused,
                ResourceUtil.getColor(R.color.player_ui_rg_text_color_disabled));
        radioGroup.setItemBackground(R.drawable.player_content_btn_bg);

        radioGroup.setDimens(new int[]{ResourceUtil.getDimen(R.dimen.dimen_170dp),
                ResourceUtil.getDimen(R.dimen.dimen_53dp)});
        radioGroup.setZoomEnabled(animationEnabled);
        radioGroup.setChildAutoAlignTop(false);
        radioGroup.setContentSpacing(ResourceUtil.getDimen(R.dimen.dimen_16dp));
        radioGroup.setDividerPadding(context.getResources().getDimensionPixelSize(R.dimen.player_definition_widget_divider_padding));
        radioGroup.setShowDivider(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
        radioGroup.setDividerDrawable(R.drawable.player_radio_item_divider_transparent);
        radioGroup.setAnimRatio(1.1f);
        radioGroup.setAnimDuration(300);

        // Read last so the height reflects every size, spacing and divider setting applied above.
        itemPaddedHeight = radioGroup.getItemPaddedHeight();
    }

    /**
     * Show and hide do nothing by default. Subclasses override them.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide(boolean quick) {
    }

    public int getItemPaddedHeight() {
        return itemPaddedHeight;
    }
}
