package com.jalvator.task;

import com.jalvator.util.ThreadPoolAsyncTask;

/**
 * Lightweight wrapper class around {@link com.jalvator.util.ThreadPoolAsyncTask} with no overrides.
 */
public abstract class BaseTask extends ThreadPoolAsyncTask<Object, Void, Void> {
}
