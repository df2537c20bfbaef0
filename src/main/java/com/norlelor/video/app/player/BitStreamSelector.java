/*
 * Fills the open-API command holder contract with no commands: getInterface hands back this same
 * object, the command list is always empty, and process returns null for any command it is given.
 */
package com.norlelor.video.app.player;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.IOpenApiCommandHolder;

import java.util.Collections;
import java.util.List;

/**
 * The player's open-API command holder (IPlayerProvider.createPlayerOpenApiHolder()). It serves
 * no command: the player's streams are chosen through its own menu and settings.
 */
public class BitStreamSelector implements IOpenApiCommandHolder {
    public Object getInterface() {
        return this;
    }

    @Override
    public List<String> getCommands() {
        // An immutable empty list, so nothing routes a command to this holder.
        return Collections.emptyList();
    }

    @Override
    public Bundle process(Context context, String command, Bundle params) {
        return null;
    }
}
