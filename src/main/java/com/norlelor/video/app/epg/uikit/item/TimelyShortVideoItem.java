package com.norlelor.video.app.epg.uikit.item;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.app.epg.home.data.hdata.task.ShortVideoRequest;
import com.norlelor.video.app.epg.uikit.contract.ShortVideoContract.ShortVideoPresenter;
import com.norlelor.video.app.epg.uikit.contract.ShortVideoContract.ShortVideoView;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.ActivityResultListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ShortVideoModel;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Card item for the short video card. It loads data as soon as it is built, retries on failure or
 * empty data, and allows one click until an activity result comes back.
 */
public class TimelyShortVideoItem extends Item implements ShortVideoPresenter, ActivityResultListener {

    /**
     * TAG is static and reassigned in every constructor, so all instances log with the hash of the
     * last one built.
     */
    private static String TAG = "TimelyShortVideoItem";

    public static final int rightPadding = ResourceUtil.getPx(48);
    private final int initialRetry = 0;
    private final long retryDelay = 5000L; // 5s
    private int retryCount = 0;
    private final int maxRetry = 24;

    private ShortVideoView shortVideoView;
    private ShortVideoModel videoModel;
    private boolean clickable = true;
    private Handler repeatHandler;

    /**
     * The request starts before any view is set. A later setView must read data through
     * getShortVideoModel, because refresh happens only when a view already exists.
     */
    public TimelyShortVideoItem() {
        TAG = "TimelyShortVideoItem" + hashCode();
        requestData();
    }

    @Override
    public int getWidth() {
        return super.getWidth() - rightPadding;
    }

    @Override
    public int getType() {
        return 274;
    }

    private void requestData() {
        new ShortVideoRequest().requestShortVideos(new CallBack<ShortVideoModel>() {
            @Override
            public void onResponse(ShortVideoModel response) {
                onDataLoaded(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                retryRequest();
                LogUtils.e(TAG, "fetch short video data failure ,",
                        "throwable :", throwable.toString());
            }

            // Empty or missing lists still replace the model and refresh the view, and they also
            // schedule a retry.
            public void onDataLoaded(ShortVideoModel data) {
                videoModel = data;
                checkDataEmpty();
                if (shortVideoView != null) {
                    shortVideoView.refreshShortVideoData();
                }
            }
        });
    }

    public void handleClick() {
        // clickable blocks repeat clicks until handleActivityResult sets it back.
        if (shortVideoView != null && clickable) {
            clickable = false;
            shortVideoView.shortVideoViewClick();
        }
    }

    public void onFocusChanged(boolean hasFocus) {
        if (shortVideoView != null) {
            shortVideoView.shortVideoViewFocusChanged(hasFocus);
        }
    }

    @Override
    public void setView(ShortVideoView view) {
        shortVideoView = view;
    }

    @Override
    public ShortVideoModel getShortVideoModel() {
        return videoModel;
    }

    @Override
    public void loadData() {
        ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);
    }

    @Override
    public void release() {
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
    }

    // Request code 3 reloads the data; any result makes the item clickable again
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x3) {
            LogUtils.d(TAG, "reset short video data!");
            requestData();
        }
        if (!clickable) {
            clickable = true;
        }
    }

    @Override
    public void onActivityStart() {
        LogUtils.d(TAG, "start");
    }

    @Override
    public void onActivityResume() {
        LogUtils.d(TAG, "resume");
    }

    @Override
    public void onActivityPause() {
        LogUtils.d(TAG, "pause");
    }

    @Override
    public void onActivityStop() {
        LogUtils.d(TAG, "stop");
    }

    @Override
    public void onActivityDestroy() {
        // Dropping the view makes later data loads skip the refresh.
        if (shortVideoView != null) {
            shortVideoView.recycle();
            shortVideoView = null;
        }
    }

    private void checkDataEmpty() {
        if (videoModel == null
                || ListUtils.isEmpty(videoModel.recElement)
                || ListUtils.isEmpty(videoModel.epgs)) {
            retryRequest();
        }
    }

    private void retryRequest() {
        // retryCount is never reset and is shared by the failure and empty-data paths. `<=` allows
        // 25 retries, 5 s apart, about 125 s in total, including retries after a reload for
        // request code 3.
        if (retryCount <= maxRetry) {
            if (repeatHandler == null) {
                createRepeatHandler();
            }
            try {
                repeatHandler.sendEmptyMessageDelayed(0, retryDelay);
                retryCount++;
                LogUtils.d(TAG, "repeat request number : ", retryCount);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, "err : repeatReaHandler is null");
            }
        }
    }

    private void createRepeatHandler() {
        // The no-argument Handler binds to the Looper of the thread that first calls retryRequest,
        // so that thread must have one.
        repeatHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        requestData();
                        break;

                    default:
                        break;
                }
            }
        };
    }
}
