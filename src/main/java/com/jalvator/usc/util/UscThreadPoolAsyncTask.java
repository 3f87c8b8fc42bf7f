/*
 * Base AsyncTask whose executeOnThreadPool runs on the shared thread-pool executor, so several
 * tasks can run at once instead of one after another as with the default serial execute.
 */
package com.jalvator.usc.util;

import android.os.AsyncTask;

/**
 * {@link AsyncTask} that can be run on the thread pool executor.
 *
 */


public abstract class UscThreadPoolAsyncTask<Params, Progress, Result> extends AsyncTask<Params,
                                                                                         Progress,
                                                                                         Result> {

    public UscThreadPoolAsyncTask() {
    }

    public void executeOnThreadPool(Params... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

}
