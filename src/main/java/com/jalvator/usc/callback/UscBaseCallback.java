package com.jalvator.usc.callback;

import com.jalvator.usc.data.UscError;

/**
 * Callback that basically will return the success/fail result of whichever USC request is being made.
 */
public interface UscBaseCallback {
    /**
     * This method is called when a USC request has failed.
     * @param error - {@link UscError} that contains information about why the request failed.
     */
    public void onError(UscError error);

    /**
     * Reports the overall outcome of a USC request as a single success flag.
     */
    public void onResult(boolean success);
}
