package com.app.intent.handler;

import android.content.Intent;

/**
 * Handler for a specific intent, identified by its key.
 */

public interface IntentHandler {
    /**
     * @return the key identifying this handler
     */
    String getKey();

    /**
     * Customize the handling
     *
     * @param intent the intent
     */
    void handleIntent(Intent intent);
}
