/*
 * Adds a way to start an AsyncTask on the platform's shared thread pool instead of the serial
 * default queue.
 */
package com.jalvator.util;

import android.os.AsyncTask;

public abstract class ThreadPoolAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{

    public void executeOnThreadPool(Params... params) 
    {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
