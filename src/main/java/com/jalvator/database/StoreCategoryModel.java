/*
 * Links a store id to a category id, one pair per row of StoreCategories; the fields are public
 * and nothing here prevents storing the same pair twice.
 */
package com.jalvator.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table( id = "_id", name = "StoreCategories" )
public class StoreCategoryModel extends Model
{
	@Column( name = "StoreId" )
	public long storeId;

	@Column( name = "CategoryId" )
	public long categoryId;

	public StoreCategoryModel()
	{
		super();
	}

	public StoreCategoryModel( long storeId, long categoryId )
	{
		super();
		this.storeId = storeId;
		this.categoryId = categoryId;
	}

}
