package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ai.IconTextDrawable;
import com.norlelor.video.lib.share.ai.IconTextView;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.VipCornerProvider;
import com.norlelor.video.lib.share.utils.VipCornerProviderImpl;
import com.gitvfoxconn.video.R;

/**
 * Course list item showing a title with a playing icon, a total time and a corner image. The item
 * takes focus as a whole, never its children.
 */
public class KnowledgeCourseItemView extends FrameLayout {
    private IconTextDrawable titleController;
    private Drawable backgroundDrawable;
    private Drawable cornerDrawable;
    private String title;
    private String totalTime;
    private IData boundData;

    private RelativeLayout containerLayout;
    private RelativeLayout titleLayout;
    private IconTextView titleText;
    private ImageView timeIcon;
    private TextView timeText;
    private ImageView cornerImage;

    public KnowledgeCourseItemView(Context context) {
        this(context, null);
    }

    public KnowledgeCourseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KnowledgeCourseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be read before initView(), which applies backgroundDrawable to this view.
        backgroundDrawable = ImageCacheUtil.getRectBgDrawable();
        initView(context);
    }

    boolean playing = false;
    public boolean isPlaying() {
        return playing;
    }
    /**
     * Playing also marks the item selected, so update() picks the selected variant of the playing
     * icon.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        setSelected(playing);
        update();
    }

    /**
     * set container back ground drawable
     */
    public void setContainerBackgroundDrawable(Drawable drawable) {
        if (containerLayout != null) {
            setViewBackground(containerLayout, drawable);
        }
    }

    /**
     * set corner drawable
     */
    public void setCornerDrawable(Drawable drawable) {
        cornerDrawable = drawable;
        if (cornerImage != null) {
            cornerImage.setImageDrawable(cornerDrawable);
        }
    }

    /**
     * set back ground drawable
     */
    public void setBackgroudDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
        setViewBackground(this, backgroundDrawable);
    }

    /**
     * set corner image layout
     */
    public void setCornerImageLayout(int width, int height) {
        // Does nothing if the corner image has no layout params yet.
        if (cornerImage != null) {
            ViewGroup.LayoutParams layoutParams = cornerImage.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                cornerImage.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * get title view
     */
    public View getIconTextView() {
        return titleText;
    }

    /**
     * set item title
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleText != null) {
            titleController.setText(this.title);
        }
    }

    /**
     * set time text
     */
    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
        if (timeText != null) {
            timeText.setText(this.totalTime);
        }
    }

    /**
     * set time icon show or not
     */
    public void setTimeIconShow(boolean isShow) {
        if (timeIcon != null) {
            if (isShow) {
                timeIcon.setVisibility(VISIBLE);
            } else {
                timeIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * set item corner
     */
    public void setCorner(final IData data) {
        // Corner priority is prevue, then the member corner, then an async VIP corner looked up by
        // field 8. With a null album, or when no case matches, the current corner drawable is left
        // as it was, not cleared.
        boundData = data;
        final boolean showHuiYuanCorner = data.getCornerStatus(2);
        final String cornerField = data.getField(8);
        final Album album = data.getAlbum();
        if (album == null) {
            return;
        }

        ContentType contentType = TVApiTool.getContentType(data.getAlbum().contentType, data.getAlbum().chnId);
        if (contentType == ContentType.PREVUE) {
            setCornerDrawable(ResourceUtil.getDrawable(R.drawable.share_corner_prevue));
        } else if (showHuiYuanCorner) {
            setCornerDrawable(ImageCacheUtil.getCornerDuboDrawable());
        } else if (!TextUtils.isEmpty(cornerField)) {
            // The drawable arrives later through the callback. Rebound data with the same field 8
            // value still accepts it.
            VipCornerProviderImpl.get().getDrawable(album, cornerField, new VipCornerProvider.ICallBack() {
                @Override
                public void onSuccess(final Drawable drawable) {
                    // the item may have been rebound to other data in the meantime
                    if (StringUtils.equals(boundData.getField(8), cornerField)) {
                        setCornerDrawable(drawable);
                    }
                }
            });
        }
    }

    /**
     * update knowledge content status, such as playing, focused, selected
     */
    public void update() {
         // Focused items use the normal playing icon even when selected. Only the unfocused
         // selected state uses the selected variant. Without animation support, the gif frame
         // icons are used instead.
         if (playing) {
            if (FunctionModeTool.get().isSupportEpisodeListAnimation()) {
                if (isFocused()) {
                    titleController.setIcon(ResourceUtil.getDrawable(R.drawable.share_episode_playing_normal));
                } else if (isSelected()) {
                    titleController.setIcon(ResourceUtil.getDrawable(R.drawable.share_episode_playing_selected));
                } else {
                    titleController.setIcon(ResourceUtil.getDrawable(R.drawable.share_episode_playing_normal));
                }
            } else {
                if (isSelected()) {
                    titleController.setIcon(ResourceUtil.getDrawable(R.drawable.share_detail_gif_playing_selected_6));
                } else {
                    titleController.setIcon(ResourceUtil.getDrawable(R.drawable.share_detail_gif_playing_6));
                }
            }

        } else {
            // A non-playing item shows no icon.
            titleController.setIcon((Drawable)null);
        }
    }

    /**
     * invalidate view
     */
    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * init item layout view
     */
    private void initView(Context context) {
        // attachToRoot is true, so the inflated children sit under this view and the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.share_layout_knowledge_course_item, this, true);
        containerLayout = (RelativeLayout) findViewById(R.id.share_knowledge_course_container);
        titleLayout = (RelativeLayout) findViewById(R.id.share_knowledge_course_title_layout);
        titleText = (IconTextView) findViewById(R.id.share_knowledge_course_title_text);
        timeIcon = (ImageView) findViewById(R.id.share_knowledge_course_time_icon);
        timeText = (TextView) findViewById(R.id.share_knowledge_course_time_text);
        cornerImage = (ImageView) findViewById(R.id.share_knowledge_course_corner_img);
        // The controller must exist before the setters and the update() call at the end, which all
        // go through it.
        titleController = new IconTextDrawable(context, titleLayout, titleText);
        titleController.setIconSize(ResourceUtil.getDimen(R.dimen.dimen_25dp));
        titleController.setMaxLines(2);
        // Descendants never take focus, so isFocused() in update() refers to this item.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setClickable(true);
        setFocusable(true);
        setViewBackground(this, backgroundDrawable);
        titleController.setText(title);
        timeText.setText(totalTime);
        cornerImage.setImageDrawable(cornerDrawable);
        update();
    }

    /**
     * set view back ground
     */
    private void setViewBackground(View view, Drawable drawable) {
        // setBackground is used above API 16. API 16 and lower use the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

}
