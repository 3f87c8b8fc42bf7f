package com.jalvator.feature.discovery.categories.category.presenter;

import com.jalvator.feature.discovery.categories.category.view.CategoryView;
import com.valvilio.corebase.utils.RxEventBus;

import rx.functions.Action1;

class CategoryPresenter$1 implements Action1<Object> {
    public final CategoryPresenter presenter;

    public CategoryPresenter$1(CategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object event) {
        // Other events on the shared bus are ignored.
        if (event instanceof CategoryView.CategoryClickedEvent) {
            CategoryView.CategoryClickedEvent eventObj = (CategoryView.CategoryClickedEvent)event;
            // Republishes the clicked category's launch event with the model's tracking data.
            RxEventBus.publish(eventObj.category.toLaunchFragmentEvent((this.presenter.model).getTrackingData()));
        }
    }
}
