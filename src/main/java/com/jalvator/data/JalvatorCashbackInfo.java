package com.jalvator.data;

import android.text.TextUtils;

import com.jalvator.api.responses.TrackingTicketCashbackResponse;
import com.jalvator.usc.util.UscMediator.UscCashbackInfo;
import com.jalvator.usc.util.UscMediator.UscCashbackInfo.UscCashbackType;
import com.jalvator.util.StringHelper;

/**
 * Jalvator implementation of {@link UscCashbackInfo}.
 */
public class JalvatorCashbackInfo implements UscCashbackInfo
{
	private UscCashbackType cashbackType;
	private float cashbackAmount;

	/**
	 * Instantiates a new instance of {@link JalvatorCashbackInfo} for the specified properties.
	 *
	 * @param bonusType a string representing the EB bonus type
	 * @param bonusAmount a float representing the EB bonus amount
	 * @param orderAmount a float used instead of the bonus amount when it is positive
	 */
	public JalvatorCashbackInfo( String bonusType, float bonusAmount, float orderAmount )
	{
		// A positive orderAmount replaces bonusAmount for both fixed and percentage types; zero or
		// a negative value falls back to bonusAmount.
		boolean storeUsesCashbackOrders = orderAmount > 0.0f;
		// The literal is the receiver, so a null bonusType does not throw and ends in NONE with
		// amount 0.
		if ( "fixed".equalsIgnoreCase( bonusType ) )
		{
			cashbackType = UscCashbackType.MONETARY_UNIT;
			cashbackAmount = storeUsesCashbackOrders ? orderAmount : bonusAmount;
		}
		else if ( "percentage".equalsIgnoreCase( bonusType ) )
		{
			cashbackType = UscCashbackType.PERCENTAGE;
			cashbackAmount = storeUsesCashbackOrders ? orderAmount : bonusAmount;
		}
		else
		{
			cashbackType = UscCashbackType.NONE;
			cashbackAmount = 0.0f;
		}
	}

	public JalvatorCashbackInfo( TrackingTicketCashbackResponse.MemberReward reward )
	{
		if ( isMonetaryReward( reward) )
		{
			cashbackType = UscCashbackType.MONETARY_UNIT;
			cashbackAmount = StringHelper.parseFloat( reward.amount );
		}
		else
		{
			cashbackType = UscCashbackType.NONE;
			cashbackAmount = 0.0f;
		}
	}

	@Override
	public UscCashbackType getCashbackType()
	{
		return cashbackType;
	}

	@Override
	public float getCashbackAmount()
	{
		return cashbackAmount;
	}

	/**
	 * True only when both strings are non-empty and differ. Equal strings count as no monetary
	 * reward, and reward must not be null.
	 */
	private boolean isMonetaryReward( TrackingTicketCashbackResponse.MemberReward reward )
	{
		return !TextUtils.isEmpty( reward.orderAmount )
				&& !TextUtils.isEmpty( reward.amount )
				&& !reward.orderAmount.equals( reward.amount );
	}
}
