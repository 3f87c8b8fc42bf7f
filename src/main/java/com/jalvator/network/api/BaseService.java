package com.jalvator.network.api;

/**
 * Task base of the network layer: a single cancellable API call, started with
 * {@link #beginServiceTask(Object...)}. It is the {@link com.jalvator.service.BaseService} that the
 * offline retry queue runs again, so {@link #execute(Object...)} starts the task too.
 */
public abstract class BaseService<T> extends com.jalvator.service.BaseService<T> {

    /**
     * Starts the served call.
     *
     * @param params - variable number of parameters that the served method may need
     */
    public abstract void beginServiceTask(Object... params);

    @Override
    public void execute(Object... params) {
        beginServiceTask(params);
    }
}
