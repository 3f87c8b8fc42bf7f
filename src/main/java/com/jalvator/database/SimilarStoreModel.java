/*
 * Maps the SimilarStores table with no columns beyond the _id key.
 */
package com.jalvator.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table( id = "_id", name = "SimilarStores" )
public class SimilarStoreModel extends Model
{
}
