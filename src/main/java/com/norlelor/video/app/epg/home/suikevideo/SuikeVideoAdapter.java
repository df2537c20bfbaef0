package com.norlelor.video.app.epg.home.suikevideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ai.IconTextDrawable;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Backs the Suike video list. Two loading placeholders always follow the real albums.
 */
public class SuikeVideoAdapter extends BlocksView.Adapter<SuikeVideoAdapter.VideoViewHolder> {
    private final String logTag = LogRecordUtils.buildLogTag(this, "suike/videoAdapter");

    private List<Album> videoList = new ArrayList<>();
    /**
     * Starts at 0, so the first album counts as playing until a caller changes it.
     */
    private int playingIndex = 0;
    private Context context;
    private ListLayout listLayout;
    private IImageProvider imageProvider;

    class VideoViewHolder extends BlocksView.ViewHolder {

        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public SuikeVideoAdapter(Context context, ListLayout listLayout) {
        this.context = context;
        this.listLayout = listLayout;
        imageProvider = ImageProviderApi.getImageProvider();
    }

    /**
     * The list must not be null. Ten albums give a count of 12, and the last two are placeholders.
     */
    public void setVideoList(List<Album> list) {
        LogUtils.i(logTag, "setVideoList, list size = ", list.size());
        videoList.clear();
        videoList.addAll(list);
        videoList.addAll(createPlaceholderAlbums());
        // The layout's item count must be updated together with the data, before notifying.
        listLayout.setItemCount(videoList.size());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Holders are recycled, so every child view is reset to its default before the item's own data
     * is applied.
     */
    public void bindItem(VideoViewHolder holder, int position) {
        if (!ListUtils.isLegal(videoList, position)) {
            return;
        }
        SuikeVideoListOne listOne = (SuikeVideoListOne) holder.itemView;
        if (listOne != null) {
            // The icon-text helper is created once per view and then reused across binds.
            if (listOne.listener == null) {
                listOne.listener = new IconTextDrawable(context, listOne.contentLayout, listOne.contentText);
                listOne.listener.setIconSize(ResourceUtil.getDimen(R.dimen.dimen_25dp));
                listOne.listener.setMaxLines(2);
            }

            listOne.listener.setIcon((Drawable) null);
            listOne.listener.setText("");
            listOne.contentText.setTextColor(Color.parseColor("#EBEBEB"));
            listOne.timeText.setText("");
            listOne.coverImage.setImageResource(R.drawable.epg_default_logo_bg);
            listOne.coverImage.setTag("default");
            listOne.playIcon.setVisibility(View.GONE);
            // The final row, always a placeholder, draws no divider.
            if (position == videoList.size() - 1) {
                listOne.dividerLine.setVisibility(View.GONE);
            } else {
                listOne.dividerLine.setVisibility(View.VISIBLE);
            }

            boolean isPlayingAlbum = playingIndex == position;
            Album album = videoList.get(position);
            // Placeholders cannot be clicked or focused and only show the loading text.
            if (album instanceof SuikeAlbum) {
                listOne.setClickable(false);
                listOne.setFocusable(false);
                listOne.setFocusableInTouchMode(false);
                listOne.contentText.setText("正在加载...");
            } else {
                listOne.setClickable(true);
                listOne.setFocusable(true);
                listOne.setFocusableInTouchMode(true);
                // Keeps the focused style on a rebind while the row holds focus. Otherwise the
                // playing row gets its own normal style.
                if (listOne.isFocused()) {
                    listOne.setFocusStyle();
                } else {
                    listOne.setNormalStyle(isPlayingAlbum);
                }
                String shortName = album == null ? "" : album.shortName;
                String tvName = album == null ? "" : album.tvName;
                String picUrl = album == null ? "" : album.pic;
                String len = album == null ? "" : album.len;
                //设置标题
                listOne.listener.setText(TextUtils.isEmpty(shortName) ? tvName : shortName);
                //设置图标
                if (isPlayingAlbum) {
                    if (FunctionModeTool.get().isSupportEpisodeListAnimation()) {
                        listOne.listener.setIcon(ResourceUtil.getDrawable(R.drawable.share_episode_playing_selected));
                    } else {
                        listOne.listener.setIcon(ResourceUtil.getDrawable(R.drawable.share_detail_gif_playing_selected_6));
                    }
                }
                //设置时间
                String timeStr = "";
                try {
                    // len is a duration in seconds, formatted in GMT so no local offset is added.
                    // For example, "125" becomes 125000 ms, shown as "00:02:05". A null or
                    // non-numeric len leaves the time empty.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    timeStr = simpleDateFormat.format(Integer.valueOf(Integer.valueOf(len) * 1000));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listOne.timeText.setText(timeStr);
            }
        }
    }

    public VideoViewHolder createItemHolder(ViewGroup parent, int viewType) {
        SuikeVideoListOne suikeVideoListOne = new SuikeVideoListOne(this.context);
        return new VideoViewHolder(suikeVideoListOne);
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    private List<Album> createPlaceholderAlbums() {
        List<Album> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            list.add(new SuikeAlbum());
        }
        return list;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }
}
