/*
 * Tracks at most one background task per model; subclasses build it in createTask, and presenters
 * start, clear or cancel it.
 */
package com.jalvator.usc.model;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.task.UscBaseTask;
import com.jalvator.usc.util.UscMediator;

public abstract class UscFragmentNetworkModel extends UscFragmentModel {

    protected UscBaseTask task;

    public UscFragmentNetworkModel(UscMediator mediator) {
        super(mediator);
    }

    public boolean hasTask() {
        return task != null;
    }

    public void startTask(AppCompatActivity appActivity) {
        // Starting again cancels any held task first, so the new task replaces it rather than
        // running beside it.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        if (task == null) {
            task = createTask(appActivity);
        }
        task.execute();
    }

    /**
     * Forgets the task without cancelling it; the list presenter calls this after a result
     * arrives, while cancelTask also interrupts it.
     */
    public void clearTask() {
        task = null;
    }

    public void cancelTask() {
        if (hasTask()) {
            task.cancel(true);
            task = null;
        }
    }

    protected abstract UscBaseTask createTask(AppCompatActivity appActivity);
}
