/*
 * Concrete store list adapter that switches off the hooks of StoreListAdapter: auth request code,
 * list id and section offset all return 0, and selection is disabled.
 */
package com.jalvator.adapter;

public class SimpleStoreListAdapter extends StoreListAdapter {

    @Override
    protected int getAuthRequestCode() {
        return 0;
    }

    @Override
    protected long getListId() {
        return 0;
    }

    @Override
    protected boolean isSelectionEnabled() {
        return false;
    }

    @Override
    protected int getSectionOffset() {
        return 0;
    }
}
