package com.norlelor.video.app.epg.home.base.state;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 只是用来通知首页展示/隐藏<br/>
 * 不要使用这个类来作为其他作用<br/>
 */
public class HomeStateNotifier {
    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final HomeStateNotifier INSTANCE = new HomeStateNotifier();
    }

    /**
     * Copy-on-write set: the notify loops walk a snapshot, so a listener may add or remove
     * listeners inside onShow/onHide without breaking the current pass. Adding the same listener
     * twice has no effect.
     */
    private Set<HomeStateListener> listeners = new CopyOnWriteArraySet<HomeStateListener>();

    /**
     * 获取单例实例
     */
    public static HomeStateNotifier getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * 添加listener
     */
    public synchronized void addListener(HomeStateListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除listener
     */
    public synchronized void removeListener(HomeStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * 通知首页展示
     */
    public void notifyShow() {
        if(listeners == null || listeners.size() == 0){
            return;
        }
        Iterator<HomeStateListener> iter = listeners.iterator();
        while (iter.hasNext()){
            HomeStateListener listener = iter.next();
            listener.onShow();
        }
    }

    /**
     * 通知首页隐藏
     */
    public void notifyHide() {
        if(listeners == null || listeners.size() == 0){
            return;
        }
        Iterator<HomeStateListener> iter = listeners.iterator();
        while (iter.hasNext()){
            HomeStateListener listener = iter.next();
            listener.onHide();
        }
    }
}
