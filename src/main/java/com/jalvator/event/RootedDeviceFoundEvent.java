package com.jalvator.event;

/**
 * Card linking was refused because the device is rooted; the host shows why.
 */
public class RootedDeviceFoundEvent {
}
