/*
 * Dialog that lists a store's tiers in summary mode, taken from the serialized list stored under
 * TIERS_KEY in the fragment arguments, with a single button that closes it.
 */
package com.jalvator.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.jalvator.R;
import com.jalvator.adapter.StoreSummaryTierAdapter;
import com.jalvator.adapter.TierAdapter;

import java.util.ArrayList;

/**
 * Shows store summary information
 */
public class StoreSummaryDialogFragment extends ConfirmationDialogFragment
{
    /**
     * Prefixed with the class's canonical name to keep it apart from argument keys used by other
     * classes in the same bundle.
     */
    public static final String TIERS_KEY = StoreSummaryDialogFragment.class.getCanonicalName() + ".KEY_TIERS";

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        Bundle args = getArguments();

        // Arguments are required: callers must set them, holding the tier list under TIERS_KEY,
        // before the view is created, or this throws.
        if (args==null)
        {
            throw new IllegalStateException("Fragment arguments cannot be NULL and the dialog must contain something to display!");
        }

        View rootView = inflater.inflate(R.layout.fragment_dialog_store_summary, container, false);
        Dialog dialog = getDialog();

        // getDialog returns null when the fragment is shown as an embedded view rather than as a
        // dialog, so the flag is applied only when a dialog exists.
        if (dialog!=null)
        {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        ArrayList tiers = (ArrayList)args.getSerializable(TIERS_KEY);

        ListView tierListView = rootView.findViewById(R.id.tierListView);
        TierAdapter tierAdapter = new StoreSummaryTierAdapter(tiers);
        tierAdapter.isSummaryMode = true;
        tierListView.setAdapter(tierAdapter);

        // The layout's cancel button is reused as the only action, relabeled and made visible, and
        // clicking it just dismisses the dialog.
        Button confirmationButton = rootView.findViewById(R.id.button_dialog_cancel);
        confirmationButton.setText(R.string.got_it);
        confirmationButton.setVisibility(View.VISIBLE);
        confirmationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                dismiss();
            }
        });

        return rootView;
    }
}
