/*
 * Persists one geofence, with its centre coordinates, radius and id, as a row of the Geofence
 * table through ActiveAndroid, copying the values from an API Geofence.
 */
package com.jalvator.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.jalvator.api.model.Geofence;

@Table( id = "_id", name = "Geofence" )
public class GeofenceModel extends Model
{
	@Column( name = "Latitude" )
	private double latitude;
	@Column( name = "Longitude" )
	private double longitude;
	@Column( name = "GeofenceId" )
	private String geofenceId;
	@Column( name = "Radius" )
	private double radius;

	/**
	 * ActiveAndroid uses this constructor when loading rows, so the fields start at zero and null.
	 */
	public GeofenceModel()
	{
		super();
	}

	/**
	 * Values are copied once, and there are no setters.
	 */
	public GeofenceModel( Geofence geofence )
	{
		super();
		latitude = geofence.getLatitude();
		longitude = geofence.getLongitude();
		geofenceId = geofence.getGeofenceId();
		radius = geofence.getRadius();
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public double getRadius()
	{
		return radius;
	}

	public String getGeofenceId()
	{
		return geofenceId;
	}
}
