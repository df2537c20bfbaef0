package com.norlelor.video.app.player.ui.widget.debugoptions;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlelor.video.app.player.PlayerOptionsFragment;
import com.norlelor.video.app.player.utils.a.ConfigRegistry;
import com.norlelor.video.app.player.utils.a.PlayerConfigBase;
import com.norlelor.video.lib.framework.core.utils.ViewUtils;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tab buttons, one per registered config. Focusing a button shows its fragment in
 * player_options_container and hides the one shown before.
 */
public class PlayerSelectorLayout extends LinearLayout implements View.OnFocusChangeListener{
    private Context context;
    private List<ButtonTabView> buttons = new ArrayList<ButtonTabView>();
    private List<ButtonTabView> allButtons = new ArrayList<ButtonTabView>();
    private ButtonTabView selectedButton = null;

    public PlayerSelectorLayout(Context context) {
        super(context);
        init(context);
    }

    public PlayerSelectorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerSelectorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The context must be a FragmentActivity because fragments are managed through its support
     * fragment manager.
     */
    public void init(Context context){
        this.context = context;
        initFragments(ConfigRegistry.getConfigs());
    }

    public void initFragments(List<PlayerConfigBase> playerConfigBases){
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        // Every fragment is added and immediately hidden in a single transaction, so none is
        // visible until a button takes focus.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.share_toast_enter_anim, R.anim.share_toast_exit_anim);
        for(PlayerConfigBase base : playerConfigBases){
            ButtonTabView buttonTabView = new ButtonTabView(context);
            buttonTabView.setId(ViewUtils.generateViewId());

            // Title and layout are resolved by resource name; a name with no match gives id 0, and
            // getString(0) throws Resources.NotFoundException.
            int res = context.getResources().getIdentifier(base.getTitleKey(), "string",
                    context.getPackageName());
            buttonTabView.setText(context.getResources().getString(res));
            // Tabs are driven only by focus, never by clicks.
            buttonTabView.setClickable(false); //disable click

            buttonTabView.setOnFocusChangeListener(this);
            int fragmentId = context.getResources().getIdentifier(base.getLayoutKey(), "layout",
                    context.getPackageName());
            Fragment fragment = PlayerOptionsFragment.newInstance(fragmentId, base.getSettingsStore());
            buttonTabView.setFragment(fragment);

            fragmentTransaction.add(R.id.player_options_container,
                    buttonTabView.getFragment()).hide(buttonTabView.getFragment());
            addView(buttonTabView);
            allButtons.add(buttonTabView);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // While focus is outside, the layout offers only itself, so entering it goes through
        // onRequestFocusInDescendants and lands on the selected tab.
        if (hasFocus()){
            super.addFocusables(views, direction, focusableMode);
        }else{
            views.add(this);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Before any tab has been selected, the default descendant search picks the target.
        if (selectedButton == null){
            return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        }

        return selectedButton.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean result = true;

        // Self and descendants are tried in the order set by descendant focusability; any other
        // value throws.
        switch (getDescendantFocusability()) {
            case ViewGroup.FOCUS_BEFORE_DESCENDANTS: {
                result = super.requestFocus(direction, previouslyFocusedRect);
                if (!result) {
                    result = onRequestFocusInDescendants(direction, previouslyFocusedRect);
                }
                break;
            }
            case ViewGroup.FOCUS_AFTER_DESCENDANTS: {
                result = onRequestFocusInDescendants(direction, previouslyFocusedRect);
                if (!result) {
                    result = super.requestFocus(direction, previouslyFocusedRect);
                }
                break;
            }
            case ViewGroup.FOCUS_BLOCK_DESCENDANTS: {
                result = super.requestFocus(direction, previouslyFocusedRect);
                break;
            }
            default: {
                throw new IllegalStateException("descendant focusability must be "
                        + "one of FOCUS_BEFORE_DESCENDANTS, FOCUS_AFTER_DESCENDANTS, FOCUS_BLOCK_DESCENDANTS "
                        + "but is " + getDescendantFocusability());
            }
        }
        return result;
    }

    public List<ButtonTabView> getButtons(){
        return buttons;
    }

    public void setButtons(List<ButtonTabView> buttons) {
        this.buttons = buttons;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        ButtonTabView buttonTabView = (ButtonTabView)view;
        if (focus){
            // First focus only shows the target. Moving to a different button hides the old
            // fragment and resets that button. Refocusing the same button switches nothing.
            if (selectedButton == null) {
                switchFragment(null, buttonTabView.getFragment());
            }else if (selectedButton.getId() != view.getId()){
                switchFragment(selectedButton.getFragment(), buttonTabView.getFragment());
                selectedButton.setStatus(ButtonTabView.NOSTATUS);
            }
            selectedButton = buttonTabView;
            selectedButton.setStatus(ButtonTabView.FOCUS + ButtonTabView.SELECTED);
        }else if (buttonTabView.isFocus()){
            buttonTabView.setStatus(ButtonTabView.SELECTED );
        }
    }

    private void switchFragment(@Nullable Fragment from, Fragment to){
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.share_toast_enter_anim, R.anim.share_toast_exit_anim);
        // A fragment is added only if it is not yet added, otherwise just shown. The previous one
        // is hidden rather than removed, so its state is kept.
        if (from == null){
            if (!to.isAdded()){
                fragmentTransaction.add(R.id.player_options_container, to);
            }else {
                fragmentTransaction.show(to);
            }
        } else if (!to.isAdded()){
            fragmentTransaction.hide(from).add(R.id.player_options_container, to);
        }else {
            fragmentTransaction.hide(from).show(to);
        }
        fragmentTransaction.commit();
    }
}
