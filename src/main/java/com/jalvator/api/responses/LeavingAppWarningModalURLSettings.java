package com.jalvator.api.responses;

/**
 * URL schemes or domains that warn before the app is left.
 */
public class LeavingAppWarningModalURLSettings {
}
