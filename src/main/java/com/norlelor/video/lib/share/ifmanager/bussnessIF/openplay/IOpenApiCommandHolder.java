package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * A module's part of the open API (commands other apps send, e.g. the player's "choose bit
 * stream"): the commands it serves and their handling.
 */
public interface IOpenApiCommandHolder {
    /** The names of the commands this holder serves. */
    List<String> getCommands();

    /** Runs command with params; the answer, or null when this holder doesn't serve it. */
    Bundle process(Context context, String command, Bundle params);
}
