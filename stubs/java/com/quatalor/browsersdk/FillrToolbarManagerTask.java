// Stand-in for the autofill SDK's (com.quatalor, not served) FillrToolbarManagerTask: a toolbar manager's call moved to
// the main thread (0: a layout pass, 1: a field focus).
package com.quatalor.browsersdk;

public final class FillrToolbarManagerTask implements Runnable {

    private final FillrToolbarManager manager;
    private final int call;

    public FillrToolbarManagerTask(FillrToolbarManager manager, int call) {
        this.manager = manager;
        this.call = call;
    }

    @Override
    public void run() {
        if (call == 1) {
            FillrToolbarManager.invokeFieldFocused(manager);
        } else {
            FillrToolbarManager.invokeOnGlobalLayout(manager);
        }
    }
}
