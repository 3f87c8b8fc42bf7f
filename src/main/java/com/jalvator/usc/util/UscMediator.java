package com.jalvator.usc.util;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.callback.OnEligibleCardsFetchedCallback;
import com.jalvator.usc.callback.UscBaseCallback;

import java.io.Serializable;

/**
 * Mediator class that should be extended by USC client. Clients should implement all
 * methods in order to support the entire USC workflow.
 */
public abstract class UscMediator implements Serializable {

	/**
	 * Interface that represents the coupon code information
	 *
	 */
	public interface UscCouponCode extends Serializable {
	}

	/**
	 * Interface that represents the credit card offer bonus used in the receipt page
	 *
	 */
	public interface UscCashbackInfo extends Serializable {
		
		/**
		 * Available bonus types
		 *
		 */
		enum UscCashbackType {
			/**
			 * Enum constants serialize by name, so renaming or removing one breaks reading
			 * previously serialized values.
			 */
			NONE,
			PERCENTAGE,
			MONETARY_UNIT
		}
		
		/**
		 * The interface extends Serializable, so implementations with non-transient fields that
		 * are not serializable fail when serialized.
		 */
		UscCashbackType getCashbackType();

		/**
		 * Implementations choose the unit; nothing here limits its range.
		 */
		float getCashbackAmount();
	}

	/**
	 * Performs member authentication. It is called when a device authentication request fails because
	 * the device token is not authorized.
	 * We assume the client will authenticate the user based on whatever workflow it has established.
	 *
	 * @param activity Activity that wants member authentication
	 *
	 * @param callback Callback that notifies the USC SDK about the success or failure of the member authentication.
	 */
	public abstract void authenticateMember(final AppCompatActivity activity,
											final UscBaseCallback callback);

	/**
	 * Clears whatever session it has going on. It corresponds to the logout workflow. This method is required
	 */
	public abstract void clearSession();

	/**
	 * Perform a fetch of eligible cards.
	 *
	 * Should call the callback when completed.
	 *
	 * @param callback Callback to notify when the fetch has completed
	 */
	public abstract void fetchEligibleCards(
			final AppCompatActivity activity,
			final OnEligibleCardsFetchedCallback callback);

	/**
	 * Delete a credit card.
	 *
	 * @param activity Activity that wants to delete the credit card
	 * @param cardId Id for the credit card
	 * @param callback Callback that notifies the USC SDK about the success or failure of the credit card deletion
	 */
	public abstract void deleteCreditCard(final AppCompatActivity activity,
										  final long cardId,
										  final UscBaseCallback callback);

	/**
	 * Track app analytics view screen
	 *
	 * @param screenName screen to be tracked
	 */
	public abstract void trackScreen(final String screenName);

	/**
	 * The host that the wallet's checkout, auth and vault APIs use in place of their own;
	 * null keeps their own hosts.
	 */
	public String getHostUrl() {
		return null;
	}

}
