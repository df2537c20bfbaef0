package com.norlelor.video.lib.share.data.lifecycle;

/**
 * LifecycleDispatcher holds observers only as weak keys, so whoever registers one must keep its
 * own reference to it.
 */
public interface LifecycleObserver {
	
	/**
	 * 当生命周期发生改变时的回调
	 * @param owner 生命周期提供者
	 * @param state 当前的状态值
	 * @param data 额外的数据
	 */
	public void onLifecycleChanged(Lifecycle owner, int state, Object data);

}
