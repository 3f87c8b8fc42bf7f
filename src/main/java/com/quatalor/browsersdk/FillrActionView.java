package com.quatalor.browsersdk;

/**
 * An abstraction of the view that shows the Fillr autofill action.
 */
interface FillrActionView {
    /**
     * Implementations must be Views, because FillrToolbarManager casts them to View.
     */
    void orientationChange(boolean isLandscape);

    void show();

    void hide();

    void remind();

    void setVisibility(boolean isVisible);
}
