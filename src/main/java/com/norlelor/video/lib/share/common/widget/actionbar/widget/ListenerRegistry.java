/*
 * Keeps one process-wide static set of arbitrary listener objects, backed by CopyOnWriteArraySet,
 * so duplicates are dropped and iteration works on a snapshot while others add or remove.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class ListenerRegistry
{
  private static AtomicInteger idCounter = new AtomicInteger(0);
  public static CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();
}
