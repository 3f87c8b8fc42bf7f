package com.jalvator.network.helper;

/**
 * State of a manager's API calls, on top of {@link com.jalvator.constants.ApiManager}: 0 idle,
 * 1 loading, 2 done. Subscribers of the state subject see each status update.
 */
public abstract class ApiManager extends com.jalvator.constants.ApiManager {

    /** Status of the last fetch, read by the managers that decide whether to fetch again. */
    protected int fetchStatus;

    protected int apiType;

    public void setFetchStatus(int fetchStatus) {
        this.fetchStatus = fetchStatus;
        setState(fetchStatus);
    }

    public void setApiType(int apiType) {
        this.apiType = apiType;
    }

    public void updateStatus(int status) {
        setFetchStatus(status);
        publishState(status);
    }

    public boolean isLoading() {
        return getState() == 1;
    }

    public boolean isLoaded() {
        return isDone();
    }

}
