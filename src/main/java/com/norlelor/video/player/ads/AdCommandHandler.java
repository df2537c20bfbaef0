package com.norlelor.video.player.ads;

/**
 * Commands go in through dispatchCommand, and queryCommand answers them as strings.
 */
public abstract interface AdCommandHandler
{
  public abstract void dispatchCommand(int command, Object value);

  public abstract String queryCommand(int command, Object value);
}
