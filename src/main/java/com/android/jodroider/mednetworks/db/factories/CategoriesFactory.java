/*
 * Lists the categories of one country and network from the "DB" database in category_order; open()
 * calls openMasterDB and returns this for chaining.
 */
package com.android.jodroider.mednetworks.db.factories;

import android.content.Context;
import android.database.Cursor;

public class CategoriesFactory extends SuperFactory{
	public CategoriesFactory(Context c) {
		super(c,"DB");
		
	}
	
	public CategoriesFactory open()
	{
		openMasterDB();
		return this;
	}
	
	public Cursor GetCategories(String country_code,String network_code) 
    { 
        // Both codes must match, and the returned cursor stays open for the caller to close.
        return mDB.rawQuery("select _id, country_code,network_code ,category_code, category_name from categories where country_code=? and network_code=? order by category_order asc", new String[] {country_code,network_code });
    } 
}
