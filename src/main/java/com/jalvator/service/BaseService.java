package com.jalvator.service;

import retrofit2.Call;

/**
 * Lightweight abstract class wrapping a single API call that can be cancelled.
 */
public abstract class BaseService<T> {

    protected Call<T> call;

    /**
     * Abstract method that starts the served call
     *
     * @param params - variable number of parameters that the served method may need
     */
    public abstract void execute(Object... params);

    /**
     * Can be called before execute or more than once: a null or already cancelled call is skipped.
     */
    public void cancelCall() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

}
