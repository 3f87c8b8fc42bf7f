/*
 * Click listener that ignores the clicked view and calls b.u with the holiday all-stores tracking
 * source string, null, SearchSuggestionsFragment.class and 1.
 */
package com.jalvator.feature.canada.primaryCampaign.view;

import android.view.View;

import androidx.media3.common.b;

import com.jalvator.R;
import com.jalvator.fragment.SearchSuggestionsFragment;

class PrimaryCampaignView$3 implements View.OnClickListener
{
    public PrimaryCampaignView$3()
    {
        super();
    }

    @Override
    public final void onClick(View view)
    {
        b.u(R.string.tracking_event_source_value_holiday_all_stores, null, SearchSuggestionsFragment.class, 1);
    }
}
