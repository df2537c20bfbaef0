package com.norlelor.video.lib.share.data.lifecycle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

public interface LifecycleListener {
	
	public void onCreate(@Nullable Bundle savedInstanceState);
	
	public void onStart();
	
	public void onResume();
	
	public void onPause();
	
	public void onStop();
	
	public void onDestroy();
	
	public void onVisibilityChanged(boolean isVisible);
	
	/**
	 * Returning true consumes the event and stops it reaching listeners registered after this one.
	 */
	public boolean onKeyEvent(KeyEvent event);
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
