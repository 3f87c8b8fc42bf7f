/*
 * Holds the refer-a-friend page texts and image URLs read from the app's shared preferences, and
 * passes share subjects, share bodies and referral links through from TenantManager and
 * ReferralHelper. The constructor calls loadPreferences, so a new instance reflects the values
 * stored at creation time, and calling loadPreferences again refreshes the same instance in place.
 */
package com.jalvator.data;

import android.content.SharedPreferences;

import com.jalvator.api.TenantManager;
import com.jalvator.util.ReferralHelper;
import com.jalvator.util.SharedPreferencesHelper;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a String, so default serialization covers the whole
 * model.
 */
public class ReferModel implements Serializable
{

	private String bonusAmount;
	private String pageTitle;
	private String pageMessage;
	private String imagePhoneUrl;
	private String imageTabletUrl;
	private String pageImageUrl;
	private String pageDescription;
	private String termsAndConditionsText;

	public ReferModel()
	{
		loadPreferences();
	}

	public void loadPreferences(){
		// Every key defaults to null, so a getter returns null for any value that has never been
		// stored.
		SharedPreferences preferences = SharedPreferencesHelper.getSharedPreferences();

		pageTitle = preferences.getString( "tafPageTitle", null );
		pageMessage = preferences.getString( "tafPageMessage", null );
		bonusAmount = preferences.getString( "tafBonusAmount", null );
		imagePhoneUrl = preferences.getString( "tafImagePhoneUrl", null );
		imageTabletUrl = preferences.getString( "tagImageTabletUrl", null );
		pageImageUrl = preferences.getString( "tagPageImageUrl", null );
		termsAndConditionsText = preferences.getString( "termsAndConditionsText", null );
		pageDescription = preferences.getString( "tafPageDescription", null );
	}

	public String getPageTitle()
	{
		return pageTitle;
	}

	public String getPageMessage()
	{
		return pageMessage;
	}

	public String getImagePhoneUrl()
	{
		return imagePhoneUrl;
	}

	public String getImageTabletUrl()
	{
		return imageTabletUrl;
	}

	public String getPageImageUrl()
	{
		return pageImageUrl;
	}

	public String getPageDescription()
	{
		return pageDescription;
	}

	public String getShareSubject()
	{
		// Read from TenantManager on each call rather than cached in a field, unlike the
		// preference-backed values above.
		return TenantManager.getInstance().getShareSubject();
	}

	// The SMS and Facebook channels have their own texts; anything else gets the e-mail text
	public String getShareBody( int channel )
	{
		if ( channel != ReferralHelper.CHANNEL_SMS )
		{
			if ( channel != ReferralHelper.CHANNEL_FACEBOOK )
			{
				return TenantManager.getInstance().getShareEmailBodyText();
			}
			return TenantManager.getInstance().getShareFacebookBodyText();
		}
		return TenantManager.getInstance().getShareSmsBodyText();
	}

	public String getTermsText(){
		return termsAndConditionsText;
	}

	/**
	 * The type is passed unchanged to ReferralHelper.getReferralLink, and this class does not
	 * check its range.
	 */
	public String getReferralLink( int type )
	{
		return ReferralHelper.getReferralLink( type );
	}
}
