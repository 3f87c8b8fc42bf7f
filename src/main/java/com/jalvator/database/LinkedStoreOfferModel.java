/*
 * Persists a snapshot of a linked store offer as one row of the LinkedStoreOffer table through
 * ActiveAndroid. The StoreOffer constructor copies every value once, including the link id, status
 * and card number and type that StoreOfferModel leaves out, so later changes to the StoreOffer do
 * not reach the model. There are no setters, so a row's values change only by building a new model
 * from a StoreOffer or by ActiveAndroid loading a stored row. Nothing is written until save is
 * called on the instance.
 */
package com.jalvator.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.jalvator.api.model.StoreOffer;

@Table( id = "_id", name = "LinkedStoreOffer" )
public class LinkedStoreOfferModel extends Model
{
	@Column( name = "OfferId" )
	private String offerId;
	@Column( name = "Title" )
	private String title;
	@Column( name = "SubTitle" )
	private String subtitle;
	@Column( name = "Description" )
	private String description;
	/**
	 * Kept as a long in the DateExpiration column and copied exactly as StoreOffer gives it, with
	 * no unit conversion here.
	 */
	@Column( name = "DateExpiration" )
	private long dateExpires;
	@Column( name = "Status" )
	private String status;
	/**
	 * The link id, status and two card columns exist only on this model and not on
	 * StoreOfferModel.
	 */
	@Column( name = "LinkId" )
	private String linkId;
	@Column( name = "StoreId" )
	private long storeId;
	@Column( name = "StoreName" )
	private String storeName;
	/**
	 * Base reward and reward are two parallel sets of five strings (amount, display, range,
	 * description, currency code), stored as text exactly as StoreOffer supplies them, so nothing
	 * here parses an amount.
	 */
	@Column( name = "BaseRewardAmount" )
	private String baseRewardAmount;
	@Column( name = "BaseRewardDisplay" )
	private String baseRewardDisplay;
	@Column( name = "BaseRewardRange" )
	private String baseRewardRange;
	@Column( name = "BaseRewardDescription" )
	private String baseRewardDescription;
	@Column( name = "BaseRewardCurrencyCode" )
	private String baseRewardCurrencyCode;
	@Column( name = "RewardAmount" )
	private String rewardAmount;
	@Column( name = "RewardDisplay" )
	private String rewardDisplay;
	@Column( name = "RewardRange" )
	private String rewardRange;
	@Column( name = "RewardDescription" )
	private String rewardDescription;
	@Column( name = "RewardCurrencyCode" )
	private String rewardCurrencyCode;
	@Column( name = "CreditCardNumber" )
	private String cardNumber;
	@Column( name = "CreditCardType" )
	private String cardType;

	/**
	 * ActiveAndroid needs this no-argument constructor to create instances when it loads rows, and
	 * it leaves every field at its Java default.
	 */
	public LinkedStoreOfferModel()
	{
		super();
	}

	/**
	 * A null storeOffer throws NullPointerException on the first getter call, so callers must pass
	 * a real offer.
	 */
	public LinkedStoreOfferModel( StoreOffer storeOffer )
	{
		super();
		this.offerId = storeOffer.getOfferId();
		this.title = storeOffer.getTitle();
		this.subtitle = storeOffer.getSubtitle();
		this.description = storeOffer.getDescription();
		this.dateExpires = storeOffer.getDateExpires();
		this.status = storeOffer.getStatus();
		this.linkId = storeOffer.getLinkId();
		this.storeId = storeOffer.getStoreId();
		this.storeName = storeOffer.getStoreName();
		this.baseRewardAmount = storeOffer.getBaseRewardAmount();
		this.baseRewardDisplay = storeOffer.getBaseRewardDisplay();
		this.baseRewardRange = storeOffer.getBaseRewardRange();
		this.baseRewardDescription = storeOffer.getBaseRewardDescription();
		this.baseRewardCurrencyCode = storeOffer.getBaseRewardCurrencyCode();
		this.rewardAmount = storeOffer.getRewardAmount();
		this.rewardDisplay = storeOffer.getRewardDisplay();
		this.rewardRange = storeOffer.getRewardRange();
		this.rewardDescription = storeOffer.getRewardDescription();
		this.rewardCurrencyCode = storeOffer.getRewardCurrencyCode();
		this.cardNumber = storeOffer.getCardNumber();
		this.cardType = storeOffer.getCardType();
	}

	public String getOfferId()
	{
		return offerId;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public String getDescription()
	{
		return description;
	}

	public long getDateExpires()
	{
		return dateExpires;
	}

	public String getStatus()
	{
		return status;
	}

	public String getLinkId()
	{
		return linkId;
	}

	public String getStoreName()
	{
		return storeName;
	}

	public long getStoreId()
	{
		return storeId;
	}

	public String getBaseRewardAmount()
	{
		return baseRewardAmount;
	}

	public String getBaseRewardDisplay()
	{
		return baseRewardDisplay;
	}

	public String getBaseRewardRange()
	{
		return baseRewardRange;
	}

	public String getBaseRewardCurrencyCode()
	{
		return baseRewardCurrencyCode;
	}

	public String getBaseRewardDescription()
	{
		return baseRewardDescription;
	}

	public String getRewardAmount()
	{
		return rewardAmount;
	}

	public String getRewardDisplay()
	{
		return rewardDisplay;
	}

	public String getRewardRange()
	{
		return rewardRange;
	}

	public String getRewardCurrencyCode()
	{
		return rewardCurrencyCode;
	}

	public String getRewardDescription()
	{
		return rewardDescription;
	}

	public String getCardNumber()
	{
		return cardNumber;
	}

	public String getCardType()
	{
		return cardType;
	}

}
