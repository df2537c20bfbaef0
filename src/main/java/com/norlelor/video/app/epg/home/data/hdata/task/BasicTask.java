package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.home.data.hdata.WeChatPingbackTask;

/**
 * The basic startup task: the WeChat bind state that the pingback parameters carry.
 */
public class BasicTask extends WeChatPingbackTask {
}
