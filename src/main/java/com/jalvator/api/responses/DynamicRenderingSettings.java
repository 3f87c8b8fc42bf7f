package com.jalvator.api.responses;

/**
 * Settings of dynamic rendering.
 */
public class DynamicRenderingSettings {
}
