package com.jalvator.util;

import android.text.TextUtils;

import com.jalvator.task.RegisterDeviceTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the device guid that every V3 call sends as d_guid. The guid the secure API gave this
 * install is kept in the preferences; without one, the device is registered once, and every task
 * that asks while that registration runs is answered by it.
 */
public final class V3RegisterManager {

    private static final V3RegisterManager INSTANCE = new V3RegisterManager();

    private final List<RegisterDeviceTask.RegisterDeviceCallback> waiting = new ArrayList<>();
    private boolean registering;

    private V3RegisterManager() {
    }

    public static V3RegisterManager getInstance() {
        return INSTANCE;
    }

    /** Answers with the stored guid, else registers the device and answers with the new one. */
    public void retrieveDeviceGuid(RegisterDeviceTask.RegisterDeviceCallback callback) {
        String guid = SharedPreferencesHelper.getDeviceGuid();
        if (!TextUtils.isEmpty(guid)) {
            callback.onDeviceGuidRetrieved(guid);
            return;
        }
        synchronized (waiting) {
            waiting.add(callback);
            if (registering) {
                return;
            }
            registering = true;
        }
        new RegisterDeviceTask(new RegisterDeviceTask.RegisterDeviceCallback() {
            @Override
            public void onDeviceGuidRetrieved(String guid) {
                for (RegisterDeviceTask.RegisterDeviceCallback next : takeWaiting()) {
                    next.onDeviceGuidRetrieved(guid);
                }
            }

            @Override
            public void onDeviceGuidFailed() {
                for (RegisterDeviceTask.RegisterDeviceCallback next : takeWaiting()) {
                    next.onDeviceGuidFailed();
                }
            }
        }).beginServiceTask();
    }

    private List<RegisterDeviceTask.RegisterDeviceCallback> takeWaiting() {
        synchronized (waiting) {
            List<RegisterDeviceTask.RegisterDeviceCallback> callbacks = new ArrayList<>(waiting);
            waiting.clear();
            registering = false;
            return callbacks;
        }
    }
}
