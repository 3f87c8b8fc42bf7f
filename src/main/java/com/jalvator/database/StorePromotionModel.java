/*
 * Records for each store id whether the store is a primary essential, as a row of the
 * StorePromotion table.
 */
package com.jalvator.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table( id = "_id", name = "StorePromotion" )
public class StorePromotionModel extends Model
{
	@Column( name = "StoreId" )
	private long storeId;
	@Column( name = "PrimaryEssential" )
	private boolean isPrimaryEssential;

	public StorePromotionModel()
	{
		super();
	}

	public StorePromotionModel( long storeId, boolean isPrimaryEssential )
	{
		super();
		this.storeId = storeId;
		this.isPrimaryEssential = isPrimaryEssential;
	}

	public boolean isPrimaryEssential()
	{
		return isPrimaryEssential;
	}

	/**
	 * Changes only the in-memory value; the stored row keeps the old flag until save is called.
	 */
	public void setPrimaryEssential( boolean isPrimaryEssential )
	{
		this.isPrimaryEssential = isPrimaryEssential;
	}

	public long getStoreId()
	{
		return storeId;
	}

}
