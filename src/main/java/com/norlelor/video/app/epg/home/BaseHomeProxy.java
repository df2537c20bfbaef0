package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * HomeActivity不同模式(老人模式,儿童模式等)的代理基类
 */
public abstract class BaseHomeProxy {
    /**
     * Not set by this class; subclasses assign it, typically in attachView.
     */
    protected Activity activity;

    // 代理分发器
    private ProxyDispatcher host;

    /**
     * Package-private; only the manager classes in this package assign the host.
     */
    void setHost(ProxyDispatcher host) {
        this.host = host;
    }

    public ProxyDispatcher getHost() {
        return host;
    }

    // 设置根布局
    public void attachView(Activity activity, FrameLayout rootView) {
    }

    // 获取代理类型
    public abstract String getProxyType();


    // 启动
    public void onStart() {
        status = "start";
    }

    // 恢复
    public void onResume() {
        status = "resume";
    }

    // 暂停
    public void onPause() {
        status = "pause";
    }

    // 停止
    public void onStop() {
        status = "stop";
    }

    // 销毁
    public void onDestroy() {
        status = "destroy";
    }

    // 后退
    public void onBackPressed() {
    }

    // 按键分发
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    // 创建Activity
    public void onCreate(Bundle savedInstanceState) {
        status = "create";
    }

    // 焦点改变
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    // onActivityResult
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // onNewIntent
    public void onNewIntent(Intent intent) {

    }

    // onfinish
    public void finish() {
    }

    //onRestart
    public void onRestart() {
    }

    // 获取当前状态
    public String getStatus() {
        return status;
    }

    /**
     * The last lifecycle callback reached: "undef", "create", "start", "resume", "pause", "stop"
     * or "destroy". replaceActiveProxy and LoadingHomeProxy.alignStatus rely on it, so overrides
     * must call super.
     */
    private String status = "undef";
}
