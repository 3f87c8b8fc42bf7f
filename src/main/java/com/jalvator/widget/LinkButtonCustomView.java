package com.jalvator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalvator.R;
import com.jalvator.api.model.StoreOffer;
import com.jalvator.cache.InStoreOfferModelManager;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.ShowInStoreLinkDialogEvent;
import com.jalvator.usc.api.model.Card;
import com.jalvator.util.RxEventBus;

import java.util.List;

/**
 * The button that links an in-store offer to the member's cards. It shows "Link", "Linking…" while a link is in
 * flight and "Linked" once the offer is linked. A tap calls the listener a screen set; without one it asks the
 * signed-in member to pick the cards in the link dialog.
 */
public class LinkButtonCustomView extends FrameLayout {

    /** A tap on the button. */
    public interface LinkButtonCustomViewClickListener {
        void onSelected();
    }

    public final TextView buttonTextView;
    @Nullable
    private StoreOffer offer;
    private long storeId;
    private int sourceResId;
    @Nullable
    private List<?> cards;
    @Nullable
    private LinkButtonCustomViewClickListener clickListener;

    public LinkButtonCustomView(Context context) {
        this(context, null);
    }

    public LinkButtonCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        buttonTextView = new TextView(context);
        buttonTextView.setGravity(Gravity.CENTER);
        addView(buttonTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        buttonTextView.setOnClickListener(v -> onTapped());
        resetState();
    }

    /** Binds the button to the offer of a store, the member's cards and the tracking source of the screen. */
    public void setup(StoreOffer offer, long storeId, @Nullable List<?> cards, int sourceResId) {
        this.offer = offer;
        this.storeId = storeId;
        this.cards = cards;
        this.sourceResId = sourceResId;
        if (InStoreOfferModelManager.isOfferLinked(offer)) setLinkedState(); else resetState();
    }

    public void bindOffer(Context context, StoreOffer offer, long storeId, @Nullable List<?> cards, int sourceResId) {
        setup(offer, storeId, cards, sourceResId);
    }

    public void bind(StoreOffer offer, long storeId, @Nullable List<?> cards, int sourceResId) {
        setup(offer, storeId, cards, sourceResId);
    }

    public void setLinkButtonCustomViewClickListener(@Nullable LinkButtonCustomViewClickListener listener) {
        clickListener = listener;
    }

    @Nullable
    public List<?> getCards() {
        return cards;
    }

    public void setText(CharSequence text) {
        buttonTextView.setText(text);
    }

    /** A link to the card is in flight. */
    public void startLinking(Card card) {
        buttonTextView.setClickable(false);
        buttonTextView.setText(R.string.link_button_linking);
    }

    /** The offer is linked: the button reads so and takes no more taps. */
    public void setLinkedState() {
        buttonTextView.setClickable(false);
        buttonTextView.setText(R.string.link_button_linked);
    }

    /** Back to a button that links. */
    public void resetState() {
        buttonTextView.setClickable(true);
        buttonTextView.setText(R.string.link_button_link);
    }

    public void reset() {
        resetState();
    }

    private void onTapped() {
        if (clickListener != null) {
            clickListener.onSelected();
        } else if (offer != null) {
            ShowInStoreLinkDialogEvent event = new ShowInStoreLinkDialogEvent(offer.getOfferId(), storeId, sourceResId, offer.getStoreId());
            RxEventBus.post(new AuthenticatedWrapperEvent(event, sourceResId));
        }
    }
}
