package com.jalvator.fragment;

/**
 * The debug menu as an entry of the side menu: a top-level screen, so the toolbar shows the menu button.
 */
public class DebugFragmentWrapper extends DebugFragment {

    @Override
    public boolean isHomeUpEnabled() {
        return false;
    }
}
