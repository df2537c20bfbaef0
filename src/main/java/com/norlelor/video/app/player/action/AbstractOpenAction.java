package com.norlelor.video.app.player.action;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.BaseAction;

/**
 * This class has no members. It only gives the open actions a common BaseAction supertype.
 */
public abstract class AbstractOpenAction extends BaseAction {
}
