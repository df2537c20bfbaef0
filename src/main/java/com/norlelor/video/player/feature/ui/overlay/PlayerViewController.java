package com.norlelor.video.player.feature.ui.overlay;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * Arbitrates overlay views on a 3x3 screen grid. A view is shown only if no showing view with
 * higher priority overlaps its regions, and views that lose are parked to reappear when space
 * frees up. Controllers and listeners are held only weakly.
 */
public class PlayerViewController {
    private static final String TAG = "Player/UI/PlayerViewController";

    private static volatile PlayerViewController instance;

    /**
     * Only creation is locked. The maps are plain HashMaps with no locking, and deferred shows run
     * on the handler's thread, so all calls belong on that thread.
     */
    public static PlayerViewController getInstance() {
        if (instance == null) {
            synchronized (PlayerViewController.class) {
                if (instance == null) {
                    instance = new PlayerViewController();
                }
            }
        }
        return instance;
    }

    private final int defaultPriority = 1;

    /** 所有注册的Controller **/
    private HashMap<Integer, WeakReference<IShowController>> mViewMap;
    /** 记录因为优先级低被删除了需要重新展示的control **/
    private HashMap<Integer, ViewMode> mDelayViewList;
    /** 延时控制器 **/
    private DelayHandler mHandler;
    /** 目前正在展示的control **/
    private HashMap<Integer, ViewMode> mCurrentShowList;
    /** 注册的监听器列表 **/
    private ArrayList<WeakReference<ViewShownListener>> mViewShownListeners;

    public PlayerViewController() {
        mViewMap = new HashMap<Integer, WeakReference<IShowController>>();
        mDelayViewList = new HashMap<Integer, ViewMode>();
        // The no-argument Handler binds to the constructing thread's Looper, so the first
        // construction must run on a thread that has one, or it throws.
        mHandler = new DelayHandler();
        mCurrentShowList = new HashMap<Integer, ViewMode>();
        mViewShownListeners = new ArrayList<WeakReference<ViewShownListener>>();
    }

    /**
     * show一个view
     * 
     * @param showViewKey
     *            view 唯一标识
     */
    public void show(int showViewKey) {
        // A priority of -1 means the controller's own priority is used. This path also honours
        // hide delays.
        show(showViewKey, 0, -1, null);
    }

    /**
     * show一个view
     * 
     * @param showViewKey
     *            view 唯一标识
     * @param showType
     *            view 展示状态
     */
    public void show(int showViewKey, int showType) {
        show(showViewKey, showType, -1, null);
    }

    /**
     * show一个view
     * 
     * @param showViewKey
     *            view 唯一标识
     * @param showType
     *            view 展示状态
     * @param withDelay
     *            是否支持延迟展示
     */
    public void show(int showViewKey, int showType, boolean withDelay) {
        // withDelay false shows at once, even if the views it displaces ask for a hide delay.
        show(showViewKey, showType, -1, withDelay, null);
    }

    /**
     * show一个view
     * 
     * @param showViewKey
     *            view 唯一标识
     * @param showType
     *            view 展示状态
     * @param tempPriority
     *            临时设定当前view的优先级
     */
    public void show(int showViewKey, int showType, int tempPriority) {
        show(showViewKey, showType, tempPriority, true, null);
    }

    /**
     * show一个view
     * 
     * @param showViewKey
     *            view 唯一标识
     * @param showType
     *            view 展示状态
     * @param tempPriority
     *            临时设定当前view的优先级
     * @param bundle
     *            与view展示匹配的数据
     */
    public void show(int showViewKey, int showType, int tempPriority, Bundle bundle) {
        show(showViewKey, showType, tempPriority, true, bundle);
    }

    /**
     * An unregistered or collected key is ignored. -1 cannot serve as a real priority, because it
     * means the controller is asked instead.
     */
    public void show(int showViewKey, int showType, int tempPriority, boolean withDelay, Bundle bundle) {
        LogUtils.i(TAG, "show showViewKey=", showViewKey," mCurrentShowList=", mCurrentShowList.toString(), 
        		" showType=", showType, " tempPriority=", tempPriority);
        IShowController showViewCallBack = getViewController(showViewKey);
        if (showViewCallBack == null)
            return;
        // 保存需要显示的信息
        ViewMode viewMode = new ViewMode(showType, bundle);
        HashSet<Integer> showRegionList = showViewCallBack.getRegion(showType);
        // A view with no regions never conflicts: it is marked current and shown immediately,
        // skipping the priority check.
        if (showRegionList == null || showRegionList.size() == 0) {
            LogUtils.e(TAG, "show showRegionList is empty");
            delayShow(showViewCallBack, showViewKey, viewMode, 0);
            return;
        }

        if (tempPriority == -1) {
            tempPriority = showViewCallBack.getPriority(showType);
        }

        LogUtils.i(TAG,"show showViewKey = ", showViewKey, "  showRegionList =", showRegionList.toString(), " priority=", tempPriority);
        Iterator<Entry<Integer, ViewMode>> iterator = mCurrentShowList.entrySet().iterator();
        boolean shouldShow = true;
        HashSet<Integer> hideList = new HashSet<Integer>();
        // The scan stops at the first showing view that overlaps and outranks the new one;
        // anything already put in hideList is then left showing.
        while (iterator.hasNext() && shouldShow) {
            Entry<Integer, ViewMode> entry = iterator.next();
            int currentViewKey = entry.getKey();
            IShowController vcb = getViewController(currentViewKey);
            if (vcb == null) {
                continue;
            }
            int currentViewPriority = vcb.getPriority(entry.getValue().showType);

            // Re-showing the same key, type and priority does not conflict with itself.
            if (currentViewKey == showViewKey && entry.getValue().showType == showType
                    && currentViewPriority == tempPriority) {
                LogUtils.d(TAG, "has show the same view、showtype and priority");
                continue;
            }
            HashSet<Integer> currentRegionList = vcb.getRegion(entry.getValue().showType);
            // A showing view without regions never blocks anyone.
            if (currentRegionList == null) {
                LogUtils.i(TAG,"delete currentViewKey = " , currentViewKey, "  currentRegionList = null");
                continue;
            }
            LogUtils.i(TAG,"delete currentViewKey = " , currentViewKey, "  currentRegionList =", currentRegionList.toString(),
                            " currentViewPriority=", currentViewPriority, " tempPriority=",tempPriority);
            for (int showRegion : showRegionList) {
                if (currentRegionList.contains(showRegion)) {
                    LogUtils.i(TAG,"contains showRegion=",showRegion);
                    // Ties go to the newcomer. Only the first shared region is checked per showing
                    // view, since one overlap decides it.
                    if (tempPriority >= currentViewPriority) {
                        hideList.add(currentViewKey);
                        break;
                    } else {
                    	LogUtils.i(TAG,"shouldShow = false; newPriority=" , tempPriority , " currentViewKey="
                                ,currentViewKey , " currentViewPriority=" , currentViewPriority);
                        shouldShow = false;
                    }
                    break;
                }
            }
        }

        // 经过上面循环处理，shouldShow == true表示showViewKey-id的的view可以显示出来
        if (shouldShow) {
            int hideDelay = 0;
            // 遍历所有冲突的view，并隐藏掉，同时获取需要延迟的时间值
            // 所有需要隐藏的view只记录了需要隐藏那个view的id，但是没有view对象，需要通过mViewMap来获取
            for (int curViewId : hideList) {
                int newDelay = hideByPriority(curViewId, mCurrentShowList.get(curViewId), showViewKey, showType,
                        tempPriority);
                if (newDelay > hideDelay) {
                    hideDelay = newDelay;
                }
            }
            if (!withDelay)
                hideDelay = 0;
            delayShow(showViewCallBack, showViewKey, viewMode, hideDelay);
            return;
        }
        // 不能显示时，如果仍需要展示，就加入mDelayViewList，等待hide或是checkNextShowView时处理
        if (showViewCallBack.isNeedShow(showType, viewMode.bundle)) {
            mDelayViewList.put(showViewKey, viewMode);
        }
    }

    /**
     * 按优先级将正在显示的view隐藏
     * 
     * @param currentViewKey
     *            正在显示的view
     * @param currentViewMode
     *            正在显示的view的mode
     * @param showViewKey
     *            需要显示的view
     * @param showType
     *            显示的状态
     * @param tempPriority
     *            临时指定的优先级
     * @return
     */
    private int hideByPriority(int currentViewKey, ViewMode currentViewMode, int showViewKey, int showType,
            int tempPriority) {
        LogUtils.i(TAG,"priorityShow tempPriority=", tempPriority, " currentViewKey=",
                currentViewKey, " showViewKey=", showViewKey);
        int hideDelay = 0;
        IShowController vcb = getViewController(currentViewKey);
        if (vcb != null) {
            // The newcomer's own key is not hidden; delayShow overwrites its entry with the new
            // mode.
            if (currentViewKey != showViewKey) {
                // This is asked before hide, so the answer reflects the view while it was still
                // showing; a yes parks it to return through checkNextShowView.
                boolean isNeedShow = vcb.isNeedShow(currentViewMode.showType, currentViewMode.bundle);
                vcb.hide(mCurrentShowList.get(currentViewKey).showType);
                if (isNeedShow) {
                    mDelayViewList.put(currentViewKey, mCurrentShowList.get(currentViewKey));
                }
                LogUtils.i(TAG,"showByPriority hide =",currentViewKey, " isNeedShow=",
                        isNeedShow," showViewKey=" ,showViewKey, " mDelayViewList=", mDelayViewList.toString());
                hideDelay = vcb.getHideDelayTime();
                // Negative delays, such as -1 for none, count as 0.
                if (hideDelay < 0) {
                    hideDelay = 0;
                }
                mCurrentShowList.remove(currentViewKey);
                // This cancels a pending deferred show for the displaced key, which would
                // otherwise bring it back.
                mHandler.removeMessages(currentViewKey);
            }
        }
        return hideDelay;
    }

    /**
     * 真正显示一个view
     * 
     * @param showViewCallBack
     *            要显示的view
     * @param showViewKey
     *            被显示view的id
     * @param viewMode
     *            view的mode
     * @param delayTime
     *            显示一个view的延迟时间
     */
    private void delayShow(IShowController showViewCallBack, int showViewKey, ViewMode viewMode, int delayTime) {
        LogUtils.i(TAG,"delayShow showViewCallBack =",showViewCallBack," showViewKey=" , showViewKey," viewMode=" , 
        		viewMode.toString() ," delayTime=" , delayTime ," mDelayViewList=" , mDelayViewList.toString());
        // A null controller comes from DelayHandler. It is looked up again because only a weak
        // reference is kept, and it may be gone.
        if (showViewCallBack == null) {
            showViewCallBack = getViewController(showViewKey);
            if (showViewCallBack == null) {
                LogUtils.i(TAG,"delayShow showViewCallBack = null");
                return;
            }
        }
        ViewMode tempMode = viewMode;
        // The view is marked current before any delay, so during the wait it already holds its
        // regions and blocks lower-priority requests.
        setCurrentView(showViewKey, tempMode);

        // -1 marks the delayed second pass. onShowReady already ran when the show was scheduled,
        // so each show gets it once.
        if (delayTime != -1) {
            showViewCallBack.onShowReady(tempMode.showType, tempMode.bundle);
        }
        if (delayTime > 0) {
            Message msg = mHandler.obtainMessage();
            // what carries the view key, so removeMessages(key) in hide and hideByPriority can
            // cancel it.
            msg.what = showViewKey;
            msg.obj = viewMode;
            mHandler.sendMessageDelayed(msg, delayTime);
        } else {
            // A parked entry is dropped only if it is for this same showType; a parked entry with
            // a different type stays queued.
            if ((mDelayViewList.containsKey(showViewKey)) &&
            	(mDelayViewList.get(showViewKey).showType == tempMode.showType)) {
                mDelayViewList.remove(showViewKey);
            }
            showViewCallBack.show(tempMode.showType, tempMode.bundle);
            // Cleared listener references are skipped but stay in the list.
            for (WeakReference<ViewShownListener> weak : mViewShownListeners) {
                if (weak != null) {
                    ViewShownListener listener = weak.get();
                    if (listener != null)
                        listener.onViewShown(showViewKey, tempMode.showType);
                }
            }
        }
    }

    /**
     * 隐藏某个view
     * 
     * @param hideViewkey
     *            需要隐藏的view的id
     */
    public void hide(int hideViewkey) {
        hide(hideViewkey, 1);
    }

    /**
     * 隐藏某个view
     * 
     * @param hideViewkey
     *            需要隐藏的view的id
     * @param type
     *            需要隐藏的view的隐藏类型
     */
    public void hide(int hideViewkey, int type) {
        LogUtils.i(TAG,"hide hideViewkey=",hideViewkey, " type=", type);
        IShowController vcb = getViewController(hideViewkey);
        if (vcb == null)
            return;
        // Any pending deferred show is cancelled first, so it cannot fire after this hide.
        mHandler.removeMessages(hideViewkey);
        // hide is forwarded even if the view was not current.
        vcb.hide(type);

        if (mDelayViewList.containsKey(hideViewkey)) {
            // Type 4 always drops the parked request; other types keep it while the controller
            // still wants to show.
            if (type == 4
                    || !vcb.isNeedShow(mDelayViewList.get(hideViewkey).showType, mDelayViewList.get(hideViewkey).bundle)) {
                mDelayViewList.remove(hideViewkey);
            }
            LogUtils.i(TAG,"hide DelayViewList remove ="
            		,hideViewkey , " mDelayViewList=", mDelayViewList.toString());
        }
        else {
            LogUtils.i(TAG,"hide DelayViewList not contain ="
                    ,hideViewkey);
        }

        // Only freeing a showing view lets parked views retry, after this view's hide delay.
        if (mCurrentShowList.containsKey(hideViewkey)) {
            mCurrentShowList.remove(hideViewkey);
            checkNextShowView(vcb.getHideDelayTime() > 0 ? vcb.getHideDelayTime() : 0);
        }
    }

    /**
     * 寻找需要出现的view
     * 
     * @param delay
     * 
     */
    private void checkNextShowView(int delay) {
    	
    	LogUtils.i(TAG, "checkNextShowView mDelayViewList=", mDelayViewList.toString());
        // 检查是否有被清理掉的展示信息
        if (!ListUtils.isEmpty(mDelayViewList)) {
            List<Entry<Integer, ViewMode>> list = new ArrayList<Entry<Integer, ViewMode>>(mDelayViewList.entrySet());
            if (mDelayViewList.size() > 1) {
                // Parked views are tried highest priority first; entries whose controller is gone
                // compare as equal.
                Collections.sort(list, new Comparator<Object>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public int compare(Object o1, Object o2) {
                        Entry<Integer, ViewMode> entry1 = (Entry<Integer, ViewMode>) o1;
                        Entry<Integer, ViewMode> entry2 = (Entry<Integer, ViewMode>) o2;
                        IShowController vcb1 = getViewController(entry1.getKey());
                        IShowController vcb2 = getViewController(entry2.getKey());
                        if (vcb1 != null && vcb2 != null) {
                            int priority1 = vcb1.getPriority(entry1.getValue().showType);
                            int priority2 = vcb2.getPriority(entry2.getValue().showType);
                            return priority2 - priority1;
                        }

                        return 0;
                    }
                });
            }

            Iterator<Entry<Integer, ViewMode>> iterator = list.iterator();

            while (iterator.hasNext()) {
                Entry<Integer, ViewMode> entry = iterator.next();
                int viewKey = entry.getKey();
                IShowController vcb = getViewController(viewKey);
                if (vcb != null && vcb.isNeedShow(entry.getValue().showType, entry.getValue().bundle)) {
                    LogUtils.i(TAG, "checkNextShowView NeedShow() viewKey=", viewKey);
                    HashSet<Integer> showRegionList = vcb.getRegion(entry.getValue().showType);
                    // canShow turns true on the first overlap with another showing view, so true
                    // means blocked. Priority is not compared here.
                    boolean canShow = false;
                    // Views shown earlier in this pass are already current, so a later candidate
                    // sharing their regions stays parked.
                    for (Entry<Integer, ViewMode> currentShowEntry : mCurrentShowList.entrySet()) {
                        if (currentShowEntry.getKey() == viewKey) {
                            continue;
                        }
                        if (canShow == true) {
                            break;
                        }
                        IShowController currentVcb = getViewController(currentShowEntry.getKey());
                        if (currentVcb != null) {
                            HashSet<Integer> currentRegionList = currentVcb.getRegion(currentShowEntry.getValue().showType);
                            for (int showRegion : showRegionList) {
                                if (currentRegionList != null && currentRegionList.contains(showRegion)) {
                                    canShow = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!canShow) {
                        // The freed view's hide delay is passed on, so the parked view shows only
                        // after it.
                        delayShow(vcb, viewKey, entry.getValue(), delay);
                        iterator.remove();
                    }
                } else {
                    LogUtils.i(TAG, "checkNextShowView not need show : ", viewKey, " viewControllerCallback=", vcb);
                    iterator.remove();
                }

            }
        }
    }

    /**
     * 获取view当前状态
     * 
     * @param showType
     *            view的id
     * @return ViewStatus
     */
    public IShowController.ViewStatus getViewStatus(int showType) {
        // The argument is used as a view key; unregistered or collected controllers report
        // STATUS_INVALID.
        IShowController vcb = getViewController(showType);
        if (vcb == null)
            return IShowController.ViewStatus.STATUS_INVALID;
        return vcb.getCurrentState();
    }

    /**
     * 对一个view进行注册，进行后面的show之前必须要进行该动作
     * 
     * @param viewKey
     *            view的id
     * @param controller
     *            viewController的回调控制
     */
    public void registerView(int viewKey, IShowController controller) {
        LogUtils.i(TAG,"registerView viewKey=",viewKey);
        // Only a weak reference is kept, so the caller must keep the controller reachable, or the
        // key is unregistered on its next lookup. Re-registering a key replaces it.
        mViewMap.put(viewKey, new WeakReference<IShowController>(controller));
    }

    /**
     * 对注册一个view展示监听器，监听view每次展示是没有偏差
     * 
     * @param listener
     *            监听类
     */
    public void registerListener(ViewShownListener listener) {
        LogUtils.i(TAG,"registerView listener=",listener);
        // Listeners are held weakly as well; adding the same listener twice makes it notified
        // twice.
        mViewShownListeners.add(new WeakReference<ViewShownListener>(listener));
    }

    private IShowController getViewController(int showViewKey) {
        if (!mViewMap.containsKey(showViewKey)) {
            LogUtils.i(TAG,"getViewControllerCallBack showViewKey=" ,showViewKey , " mViewMap no contain", mViewMap.toString());
            return null;
        }
        IShowController vcb = mViewMap.get(showViewKey).get();
        if (vcb == null) {
            // A collected controller unregisters its key as a side effect of lookup.
            unregisterView(showViewKey);
        }
        return vcb;
    }

    /**
     * 反注册一个view
     * 
     * @param viewKey
     *            view的id
     */
    public void unregisterView(int viewKey) {
        LogUtils.i(TAG,"cleanViewCallBack viewKey=",viewKey);
        if (mViewMap.containsKey(viewKey))
            mViewMap.remove(viewKey);
    }

    /**
     * 设置当前显示的view和其状态
     * 
     * @param viewKey
     *            view的id
     * @param mode
     *            view展示的状态
     */
    private void setCurrentView(int viewKey, ViewMode mode) {
        LogUtils.i(TAG,"setCurrentViewCallBack viewMode=",mode.toString());
        mCurrentShowList.put(viewKey, mode);
    }

    /**
     * 清除所有的view的注册信息
     */
    public void unregisterAll() {
        LogUtils.i(TAG, "unregisterAll");
        // 列表全部清理，handler也要取消掉所有信息
        mDelayViewList.clear();
        mHandler.removeCallbacksAndMessages(null);
        for (int id : mCurrentShowList.keySet()) {
            IShowController vcb = getViewController(id);
            // 逐个隐藏掉
            if (vcb != null)
                vcb.hide(1);
        }
        mViewMap.clear();
        mCurrentShowList.clear();
    }

    /**
     * 清理所有view的缓存和view当前状态
     */
    public void clear() {
        clearByType(2);
    }

    /**
     * 按清理类型清除view的缓存和当前view的状态
     * 
     * @param type
     *            需要清理view的清理类型
     */
    private void clearByType(int type) {
        LogUtils.i(TAG, "clear");
        // All pending deferred shows and parked requests are dropped; views whose isNeedClear is
        // false stay current.
        mHandler.removeCallbacksAndMessages(null);
        mDelayViewList.clear();

        Iterator<Entry<Integer, ViewMode>> iterator = mCurrentShowList.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<Integer, ViewMode> entry = iterator.next();
            int viewKey = entry.getKey();
            IShowController vcb = getViewController(viewKey);

            if (vcb == null) { // 页面已经被destroy了，view也没不在了
                iterator.remove();
                continue;
            }
            if (vcb.isNeedClear()) { // 隐藏那些需要清理的view
                vcb.hide(type);
                iterator.remove();
            }
        }
    }
    
    private void removeBottomRegions(Rect rect, float nScreenWidth,
            float nScreenHeight, HashSet<Integer> regions) {
        // An edge exactly on a third line does not reach the next cell: bottom == H/3 keeps only
        // the top row.
        if (rect.bottom <= (nScreenHeight / 3)) {
            regions.remove(97);
            regions.remove(98);
            regions.remove(99);
            regions.remove(94);
            regions.remove(95);
            regions.remove(96);
        } else if (rect.bottom > nScreenHeight / 3
                && rect.bottom <= 2 * nScreenHeight / 3) {
            regions.remove(97);
            regions.remove(98);
            regions.remove(99);
        }
    }

    private void removeTopRegions(Rect rect, float nScreenWidth,
            float nScreenHeight, HashSet<Integer> regions) {
        if (rect.top < nScreenHeight / 3) {
            ;
        } else if (rect.top >= nScreenHeight / 3
                && rect.top < 2 * nScreenHeight / 3) {
            regions.remove(91);
            regions.remove(92);
            regions.remove(93);
        } else {
            regions.remove(91);
            regions.remove(92);
            regions.remove(93);
            regions.remove(94);
            regions.remove(95);
            regions.remove(96);
        }
    }

    private void removeRightRegions(Rect rect, float nScreenWidth,
            float nScreenHeight, HashSet<Integer> regions) {
        if (rect.right <= nScreenWidth / 3) {
            regions.remove(93);
            regions.remove(96);
            regions.remove(99);
            regions.remove(92);
            regions.remove(95);
            regions.remove(98);
        } else if (rect.right > nScreenWidth / 3
                && rect.right <= 2 * nScreenWidth / 3) {
            regions.remove(93);
            regions.remove(96);
            regions.remove(99);
        }
    }

    private void removeLeftRegions(Rect rect, float nScreenWidth,
            float nScreenHeight, HashSet<Integer> regions) {
        // left < W/3 keeps every column; the right edge is handled separately.
        if (rect.left < nScreenWidth / 3) {
            ;
        } else if (rect.left >= nScreenWidth / 3
                && rect.left < 2 * nScreenWidth / 3) {
            regions.remove(91);
            regions.remove(94);
            regions.remove(97);
        } else {
            regions.remove(91);
            regions.remove(94);
            regions.remove(97);
            regions.remove(92);
            regions.remove(95);
            regions.remove(98);
        }
    }

    /**
     * 进行view冲突判断时要根据view所占的view区域来判断，而不是根据view的大小来判断
     * 
     * @param metaData
     *            view的显示范围
     * @param nScreenWidth
     *            view所在屏幕或是容器的总宽度
     * @param nScreenHeight
     *            view所在屏幕或是容器的总高度
     * @return 整个区域的列表
     */
    public HashSet<Integer> calculateRegion(Rect metaData, float nScreenWidth,
            float nScreenHeight) {
        HashSet<Integer> regions;
        // A null rect yields no regions, which show() treats as never conflicting.
        if (metaData == null) {
            regions = new HashSet<Integer>();
            return regions;
        }
        // Start from all nine cells, 91 top-left to 99 bottom-right row by row, as the removals
        // imply, then drop the cells the rect cannot reach.
        regions = new HashSet<Integer>();
        regions.add(91);
        regions.add(92);
        regions.add(93);
        regions.add(94);
        regions.add(95);
        regions.add(96);
        regions.add(97);
        regions.add(98);
        regions.add(99);
        // Example on a 1920x1080 screen, rect (700,0,1300,300): left 700 lies in the middle third,
        // dropping 91/94/97. Bottom 300 <= 360 drops 94 to 99. The result is {92, 93}.
        removeLeftRegions(metaData, nScreenWidth, nScreenHeight, regions);
        removeRightRegions(metaData, nScreenWidth, nScreenHeight, regions);
        removeTopRegions(metaData, nScreenWidth, nScreenHeight, regions);
        removeBottomRegions(metaData, nScreenWidth, nScreenHeight, regions);
        return regions;
    }

    /**
     * One show request. The same instance goes into the current map, the parked map and the
     * message, and matching compares showType only.
     */
    private class ViewMode {
        private int showType;
        private Bundle bundle;

        public ViewMode(int type, Bundle bundle) {
            showType = type;
            this.bundle = bundle;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("showType=")
                    .append(showType)
                    .append(", bundle=");
            if(bundle == null){
                builder.append("null");
            }else{
                builder.append(bundle.toString());
            }
            return builder.toString();
        }
    }

    /**
     * Runs the delayed half of a show; -1 tells delayShow to skip onShowReady and do the final
     * show.
     */
    class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.i(TAG, " Handler.handleMessage(" + msg + " )");
            delayShow(null, msg.what, (ViewMode) msg.obj, -1);
        }
    }
}
