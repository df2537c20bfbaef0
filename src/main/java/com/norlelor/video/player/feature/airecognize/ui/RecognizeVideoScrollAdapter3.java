package com.norlelor.video.player.feature.airecognize.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.IImageProvider;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.base.WeakRefHolder;
import com.norlelor.video.lib.share.common.widget.AlbumView;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.TagKeyUtil;
import com.norlelor.video.player.feature.airecognize.ui.views.AIRecognizeAlbumView;
import com.norlelor.video.player.feature.ui.AlbumTextUtils;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecognizeVideoScrollAdapter3 extends RecognizeVideoScrollAdapter<AIRecognizeVideoData> {
    private static final String TAG = "Player/ui/RecognizeVideoScrollAdapter";

    private static final int itemTagKey;
    private static final int imageUrlTagKey;
    private static final int defaultTagKey;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private IImageProvider imageProvider;
    private boolean canceled;
    private boolean isOtherType;
    private boolean reloadRequired = false;

    static {
        itemTagKey = TagKeyUtil.generateTagKey();
        imageUrlTagKey = TagKeyUtil.generateTagKey();
        defaultTagKey = TagKeyUtil.generateTagKey();

    }

    public RecognizeVideoScrollAdapter3(Context context) {
        super(context);
        imageProvider = ImageProviderApi.getImageProvider();
    }

    @Override
    protected AIRecognizeAlbumView createItemView() {
        LogUtils.d(TAG, ">> createAlbumView" );
        AIRecognizeAlbumView albumView = new AIRecognizeAlbumView(context);
        // This lets children such as the role label draw beyond the item's bounds.
        albumView.setClipChildren(false);
        albumView.setClipToPadding(false);

        // A new view starts flagged as showing the default, so its first load is always requested.
        albumView.setTag(defaultTagKey, Boolean.valueOf(true));

        AlbumView mAlbumView = new AlbumView(context.getApplicationContext(), albumViewType);
        mAlbumView.setBackgroundDrawable(new ColorDrawable());
        mAlbumView.setFocusable(false);
        albumView.addView(mAlbumView);
        // 构建角色名称
        albumView.addView(createRoleLayout());
        return albumView;
    }

    private boolean needRefreshAlbumView(AIRecognizeVideoData current, AIRecognizeVideoData right) {
        // Refresh is needed when the view had no previous item (null) or the tvQid changed. The
        // newly bound item's album record and tvQid must be non-null.
        boolean ret = !current.getAlbumRecord().tvQid.equals(right == null ? null : right.getAlbumRecord().tvQid);
        LogUtils.d(TAG, "<< needRefreshAlbumView, ret=", ret );
        return ret;
    }


    @Override
    protected void configureItemView(int position, AIRecognizeAlbumView albumView) {
        LogUtils.d(TAG, "setAlbumViewContent(", position, ")");
        if(ListUtils.isEmpty(dataList) || position >= getCount()) {
            LogUtils.e(TAG, "setAlbumViewContent(", position, ") invalid position!");
            return;
        }
        AIRecognizeVideoData right = dataList.get(position);
        AIRecognizeVideoData current = (AIRecognizeVideoData)albumView.getTag(itemTagKey);
        // The new item is stored in the tag first, because updatePlaying, updateImage and
        // updateBottomName4 all read their data from this tag.
        albumView.setTag(itemTagKey,right);

        updatePlaying(albumView);

        if(needRefreshAlbumView(right,current)) {
            albumView.releaseData();
            // getLeftAndRightDesc returns the marker "PINGFEN" instead of text for own-channel
            // single videos. That case shows the album score in place of a description.
            if("PINGFEN".endsWith(getLeftAndRightDesc(albumView,false))){
                albumView.setFilmScore(right.getAlbum().score);
            }else {
                albumView.setDescLine1Right(getLeftAndRightDesc(albumView,false));
            }
            updateImage(albumView);
            updateBottomName4(albumView);
        }
        final TextView mResultTextView = albumView.findViewById(R.id.airecognize_result_role_name_id);
        if(right.getExtraText()!=null&&!right.getExtraText().equals("")){
            if(mResultTextView != null) {
                // This resets the marquee scroll offset left over from the item previously bound
                // to this view.
                mResultTextView.setScrollX(0);
                mResultTextView.setText(context.getResources().getString(R.string.airecognize_result_role_name) + right.getExtraText());
            }
        }else {
            mResultTextView.setText("");
        }

    }

    public void updatePlaying(AIRecognizeAlbumView albumView) {
        if (albumView == null) {
            LogUtils.e(TAG, "updatePlaying，albumView is null.");
            return;
        }
        AIRecognizeVideoData info = (AIRecognizeVideoData) albumView.getTag(itemTagKey);
        if (info == null) {
            LogUtils.e(TAG, "updatePlaying，info is null.");
            return;
        }
        boolean playing =  info.isFocused();
        albumView.setPlaying(playing);
        LogUtils.d(TAG, "updatePlaying() data=", info, ", ", "playing=", playing, ", view=", albumView);
    }

    private void updateImage(AIRecognizeAlbumView albumView) {
        AIRecognizeVideoData videoData = (AIRecognizeVideoData) albumView.getTag(itemTagKey);
        if (videoData == null) {
            LogUtils.e(TAG, "updateImage, data is null, reset to default.");
            showDefaultBitmap(albumView);
            return;
        }

        String url = videoData.getImageUrl(2);
        if (StringUtils.isEmpty(url)) {
            LogUtils.e(TAG, "updateImage, url is null, reset to default.");
            showDefaultBitmap(albumView);
            return;
        }

        // The placeholder replaces the previous item's image on this recycled view until the new
        // bitmap arrives.
        showDefaultBitmap(albumView);
        loadBitmap5(albumView, url);
	}

    /**
     * After this, the next bind refreshes all content and the next load treats its URL as new.
     */
    public void clearViewTags(AIRecognizeAlbumView itemView) {
        itemView.setTag(itemTagKey, null);
        itemView.setTag(imageUrlTagKey, null);
    }

	private void loadBitmap5(View convertView, String imageUrl) {
        if (convertView == null) {
            LogUtils.e(TAG, "loadBitmap( return convertView == null !! imageUrl = ", imageUrl);
            return;
        }
        if (StringUtils.isEmpty(imageUrl)) {
            LogUtils.d(TAG, "loadBitmap( return imageUrl has null = ", imageUrl);
            showDefaultBitmap(convertView);
            return;
        }
        if (!imageUrl.equals(convertView.getTag(imageUrlTagKey))) {
            showDefaultBitmap(convertView);
            reloadRequired = true;
        }
        // The URL is recorded before the request is issued, so setAlbumDisplayData can recognise
        // and discard results for a URL this view no longer shows.
        convertView.setTag(imageUrlTagKey, imageUrl);

        LogUtils.d(TAG, "loadBitmap( mCanceledTask ", Boolean.valueOf(this.canceled), ", middle ", Boolean
                .valueOf(!isShowingDefault(convertView)), ",end ", Boolean.valueOf(this.reloadRequired));
        // A request is made only while tasks are not canceled, and only if the placeholder is up
        // or a URL change flagged a reload. An already loaded image is not fetched again.
        if (!this.canceled && (isShowingDefault(convertView) || this.reloadRequired)) {
            LogUtils.d(TAG, "loadBitmap( imageUrl = ", imageUrl);
            // The view is held weakly through the request cookie, and the callback holds the
            // adapter weakly. A pending load therefore keeps neither alive.
            WeakRefHolder viewHolder = new WeakRefHolder(convertView);
            ImageRequest request = new ImageRequest(imageUrl, viewHolder);
            Activity act = GalaContextCompatHelper.toActivity(context);
            imageProvider.loadImage(request, act, new AlbumImageCallback(this));
        } else {
            LogUtils.d(TAG, "loadBitmap( return ", imageUrl);
        }
    }

    /**
     * A null bitmap is ignored, so failure paths may call this without checking.
     */
    protected static final void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ImageUtils.releaseBitmapReference(bitmap);
        }
    }
    private String getLeftAndRightDesc(AIRecognizeAlbumView convertView, boolean left) {
        if (convertView == null) {
            return "";
        }

        AIRecognizeVideoData info = (AIRecognizeVideoData) convertView.getTag(itemTagKey);
        if (info == null) {
            return "";
        }

        LogUtils.d(TAG, ">> updateLeftAndRightDesc video = ", info.getAlbumRecord());
        Album album = info.getAlbumRecord();
        SourceType type = info.getSourceType();
        // This is a side effect: every description lookup overwrites isOtherType from the current
        // item's channel.
        isOtherType = !AlbumTextUtils.isScoreChannel(album.chnId);
        VideoKind videoKind = info.getVideoKind();
        LogUtils.d(TAG, ">> SourceType = ", type, "; mIsOtherType = ", isOtherType, "; VideoKind = ", videoKind);

        switch (videoKind) {
        case VIDEO_SINGLE:
            if(!isOtherType){
                return "PINGFEN";
            }else{
            return info.getText(7);
            }

        case ALBUM_SOURCE: // 专辑视频
        case ALBUM_EPISODE: // 专辑剧集
            if (type == SourceType.BO_DAN) {
                return AlbumTextUtils.getPlaylistDesc(album);
            }
            return info.getText(4);
        case VIDEO_EPISODE:
            if (album.chnId == 15) {
                return ResourceUtil.getStr(R.string.offline_album_play_order, album.order);
            }
            return info.getText(7);
        case VIDEO_SOURCE:
            if (type == SourceType.BO_DAN) {
                if (AlbumUtils2.isSingleSeriesOrUnit(info.getAlbum()) && info.getAlbum().getContentType() == ContentType.FEATURE_FILM) {
                    // For VIDEO_SOURCE items the left and right slots differ. Only a non-feature
                    // item that is not playing has left text, its first-issue time. All other left
                    // requests fall through to "".
                    if (!left) {
                        return getEpisodeDesc(info.getText(5));
                    }
                } else {
                    if (!left) {
                        return info.getText(7);
                    }
                }
            } else {
                if (album.getContentType() == ContentType.FEATURE_FILM) {
                    if (!left) {
                        return getEpisodeDesc(info.getText(5));
                    }
                } else {
                    // 非正片：left 时在未播放状态下显示首播时间
                    LogUtils.d(TAG, "albumView album ", album, ", playing ", convertView.isPlaying());
                    if (left) {
                        if (!convertView.isPlaying()) {
                            return album.getInitIssueTimeFormat();
                        }
                    } else {
                        return info.getText(7);
                    }
                }
            }
            break;
        default:
            break;
        }
        return "";
    }

    private String getEpisodeDesc(String ep) {
        SpannableStringBuilder descStr = new SpannableStringBuilder();
        descStr.append(context.getString(R.string.horizontal_date_di));
        descStr.append(ResourceUtil.getStr(R.string.horizontal_date_qi, ep));
        return descStr.toString();
    }

    public void showDefaultBitmap(View view) {
        final View itemView = view;
        // This runs through the main handler, so it may be called from any thread. The tag and
        // drawable change only when the posted task runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (itemView != null && itemView instanceof AIRecognizeAlbumView) {
                    AIRecognizeAlbumView albumView = (AIRecognizeAlbumView) itemView;
                    albumView.setTag(defaultTagKey, Boolean.valueOf(true));
                    albumView.releaseCorner();
                    LogUtils.d(TAG, "showDefaultBitmap---setImageDrawable albumView=", albumView);
                    albumView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.share_default_image));
                } else {
                    LogUtils.e(TAG, "showDefaultBitmap---convertView is null");
                }
            }
        });
    }

    private boolean isShowingDefault(View view) {
        // A view with no default tag counts as showing the default, so loadBitmap5 will still
        // request its image.
        if (view != null && view.getTag(defaultTagKey) != null) {
            return ((Boolean)view.getTag(defaultTagKey)).booleanValue();
        }
        LogUtils.d(TAG, "isShowingDefault--wrong-convertView =", view);
        return true;
    }

	private static class AlbumImageCallback extends IImageCallbackV2 {
		private WeakReference<RecognizeVideoScrollAdapter3> adapterWeakReference;
		
        public AlbumImageCallback(RecognizeVideoScrollAdapter3 adapter) {
			adapterWeakReference = new WeakReference<RecognizeVideoScrollAdapter3>(adapter);
		}

		@Override
		public void onSuccess(ImageRequest request, Bitmap bitmap) {
            LogUtils.d(TAG, "loadBitmap >> onSuccess");
			if (bitmap == null) {
            	LogUtils.d(TAG, "loadBitmap >> onSuccess-------  netBitmap = null !! ");
            } else {
                RecognizeVideoScrollAdapter3 adapter = adapterWeakReference.get();
            	WeakRefHolder holder = (WeakRefHolder) request.getCookie();
				// If the adapter is gone, tasks were canceled or the view was collected, nobody
				// will show the bitmap, so its reference is released here.
				if (adapter != null && !adapter.canceled && holder != null) {
                    Object cookie = holder.get();
					if (cookie != null) {
						adapter.onBitmapLoaded(request.getUrl(), bitmap, cookie);
						return;
					}
				}
                releaseBitmap(bitmap);
            }
		}

        @Override
        public void onFailure(ImageRequest request, Exception exception) {
            LogUtils.d(TAG, "loadBitmap >> onFailure ------- !! ");
            RecognizeVideoScrollAdapter3 adapter = adapterWeakReference.get();
        	WeakRefHolder holder = (WeakRefHolder) request.getCookie();
			if (adapter != null && !adapter.canceled && holder != null) {
                Object cookie = holder.get();
				if (cookie != null) {
					adapter.onBitmapLoadFailed(request.getUrl(), cookie, exception);
				}
			}
        }

	};

	private void onBitmapLoaded(String url, Bitmap bitmap, Object cookie) {
    	setAlbumDisplayData(url, bitmap, cookie);
	}

    private void onBitmapLoadFailed(String url, Object cookie, Exception exception) {
        setAlbumDisplayData(url, null, cookie);
	}

    private void setAlbumDisplayData(final String url, final Bitmap bitmap, Object cookie) {
		final AIRecognizeAlbumView albumView = (AIRecognizeAlbumView)cookie;
        LogUtils.d(TAG, "setAlbumDisplayData url ", url, ", netBitmap ", bitmap, ", ", "cookie ", cookie);
		if (albumView == null) {
            releaseBitmap(bitmap);
			return;
		}
		String currentOk = (String) albumView.getTag(imageUrlTagKey);
		// Loads finish out of order on recycled views. A result is applied only if its URL still
		// matches the view's current URL tag; otherwise its bitmap is released and dropped.
		if (url != null && !url.equals(currentOk)) {
            LogUtils.d(TAG, "--return---current.url=", url, "---right.url=", currentOk);
            releaseBitmap(bitmap);
			return;
		}
		// View updates are posted to the main looper so they happen on the UI thread.
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
                // The corner is updated even when the load failed. The default flag is cleared
                // only once a real bitmap is set, so a failed view stays eligible for reload.
                updateCorner(albumView);
                if (bitmap != null) {
					albumView.setImageBitmap(bitmap);
					albumView.setTag(defaultTagKey, Boolean.valueOf(false));
				}
			}			
		});
	}

    private void updateCorner(AIRecognizeAlbumView convertView) {
	    AIRecognizeVideoData info = (AIRecognizeVideoData) convertView.getTag(itemTagKey);
		if (info == null) {
		    LogUtils.e(TAG, "updateImage, data is null.");
		    return;
		}

		convertView.setCorner(info);
	}

    private void updateBottomName4(AIRecognizeAlbumView convertView) {
        if (convertView != null) {
            AIRecognizeVideoData video = (AIRecognizeVideoData) convertView.getTag(itemTagKey);
            if (video == null) {
                LogUtils.e(TAG, ">> updateBottomName info is null");
            } else {
                LogUtils.d(TAG, ">> updateBottomName( album = ", video.getAlbumRecord());
                String name = video.getText(3);
                LogUtils.d(TAG, ">> updateBottomName( name = ", name, ") albumView = ", convertView);
                convertView.setTitle(name);
            }
        }
    }

    /**
     * Setting canceled makes callbacks that are still arriving drop their results and blocks new
     * loads until reloadTasks.
     */
    public void cancelAllTasks() {
        canceled = true;
        LogUtils.d(TAG, "onCancelAllTasks");
        imageProvider.stopAllTasks();
    }

    /**
     * The flag must be cleared before reloading, or loadBitmap5 would skip every view.
     */
    public void reloadTasks(List<View> viewList) {
        canceled = false;
        LogUtils.d(TAG, "onReloadTasks");
        reloadBitmaps(viewList);
    }

	private void reloadBitmaps(List<View> viewList) {
	    LogUtils.e(TAG, "reloadBitmap ", viewList);
		for (View view : viewList) {
			// This reuses the URL each view stored when last configured. A view with no stored URL
			// falls back to the placeholder.
			loadBitmap5(view, (String)view.getTag(imageUrlTagKey));
		}
	}

    @Override
    protected void setupItemView
            (View convertView) {
        /**
         * setItemParams
         */
        int itemTop = ResourceUtil.getDimen(R.dimen.dimen_36dp);
        int itemWidth = ResourceUtil.getDimen(R.dimen.dimen_148dp);
        int itemHeight = ResourceUtil.getDimen(R.dimen.dimen_204dp);
        int itemTextHeight = ResourceUtil.getDimen(R.dimen.dimen_17dp);

        ViewGroup.LayoutParams albumParams = convertView.getLayoutParams();
        int width = itemWidth;
        // The item height is the top offset plus the poster height plus the title text height.
        int height = itemTop + itemHeight + itemTextHeight;
        albumParams.width = width;
        albumParams.height = height;
        convertView.setLayoutParams(albumParams);
        LogUtils.d(TAG, "<< setItemParams, itemWidth=", width, ", itemHeight=", height);
    }


    /**
     * 返回item宽度
     * @return
     */
    public int getItemWidth(){
        return ResourceUtil.getDimen(R.dimen.dimen_148dp);
    }

    public int getItemHeight(){
        // Unlike setupItemView, this height leaves out the title text height.
        int height = ResourceUtil.getDimen(R.dimen.dimen_204dp)+ResourceUtil.getDimen(R.dimen.dimen_36dp);
        LogUtils.d(TAG, " consultHeight height=",height);
        return height;
    }

    /**
     * 构建角色名称view
     * @return
     */
    private FrameLayout createRoleLayout(){
        FrameLayout mRoleLayout = new FrameLayout(context);
        mRoleLayout.setId(R.id.airecognize_result_role_fl_id);
        mRoleLayout.setBackgroundResource(R.drawable.ai_recognize_result_role_bg);
        FrameLayout.LayoutParams mRoleLayoutParams = new FrameLayout.LayoutParams(ResourceUtil
                .getDimen(R.dimen.dimen_194dp), ResourceUtil
                .getDimen(R.dimen.dimen_62dp));
        mRoleLayoutParams.topMargin = ResourceUtil.getDimen(R.dimen.dimen_062dp);
        mRoleLayoutParams.leftMargin = ResourceUtil.getDimen(R.dimen.dimen_020dp);
        mRoleLayoutParams.rightMargin = ResourceUtil.getDimen(R.dimen.dimen_020dp);
        // The role label is created hidden; configureItemView only sets its text.
        mRoleLayout.setVisibility(View.GONE);
        mRoleLayout.setLayoutParams(mRoleLayoutParams);

        final TextView mTextView = new TextView(context);
        mTextView.setId(R.id.airecognize_result_role_name_id);
        mTextView.setSingleLine();
        mTextView.setTextColor(context.getResources().getColor(R.color.ai_recognize_result_role));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.dimen_20dp));
        mTextView.setGravity(Gravity.CENTER);
        // The marquee works together with the single-line setting above to scroll long role names.
        mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTextView.setPadding((int)context.getResources().getDimension(R.dimen.dimen_4dp),0,(int)context.getResources().getDimension(R.dimen.dimen_4dp),0);
        mTextView.setWidth(ResourceUtil.getDimen(R.dimen.dimen_154dp));
        FrameLayout.LayoutParams mTextViewParams = new FrameLayout.LayoutParams(ResourceUtil.getDimen(R.dimen.dimen_154dp),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mTextViewParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mTextViewParams.bottomMargin = ResourceUtil.getDimen(R.dimen.dimen_10dp);
        mRoleLayout.addView(mTextView,mTextViewParams);
        return mRoleLayout;
    }
}
