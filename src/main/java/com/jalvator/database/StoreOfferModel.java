/*
 * Persists an offer as a row of the StoreOffer table through ActiveAndroid. It uses the same
 * column names as LinkedStoreOfferModel for the shared fields but has no link id, status or card
 * columns, so the same StoreOffer can be stored in either table. The StoreOffer constructor copies
 * values once, there are no setters, and nothing is written until save is called.
 */
package com.jalvator.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.jalvator.api.model.StoreOffer;

@Table( id = "_id", name = "StoreOffer" )
public class StoreOfferModel extends Model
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
	 * Uses the same DateExpiration column name and long type as the linked table, and the value is
	 * copied without conversion.
	 */
	@Column( name = "DateExpiration" )
	private long dateExpires;
	@Column( name = "StoreId" )
	private long storeId;
	@Column( name = "StoreName" )
	private String storeName;
	/**
	 * Reward amounts are Strings, so any numeric parsing or comparison happens outside this class.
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

	/**
	 * ActiveAndroid needs this constructor to instantiate loaded rows; fields keep Java defaults,
	 * so a model built this way and then saved stores nulls and zeros.
	 */
	public StoreOfferModel()
	{
		super();
	}

	/**
	 * storeOffer must be non-null, since its getters are called with no check.
	 */
	public StoreOfferModel( StoreOffer storeOffer )
	{
		super();
		this.offerId = storeOffer.getOfferId();
		this.title = storeOffer.getTitle();
		this.subtitle = storeOffer.getSubtitle();
		this.description = storeOffer.getDescription();
		this.dateExpires = storeOffer.getDateExpires();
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

}
