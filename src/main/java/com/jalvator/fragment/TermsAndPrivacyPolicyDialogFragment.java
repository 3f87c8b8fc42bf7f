/*
 * Shows a dialog with card-linking terms whose text comes from EligibleCardsCacheManager, with the
 * terms-of-service and privacy-policy names turned into HTML links. launch packs the card, offer,
 * source and store ids and the member-bonus flag into arguments and posts a LaunchFragmentEvent.
 * onCreateView reads those arguments back into fields that the button handlers share. Agreeing may
 * start a V3RegisterCreditCardTask and then dismisses, while the cancel button, the back key and
 * touching outside all lead into handleCancel. While started, the fragment listens on the Otto bus
 * so the text is rebuilt when eligible cards are fetched.
 */
package com.jalvator.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.EligibleCardsCacheManager;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.event.InStoreSingleCardNotLinkedEvent;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.task.FetchEligibleCardsTask;
import com.jalvator.task.V3RegisterCreditCardTask;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

public class TermsAndPrivacyPolicyDialogFragment extends JalvatorDialogFragment {
    private Card card;
    private TextView termsTextView;
    private String offerId;
    private boolean isSourceMemberBonus;

    /**
     * Launching is indirect: the fragment is named by class in a LaunchFragmentEvent on RxEventBus
     * together with these extras, which onCreateView reads back under the same keys.
     */
    public static void launch(Card card, String offerId, long sourceId, long storeId, boolean isSourceMemberBonus, int requestCode) {
        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA_CREDIT_CARD", card);
        extras.putString("EXTRA_OFFER_ID", offerId);
        extras.putLong("EXTRA_SOURCE_ID", sourceId);
        extras.putLong("EXTRA_STORE_ID", storeId);
        extras.putBoolean("EXTRA_IS_SOURCE_MEMBER_BONUS", isSourceMemberBonus);
        RxEventBus.post(new LaunchFragmentEvent(TermsAndPrivacyPolicyDialogFragment.class, extras, requestCode));
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // A custom Dialog is returned only to override the back key, which runs handleCancel first
        // and then dismisses, so back resets the card's flags just as the cancel button does.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                handleCancel();
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
    }

    @Override
    protected boolean isTouchDismissible() {
        return true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_terms_and_privacy_policy, container, false);
        Bundle extras = getArguments();
        // The fields are filled here, so the handlers, updateTermsText and handleCancel only see
        // them once the view exists. If no card argument was passed, card stays null, which turns
        // off registration, the terms text and most of handleCancel.
        offerId = extras.getString("EXTRA_OFFER_ID");

        card = (Card)extras.getSerializable("EXTRA_CREDIT_CARD");
        final long sourceId = extras.getLong("EXTRA_SOURCE_ID");
        final long storeId = extras.getLong("EXTRA_STORE_ID");
        isSourceMemberBonus = extras.getBoolean("EXTRA_IS_SOURCE_MEMBER_BONUS");

        TextView agreeButton = (TextView)layout.findViewById(R.id.btn_agree);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration starts only when the tenant supports the V3 API and a card was
                // passed. Otherwise agreeing just closes the dialog.
                if (TenantManager.getInstance().supportsV3Api() && card != null) {
                    new V3RegisterCreditCardTask(true, offerId, card, sourceId, storeId).execute();
                }
                // dismiss() does not fire onCancel, so handleCancel is not run on agree and the
                // card's registering and linking flags are not reset.
                dismiss();
                // For a member-bonus source, the Braze in-app message currently on screen is also
                // hidden, on both agree and cancel.
                if(isSourceMemberBonus) {
                    BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true);
                }
            }
        });
        TextView cancelButton = (TextView)layout.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // handleCancel runs before dismissing. dialog.dismiss() does not trigger onCancel,
                // so the reset happens exactly once on this path.
                handleCancel();
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                if(isSourceMemberBonus) {
                    BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true);
                }
            }
        });

        termsTextView = (TextView)layout.findViewById(R.id.terms_text);

        // Fills the text now. If the cache has no terms yet, onEligibleCardsFetched fills it again
        // later.
        updateTermsText();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Touching outside cancels the dialog, which reaches onCancel and so handleCancel.
            dialog.setCanceledOnTouchOutside(true);
        }
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStart/onStop, so onEligibleCardsFetched only runs while
        // the dialog is started.
        BusProvider.register(this);
    }

    @Override
    public void onStop() {
        BusProvider.unregister(this);
        super.onStop();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        handleCancel();
    }

    @Subscribe
    public void onEligibleCardsFetched(FetchEligibleCardsTask.EligibleCardsFetchedEvent event) {
        updateTermsText();
    }

    /**
     * Looks up the terms for the card's type and wraps every occurrence of the terms and privacy
     * names in a link, terms first. Example with the default names: "Read our Terms of Service and
     * Privacy Policy." becomes "Read our  <a href='…'>Terms of Service</a>  and  <a
     * href='…'>Privacy Policy</a> ." The extra spaces collapse when rendered as HTML.
     */
    private void updateTermsText() {
        if (card != null && termsTextView != null) {
            String termsText = EligibleCardsCacheManager.getInstance().getCardTermsByType(card.getType());
            // Empty or missing terms text skips link building entirely.
            if (!TextUtils.isEmpty(termsText)) {
                String termsOfServiceName = getTermsOfServiceName();
                if (termsText.contains(termsOfServiceName)) {
                    termsText = termsText.replace(termsOfServiceName, buildTermsLink(termsOfServiceName));
                }

                String privacyPolicyName = getPrivacyPolicyName();
                if (termsText.contains(privacyPolicyName)) {
                    termsText = termsText.replace(privacyPolicyName, buildPrivacyPolicyLink(privacyPolicyName));
                }
            }
            // LinkMovementMethod makes the inserted anchors respond to taps. Without it, the links
            // would render but could not be followed.
            termsTextView.setText(Html.fromHtml(termsText));
            termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Clears the card's registering and linking flags, marks the offer as not dismissed, and posts
     * the card as not linked on the Otto bus. The cancel event on RxEventBus is posted even when
     * no card was passed.
     */
    private void handleCancel() {
        if (card != null) {
            card.setRegistering(false);
            card.setIsLinking(false);
            InStoreOfferModelManager.setOfferDismissed(offerId, false);
            BusProvider.post(new InStoreSingleCardNotLinkedEvent(card));
        }
        RxEventBus.post(new TermsAndPrivacyCancelButtonClickedEvent());
    }

    private String getTermsOfServiceName() {
        String termsString = EligibleCardsCacheManager.getInstance().getTermsString();
        // TextUtils.isEmpty treats null as empty, so a missing cached name falls back to the
        // English default.
        return !TextUtils.isEmpty(termsString) ? termsString : "Terms of Service";
    }

    /**
     * Pads the anchor with a space on each side so it does not run into neighbouring words. The
     * URL comes from the cache, or from the string resource when the cache has none.
     */
    private String buildTermsLink(String linkText) {
        StringBuilder str = new StringBuilder();
        str.append(" ");
        str.append("<a href='");

        String termsUrl = EligibleCardsCacheManager.getInstance().getTermsUrl();
        if (TextUtils.isEmpty(termsUrl)) {
            termsUrl = StringHelper.getString(R.string.terms_of_service_url);
        }

        str.append(termsUrl)
           .append("'>").append(linkText).append("</a>")
           .append(" ");
        return str.toString();
    }

    private String getPrivacyPolicyName() {
        String privacyString = EligibleCardsCacheManager.getInstance().getPrivacyString();
        return !TextUtils.isEmpty(privacyString) ? privacyString : "Privacy Policy";
    }

    /**
     * Same shape as buildTermsLink, using the privacy URL and its own resource fallback.
     */
    private String buildPrivacyPolicyLink(String linkText) {
        StringBuilder str = new StringBuilder();
        str.append(" ");
        str.append("<a href='");

        String privacyUrl = EligibleCardsCacheManager.getInstance().getPrivacyUrl();
        if (TextUtils.isEmpty(privacyUrl)) {
            privacyUrl = StringHelper.getString(R.string.privacy_policy_url);
        }

        str.append(privacyUrl)
           .append("'>").append(linkText).append("</a>")
           .append(" ");
        return str.toString();
    }

    /**
     * Posted on RxEventBus by handleCancel on every cancel path. It carries no data.
     */
    public static class TermsAndPrivacyCancelButtonClickedEvent {
    }
}
