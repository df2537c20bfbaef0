package com.norvabex.player.nativemediaplayer.sensor;

import android.content.Context;
import android.util.Log;

import com.norvabex.player.nativemediaplayer.headertracker.HeadTracker;

import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide singleton. It polls a HeadTracker on its own thread and passes every sample to each
 * registered listener.
 */
public class PumaSensor implements ISensor {
	private Context appContext = null;

	/**
	 * volatile is required for the double-checked locking in getInstance, so no thread sees a
	 * partly built object.
	 */
	private static volatile PumaSensor instance = null;

	private volatile HeadTracker impl = null;

    private final String TAG = "CLog";
	
	private PumaSensor() {
	}

	public static PumaSensor getInstance() {
		if (instance == null) {
			synchronized (PumaSensor.class) {
				if (instance == null) {
					instance = new PumaSensor();
				}
			}
		}
		return instance;
	}

	/**
	 * Must succeed before startListener. Without a context, startListener returns without
	 * registering the listener.
	 */
	public synchronized boolean initialize(Context context) {
		if (context == null)
			return false;

		appContext = context;
		return true;
	}

	private volatile Vector<ISensorDataListener> listenerVector = new Vector<ISensorDataListener>();
	private volatile ReentrantLock listenerVectorLock = new ReentrantLock();
	private volatile boolean isStarted = false;
	private volatile int generation = 0;

	/**
	 * Matches by reference, not equals(). Returns -1 when the listener is not registered.
	 */
	private int getListenerIndex(ISensorDataListener sdListener) {
		int result = -1;

		int size = listenerVector.size();
		for (int i = 0; i < size; i++) {
			ISensorDataListener tempListener = listenerVector.get(i);
			if (tempListener != null) {
				if (tempListener == sdListener) {
					result = i;
					break;
				}
			}
		}

		return result;
	}

	@Override
	public synchronized void startListener(ISensorDataListener _intf) {
		if (impl == null) {
			if (appContext == null) {
				return;
			}

			impl = HeadTracker.createFromContext(appContext);
		}

		Log.d(TAG,"PumaSensor start");
		
		listenerVectorLock.lock();
		// The same listener object is registered at most once.
		if (getListenerIndex(_intf) == -1) {
			listenerVector.add(_intf);
		}
		listenerVectorLock.unlock();

		// Later listeners join the running thread. Only the first start begins tracking and
		// launches the thread.
		if (isStarted) {
			Log.d(TAG,"PumaSensor is already started...");
		} else {
			if (impl == null) {
				Log.d(TAG,"PumaSensor start tracking failed!");
				return;
			}
			
			impl.startTracking();
			
			isStarted = true;
			final int myGen = ++generation;

			new Thread() {
				@Override
				public void run() {
					// One SensorData is reused for every sample. A listener that keeps it will see
					// it overwritten on the next tick.
					SensorData sdCache = new SensorData();

					while (isStarted && generation == myGen) {

						impl.getRotateAngles(sdCache.headView);

						// the lock is released while each listener is notified
						listenerVectorLock.lock();
						for (int i = 0; i < listenerVector.size(); i++) {
							ISensorDataListener tempListener = listenerVector
									.get(i);
							listenerVectorLock.unlock();

							if (tempListener != null) {
								tempListener.onSensorDataChanged(sdCache);
							}

							listenerVectorLock.lock();
						}
						listenerVectorLock.unlock();

						try {
							// A 10 ms sleep gives at most about 100 samples per second, and fewer
							// once listener time is added.
							sleep(samplingPeriodMs);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// After isStarted is cleared, the thread stops tracking and drops impl itself,
					// so the next start builds a new tracker, unless a newer start owns it now.
					synchronized (PumaSensor.this) {
						if (generation == myGen) {
							Release();
						}
					}
				}
			}.start();
		}
	}

	private long samplingPeriodMs = 10;

	@Override
	public synchronized void stopListener(ISensorDataListener _intf) {
		if (impl == null)
			return;

		Log.d(TAG,"PumaSensor stop");
		
		listenerVectorLock.lock();
		int index = getListenerIndex(_intf);
		if (index >= 0) {
			listenerVector.remove(index);
		}

		if (listenerVector.size() > 0) {
			listenerVectorLock.unlock();
		} else {
			listenerVectorLock.unlock();

			// Only removing the last listener ends the polling thread.
			if (isStarted == false) {
				Log.d(TAG,"PumaSensor is not started yet...");
				return;
			} else {
				isStarted = false;
			}
		}
	}

	public synchronized void Release() {
		if (impl == null)
			return;

		impl.stopTracking();
		Log.d(TAG,"PumaSensor stop tracking!");
		
		impl = null;
	}

	@Override
	public synchronized void reset() {
		Log.d(TAG,"PumaSensor reset");

		if (!isStarted || impl == null) {
			Log.d(TAG,"PumaSensor is not strared yet...");
		}
	}
}
