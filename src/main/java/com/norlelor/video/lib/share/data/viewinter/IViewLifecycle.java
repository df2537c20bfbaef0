package com.norlelor.video.lib.share.data.viewinter;

import android.os.Bundle;

import com.norlelor.video.lib.share.data.lifecycle.LifecycleObserver;

import java.io.Serializable;

/**
 * Lifecycle callbacks mirroring the Activity ones; onSaveInstanceState receives the bundle to
 * write state into.
 */
public abstract interface IViewLifecycle
  extends LifecycleObserver, Serializable
{
  public abstract void onCreate(Bundle savedInstanceState);
  
  public abstract void onStart();
  
  public abstract void onResume();
  
  public abstract void onSaveInstanceState(Bundle outState);
  
  public abstract void onPause();
  
  public abstract void onStop();
  
  public abstract void onDestroy();
}
