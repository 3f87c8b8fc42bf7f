/*
 * Shows a dialog for linking an offer to the user's cards. show packs the offer, navigation,
 * source and store ids into a launch event. onActivityCreated copies them into fields before the
 * superclass step and dismisses when no offer id is present, and createPresenter builds the model
 * and view from those fields. Once the dialog has been paused, each later resume asks the
 * presenter to hide it if cards are ready.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalvator.R;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.model.LinkOffersDialogModel;
import com.jalvator.presenter.BaseDialogPresenter;
import com.jalvator.presenter.LinkOffersDialogPresenter;
import com.jalvator.util.RxEventBus;
import com.jalvator.view.LinkOffersDialogView;

public class LinkOffersDialogFragment extends BaseDialogFragment {

    private static final String EXTRA_OFFER_ID = "EXTRA_OFFER_ID";
    private static final String EXTRA_STORE_ID = "EXTRA_STORE_ID";
    private static final String EXTRA_NAVIGATION_ID = "EXTRA_NAVIGATION_ID";
    private static final String EXTRA_SOURCE_ID = "EXTRA_SOURCE_ID";

    public static void show(String offerId, long navigationId, int sourceId, long storeId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_OFFER_ID, offerId);
        args.putLong(EXTRA_NAVIGATION_ID, navigationId);
        args.putInt(EXTRA_SOURCE_ID, sourceId);
        args.putLong(EXTRA_STORE_ID, storeId);

        LaunchFragmentEvent event = new LaunchFragmentEvent(LinkOffersDialogFragment.class, args, 2131756467);
        RxEventBus.post(event);
    }

    private String offerId;
    /**
     * Boxed, but getLong returns 0 for a missing key, so these are null only when the fragment has
     * no arguments at all.
     */
    private Long navigationId;
    private Long storeId;
    private int sourceId;
    private boolean wasPaused;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        if (args != null) {
            offerId = args.getString(EXTRA_OFFER_ID);
            navigationId = args.getLong(EXTRA_NAVIGATION_ID);
            sourceId = args.getInt(EXTRA_SOURCE_ID);
            storeId = args.getLong(EXTRA_STORE_ID);
        }

        // An empty or missing offer id dismisses the dialog, yet super.onActivityCreated still
        // runs below.
        if (TextUtils.isEmpty(offerId)) {
            dismiss();
        }

        // Called after the fields are set, so whatever this step starts already sees them.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Check for resume
        if (wasPaused) {
            ((LinkOffersDialogPresenter) presenter).hideIfCardsReady();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Never reset, so every resume after the first pause calls hideIfCardsReady, while the
        // initial resume does not.
        wasPaused = true;
    }

    @Override
    protected BaseDialogPresenter createPresenter()
    {
        if (presenter == null) {
            LinkOffersDialogModel model = new LinkOffersDialogModel(offerId, navigationId, storeId, sourceId);
            LinkOffersDialogView view = new LinkOffersDialogView(offerId, storeId);
            presenter = new LinkOffersDialogPresenter(model, view);
        }
        return presenter;
    }

    @Override
    protected boolean shouldDismissOnTouchOutside() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_link_offers;
    }
}
