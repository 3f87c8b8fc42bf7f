/*
 * Base for fragment models that share one mediator, fixed at construction and exposed to
 * presenters through getMediator.
 */
package com.jalvator.usc.model;

import com.jalvator.usc.util.UscMediator;

public abstract class UscFragmentModel extends UscModel {

    protected final UscMediator mediator;

    public UscFragmentModel(UscMediator mediator) {
        this.mediator = mediator;
    }

    public UscMediator getMediator() {
        return mediator;
    }
}
