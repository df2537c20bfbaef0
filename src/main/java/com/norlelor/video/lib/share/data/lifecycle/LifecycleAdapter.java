package com.norlelor.video.lib.share.data.lifecycle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

/**
 * Empty defaults so subclasses override only the callbacks they need. onKeyEvent returns false
 * here, so the adapter never consumes a key.
 */
public abstract class LifecycleAdapter implements LifecycleListener {
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
		
	}

	@Override
	public boolean onKeyEvent(KeyEvent event) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

}
