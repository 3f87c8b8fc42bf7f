/*
 * Maps the CouponResults table; besides the _id key it declares no columns.
 */
package com.jalvator.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table( id = "_id", name = "CouponResults" )
public class CouponResultsModel extends Model
{
}
