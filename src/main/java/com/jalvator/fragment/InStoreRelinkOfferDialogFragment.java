/*
 * Shows the in-store relink offer dialog. newInstance stores the caller's bundle as the fragment
 * arguments, and createPresenter builds, once, an InStoreRelinkOfferDialogPresenter whose view
 * receives those same arguments. A touch outside the dialog dismisses it.
 */
package com.jalvator.fragment;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.presenter.BaseDialogPresenter;
import com.jalvator.presenter.InStoreRelinkOfferDialogPresenter;
import com.jalvator.view.InStoreRelinkOfferDialogView;

public class InStoreRelinkOfferDialogFragment extends BaseDialogFragment {

    public static InStoreRelinkOfferDialogFragment newInstance(Bundle args) {
        InStoreRelinkOfferDialogFragment dialog = new InStoreRelinkOfferDialogFragment();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected BaseDialogPresenter createPresenter()
    {
        if (presenter == null) {
            presenter = new InStoreRelinkOfferDialogPresenter(new InStoreRelinkOfferDialogView(getArguments()));
        }
        return presenter;
    }

    @Override
    protected boolean shouldDismissOnTouchOutside() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_in_store_relink_offer;
    }
}
