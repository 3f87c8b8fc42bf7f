/*
 * Refer-a-friend screen variant with fields bound by Butter Knife. setUpViews injects the fields,
 * centers the view vertically on portrait tablets, underlines the terms text, and colors the title
 * and the loader with the tenant color. The click handlers, called from the generated injector,
 * only post presenter events on the RxEventBus. bindSummary fills the bonus summary once every
 * summary field is bound. There is no list adapter.
 */
package com.jalvator.view;

import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.fragment.BaseFragment;
import com.jalvator.model.TellAFriendSummaryBonusModel;
import com.jalvator.presenter.TellAFriendPresenter;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.Truss;
import com.jalvator.util.ViewUtils;

public class ReferAFriendFecView extends TellAFriendView {

    /**
     * These fields are package-visible so the generated injector can assign and clear them.
     */
    JalvatorCircularProgressBar progressBar;
    TextView termsAndConditionsTextView;
    TextView summaryTotalTextView;
    TextView signedUpCountTextView;
    TextView qualifiedCountTextView;
    TextView approvedDescriptionTextView;
    TextView approvedAmountTextView;
    View summaryView;

    public ReferAFriendFecView(com.jalvator.fragment.BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected void setUpViews() {
        if (!isAttached()) {
            // When not attached, nothing is injected and the fields stay null; setTermsVisible and
            // bindSummary check for that.
            return;
        }
        ButterKnife.inject(this,getView());

        if (ViewUtils.isTablet() && ViewUtils.isPortrait()) {
            ((FrameLayout.LayoutParams)getView().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        }

        TenantHelper.setPrimaryTextColor(titleTextView);

        // Builds the terms label with an underline span so it reads as a link.
        CharSequence link = new Truss()
                .pushSpan(new UnderlineSpan())
                .append(StringHelper.getString(R.string.terms_and_conditions))
                .build();

        termsAndConditionsTextView.setText(link);

        progressBar.setColor(TenantManager.getInstance().getPrimaryColor());
    }

    @Override
    protected BaseAdapter createAdapter() {
        // This view has no list, so it supplies no adapter.
        return null;
    }

    public void onShareClicked() {
        RxEventBus.post(new TellAFriendPresenter.ReferAFriendShareClickEvent());
    }

    public void onCopyClicked() {
        RxEventBus.post(new TellAFriendPresenter.ReferAFriendCopyClickEvent());
    }

    public void onTermsAndConditionsClicked() {
        RxEventBus.post(new TellAFriendPresenter.ReferAFriendTermsAndConditionsFecClickEvent());
    }

    /**
     * Does nothing until the terms view has been injected.
     */
    public void setTermsVisible(boolean enabled) {
        if (termsAndConditionsTextView != null) {
            termsAndConditionsTextView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void bindSummary(TellAFriendSummaryBonusModel summary) {
        // The summary is shown only when every summary field is bound; otherwise the call does
        // nothing. summary itself must not be null.
        if (summaryView != null && summaryTotalTextView != null &&
            signedUpCountTextView != null && qualifiedCountTextView != null &&
            approvedDescriptionTextView != null && approvedAmountTextView != null) {
            summaryView.setVisibility(View.VISIBLE);
            // SPANNABLE keeps the styling of the bonus text.
            summaryTotalTextView.setText(summary.getStyledBonusText(), TextView.BufferType.SPANNABLE);
            approvedAmountTextView.setText(summary.getBonusAmountText());
            signedUpCountTextView.setText(summary.getSignedUpCountText());
            qualifiedCountTextView.setText(summary.getQualifiedCountText());
            approvedDescriptionTextView.setText(summary.getQualifiedCountMessage());
        }
    }
}
