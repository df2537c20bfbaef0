package com.norlelor.video.app.albumlist.message.data;

import android.content.Context;

import com.melvirex.pushservice.receiver.PushMessageReceiver;

/**
 * Every callback is empty, so bind, unbind and pushed-message events delivered here have no
 * effect.
 */
public class IMsgReceiver extends PushMessageReceiver{

	@Override
	public void onBind(Context context, int errorCode, int requestId,String data) {
	}

	@Override
	public void onUnBind(Context context, int errorCode, int requestId, String data) {
	}

	@Override
	public void onMessage(Context context, int code, String message, long msgId) {
	}

	@Override
	public void onMessageCallBack(Context context, int errorCode, int type, long msgId, String data) {
	}

}
