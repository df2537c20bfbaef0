/*
 * Builds its views in code: one text line and a horizontal panel of three columns, hidden until OK
 * is pressed in full screen. Key handling drives it. Opening the panel fills the tag column and
 * focuses its first tag. Focusing a tag asks the data callback for its channels, and focusing a
 * channel asks for its programs. Each answer refills the columns to its right. A choice closes the
 * panel and is reported through the listeners, and release drops them all.
 */
package com.norlelor.video.app.player.ui.carousel;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.UserChannelChangeListener;
import com.norlelor.video.lib.share.sdk.player.VideoChangeListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.carousel.CarouselTagCallback;
import com.norlelor.video.lib.share.sdk.player.data.carousel.VideoEventListener;
import com.norlelor.video.lib.share.sdk.player.ui.CarouselDataCallback;
import com.norlelor.video.share.player.framework.OverlayContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The carousel (channel rotation) panel over the full-screen player: the current channel's line,
 * and, opened with OK, three columns: the channel tags, the focused tag's channels and the focused
 * channel's programs. Choosing a channel switches to it; choosing a program plays it; BACK closes
 * the panel. The data comes through the CarouselDataCallback the overlay sets.
 */
public class CarouselMediaControllerView extends LinearLayout {
    private static final String TAG = "Player/UI/CarouselMediaControllerView";
    private final TextView channelInfoView;
    private final LinearLayout panel;
    private final LinearLayout tagColumn;
    private final LinearLayout channelColumn;
    private final LinearLayout programColumn;
    /**
     * A private copy of the list, so changes to the caller's list show only after setAllTagList is
     * called again.
     */
    private final List<TVChannelCarouselTag> allTags = new ArrayList<>();
    private CarouselDataCallback requestListener;
    private UserChannelChangeListener userChannelChangeListener;
    private CarouselMediaControllerOverlay.ChannelChangeListener channelChangeListener;
    private VideoChangeListener userVideoChangeListener;
    /**
     * Compared by id when a channel is chosen, so choosing the channel already playing only closes
     * the panel.
     */
    private TVChannelCarousel currentChannel;
    private IVideo video;
    /**
     * Set by doSwitchScreen; the panel opens only while this is true.
     */
    private boolean fullScreen;

    public CarouselMediaControllerView(OverlayContext overlayContext, Context context, ViewGroup parent) {
        super(context);
        setOrientation(VERTICAL);
        channelInfoView = new TextView(context);
        addView(channelInfoView);
        panel = new LinearLayout(context);
        // The panel must exist before this call, because newColumn adds each column into it.
        tagColumn = newColumn(context);
        channelColumn = newColumn(context);
        programColumn = newColumn(context);
        panel.setVisibility(GONE);
        addView(panel);
    }

    private LinearLayout newColumn(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        // Width 0 with weight 1 splits the panel's width equally, a third to each column.
        panel.addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    /**
     * Items are focusable and clickable, so the D-pad can move onto them and OK fires the click.
     * Either listener may be null.
     */
    private TextView addItem(LinearLayout column, CharSequence text, OnClickListener click, OnFocusChangeListener focus) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setFocusable(true);
        item.setClickable(true);
        item.setOnClickListener(click);
        item.setOnFocusChangeListener(focus);
        column.addView(item);
        return item;
    }

    public void setOnRequestChannelInfoListener(CarouselDataCallback listener) {
        requestListener = listener;
    }

    public void setOnUserChannelChangeListener(UserChannelChangeListener listener) {
        userChannelChangeListener = listener;
    }

    public void setOnChannelChangeListener(CarouselMediaControllerOverlay.ChannelChangeListener listener) {
        channelChangeListener = listener;
    }

    public void setOnUserVideoChangeListener(VideoChangeListener listener) {
        userVideoChangeListener = listener;
    }

    /**
     * Reports the channel with true, whereas a user's choice in onChannelChosen reports false. A
     * null channel, or no listener, is only stored.
     */
    public void setCurrentChannel(TVChannelCarousel channel) {
        currentChannel = channel;
        if (channel != null && channelChangeListener != null) {
            channelChangeListener.onChannelChanged(channel, true);
        }
    }

    public void setVideo(IVideo video) {
        this.video = video;
    }

    /**
     * Clears first, so null leaves an empty list. The tags are only read when the panel opens, so
     * a change shows on the next opening.
     */
    public void setAllTagList(List<TVChannelCarouselTag> tags) {
        allTags.clear();
        if (tags != null) {
            allTags.addAll(tags);
        }
    }

    public void updateChannelInfo(TVChannelCarousel channel, boolean isAuto) {
        LogUtils.d(TAG, "updateChannelInfo ", channel, " isAuto=", isAuto);
        // With sid "5", name "News" and a video named "Evening", the line reads "5 News  Evening";
        // without a video only "5 News".
        channelInfoView.setText(channel == null ? "" : channel.sid + " " + channel.name
                + (video == null ? "" : "  " + video.getTvName()));
    }

    public void doSwitchScreen(ScreenMode screenMode, boolean isFullScreen, float ratio) {
        fullScreen = isFullScreen;
        // Leaving full screen hides the whole view and closes the panel, so OK cannot open it
        // until full screen returns.
        setVisibility(isFullScreen ? VISIBLE : GONE);
        if (!isFullScreen) {
            doHide();
        }
    }

    private boolean isPanelShown() {
        return panel.getVisibility() == VISIBLE;
    }

    /** The first BACK press is taken only to close the open panel. */
    public boolean decideInterceptKeyEvent(KeyEvent event) {
        return isPanelShown();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        int key = event.getKeyCode();
        // While the panel is closed, only an OK or ENTER press in full screen is consumed; every
        // other key returns false and goes on to the player.
        if (!isPanelShown()) {
            if (down && fullScreen && (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER)) {
                showPanel();
                return true;
            }
            return false;
        }
        // BACK is consumed on both down and up, so neither reaches the player, but only the down
        // closes the panel.
        if (key == KeyEvent.KEYCODE_BACK) {
            if (down) {
                doHide();
            }
            return true;
        }
        // Other keys go to the items, which moves focus between them and fires the focus loaders
        // and clicks.
        return super.dispatchKeyEvent(event);
    }

    private void showPanel() {
        LogUtils.d(TAG, "showPanel tags=", allTags.size());
        // All three columns are rebuilt at each opening, so the program and channel lists of the
        // last visit are dropped.
        tagColumn.removeAllViews();
        channelColumn.removeAllViews();
        programColumn.removeAllViews();
        for (final TVChannelCarouselTag tag : allTags) {
            addItem(tagColumn, tag.name, null, new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        loadChannels(tag);
                    }
                }
            });
        }
        panel.setVisibility(VISIBLE);
        if (tagColumn.getChildCount() > 0) {
            // Focusing the first tag fires its focus listener, which loads that tag's channels at
            // once.
            tagColumn.getChildAt(0).requestFocus();
        }
    }

    private void loadChannels(TVChannelCarouselTag tag) {
        if (requestListener == null) {
            return;
        }
        // Every answer clears both the channel and the program columns before filling, so they
        // hold only the latest answer.
        requestListener.onCarouselTag(tag, new CarouselTagCallback() {
            @Override
            public void onCarouselsLoaded(TVChannelCarouselTag carouselTag, List<TVChannelCarousel> carousels) {
                channelColumn.removeAllViews();
                programColumn.removeAllViews();
                // A null answer leaves both columns empty.
                if (carousels == null) {
                    return;
                }
                for (final TVChannelCarousel channel : carousels) {
                    addItem(channelColumn, channel.sid + " " + channel.name, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onChannelChosen(channel);
                        }
                    }, new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                loadPrograms(channel);
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadPrograms(TVChannelCarousel channel) {
        // Cleared before the request, so with no callback set the program column just stays empty.
        // Each onVideoReady appends one program, so the list grows one item at a time.
        programColumn.removeAllViews();
        if (requestListener == null) {
            return;
        }
        requestListener.onChannelCarouselDetail(channel, new VideoEventListener() {
            @Override
            public void onVideoReady(final IVideo program) {
                addItem(programColumn, program.getTvName(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel is closed before the choice is reported, even when no listener
                        // is set.
                        doHide();
                        if (userVideoChangeListener != null) {
                            userVideoChangeListener.onVideoChanged(program);
                        }
                    }
                }, null);
            }

            @Override
            public void onVideoInfoUpdated(IVideo program, String channelId, String albumId) {
            }

            @Override
            public void onVideoRemoved(IVideo program) {
            }
        });
    }

    private void onChannelChosen(TVChannelCarousel channel) {
        LogUtils.d(TAG, "onChannelChosen ", channel.id, " current=", currentChannel == null ? null : currentChannel.id);
        doHide();
        // Choosing the channel already playing only closes the panel; neither listener hears of
        // it.
        if (currentChannel != null && currentChannel.id == channel.id) {
            return;
        }
        // The overlay's listener hears of the change before the user's listener does.
        if (channelChangeListener != null) {
            channelChangeListener.onChannelChanged(channel, false);
        }
        if (userChannelChangeListener != null) {
            userChannelChangeListener.onChannelChange(channel);
        }
    }

    public void doHide() {
        // Only the panel is hidden; the channel line stays as it is.
        panel.setVisibility(GONE);
    }

    public void release() {
        doHide();
        // Callbacks still pending from loadChannels or loadPrograms keep this view. After release,
        // their items' clicks find null listeners and report nothing.
        requestListener = null;
        userChannelChangeListener = null;
        channelChangeListener = null;
        userVideoChangeListener = null;
    }
}
