/*
 * Shared success and error handling for presenters of list models. showItems stores fetched items
 * in the model and passes them to the view. showError replaces the items with an empty list, shows
 * that list and posts an error message. Both first drop the model's task reference, so a later
 * start can load again.
 */
package com.jalvator.usc.presenter;

import com.jalvator.usc.event.ShowCroutonEvent;
import com.jalvator.usc.model.UscFragmentListModel;
import com.jalvator.usc.util.CroutonHelper;
import com.jalvator.usc.view.UscFragmentListView;

import java.util.ArrayList;
import java.util.List;

public abstract class UscFragmentListPresenter<M extends UscFragmentListModel, V extends UscFragmentListView> extends UscFragmentNetworkPresenter {

    public UscFragmentListPresenter(M model, V view) {
        super(model, view);
    }

    @Override
    protected void initView() {
        view.initialize();
    }

    protected void showItems(List<? extends Object> items) {
        // The fields are typed as the base classes, so the instanceof checks guard the casts.
        if (model instanceof UscFragmentListModel) {
            ((UscFragmentListModel) model).clearTask();
            ((UscFragmentListModel) model).setItems(items);
        }
        if (view instanceof UscFragmentListView) {
            ((UscFragmentListView) view).setItems(items);
        }
    }

    protected void showError(int errorCode) {
        // After an error the model holds an empty list, so hasItems is false and the next load
        // fetches again.
        if (model instanceof UscFragmentListModel) {
            ((UscFragmentListModel) model).clearTask();
            ((UscFragmentListModel) model).setItems(new ArrayList<>());
            if (view instanceof UscFragmentListView) {
                ((UscFragmentListView) view).setItems(((UscFragmentListModel) model).getItems());
            }
        }
        post(new ShowCroutonEvent(errorCode, CroutonHelper.errorStyle));
    }

    /**
     * Posted with loaded items, including by the model itself when it already has cached items.
     */
    public static class UscFetchListSuccessEvent {

        private final List<? extends Object> items;

        public UscFetchListSuccessEvent(List<? extends Object> items) {
            this.items = items;
        }

        public List<? extends Object> getItems() {
            return items;
        }
    }

    /**
     * Carries the error code that showError posts as the message resource.
     */
    public static class UscFetchListFailedEvent {

        private int errorCode;

        public UscFetchListFailedEvent(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
