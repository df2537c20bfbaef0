/*
 * Builds a horizontal row of definition buttons inside a frame, lazily on getView, from the data
 * model's video streams paired with the current audio stream. The setters (stream, adaptive
 * support, account status, data) store state and rebuild the row through refreshItems, which does
 * nothing until the view exists, so state set earlier takes effect on the first getView. Clicks go
 * to the item listener, or to the lock listener for the adaptive item. show and hide drive an
 * optional naming ad view and report to the player callback, and the common-settings and waterfall
 * methods expose the card to other panels.
 */
package com.norlelor.video.app.player.ui.overlay.contents;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.overlay.PlayerEventListener;
import com.norlelor.video.app.player.ui.overlay.contents.common.ComSettingDataModel;
import com.norlelor.video.app.player.ui.overlay.contents.common.CommonSettingListener;
import com.norlelor.video.app.player.utils.PlayerDataUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.LockStateListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition card: one item per video stream of the current video (with the current audio
 * stream), the playing one selected. Choosing one reports it as focused (onItemFocused with the
 * BitStream). In the common settings row it is the item of id 8, named after the current
 * definition.
 */
public class DetailContent extends AbsTabContent<List<BitStream>, BitStream> implements CommonSettingListener {
    /**
     * Per-instance tag that includes the hash code, so the logs of several cards can be told
     * apart.
     */
    private final String tag = "Player/Ui/DetailContent@" + Integer.toHexString(hashCode());
    private final String title;
    private final VideoDataModel dataModel;
    /**
     * Owned list: setData copies into it and refresh replaces its contents from the data model, so
     * whichever of the two ran last decides the items.
     */
    private final List<BitStream> bitStreams = new ArrayList<BitStream>();
    private IVideo video;
    /**
     * Once set, refresh keeps it instead of reading the data model's current stream again; null
     * means no item is selected.
     */
    private BitStream currentBitStream;
    private boolean adaptiveSupported;
    private int accountStatus;
    private boolean showing;
    private LinearLayout itemLayout;
    private FrameLayout rootLayout;
    private View adView;
    private NamingAdData adData;
    private ItemListener<BitStream> itemListener;
    private LockStateListener bitStreamSwitchListener;
    private PlayerEventListener callback;
    private ContentSelectListener selectListener;
    private ComSettingDataModel settingModel;
    private WaterFallItemMode waterFallItem;

    public DetailContent(Context context, BadgeStyle badgeStyle, String title, IVideo video, String jumpPageType,
                         SourceType sourceType, VideoDataModel dataModel) {
        super(context, badgeStyle);
        this.title = title;
        this.video = video;
        this.dataModel = dataModel;
        LogUtils.d(tag, "create from ", jumpPageType, ", sourceType=", sourceType);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View getView() {
        // Built once; the inherited contentView points at the frame, and refresh then fills the
        // row from the data model.
        if (rootLayout == null) {
            rootLayout = new FrameLayout(context);
            itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            rootLayout.addView(itemLayout);
            contentView = rootLayout;
            refresh();
        }
        return rootLayout;
    }

    @Override
    public View getFocusableView() {
        return itemLayout;
    }

    @Override
    public List<BitStream> getContentData() {
        return bitStreams;
    }

    @Override
    public void setData(List<BitStream> data) {
        // A null list leaves the card empty.
        bitStreams.clear();
        if (data != null) {
            bitStreams.addAll(data);
        }
        refreshItems();
    }

    @Override
    public void setSelection(BitStream item) {
        setCurrentBitStream(item);
    }

    @Override
    public void setItemListener(ItemListener<BitStream> listener) {
        this.itemListener = listener;
    }

    @Override
    public ItemListener<BitStream> getItemListener() {
        return itemListener;
    }

    public void setVideo(IVideo video) {
        this.video = video;
        refresh();
    }

    public void updateVideo(IVideo video) {
        setVideo(video);
    }

    public void setCurrentBitStream(BitStream bitStream) {
        this.currentBitStream = bitStream;
        refreshItems();
    }

    public void setAdaptiveSupported(boolean supported) {
        this.adaptiveSupported = supported;
        refreshItems();
    }

    /** The stream the adaptive switch moved to becomes the selected one. */
    public void setAdaptiveBitStream(BitStream bitStream) {
        setCurrentBitStream(bitStream);
    }

    /** The account's VIP state (0 valid); the VIP streams are marked while it is not valid. */
    public void setAccountStatus(int status) {
        this.accountStatus = status;
        refreshItems();
    }

    public void setBitStreamSwitchListener(LockStateListener listener) {
        this.bitStreamSwitchListener = listener;
    }

    public void setCallback(PlayerEventListener callback) {
        this.callback = callback;
    }

    public List<VideoStream> getVideoStreams() {
        List<VideoStream> streams = new ArrayList<VideoStream>();
        for (BitStream bitStream : bitStreams) {
            streams.add(bitStream.getVideoStream());
        }
        return streams;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isSelected() {
        // False before getView and whenever focus is outside the row.
        return itemLayout != null && itemLayout.hasFocus();
    }

    /** Rebuilds the items from the data model's streams, with the current audio stream. */
    public void refresh() {
        // Precedence: the stream already held, then the data model's current stream, then null.
        // With nothing held and a data model whose current stream is S, S becomes the held stream
        // and its audio stream is paired with every video stream; with no current stream at all,
        // the audio half is null.
        BitStream current = currentBitStream != null ? currentBitStream
                : dataModel != null ? dataModel.getCurrentBitStream() : null;
        currentBitStream = current;
        bitStreams.clear();
        List<VideoStream> streams = dataModel != null ? dataModel.getAllVideoStreams() : null;
        if (streams != null) {
            for (VideoStream stream : streams) {
                bitStreams.add(new BitStream(stream, current != null ? current.getAudioStream() : null));
            }
        }
        refreshItems();
    }

    private void refreshItems() {
        if (itemLayout == null) {
            return;
        }
        // A rebuild keeps the focus on the card, on the selected item.
        boolean focused = itemLayout.hasFocus();
        itemLayout.removeAllViews();
        // With adaptive streaming supported, a first item turns it on.
        if (adaptiveSupported) {
            TextView auto = new TextView(context);
            auto.setText(R.string.abs_text);
            auto.setGravity(Gravity.CENTER);
            auto.setFocusable(true);
            auto.setBackgroundResource(R.drawable.player_content_btn_bg);
            auto.setTextColor(textColorUnselect);
            // The adaptive item reports to the lock listener, not the item listener, and shifts
            // the item views by one, so the index given to the item listener is the position in
            // bitStreams, not the child position.
            auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bitStreamSwitchListener != null) {
                        bitStreamSwitchListener.onLockChanged(true);
                    }
                }
            });
            itemLayout.addView(auto, new LinearLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_170dp),
                    ResourceUtil.getDimen(R.dimen.dimen_53dp)));
        }
        for (int i = 0; i < bitStreams.size(); i++) {
            final BitStream bitStream = bitStreams.get(i);
            final int index = i;
            TextView item = new TextView(context);
            String name = PlayerDataUtils.getBitStreamString(context, bitStream);
            // The suffix appears only while the account status is non-zero and the stream is
            // marked VIP; status 0 shows plain names.
            item.setText(accountStatus != 0 && bitStream.getVideoStream() != null && bitStream.getVideoStream().isVip()
                    ? name + " VIP" : name);
            item.setGravity(Gravity.CENTER);
            item.setFocusable(true);
            item.setBackgroundResource(R.drawable.player_content_btn_bg);
            // Matching is by definition, not identity: the stream passed to setSelection need not
            // be one of these objects, and two streams of the same definition would both be
            // marked.
            boolean selected = currentBitStream != null && currentBitStream.getDefinition() == bitStream.getDefinition();
            item.setTextColor(selected ? textColorSelect : textColorUnselect);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // A click reports the stream as focused by the user, then as clicked, in
                        // that order.
                        itemListener.onItemFocused(bitStream, index, true);
                        itemListener.onItemClicked(bitStream, index);
                    }
                }
            });
            itemLayout.addView(item, new LinearLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_170dp),
                    ResourceUtil.getDimen(R.dimen.dimen_53dp)));
            // Focus returns only if the row had it before the rebuild; if no item matches the held
            // stream, no item requests it.
            if (focused && selected) {
                item.requestFocus();
            }
        }
    }

    @Override
    public void show() {
        showing = true;
        // With an ad view, show reports the ad's id under value 102 when both a callback and ad
        // data exist; without an ad view, value 3 is reported instead.
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            if (callback != null && adData != null) {
                callback.onValueChangedWithData(102, Integer.valueOf(adData.getID()));
            }
        } else if (callback != null) {
            callback.onValueChanged(3);
        }
    }

    @Override
    public void hide(boolean quick) {
        showing = false;
        // Only the ad view hides; the item row is not touched.
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    /** Shows the naming ad of the card beside its items (once a view exists). */
    public void setAdData(NamingAdData data) {
        this.adData = data;
        // The ad view is added only once, and only when the frame from getView exists and no ad
        // view is present yet. A call before getView keeps only the data, and later calls keep the
        // first view until clearAd.
        if (data != null && rootLayout != null && adView == null) {
            adView = data.getAdView();
            if (adView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
                rootLayout.addView(adView, params);
            }
        }
    }

    public void clearAd() {
        if (adView != null && rootLayout != null) {
            rootLayout.removeView(adView);
        }
        // Reset so the next setAdData can add a new view.
        adView = null;
        adData = null;
    }

    @Override
    public ComSettingDataModel getSettingModel(CommonSettingContent.ContentType contentType) {
        // The model object is made once with id 8 and reused; only its name changes.
        if (settingModel == null) {
            settingModel = new ComSettingDataModel();
            settingModel.id = 8;
        }
        // Reads the data model's current stream, not the held one, and falls back to the card
        // title when there is none.
        BitStream current = dataModel != null ? dataModel.getCurrentBitStream() : null;
        settingModel.name = current != null ? PlayerDataUtils.getBitStreamString(context, current) : title;
        return settingModel;
    }

    @Override
    public boolean handleItemClick(ComSettingDataModel dataModel) {
        // The parameter hides the dataModel field; a click only reports id 8 to the bound select
        // listener, if there is one, and returns false.
        if (selectListener != null) {
            selectListener.onSelected(8);
        }
        return false;
    }

    @Override
    public void bindContentCallback(ContentSelectListener menuListener) {
        this.selectListener = menuListener;
    }

    @Override
    public WaterFallItemMode getWaterFallItemMode() {
        // A reused object whose fields are refreshed on every call; getView here builds the card
        // if it does not exist yet.
        if (waterFallItem == null) {
            waterFallItem = new WaterFallItemMode();
        }
        waterFallItem.titleString = getTitle();
        waterFallItem.contentView = getView();
        waterFallItem.enableEdgeShakeAnimation = true;
        waterFallItem.contentHeight = ResourceUtil.getDimen(R.dimen.dimen_134dp);
        return waterFallItem;
    }
}
