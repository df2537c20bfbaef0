package com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.listener;

/* shell */
public class SubscribeLoginCallback {
}
