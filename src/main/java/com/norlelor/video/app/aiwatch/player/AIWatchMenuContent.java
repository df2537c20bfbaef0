package com.norlelor.video.app.aiwatch.player;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.module.aiwatch.AIWatchUtils;
import com.norlelor.video.share.player.module.aiwatch.AIWatchUtils.VideoFeatureType;
import com.gitvfoxconn.video.R;

/**
 * Menu bar with play/pause, jump-to-detail, dislike and scene-choose buttons. Clicks are reported
 * through MenuTabSelectListener, which must be set before any click because onClick calls it
 * without a null check.
 */
public class AIWatchMenuContent extends RelativeLayout {
    private final String logTag = "Player/Ui/AIWatchMenuContent";

    public enum MenuTabSelectedType {
        PLAY, PAUSE, JUMPDETAIL, DISLIKE,SCENE_CHOOSE
    }

    private Context context;

    private ImageView playButton; //play / pause icon button
    private TextView playText; //play / pause label
    private ImageView jumpDetailButton; //Jump details pages Icon
    private TextView jumpDetailText; //Jump to details pages Text
    private ImageView dislikeButton; //dislikeButton
    private ImageView sceneChooseButton; //Scene selection button
    private ImageView vipImage; //Vip Image
    private MenuTabSelectListener menuTagListener;
    private int playState = 0;//default state is play ;0-play,1-pause. the first state is play state.
    private final String title;
    private final OverlayContext overlayContext;

    private IAIWatchVideo currentVideo;

    public AIWatchMenuContent(Context context, String title, OverlayContext overlayContext) {
        super(context);
        this.context = context;
        this.title = title;
        this.overlayContext = overlayContext;
        initViews();
    }

    private void initViews() {
        // Clears children first so running initViews again does not stack a second copy of the
        // layout.
        removeAllViews();
        View rootView = LayoutInflater.from(context).inflate(R.layout.a_aiwatch_player_menucontent, this);
        playButton = rootView.findViewById(R.id.a_aiwatch_iv_aiwatch_play);
        playText = rootView.findViewById(R.id.a_aiwatch_tv_play);
        jumpDetailButton = rootView.findViewById(R.id.a_aiwatch_iv_aiwatch_jumpdetail);
        jumpDetailText = rootView.findViewById(R.id.a_aiwatch_tv_jumpdetail);
        dislikeButton = rootView.findViewById(R.id.a_aiwatch_iv_aiwatch_dislike);
        sceneChooseButton = rootView.findViewById(R.id.a_aiwatch_iv_aiwatch_scene_choose);
        vipImage = rootView.findViewById(R.id.a_aiwatch_image_vip);
        setFocusListeners(focusListener);
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickListeners(clickListener);
    }

    /**
     * Makes the view focusable first, because requestFocus does nothing on a view that is not
     * focusable.
     */
    public void setFocus(View view) {
        view.setFocusable(true);
        view.requestFocus();
    }

    public void setMenuTagSelectListener(MenuTabSelectListener menuTagListener) {
        this.menuTagListener = menuTagListener;
    }

    /**
     * menu content dispatch Key event
     * @param event : KeyEvent
     * @return : true / false
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(logTag, "dispatchKeyEvent(",event,")");
        // Only key-down and repeat events are intercepted. ACTION_UP always goes straight to the
        // default dispatch.
        if(event.getAction() != KeyEvent.ACTION_UP) {
            View focusView = findFocus();
            switch(event.getKeyCode()) {
                // Play is the leftmost button and dislike the rightmost. Pressing past either end
                // shakes the button and consumes the key, so focus cannot leave the menu sideways.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(focusView != null && focusView.getId() == playButton.getId()) {
                        AnimationUtil.shakeAnimation(context, focusView, View.FOCUS_LEFT, 500, 3, 4);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(focusView != null && focusView.getId() == dislikeButton.getId()) {
                        AnimationUtil.shakeAnimation(context, focusView, View.FOCUS_RIGHT, 500, 3, 4);
                        return true;
                    }
                    break;
                // Menu moves focus to the detail button only when the current video has a feature
                // view. The key is not consumed and still reaches the default dispatch.
                case KeyEvent.KEYCODE_MENU:
                    if(AIWatchUtils.canShowFeatureView(currentVideo)) {
                        setFocus(jumpDetailButton);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The focused button scales to 1.1 over 300 ms and shrinks back when it loses focus.
            AnimationUtil.zoomAnimation(view, hasFocus, 1.1f, 300, true);
        }
    };

    private void setFocusListeners(OnFocusChangeListener focusListener) {
        playButton.setOnFocusChangeListener(focusListener);
        jumpDetailButton.setOnFocusChangeListener(focusListener);
        dislikeButton.setOnFocusChangeListener(focusListener);
        sceneChooseButton.setOnFocusChangeListener(focusListener);
    }

    private void setClickListeners(OnClickListener clickListener) {
        playButton.setOnClickListener(clickListener);
        jumpDetailButton.setOnClickListener(clickListener);
        dislikeButton.setOnClickListener(clickListener);
        sceneChooseButton.setOnClickListener(clickListener);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtils.d(logTag, "onClick ===========",view);
            int id = view.getId();
            // In state 0 the button shows the pause look. A click sends PAUSE and switches the
            // icon and label to the play look (state 1).
            if (id == playButton.getId()) {
                if (playState == 0) {
                    playState = 1;
                    playButton.setImageResource(R.drawable.a_aiwatch_player_menucontent_play_bg);
                    playText.setText(getResources().getString(R.string.a_aiwatch_menupanel_play));
                    menuTagListener.onMenuTabSelected(MenuTabSelectedType.PAUSE);
                } else {
                    menuTagListener.onMenuTabSelected(MenuTabSelectedType.PLAY);
                }
            } else if (id == jumpDetailButton.getId()) {
                menuTagListener.onMenuTabSelected(MenuTabSelectedType.JUMPDETAIL);
            } else if (id == dislikeButton.getId()) {
                menuTagListener.onMenuTabSelected(MenuTabSelectedType.DISLIKE);
            } else if (id == sceneChooseButton.getId()) {
                menuTagListener.onMenuTabSelected(MenuTabSelectedType.SCENE_CHOOSE);
            }
        }
    };


    /**
     * currentVideo is stored first because the Menu-key handling reads it. mSelectedType picks the
     * initial focus and must not be null, since switching on a null enum throws. PAUSE also puts
     * the button into the play look (state 1) before focusing it.
     */
    public void show(MenuTabSelectedType mSelectedType, IAIWatchVideo video) {
        currentVideo = video;
        setVisibility(View.VISIBLE);
        updateVideoInfo(video);
        LogUtils.d(logTag, "show() mSelectedType=", mSelectedType);
        switch (mSelectedType) {
            case PLAY:
                setFocus(playButton);
                break;
            case PAUSE:
                playState = 1;
                playButton.setImageResource(R.drawable.a_aiwatch_player_menucontent_play_bg);
                playText.setText(getResources().getString(R.string.a_aiwatch_menupanel_play));
                setFocus(playButton);
                break;
            case JUMPDETAIL:
                setFocus(jumpDetailButton);
                break;
            case DISLIKE:
                setFocus(dislikeButton);
                break;
            case SCENE_CHOOSE:
                setFocus(sceneChooseButton);
                break;
            default:
                break;

        }

    }

    /**
     * Restores state 0 with the pause icon and label, clears the detail label and VIP badge, and
     * drops the video so the Menu key no longer jumps to detail.
     */
    public void hide() {
        LogUtils.d(logTag, "hide()");
        playState = 0;
        playButton.setImageResource(R.drawable.a_aiwatch_player_menucontent_pause_bg);
        playText.setText(getResources().getString(R.string.a_aiwatch_menupanel_pause));
        jumpDetailText.setText("");
        vipImage.setVisibility(View.GONE);
        setVisibility(View.GONE);
        currentVideo = null;
    }

    /**
     * A null video leaves the views as they are. Without a feature view, the detail button's
     * parent container is hidden as a whole.
     */
    private void updateVideoInfo(IAIWatchVideo video) {
        if(video != null)
        {
            VideoFeatureType type = AIWatchUtils.getFeatureType(video);
            if(AIWatchUtils.canShowFeatureView(video))
            {
                ((View) jumpDetailButton.getParent()).setVisibility(View.VISIBLE);
                String currentTitle = title;
                // The label falls back to the look-more text when the title is empty. Other
                // feature types keep whatever label text is already set, which hide clears to
                // empty.
                if(type== VideoFeatureType.VIDEO)
                {
                    if(AIWatchUtils.isFeatureVideo2(video))
                    {
                        if(!StringUtils.isEmpty(currentTitle)) {
                            jumpDetailText.setText(currentTitle);
                        } else {
                            jumpDetailText.setText(R.string.a_aiwatch_menupanel_lookmore);
                        }
                    }
                    else
                    {
                        jumpDetailText.setText(R.string.a_aiwatch_menupanel_jumpdetail);
                    }

                }
                else if(type==VideoFeatureType.ALBUM)
                {
                    if(!StringUtils.isEmpty(currentTitle))
                    {
                        jumpDetailText.setText(currentTitle);
                    }
                    else
                    {
                        jumpDetailText.setText(R.string.a_aiwatch_menupanel_lookmore);
                    }
                }

                // The VIP badge is only ever switched on here; hide is what turns it off again.
                if(AIWatchUtils.isShowPreview(overlayContext.getConfigProvider().getPlayerProfile(), video))
                {
                    vipImage.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                ((View) jumpDetailButton.getParent()).setVisibility(View.GONE);
            }
        }
    }
}
