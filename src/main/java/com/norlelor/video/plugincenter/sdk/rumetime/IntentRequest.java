package com.norlelor.video.plugincenter.sdk.rumetime;

import android.content.Intent;
import android.content.ServiceConnection;

import java.lang.ref.WeakReference;

/**
 * 组装sevice的Intent对象
 */
public class IntentRequest{
	private Intent intent;
	/**
	 * Held weakly so a request does not keep the connection alive. getServiceConnection returns
	 * null once it is collected.
	 */
	private WeakReference<ServiceConnection> scRef;

	public IntentRequest(Intent intent, ServiceConnection sc){
		this.intent = intent;
		this.scRef = new WeakReference<ServiceConnection>(sc);
	}

	public Intent getIntent() {
		return intent;
	}

	public ServiceConnection getServiceConnection(){
		return scRef.get();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o){
			return true;
		}else if(o instanceof IntentRequest){
			// WeakReference does not override equals, so requests are equal only when they share
			// the same reference object, not merely the same connection.
			IntentRequest request = (IntentRequest)o;
			// intent equal & WeakReference equal
			return (intent!=null?intent.equals(request.intent):request.intent ==null)
					&&
					(scRef!=null?scRef.equals(request.scRef):(request.scRef==null));
		}else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		int result = intent!=null?intent.hashCode():0;
		// Matches equals: uses the reference object's identity hash, not the connection's.
		result = 31 * result + (scRef!=null?scRef.hashCode():0);
		return result;
	}

	@Override
	public String toString() {
		ServiceConnection serviceConnection = getServiceConnection();
		return serviceConnection==null? intent.toString() :
				"IntentRequest{" +
						"intent=" + intent +
						", scRef=" + serviceConnection.toString() +
						'}';
	}
}
