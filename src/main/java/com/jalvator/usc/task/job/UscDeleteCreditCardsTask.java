package com.jalvator.usc.task.job;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.R;
import com.jalvator.usc.callback.UscBaseCallback;
import com.jalvator.usc.data.UscError;
import com.jalvator.usc.task.UscBaseTask;
import com.jalvator.usc.util.BusProvider;
import com.jalvator.usc.util.UscArrayHelper;
import com.jalvator.usc.util.UscMediator;

import java.lang.ref.WeakReference;

/**
 * Facilitates the deletion of credit card accounts from the library.
 * Returns immediately if an empty array is passed in.
 * The result event always carries an error resource ID.
 *
 * Will return successful even when there are no credit cards eligible for deletion. The 'deleted'
 * flag indicates if any credit cards were actually deleted.
 */
public class UscDeleteCreditCardsTask extends UscBaseTask {

    /**
     * Null is handled like an empty array: the summary is posted at once with every flag false and
     * no card request is made.
     */
    private long[] cardIds;
    /**
     * Held weakly so a pending task does not keep the activity alive; it is checked again for each
     * card.
     */
    private final WeakReference<AppCompatActivity> activityRef;

    private boolean anySucceeded;
    private boolean anyDeleted;
    private boolean anyFailed;

    public UscDeleteCreditCardsTask(final UscMediator mediator,
                                    final AppCompatActivity activity,
                                    final long[] cardIds) {
        super(mediator);
        this.cardIds = cardIds;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void performRequest() {
        // Reset on every run so a repeated request does not carry over the flags of an earlier
        // one.
        anySucceeded = false;
        anyFailed = false;
        anyDeleted = false;

        // The callbacks capture this local, which anonymous classes need to be effectively final.
        final long[] ids = cardIds;
        if(UscArrayHelper.isEmptyLongArray(ids)) {
            // nothing to do here.
            postResult(false, false, false);
            return;
        }

        for(final long cardId : ids) {
            // Delete!
            if (activityRef.get() != null) {
                mediator.deleteCreditCard(activityRef.get(), cardId, new UscBaseCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // Any result counts as a success, even false; only a true result marks a
                        // card as deleted.
                        anySucceeded = true;

                        if (result) {
                            anyDeleted = true;
                        }

                        // Relay the particulars to the UI.
                        BusProvider.post(new UscCardDeletedEvent(cardId));

                        // If this is the last card to be processed, let the rest
                        // of the world know about it, too.
                        if (cardId == ids[ids.length - 1]) {
                            // The summary is posted from the callback whose card id equals the
                            // final element of the array, so it reflects only the callbacks that
                            // have arrived by then.
                            postResult(anySucceeded, anyDeleted, anyFailed);
                        }
                    }

                    @Override
                    public void onError(UscError error) {
                        anyFailed = true;

                        if (cardId == ids[ids.length - 1]) {
                            postResult(anySucceeded, anyDeleted, true);
                        }
                    }
                });
            } else {
                postResult(anySucceeded, false, anyFailed);
                break;
            }
        }

    }

    @Override
    protected void onError(final int errorResId) {
        // A task-level error reports a failure, with no success or deletion, and carries the
        // resource ID it was given.
        postResultWithError(false, false, true, errorResId);
    }

    /**
     * Every summary from this task carries the generic API error resource, whether or not anything
     * failed.
     */
    private void postResult(final boolean anySucceeded,
                            final boolean anyDeleted,
                            final boolean hadFailure) {
        postResultWithError(anySucceeded, anyDeleted, hadFailure, R.string.usc_error_api_generic);
    }

    private void postResultWithError(final boolean anySucceeded,
                                     final boolean anyDeleted,
                                     final boolean hadFailure,
                                     final int errorResId) {
        BusProvider.post(new UscDeleteCreditCardsEvent(anySucceeded, anyDeleted, hadFailure, errorResId));
    }

    /**
     * getSuccess() reports the anySucceeded value the task passed in.
     */
    public static class UscDeleteCreditCardsEvent {
        private boolean success;
        private int errorResId;
        private boolean anyDeleted;
        private boolean hadFailure;

        public UscDeleteCreditCardsEvent(final boolean success,
                                         final boolean anyDeleted,
                                         final boolean hadFailure,
                                         final int errorResId) {
            this.success = success;
            this.anyDeleted = anyDeleted;
            this.hadFailure = hadFailure;
            this.errorResId = errorResId;
        }

        public boolean getSuccess() { return success; }

        public boolean getAnyDeleted() {
            return anyDeleted;
        }

        public boolean getHadFailure() {
            return hadFailure;
        }

        public int getErrorResId() { return errorResId; }
    }

    /**
     * The constructor is private, so only this task creates these events; one is posted per
     * onResult callback.
     */
    public static class UscCardDeletedEvent {
        private long cardId;

        private UscCardDeletedEvent(final long cardId) {
            this.cardId = cardId;
        }

        public long getCardId() {
            return cardId;
        }
    }
}
