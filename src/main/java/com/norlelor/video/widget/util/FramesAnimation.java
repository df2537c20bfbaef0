package com.norlelor.video.widget.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Plays frames listed in a typed-array resource on an ImageView, advancing one frame per delay
 * through a Handler. The view is held only softly.
 */
public class FramesAnimation {
    private static final String TAG = "FramesAnimation";

    /**
     * 是否只播放一次
     */
    private boolean mIsOneShot = false;

    private Handler mHandler;

    private int[] mAnimationFrames;

    /**
     * 帧资源数组ID
     */
    private int mFramesResourceID;

    /**
     * 当前帧数索引
     */
    private int mCurrentFrames = -1;

    private boolean mShouldRun;
    /**
     * 动画每帧间隔时间
     **/
    private int mDelayMillis = 0;

    /**
     * 播放对象
     **/
    private SoftReference<ImageView> mSoftReferenceImageView;
    /**
     * 应用上下文对象
     **/
    private Context mContext;

    /**
     * 动画播放结束时回调接口
     **/
    private FramesSequenceAnimationListener mOnAnimationStoppedListener;

    /**
     * 初始化
     **/
    private void initData(Context context, ImageView imageView, int framesResourceID, int delayMillis) {
        // Invalid arguments are only logged, and the previous state is kept.
        if (imageView == null || framesResourceID == 0 || delayMillis == 0) {
            Log.d(TAG, "params error " + imageView + " framesResourceID=" + framesResourceID + " duration=" + delayMillis);
            return;
        }

        // The application context is kept rather than the caller's. stop() clears it.
        mContext = context.getApplicationContext();

        mFramesResourceID = framesResourceID;
        mShouldRun = false;
        mDelayMillis = delayMillis;
        mSoftReferenceImageView = new SoftReference<ImageView>(imageView);
        // Handler() binds to the calling thread's Looper, so start must run on a thread that has
        // one.
        mHandler = new Handler();
        getFramesResource();

        //初始化时显示第一帧
        imageView.setImageResource(mAnimationFrames[0]);
    }

    public void setOneShot(boolean isOneShot) {
        this.mIsOneShot = isOneShot;
    }

    /**
     * 获取播放列表的下一帧资源
     **/
    private int getNext() {
        // The index starts at -1 so the first call yields frame 0, and start resets it to -1.
        // With 3 frames, looping gives 0,1,2,0,1...; one-shot gives 0,1,2 and then stays at 2 and
        // ends the run.
        mCurrentFrames++;
        if (mCurrentFrames >= mAnimationFrames.length) {
            if (mIsOneShot) {
                mShouldRun = false;
                mCurrentFrames = mAnimationFrames.length - 1;
            } else
                mCurrentFrames = 0;
        }

        return mAnimationFrames[mCurrentFrames];
    }

    /**
     * 开启动画
     **/
    public synchronized void start(Context context, ImageView imageView, int framesResourceID, int delayMillis) {
        //先停止之前的动画播放,再进行初始化
        FramesSequenceAnimationListener listener = mOnAnimationStoppedListener;
        stop();
        mOnAnimationStoppedListener = listener;
        mCurrentFrames = -1;
        initData(context, imageView, framesResourceID, delayMillis);
        mShouldRun = true;
        Runnable runnable = new Runnable() {
            public void run() {
                ImageView imageView = mSoftReferenceImageView.get();
                // stop() clears the listener and pending posts, so AnimationStopped fires only
                // when a one-shot run ends on its own.
                if (!mShouldRun) {
                    //停止动画播放
                    if (null != mOnAnimationStoppedListener)
                        mOnAnimationStoppedListener.AnimationStopped();
                    return;
                }

                // The next tick is posted before drawing. A hidden view keeps the loop alive
                // without advancing frames.
                mHandler.postDelayed(this, mDelayMillis);

                if ((imageView != null) && imageView.isShown()) {
                    imageView.setImageResource(getNext());
                }
            }
        };
        mHandler.post(runnable);
    }

    /**
     * 停止动画播放
     **/
    public synchronized void stop() {
        mShouldRun = false;
        mContext = null;
        mOnAnimationStoppedListener = null;
        if (mHandler != null) {
            // null removes every pending post on this handler, including the frame loop.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 加载播放动画资源序列化
     **/
    private void getFramesResource() {
        TypedArray ta = mContext.getResources().obtainTypedArray(mFramesResourceID);
        int iPlayLength = ta.length();
        mAnimationFrames = new int[iPlayLength];
        for (int i = 0; i < iPlayLength; i++) {
            // Entries that are not resource references are stored as 0.
            int res = ta.getResourceId(i, 0);
            mAnimationFrames[i] = res;
        }
        ta.recycle();
    }

    /**
     * 动画监听接口
     **/
    public interface FramesSequenceAnimationListener {
        /**
         * 动画开始事件
         **/
        void AnimationStarted();

        /**
         * 动画停止事件
         **/
        void AnimationStopped();
    }

    /**
     * 设置动画停止监听接口
     **/
    public void setFramesSequenceAnimationListener(FramesSequenceAnimationListener listener) {
        mOnAnimationStoppedListener = listener;
    }
}
