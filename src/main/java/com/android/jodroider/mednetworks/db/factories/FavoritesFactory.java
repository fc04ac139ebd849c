/*
 * Stores favorite providers per country and network in the separate "FavDB" database. Insert adds
 * a row, Delete removes rows and IsFavorite tests for them, all matching on the same three codes.
 * GetFavorites flattens a network's favorite codes into a quoted, comma-separated string, which
 * ProvidersFactory.GetProviders splits back into bound parameters.
 */
package com.android.jodroider.mednetworks.db.factories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class FavoritesFactory extends SuperFactory{
	public FavoritesFactory(Context c) {
		super(c,"FavDB");
		
	}
	
	public FavoritesFactory open()
	{
		openMasterDB();
		return this;
	}
	
	public String GetFavorites(String country_code,String network_code) 
    { 
        Cursor cr = mDB.rawQuery("select f._id, f.country_code,f.network_code,f.provider_code from favorites as f where country_code=? and network_code=?", new String[] {country_code,network_code });
        String ret="";
        while (cr.moveToNext())
        	ret+="'" +String.valueOf(cr.getInt(3))+"',";
        if (!ret.equals(""))
        	ret=ret.substring(0,ret.length()-1);
        cr.close();
        return ret;
    } 
	
	public long Insert(String country_code,String network_code,String provider_code) 
    { 
		ContentValues cv = new ContentValues(); 
		cv.put("country_code", country_code); 
		cv.put("network_code", network_code); 
		cv.put("provider_code", provider_code); 
        // Returns the new row id from SQLiteDatabase.insert, or -1 on failure; no check for an
        // identical existing row is made here.
        return mDB.insert("favorites",null, cv);
    } 
	
	public long Delete(String country_code,String network_code,String provider_code) 
    { 
        // Returns the number of rows deleted, so duplicate rows for the same three codes all go at
        // once.
        return mDB.delete("favorites","country_code=? and network_code=? and provider_code=?", new String[] {country_code,network_code,provider_code });
    }
	
	public boolean IsFavorite(String country_code,String network_code,String provider_code) 
    { 
        Cursor cr = mDB.rawQuery("select f._id, f.country_code,f.network_code,f.provider_code from favorites as f where country_code=? and network_code=? and provider_code=?", new String[] {country_code,network_code,provider_code });
        // True when at least one matching row exists, so duplicates do not change the answer.
        boolean ret=cr.getCount()>0;
        cr.close();
        return ret;
    }  
}
