package com.norlelor.video.app.compound.secondlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.compound.model.Category;
import com.norlelor.video.app.compound.model.Subject;
import com.norlelor.video.app.compound.widget.CompoundDataSource;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the second-level subject list. A row shows either a cover image or a title text,
 * depending on the subject's useCover flag. Its background, text colour and playing icon depend on
 * focus, selection, the expanded flag and darkMode.
 */
public class SecondAdapter extends BlocksView.Adapter {

    public static class SecondViewHolder extends BlocksView.ViewHolder {

        public LinearLayout textLayout;
        public FrameLayout imageLayout;
        public TextView titleText;
        public GalaImageView coverView;
        public ImageView playingIcon;
        public ImageView imagePlayingIcon;

        SecondViewHolder(final View view) {
            super(view);

            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            textLayout = (LinearLayout) view.findViewById(R.id.a_compound_text_layout);
            imageLayout = (FrameLayout) view.findViewById(R.id.a_compound_image_layout);
            titleText = (TextView) view.findViewById(R.id.a_compound_list_item_second_text);
            coverView = (GalaImageView) view.findViewById(R.id.a_compound_cover);
            playingIcon = (ImageView) view.findViewById(R.id.a_compound_playing_icon);
            imagePlayingIcon = (ImageView) view.findViewById(R.id.a_compound_image_playing_icon);
        }
    }

    /**
     * Never null. replaceSubjects ignores null or empty input, so the previous list is kept.
     */
    private List<Subject> subjects = new ArrayList<Subject>();
    private Context context;
    /**
     * Not clamped or reset when the subjects change, so callers must keep it inside the list.
     */
    private int selectedPosition = 0;
    private CompoundDataSource compoundView;
    private boolean darkMode;
    private boolean expanded;

    public SecondAdapter(Context context) {
        this.context = context;
    }

    public void setPanel(CompoundDataSource panel) {
        compoundView = panel;
    }

    public void setSubjects(List<Subject> collection) {
        replaceSubjects(collection);
    }

    /**
     * Stores the caller's list by reference, so later changes to it show up on the next notify. A
     * null or empty collection is ignored and the old rows stay.
     */
    public void replaceSubjects(List<Subject> collection) {
        if (!ListUtils.isEmpty(collection)) {
            subjects = collection;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return getSubjectCount();
    }

    public int getSubjectCount() {
        return subjects.size();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    /**
     * Null only when the list is empty. A selectedPosition outside the list throws from List.get.
     */
    public Subject getSelectedSubject() {
        return !ListUtils.isEmpty(subjects) ? subjects.get(selectedPosition) : null;
    }

    public CompoundDataSource getCompoundView() {
        return compoundView;
    }

    /**
     * Needs setPanel first, or compoundView is null.
     */
    public Category getSelectedCategory() {
        return compoundView.getCurrentCategory();
    }

    public Subject getCurrentSubject() {
        return this.compoundView.getCurrentSubject();
    }

    @Override
    public BlocksView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return this.createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(BlocksView.ViewHolder viewholder, int position) {
        bindItem((SecondViewHolder) viewholder, position);
    }

    public SecondViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply but BlocksView adds the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.a_compound_list_item_second,
                parent, false);
        if (view != null) {
            return new SecondViewHolder(view);
        } else {
            return null;
        }
    }

    public void bindItem(SecondViewHolder holder, int position) {
        Log.d("SecondAdapter", position + " of " + subjects.size() + " count:" + getCount());

        // An out-of-range position returns early, leaving whatever the recycled holder showed
        // before.
        if (!ListUtils.isLegal(subjects, position)) {
            return;
        }
        final Subject subject = subjects.get(position);

        boolean showCover = subject.useCover;
        holder.itemView.setSelected(position == selectedPosition);
        // Only the icon inside the visible layout is updated. The other one keeps its last state
        // but is hidden with its layout.
        final ImageView playingIcon;
        if (showCover) {
            playingIcon = holder.imagePlayingIcon;
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.textLayout.setVisibility(View.GONE);
        } else {
            playingIcon = holder.playingIcon;
            holder.imageLayout.setVisibility(View.GONE);
            holder.textLayout.setVisibility(View.VISIBLE);
        }
        // Compared by identity, so the playing subject must be the same instance held in this
        // list. Needs compoundView to be set.
        final boolean showPlaying = subject == compoundView.getPlayingSubject();
        playingIcon.setVisibility(showPlaying ? View.VISIBLE : View.GONE);

        if (showCover) {
            loadCover(holder.coverView, subject.getKvPairs().cover);
        } else {
            holder.titleText.setText(subject.getTitle());
        }

        // A focused row ignores selection and expanded state and always gets the normal icon
        // variant, even when it is playing.
        if (holder.itemView.isFocused()) {

                if (!showCover) {
                    holder.titleText.setTextColor(ResourceUtil.getColor(R.color.a_compound_text_unfocus));
                    holder.itemView.setBackgroundColor(ResourceUtil
                            .getColor(R.color.local_common_focus_background_start_color));
                } else {
                    holder.itemView.setBackgroundColor(ResourceUtil.getColor(R.color.a_compound_left_second_focus));
                }
                if (FunctionModeTool.get().isSupportEpisodeListAnimation()) {
                    playingIcon.setImageResource(R.drawable.a_compound_episode_playing_normal);
                } else {
                    playingIcon.setImageResource(R.drawable.share_detail_gif_playing_6);
                }
        }
        else {
            // Selected but not focused: expanded switches to a separate background colour.
            if (selectedPosition == position) {
                if (expanded) {
                    holder.itemView.setBackgroundColor(ResourceUtil
                            .getColor(R.color.a_compound_left_second_focus_expand));
                } else {
                    holder.itemView.setBackgroundColor(ResourceUtil.getColor(R.color.a_compound_left_second_focus));
                }

                if (!showCover) {
                    holder.titleText.setTextColor(ResourceUtil.getColor(R.color.local_common_select_text_color));
                }

                if (showPlaying) {
                    if (FunctionModeTool.get().isSupportEpisodeListAnimation()) {
                        playingIcon.setImageResource(R.drawable.a_compound_episode_playing_selected);
                    } else {
                        playingIcon.setImageResource(R.drawable.share_detail_gif_playing_selected_6);
                    }
                } else {
                        if (FunctionModeTool.get().isSupportEpisodeListAnimation()) {
                            playingIcon.setImageResource(R.drawable.a_compound_episode_playing_normal);
                        } else {
                            playingIcon.setImageResource(R.drawable.share_detail_gif_playing_6);
                        }
                }
            } else {
                // Holders are recycled, so an unselected row must clear any colour set by an
                // earlier bind. Zero is fully transparent.
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                if (FunctionModeTool.get().isSupportEpisodeListAnimation()) {
                    playingIcon.setImageResource(R.drawable.a_compound_episode_playing_normal);
                } else {
                    playingIcon.setImageResource(R.drawable.share_detail_gif_playing_6);
                }

                if (!showCover) {
                    if (!darkMode) {
                        holder.titleText.setTextColor(ResourceUtil.getColor(R.color.a_compound_text_unfocus_dark));
                    } else {
                        holder.titleText.setTextColor(ResourceUtil.getColor(R.color.a_compound_text_unfocus));
                    }
                }
            }
        }

        // Only the playing row animates. Other rows stop a running animation they may have
        // inherited from a previous bind.
        if (playingIcon.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) playingIcon.getDrawable();
            if (showPlaying) {
                animationDrawable.start();
            } else {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }
    }

    /**
     * Does not refresh rows. It takes effect on the next bind.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    /**
     * Unlike setDarkMode, this rebinds at once so the selected row's background follows.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetUpdate();
    }

    private void loadCover(GalaImageView coverView, String cover) {
        ImageRequest request = new ImageRequest(cover, coverView);
        coverView.setImageRequest(request);
    }
}
