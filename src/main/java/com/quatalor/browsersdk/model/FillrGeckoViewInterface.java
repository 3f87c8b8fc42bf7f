/*
 * Declares a handler for named events with JSON payloads, a fill-button callback and a
 * toolbar-visibility query.
 */
package com.quatalor.browsersdk.model;

import org.json.JSONObject;

public interface FillrGeckoViewInterface
{
    public void handleMessage(final String event, JSONObject payload);
    public void onFillButtonClicked();
    public boolean shouldShowFillrToolbar();
}
