/*
 * Lists one country's areas from the "DB" database in area_order; open() calls openMasterDB and
 * returns this, so it chains after the constructor.
 */
package com.android.jodroider.mednetworks.db.factories;

import android.content.Context;
import android.database.Cursor;

public class AreasFactory extends SuperFactory{
	public AreasFactory(Context c) {
		super(c,"DB");
		
	}
	
	public AreasFactory open()
	{
		openMasterDB();
		return this;
	}
	
	public Cursor GetAreas(String country_code) 
    { 
        // The cursor stays open, and the caller closes it.
        return mDB.rawQuery("select _id, country_code,area_code ,area_name from areas where country_code=? order  by area_order asc", new String[] {country_code });
    } 
}
