package com.jalvator.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import androidx.appcompat.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.answers.CustomEvent;
import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.Tenant;
import com.jalvator.api.TenantManager;
import com.jalvator.cache.MerchantSettingsManager;
import com.jalvator.callback.OnTenantSwitchedCallBack;
import com.jalvator.data.UserAccount;
import com.jalvator.task.FetchAppSettingsTask;
import com.jalvator.usc.Usc;
import com.jalvator.usc.task.FetchUscAppSettingsTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Static helpers that paint views with the current tenant's colors and switch tenants. Every view,
 * menu and drawable helper does nothing when given null.
 */
public final class TenantHelper {

	public static void setPrimaryTextColor(View view)
	{
		if (view != null)
			TextViewHelper.setTextColor(view, TenantManager.getInstance().getPrimaryColor());
	}

	public static void applyBackground(View view)
	{
		if (view == null)
			return;
		view.setBackgroundResource(R.drawable.selector_tile);
	}

	public static void tintPrimaryBackground(View view)
	{
		if (view != null)
			DrawableHelper.tintBackground(view, TenantManager.getInstance().getPrimaryColor());
	}

	public static void setCouponCodeTextColor(View view)
	{
		if (view != null)
			TextViewHelper.setTextColor(view, TenantManager.getInstance().getCouponCodeColor());
	}

	public static void tintCouponCodeBackground(View view)
	{
		if (view != null)
			DrawableHelper.tintBackground(view, TenantManager.getInstance().getCouponCodeColor());
	}

	/** Gives a toolbar (or a view drawn as one) the tenant's toolbar background. */
	public static void styleToolbar(View view)
	{
		setToolbarBackground(view);
	}

	public static void setToolbarBackground(View view)
	{
		if (view != null)
			view.setBackgroundColor(TenantManager.getInstance().getToolbarColor());
	}

	public static void tintToolbarMenu(Menu menu)
	{
		// An empty menu returns early. tintMenuIcons itself does not accept a null menu.
		if (menu == null || menu.size() == 0)
			return;
		
		tintMenuIcons(menu, TenantManager.getInstance().getToolbarMenuItemColor());
	}
	
	public static void tintMenuIcons(Menu menu, int tintColor) 
	{
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem menuItem = menu.getItem(i);
			if (menuItem != null)
			{
				// tint the menu item icon
				Drawable icon = menuItem.getIcon();
				if (icon != null)
				{
					// mutate() keeps the color filter from spreading to other drawables that share
					// this icon's constant state.
					icon.mutate();
					// SRC_ATOP keeps the icon's alpha shape and replaces its color with the tint.
					icon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
					menuItem.setIcon(icon);
				}
			}
		}
	}
	
	public static void applyPrimaryColorFilter(Drawable drawable)
	{
		if (drawable != null)
			drawable.setColorFilter(TenantManager.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
	}
	
	public static void applySecondaryColorFilter(Drawable drawable)
	{
		if (drawable != null)
			drawable.setColorFilter(TenantManager.getInstance().getSecondaryColor(), PorterDuff.Mode.SRC_ATOP);
	}
	
	public static void setSecondaryTextColor(View view)
	{
		if (view != null)
			TextViewHelper.setTextColor(view, TenantManager.getInstance().getSecondaryColor());
	}

	/** A text that carries the tenant's style (a store's tiers of rewards) shows in the tenant's primary colour. */
	public static void applyTenantStyle(View view)
	{
		setPrimaryTextColor(view);
	}

	/** A store list's section letter shows in the tenant's primary colour. */
	public static void applySectionNameStyle(View view)
	{
		setPrimaryTextColor(view);
	}

	/** Cash back amounts show in the tenant's primary colour, as the app's design shows cash back. */
	public static void styleCashBackText(View view)
	{
		setPrimaryTextColor(view);
	}
	
	/**
	 * Shows one single-choice row per tenant, with the current tenant checked. If there are no
	 * tenants, it logs an error and calls callback.onTenantSwitchCanceled() without showing a dialog.
	 */
	public static void showTenantSwitchDialog(final Context context, final OnTenantSwitchedCallBack callback)
	{
		final List< Tenant > tenants = getTenants();
		if (ArrayHelper.isEmpty(tenants) == false)
		{
			final CharSequence[] sequence = new CharSequence[tenants.size()];
			// Stays -1, so no row is preselected, when no listed tenant is current.
			int checkedItem = -1;
			for (int i=0; i< tenants.size(); i++)
			{
				if (TenantManager.getInstance().isCurrentTenant(tenants.get(i)))
					checkedItem =  i; 
				
				sequence[i] = tenants.get(i).getLocalizedName();
			}
			
			new AlertDialog.Builder(context)
					.setTitle(StringHelper.getString(R.string.tenant_select_country))
					.setSingleChoiceItems(sequence, checkedItem, null)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							int selectedItem = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
							if (selectedItem < 0 || selectedItem >= tenants.size())
							{
								if (callback != null)
									callback.onTenantSwitchCanceled();
								return;
							}
							TenantHelper.switchTenant(tenants.get(selectedItem).getTenantCode().name(), callback);
						}
					}).show();
		}
		else
		{
			Timber.e("Invalid tenant options!");
			callback.onTenantSwitchCanceled();
		}
	}
	
	/**
	 * Builds one entry per key of the tenant map. When there are no codes it returns an empty
	 * list, never null.
	 */
	public static List< Tenant > getTenants()
	{
		List< Tenant > tenants = new ArrayList< Tenant >();
		Set< String > codes = TenantManager.getInstance().getTenantMap().keySet();
		if (!ArrayHelper.isEmpty(codes))
		{
			for (String tenantKey : codes)
			{
				Tenant tenant = TenantManager.getInstance().getTenantByTenantCode(tenantKey);
				tenants.add(tenant);
			}		
		}
		return tenants;
	}
	
	public static boolean hasTenant(String tenantCode)
	{
		
		return TenantManager.getInstance().getTenantMap().containsKey(tenantCode);
	}
	
	public static void switchTenant(String tenantCode)
	{
		switchTenant(tenantCode, null);
	}
	
	/**
	 * Does work only when tenantCode is not already current; otherwise it only calls callback.onTenantSwitchCanceled().
	 * The order matters: the old tenant's state is cleared first, the event is logged while the
	 * old tenant is still current, then the tenant is switched, then the SDKs are re-initialized
	 * for the new tenant.
	 */
	private static void switchTenant(String tenantCode, OnTenantSwitchedCallBack callback)
	{
		if (!TenantManager.getInstance().isCurrentTenant(tenantCode))
		{
			// Clearing out any existing Tenant related shared preferences
			SharedPreferencesHelper.clearTenantPreferences();
			SharedPreferencesHelper.clearPreferences();
			SharedPreferencesHelper.clearTenantSettings();

			// clear session data
            SharedPreferencesHelper.clearSessionData();
			
			// clear merchant settings
			MerchantSettingsManager.getInstance().clear();
			
			// log out the current user
			UserAccount.getInstance().logOut();
			
			// clear out Cached data
			EndpointManager.getInstance().tearDownEverything();

			// cancel all notifications
			NotificationManager manager = (NotificationManager) JalvatorApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			if (null != manager)
				manager.cancelAll();

			String tenantCodeNameString = TenantManager.getInstance().getCountryCodeByTenantCode(tenantCode);
			final String tenantCodeEventName = "switch_tenant";
			// This must run before setCurrentTenant so that getCountryCode still returns the
			// previous tenant. The value has the form "<previous> -> <selected>".
			CustomEvent switchTenantAnswerEvent = new CustomEvent(tenantCodeEventName);
			switchTenantAnswerEvent.putCustomAttribute("previous_tenant_to_selected", 
									TenantManager.getInstance().getCountryCode() + " -> " + tenantCodeNameString);
			FabricHelper.getInstance().logCustomEvent(switchTenantAnswerEvent);

			// Every step below reads the new tenant.
			TenantManager.setCurrentTenant(tenantCode);
			
			// Read again after the switch so that Usc receives the new tenant's country code.
			final String tenantCodeName = TenantManager.getInstance().getCountryCode();
			
			Usc.getInstance().setCountryCode(tenantCodeName);
			
			// update the Appboy tenant attribute
			AppboyHelper.setTenantAttribute(JalvatorApp.getInstance());
			
			// reset Branch to use latest tenant
			BranchHelper.initBranch();
			
			// reset might have changed tenant
			FabricHelper.getInstance().updateTenant();
			
			// reinitialize amplitude
			AmplitudeHelper.initializeAmplitude(JalvatorApp.getInstance());

			// reinitialize segment analytics
			SegmentManager.INSTANCE.init(JalvatorApp.getInstance());
			
			// reset the Active Android database if it is a legacy one
			ActiveAndroidHelper.resetDatabaseIfLegacy();

            // When switching tenants, we need to clear the in-store sync and fetch new tenant data
            InStoreSyncController.clearCacheAndSync();
			
			// re-initialize the naver sdk manager
	        NaverManager.INSTANCE.initSdk(JalvatorApp.getInstance());
			
			// fetch the app settings for the new tenant
			FetchAppSettingsTask fetchAppSettingsTask = new FetchAppSettingsTask();
        	fetchAppSettingsTask.execute();
        	
        	// fetch the USC app settings for legacy tenants
			if (TenantManager.getInstance().isCurrentTenantLegacy())
        	{
	        	FetchUscAppSettingsTask fetchUscAppSettingsTask = new FetchUscAppSettingsTask();
	        	fetchUscAppSettingsTask.executeOnThreadPool(new Void[0]);
        	}
			
			if (callback != null)
				callback.onTenantSwitched();
		} 
		else
		{
			if (callback != null)
				callback.onTenantSwitchCanceled();
		}
	}
}
