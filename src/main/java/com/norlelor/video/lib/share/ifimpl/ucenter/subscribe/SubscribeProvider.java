package com.norlelor.video.lib.share.ifimpl.ucenter.subscribe;

/* shell */
public class SubscribeProvider {
}
