package com.jalvator.model;

import com.jalvator.service.BaseService;
import com.jalvator.tracking.TrackingData;

import java.io.Serializable;

/**
 * The model of the MVP triple: it loads the screen's data, usually by starting a task whose result comes back on
 * the event bus to the presenter. Models name their loading step in several ways (load, fetchData, loadData,
 * execute); the presenter calls {@link #load(String...)} and each name hands on to the next, so a model overrides
 * the one it uses.
 */
public abstract class BaseModel {

    /** The task in flight, cancelled when the screen goes away. */
    protected BaseService<?> serviceTask;
    /** The task a model starts by itself, cancelled with {@link #serviceTask}. */
    @SuppressWarnings("rawtypes")
    protected BaseService task;
    /** The screen's tracking data, handed in with the screen's arguments. */
    protected TrackingData trackingData;
    /** The items a list screen's model loaded, or null before they are. */
    protected java.util.List<Object> itemList;

    public void load(String... args) {
        fetchData(args);
    }

    public void refresh(String... args) {
        load(args);
    }

    public void fetchData(String... args) {
        loadData(args);
    }

    public void loadData(String... args) {
        execute(args);
    }

    public void execute(String... args) {
        loadReferenceData(args);
    }

    /** Loads the lists the screen offers to choose from (countries, states, ...). */
    public void loadReferenceData(String... savedServices) {
    }

    public boolean hasData() {
        return false;
    }

    public boolean isDataLoaded() {
        return hasData();
    }

    public void cancelServiceTasks() {
        if (serviceTask != null) {
            serviceTask.cancelCall();
            serviceTask = null;
        }
        if (task != null) {
            task.cancelCall();
            task = null;
        }
    }

    /** The items a list screen shows: its stores, unless the model lists something else. */
    public java.util.List getItems() {
        return getStores();
    }

    /** The stores a store list screen shows; screens without stores show none. */
    public java.util.List getStores() {
        return new java.util.ArrayList();
    }

    /** Loads the store a store screen shows; store screens override it. */
    public void loadStoreDetails(String... params) {
    }

    /** The items of {@link #itemList} the screen shows; models that hide some override it. */
    public java.util.List<Object> filterItems() {
        return itemList != null ? new java.util.ArrayList<>(itemList) : new java.util.ArrayList<>();
    }

    /** The id that names the screen's content (campaign, page) to the tracking, or 0. */
    public long getTrackingId() {
        return 0L;
    }

    /** Narrows a store list to the stores that match the given filters. */
    public void setFilters(String... filters) {
    }

    /** The id that names this screen as a tracking source, or 0. */
    public long getTrackingSourceId() {
        return 0L;
    }

    /** The string resource that names this screen as a tracking source, or 0. */
    public int getTrackingSource() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getTrackingData() {
        return (T) trackingData;
    }

    public void setTrackingData(Serializable trackingData) {
        this.trackingData = trackingData instanceof TrackingData ? (TrackingData) trackingData : null;
    }

    /** The tracking data as the app's TrackingData, or null when none was handed in. */
    public com.jalvator.tracking.TrackingData resolveTrackingData() {
        return trackingData instanceof com.jalvator.tracking.TrackingData
                ? trackingData : null;
    }
}
