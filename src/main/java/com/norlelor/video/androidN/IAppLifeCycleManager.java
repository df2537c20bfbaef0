/*
 * Declares starting lifecycle listening and adding or removing ILifeCycle entries; implementations
 * decide when entries are called.
 */
package com.norlelor.video.androidN;

/**
 * Found by HostApp by class name; collects the lifecycles to replay after the dex install.
 */
public interface IAppLifeCycleManager {
    void startAppLifeCycleListening();

    void registerLifeCycle(ILifeCycle iLifeCycle);

    void unRegisterLifeCycle(ILifeCycle iLifeCycle);
}
