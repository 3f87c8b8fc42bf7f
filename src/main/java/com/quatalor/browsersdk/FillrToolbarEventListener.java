package com.quatalor.browsersdk;

/**
 * This listener can be used to configure events that happen in the toolbar
 *
 */
public interface FillrToolbarEventListener {

    /**
     * This will be called when we have tapped the toolbar for the first time
     */
    void onToolbarTappedFirstTime();


    /**
     * This will be called when our toolbar is tapped up from fields
     */
    void onToolbarFillClicked();

    /**
     * This will be called when the toolbar has not been used for a while.
     */
    void onDismissThresholdExceeded();

    /**
     * This will be called when the toolbar is show or hide
     */
    void onToolbarVisibilityChanged(Fillr.ToolbarViewVisibility visibility);

    /**
     * When the user toggles the use toolbar feature
     *
     * @param enabled whether the toolbar feature is enabled
     */
    void onToolbarEnabledToggle(boolean enabled);

}
