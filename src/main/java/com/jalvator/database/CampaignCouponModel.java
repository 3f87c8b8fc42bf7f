/*
 * Stores one coupon id per row of CampaignCoupons; the field is public, so callers set it directly
 * before saving.
 */
package com.jalvator.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table( id = "_id", name = "CampaignCoupons" )
public class CampaignCouponModel extends Model
{
	@Column( name = "CouponId" )
	public long couponId;

	public CampaignCouponModel()
	{
		super();
	}

	public CampaignCouponModel( long couponId )
	{
		super();
		this.couponId = couponId;
	}

}
