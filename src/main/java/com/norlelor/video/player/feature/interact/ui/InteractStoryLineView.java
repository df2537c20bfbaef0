package com.norlelor.video.player.feature.interact.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.video.albumlist4.widget.LayoutManager;
import com.norlelor.video.albumlist4.widget.RecyclerView;
import com.norlelor.video.albumlist4.widget.VerticalGridView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.interact.util.PingbackSender;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen overlay that lists the story line of an interactive video, one node per row. The
 * layout is inflated on the first show(), so guideView, gridView and adapter stay null until then.
 */
public class InteractStoryLineView extends RelativeLayout implements KeyEventInterceptor
{
    /**
     * Block id of the start and ending placeholder nodes built here. StoryLineGridAdapter compares
     * against the same literal "-1", so both must change together.
     */
    public static final String UNDEFINED_BLOCK_ID = "-1";
    private final String logTag = ("Player/Ui/InteractStoryLineView@" + Integer.toHexString(hashCode()));
    private Context context;
    private ViewGroup parentView;
    private View layoutView;
    private VerticalGridView gridView;
    private LinearLayout guideView;
    /**
     * The adapter holds this same list instance, so the list is only cleared and refilled, never
     * reassigned.
     */
    private List<StoryLineNode> storyLineNodes = new ArrayList();
    private StoryChangeListener changeStoryListener;
    private ViewVisibleListener viewVisibleListener;
    private SourceType sourceType;
    private IVideo video;
    private StoryLineGridAdapter adapter;
    private TimeSharingContract backDialog;
    /**
     * Last type passed to show(). Back calls onStoryChangeReset() only when this is 1.
     */
    private int showType = 0;

    public InteractStoryLineView(Context context, ViewGroup parentView, SourceType sourceType)
    {
        super(context);
        this.context = context;
        this.parentView = parentView;

        this.sourceType = sourceType;

        // While isShowing() is true, onInterceptKeyEvent() claims every key for this view.
        OverlayKeyManager.getInstance().registerKeyController("KEY_INTERACTIVE_VIEW", this);
    }

    private void initView()
    {
        LogUtils.d(this.logTag, "initView()");
        // With attachToRoot true, inflate returns the root, so layoutView is this view itself and
        // hiding it hides the whole overlay.
        this.layoutView = LayoutInflater.from(this.context).inflate(R.layout.player_interact_storyline_view, this, true);
        this.parentView.addView(this.layoutView);
        setBackgroundResource(R.drawable.interact_storyline_bg_gradient);
        this.gridView = ((VerticalGridView)this.layoutView.findViewById(R.id.story_line_gridview));

        TextView title = (TextView)this.layoutView.findViewById(R.id.title_storyline);
        Typeface serifTypeface = FontManager.getInstance().getSerifTypeface();
        if (serifTypeface != null) {
            title.setTypeface(serifTypeface);
        }
        this.guideView = ((LinearLayout)this.layoutView.findViewById(R.id.story_line_guide));
        TextView guideText = (TextView)this.layoutView.findViewById(R.id.story_line_guide_text);
        SpannableStringBuilder guideStr = new SpannableStringBuilder(ResourceUtil.getStr(R.string.interact_storyline_guide));
        // Colors characters 8 to 12 of the guide text, so the string resource needs at least 13
        // characters or setSpan throws.
        guideStr.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.color_ffb400)), 8, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        guideText.setText(guideStr);

        setupGridView();
        setupAdapter();
    }

    private void setupGridView()
    {
        this.gridView.setOrientation(LayoutManager.Orientation.VERTICAL);
        this.gridView.setNumRows(1);
        this.gridView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
        this.gridView.setFocusPosition(0);
        this.gridView.setFocusMode(0);
        this.gridView.setShakeForbidden(243);
        this.gridView.setOnItemFocusChangedListener(new RecyclerView.OnItemFocusChangedListener()
        {
            public void onItemFocusChanged(ViewGroup parent, RecyclerView.ViewHolder focused, boolean hasFocus)
            {
                int position = focused.getLayoutPosition();
                LogUtils.d(InteractStoryLineView.this.logTag, new Object[]{"onItemFocusChanged hasFocus =", Boolean.valueOf(hasFocus), "; position =", Integer.valueOf(position)});
                InteractStoryLineItemView storyLineItemView = (InteractStoryLineItemView)focused.itemView;
                // Keeps the adapter's focus position current so a later rebind does not paint the
                // focused row with the highlight color.
                InteractStoryLineView.this.adapter.setFocusPosition(position);
                if (position == InteractStoryLineView.this.getLastPosition()) {
                    storyLineItemView.setStoryNameColor(ResourceUtil.getColor(R.color.local_common_select_text_color));
                }
                storyLineItemView.changeFocusColor(hasFocus);
                LinearLayout storyLineNameItem = storyLineItemView.getStoryNameItem();
                AnimationUtil.zoomLeftAnimation(storyLineNameItem, hasFocus, 1.1F, 300);
            }
        });
        this.gridView.setOnItemClickListener(new RecyclerView.OnItemClickListener()
        {
            public void onItemClick(ViewGroup parent, RecyclerView.ViewHolder selected)
            {
                LogUtils.d(InteractStoryLineView.this.logTag, new Object[]{"onItemClick pos =", Integer.valueOf(selected.getLayoutPosition())});
                // The node is null if the caller's list held a null. It is still passed to
                // onStoryChange() on confirm.
                final StoryLineNode node = InteractStoryLineView.this.storyLineNodes.get(selected.getLayoutPosition());
                if (node != null)
                {
                    LogUtils.d(InteractStoryLineView.this.logTag, new Object[]{"onItemClick Des = ", node.getDes(), "; BlockId = ", node.getBlockId()});

                    InteractStoryLineView.this.sendStoryClickPingback(node);
                }
                // One confirm dialog is reused. Its listener is replaced on every click, so
                // confirming always acts on the node clicked last.
                if (InteractStoryLineView.this.backDialog == null) {
                    InteractStoryLineView.this.backDialog = new TimeSharingContract(InteractStoryLineView.this.context);
                }
                InteractStoryLineView.this.backDialog.setButtonListener(new TimeSharingContract.TimeSharingPresenter()
                {
                    public void onLeftClick()
                    {
                        LogUtils.d(InteractStoryLineView.this.logTag, "setInteractDialogBtnListener onLeftClick");
                        InteractStoryLineView.this.backDialog.dismiss();
                        InteractStoryLineView.this.sendBackDialogClickPingback("cancel");
                    }

                    public void onRightClick()
                    {
                        LogUtils.d(InteractStoryLineView.this.logTag, "setInteractDialogBtnListener onRightClick");
                        InteractStoryLineView.this.backDialog.dismiss();
                        // The overlay is hidden before the listener switches the story.
                        PlayerViewController.getInstance().hide(24);
                        if (InteractStoryLineView.this.changeStoryListener != null)
                        {
                            LogUtils.i(InteractStoryLineView.this.logTag, new Object[]{"show from type:", Integer.valueOf(InteractStoryLineView.this.showType)});
                            InteractStoryLineView.this.changeStoryListener.onStoryChange(node);
                        }
                        InteractStoryLineView.this.sendBackDialogClickPingback("ok");
                    }
                });
                InteractStoryLineView.this.backDialog.show();

                InteractStoryLineView.this.sendBackDialogShowPingback();
            }
        });
    }

    private void setupAdapter()
    {
        this.adapter = new StoryLineGridAdapter(this.context, this.storyLineNodes);
        this.gridView.setAdapter(this.adapter);
    }

    public void setData(List<StoryLineNode> list)
    {
        LogUtils.d(this.logTag, new Object[]{"setData() list.size=", Integer.valueOf(ListUtils.getCount(list))});
        this.storyLineNodes.clear();
        this.storyLineNodes.add(createStartNode());
        if (list != null) {
            this.storyLineNodes.addAll(list);
        }
        // Appends a locked "即将开启" placeholder unless the last supplied node is already an ending
        // block. Example: 3 ordinary nodes give 5 entries, with the start at 0 and the placeholder
        // at 4. A null or empty list gives only the start and the placeholder.
        if ((ListUtils.isEmpty(list)) || (!list.get(list.size() - 1).isEndingBlock())) {
            this.storyLineNodes.add(createEndingNode());
        }
    }

    public void setChangeStoryListener(StoryChangeListener listener)
    {
        LogUtils.d(this.logTag, "setChangeStoryListener()");
        this.changeStoryListener = listener;
    }

    public void setVideo(IVideo video)
    {
        LogUtils.d(this.logTag, new Object[]{"setVideo() video=", video});
        this.video = video;
    }

    public void setViewVisibleListener(ViewVisibleListener listener)
    {
        this.viewVisibleListener = listener;
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event)
    {
        if (isShowing())
        {
            LogUtils.d(this.logTag, "onInterceptKeyEvent() return true");
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // guideView is set only by initView(), so before the first show() every key goes to the
        // default dispatch.
        if (this.guideView != null) {
            // Any key press hides the one-time guide.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                if (this.guideView.getVisibility() == View.VISIBLE) {
                    this.guideView.setVisibility(View.GONE);
                }
                switch (event.getKeyCode())
                {
                    // 4 is KEYCODE_BACK. While shown, Back closes the overlay and is consumed, and
                    // type-1 shows also get onStoryChangeReset().
                    case KeyEvent.KEYCODE_BACK:
                        if (this.layoutView.isShown())
                        {
                            PlayerViewController.getInstance().hide(24);
                            if ((this.showType == 1) && (this.changeStoryListener != null)) {
                                this.changeStoryListener.onStoryChangeReset();
                            }
                            return true;
                        }
                        // while hidden, back is handled like the up key
                    case KeyEvent.KEYCODE_DPAD_UP:
                    {
                        // Up (19) at the first row shakes that row (33 is View.FOCUS_UP). After
                        // the break the key still goes to the default dispatch.
                        LogUtils.d(this.logTag, new Object[]{"dispatchKeyEvent() FocusPosition=", Integer.valueOf(this.gridView.getFocusPosition())});
                        View cropFindFocus = this.gridView.findFocus();
                        if ((cropFindFocus != null) && ((cropFindFocus instanceof InteractStoryLineItemView)))
                        {
                            LinearLayout lockLayout;
                            if (this.gridView.getFocusPosition() == 0)
                            {
                                lockLayout = ((InteractStoryLineItemView)cropFindFocus).getStoryNameItem();
                                AnimationUtil.shakeAnimation(this.context, lockLayout, 33, 500L, 3.0F, 4.0F);
                            }
                        }
                        break;
                    }
                    // 20 is DPAD_DOWN. At the last reachable row it shakes that row (130 is
                    // View.FOCUS_DOWN), and the key is passed on either way.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    {
                        View cropFindFocus = this.gridView.findFocus();
                        LogUtils.d(this.logTag, new Object[]{"dispatchKeyEvent() FocusPosition=", Integer.valueOf(this.gridView.getFocusPosition())});
                        if ((cropFindFocus != null) && ((cropFindFocus instanceof InteractStoryLineItemView)))
                        {
                            LinearLayout lockLayout;
                            if (this.gridView.getFocusPosition() == getLastPosition())
                            {
                                lockLayout = ((InteractStoryLineItemView)cropFindFocus).getStoryNameItem();
                                AnimationUtil.shakeAnimation(this.context, lockLayout, 130, 500L, 3.0F, 4.0F);
                            }
                        }
                        return super.dispatchKeyEvent(event);
                    }
                    // 21 and 22 are DPAD_LEFT and DPAD_RIGHT. The grid has one column, so both
                    // keys are always consumed and only shake the focused row (17 is FOCUS_LEFT,
                    // 66 is FOCUS_RIGHT).
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    {
                        View cropFindFocus = this.gridView.findFocus();
                        LogUtils.d(this.logTag, new Object[]{"dispatchKeyEvent() findFocusView=", cropFindFocus});
                        if ((cropFindFocus != null) && ((cropFindFocus instanceof InteractStoryLineItemView)))
                        {
                            LinearLayout lockLayout;
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                lockLayout = ((InteractStoryLineItemView)cropFindFocus).getStoryNameItem();
                                AnimationUtil.shakeAnimation(this.context, lockLayout, 17, 500L, 3.0F, 4.0F);
                            } else {
                                lockLayout = ((InteractStoryLineItemView)cropFindFocus).getStoryNameItem();
                                AnimationUtil.shakeAnimation(this.context, lockLayout, 66, 500L, 3.0F, 4.0F);
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the overlay and inflates it on first use.
     */
    public void show(int type)
    {
        LogUtils.d(this.logTag, new Object[]{"show() type=", Integer.valueOf(type)});
        this.showType = type;
        if (this.layoutView == null) {
            initView();
        }
        if (this.viewVisibleListener != null) {
            this.viewVisibleListener.onShown();
        }
        // The guide appears once. The persisted flag is set as soon as the guide is shown.
        if (!GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().isMuted())
        {
            this.guideView.setVisibility(View.VISIBLE);
            GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().setLocked(true);
        }
        this.layoutView.setVisibility(View.VISIBLE);
        this.gridView.requestFocus();
        // Focus lands on the last reachable node, not the first. notifyDataSetChanged() then
        // rebinds the rows with the current data and focus position.
        this.gridView.setFocusPosition(getLastPosition());
        this.adapter.setFocusPosition(getLastPosition());
        this.adapter.notifyDataSetChanged();

        sendShowPingback();
    }

    /**
     * Also dismisses the confirm dialog so it cannot outlive the overlay. showType is left
     * unchanged.
     */
    public void hide(int type)
    {
        LogUtils.d(this.logTag, new Object[]{"hide() type=", Integer.valueOf(type)});
        if (this.viewVisibleListener != null) {
            this.viewVisibleListener.onHidden();
        }
        if (this.layoutView != null) {
            this.layoutView.setVisibility(View.GONE);
        }
        if (this.backDialog != null) {
            this.backDialog.dismiss();
        }
    }

    public boolean isShowing()
    {
        // isShown() is false unless the view and all its ancestors are visible and it is attached
        // to a window.
        return (this.layoutView != null) && (this.layoutView.isShown());
    }

    private void sendShowPingback()
    {
        LogUtils.d(this.logTag, "sendInteractStoryLineShowPingback()");
        if (this.video != null)
        {
            String tvId = PingbackUtils.getChannelId(this.video, this.sourceType);
            String albumId = PingbackUtils.getAlbumId(this.video);
            String vip = "0";
            // vip is "1" when any node has type "interact_vip". The placeholders built here have
            // type "", so they never count.
            for (int i = 0; i < this.storyLineNodes.size(); i++) {
                if (TextUtils.equals(this.storyLineNodes.get(i).getType(), "interact_vip"))
                {
                    vip = "1";
                    break;
                }
            }
            PingbackSender.sendHdmapClick(tvId, albumId, vip);
        }
        else
        {
            LogUtils.e(this.logTag, "mVideo is null");
        }
    }

    private void sendStoryClickPingback(StoryLineNode node)
    {
        LogUtils.d(this.logTag, "sendInteractStoryLineClickPingback()");
        String vip;
        if (this.video != null)
        {
            String tvId = PingbackUtils.getChannelId(this.video, this.sourceType);
            String albumId = PingbackUtils.getAlbumId(this.video);
            // Only the clicked node's own type decides vip here.
            vip = TextUtils.equals(node.getType(), "interact_vip") ? "1" : "0";
            PingbackSender.sendHdmapEvent125("hdjd_" + node.getDes(), tvId, albumId, vip);
        }
        else
        {
            LogUtils.e(this.logTag, "mVideo is null");
        }
    }

    private void sendBackDialogShowPingback()
    {
        LogUtils.d(this.logTag, "sendInteractBackDialogShowPingback()");
        if (this.video != null)
        {
            String tvId = PingbackUtils.getChannelId(this.video, this.sourceType);
            String albumId = PingbackUtils.getAlbumId(this.video);
            PingbackSender.sendHdmapBackClick(tvId, albumId);
        }
        else
        {
            LogUtils.e(this.logTag, "mVideo is null");
        }
    }

    private void sendBackDialogClickPingback(String btnText)
    {
        LogUtils.d(this.logTag, "sendInteractBackDialogClickPingback()");
        if (this.video != null)
        {
            String tvId = PingbackUtils.getChannelId(this.video, this.sourceType);
            String albumId = PingbackUtils.getAlbumId(this.video);
            PingbackSender.sendHdmapBackEvent126(btnText, tvId, albumId);
        }
        else
        {
            LogUtils.e(this.logTag, "mVideo is null");
        }
    }

    private StoryLineNode createStartNode()
    {
        return new StoryLineNodeImpl("起点", UNDEFINED_BLOCK_ID, false);
    }

    private StoryLineNode createEndingNode()
    {
        return new StoryLineNodeImpl("即将开启", UNDEFINED_BLOCK_ID, true);
    }

    /**
     * Index of the last node the user can reach: the final index, or the one before it when the
     * final node is a "-1" placeholder. With 5 nodes ending in a placeholder this is 3. With fewer
     * than 2 nodes it is 0.
     */
    private int getLastPosition()
    {
        int position = 0;
        if (ListUtils.getCount(this.storyLineNodes) > 1) {
            if (TextUtils.equals(UNDEFINED_BLOCK_ID, this.storyLineNodes.get(this.storyLineNodes.size() - 1).getBlockId())) {
                position = this.storyLineNodes.size() - 2;
            } else {
                position = this.storyLineNodes.size() - 1;
            }
        }
        LogUtils.d(this.logTag, new Object[]{"getLastPosition position=", Integer.valueOf(position)});
        return position;
    }

    /**
     * Minimal node for the synthesized start and ending entries. The tvid and current time are
     * always null, and the type is always "".
     */
    public static class StoryLineNodeImpl
            implements StoryLineNode
    {
        String description;
        String blockId;
        boolean endingBlock;

        public StoryLineNodeImpl(String description, String blockId, boolean endingBlock)
        {
            this.description = description;
            this.blockId = blockId;
            this.endingBlock = endingBlock;
        }

        public String getBlockId()
        {
            return this.blockId;
        }

        public String getTvid()
        {
            return null;
        }

        public String getCurrenttime()
        {
            return null;
        }

        public String getDes()
        {
            return this.description;
        }

        public boolean isEndingBlock()
        {
            return this.endingBlock;
        }

        @Override
        public String getType() {
            return "";
        }
    }
}
