/*
 * Stores the scheduled featured campaign as a row of the ScheduledCampaign table and decides
 * whether a newly received campaign differs from it. It can be filled from a
 * ScheduledCampaignResponse, from a FeaturedCampaign or directly through update, and each path
 * sets a different subset of fields. isSameCampaign compares field by field, and
 * TenantManager.supportsFeaturedBannerCarousel decides whether campaignName or campaignId and
 * campaignType take part.
 */
package com.jalvator.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.jalvator.api.TenantManager;
import com.jalvator.api.responses.FeaturedCampaign;
import com.jalvator.api.responses.ScheduledCampaignResponse;
import com.jalvator.util.DateFormatter;

@Table( id = "_id", name = "ScheduledCampaign" )
public class ScheduledCampaignModel extends Model
{
	/**
	 * populateFromCampaign stores these dates in seconds, and toString multiplies them by 1000 to
	 * format them as milliseconds.
	 */
	@Column( name = "ScheduledEndDate" )
	private long endDate;
	@Column( name = "ScheduledStartDate" )
	private long startDate;
	@Column( name = "ScheduledCampaignTitle" )
	private String title;
	@Column( name = "ScheduledCampaignName" )
	private String campaignName;
	@Column( name = "CampaignId" )
	private long campaignId;
	@Column( name = "CampaignType" )
	private String campaignType;

	public ScheduledCampaignModel()
	{
		super();
	}

	public ScheduledCampaignModel( ScheduledCampaignResponse response )
	{
		super();
		populateFromResponse( response );
	}

	public ScheduledCampaignModel( FeaturedCampaign campaign )
	{
		super();
		populateFromCampaign( campaign );
	}

	public void update( long startDate, long endDate, String title, String campaignName, long campaignId, String type )
	{
		this.startDate = startDate;
		this.endDate = endDate;
		this.title = title;
		this.campaignName = campaignName;
		this.campaignId = campaignId;
		this.campaignType = type;
	}

	/**
	 * Leaves campaignId and campaignType untouched, so on a new instance they stay 0 and null; a
	 * null response changes nothing.
	 */
	public void populateFromResponse( ScheduledCampaignResponse response )
	{
		if ( response != null )
		{
			this.endDate = response.getEndDate();
			this.startDate = response.getStartDate();
			this.title = response.getTitle();
			this.campaignName = response.getCampaignName();
		}
	}

	public void populateFromCampaign( FeaturedCampaign campaign )
	{
		if ( campaign != null )
		{
			// Integer division truncates, so 1699999 ms becomes 1699 s, and a zero or negative
			// time becomes 0.
			this.endDate = campaign.getEndDateMs() > 0 ? campaign.getEndDateMs() / 1000: 0;
			this.startDate = campaign.getStartDateMs() > 0 ? campaign.getStartDateMs() / 1000: 0;
			// Without properties, the title is null and campaignId is 0, and a null title makes
			// isSameCampaign return false.
			this.title = campaign.getProperties() != null ? campaign.getProperties().getTabName(): null;
			this.campaignId = campaign.getProperties() != null ? campaign.getProperties().getCampaignId() : 0;
			this.campaignType = campaign.getType();
		}
	}

	public long getEndDate()
	{
		return endDate;
	}

	public long getStartDate()
	{
		return startDate;
	}

	public String getTitle()
	{
		return title;
	}

	public String getCampaignName()
	{
		return campaignName;
	}

	public long getCampaignId()
	{
		return campaignId;
	}

	public String getCampaignType()
	{
		return campaignType;
	}

	public boolean isSameCampaign( ScheduledCampaignModel scheduledCampaignResponse )
	{
		if ( scheduledCampaignResponse != null )
		{
			if ( startDate != scheduledCampaignResponse.getStartDate() )
			{
				return false;
			}
			if ( endDate != scheduledCampaignResponse.getEndDate() )
			{
				return false;
			}
			// A null title never matches, even when the other title is also null.
			if ( title == null || !title.equals( scheduledCampaignResponse.getTitle() ) )
			{
				return false;
			}
			if ( !TenantManager.getInstance().supportsFeaturedBannerCarousel()  && ( campaignName == null || !campaignName.equals( scheduledCampaignResponse.getCampaignName() ) ) )
			{
				return false;

			}
			// With carousel support, the campaign id and type decide instead of the name, and the
			// final return requires a non-null, equal type.
			if ( TenantManager.getInstance().supportsFeaturedBannerCarousel() && campaignId != scheduledCampaignResponse.getCampaignId() )
			{
				return false;
			}
			return !TenantManager.getInstance().supportsFeaturedBannerCarousel() || ( campaignType != null && campaignType.equals( scheduledCampaignResponse.getCampaignType() ) );
		}

		return false;
	}

	@Override
	public String toString()
	{
		return new StringBuilder()
		.append( "ScheduledCampaignResponse [endDate: " ).append( DateFormatter.formatMillis( endDate * 1000, "MM/dd/yyyy h:mm a" ) ).append( ", " )
		.append( "startDate: " ).append( DateFormatter.formatMillis( startDate * 1000, "MM/dd/yyyy h:mm a" ) ).append( ", " )
		.append( "title: " ).append( title ).append( ", " )
		.append( "campaignName: " ).append( campaignName ).append( ", " )
		.append( "campaignId: " ).append( campaignId ).append( ", " )
		.append( "campaignType: " ).append( campaignType ).append( "]" ).toString();
	}
}
