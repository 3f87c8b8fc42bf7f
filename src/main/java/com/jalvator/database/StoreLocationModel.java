/*
 * Read-only view of a StoreLocation table row; with no setters or constructor arguments, its
 * fields are filled only when ActiveAndroid loads a stored row.
 */
package com.jalvator.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table( id = "_id", name = "StoreLocation" )
public class StoreLocationModel extends Model
{
	@Column( name = "IsActive" )
	private boolean isActive;
	@Column( name = "StoreId" )
	private long storeId;
	@Column( name = "StoreName" )
	private String storeName;
	/**
	 * Coordinates are kept as Strings, unlike the doubles in GeofenceModel, so callers must parse
	 * them before any numeric use.
	 */
	@Column( name = "Latitude" )
	private String latitude;
	@Column( name = "Longitude" )
	private String longitude;
	@Column( name = "StoreLocationId" )
	private String storeLocationId;

	public boolean isActive()
	{
		return isActive;
	}

	public long getStoreId()
	{
		return storeId;
	}

	public String getStoreName()
	{
		return storeName;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public String getStoreLocationId()
	{
		return storeLocationId;
	}

}
