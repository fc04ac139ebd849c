/*
 * Reads medical networks from the "DB" database. GetNetworksByCountry returns an open cursor for
 * listing. The two GetNetwork overloads look up a single row, by _id or by the country and network
 * code pair, copy it into a NetworkEntity and return null when no row matches. SetupFactory uses
 * the code-pair overload to resolve the stored default network.
 */
package com.android.jodroider.mednetworks.db.factories;

import android.content.Context;
import android.database.Cursor;

import com.android.jodroider.mednetworks.db.entities.NetworkEntity;

public class NetworksFactory extends SuperFactory{
	public NetworksFactory(Context c) {
		super(c,"DB");
		
	}
	
	public NetworksFactory open()
	{
		openMasterDB();
		return this;
	}
	
	public Cursor GetNetworksByCountry(String country_code) 
    { 
        // The returned cursor stays open for the caller to close.
        return mDB.rawQuery("select _id, country_code,network_code ,network_name from networks where country_code=?", new String[] {country_code });
    }
	
	public NetworkEntity GetNetwork(Long id)
	{
		NetworkEntity E=null;
		Cursor cr=mDB.query("networks", new String[] { "_id","country_code", "network_code","network_name" }, "_id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		// E stays null when no row has this _id.
		cr.moveToFirst();
		if (cr.moveToFirst()) {
			E=new NetworkEntity();
			E._id=cr.getLong(cr.getColumnIndex("_id"));
			E.country_code=cr.getString(cr.getColumnIndex("country_code"));
			E.network_code=cr.getString(cr.getColumnIndex("network_code"));
			E.network_name=cr.getString(cr.getColumnIndex("network_name"));
		}
		cr.close();
		return E;
	}
	
	public NetworkEntity GetNetwork(String country_code,String network_code)
	{
		NetworkEntity E=null;
		// Any exception is caught, so a failed query yields null, or the entity as far as it was
		// filled.
		try {
			Cursor cr=mDB.query("networks", new String[] { "_id","country_code", "network_code","network_name" }, "country_code=? and network_code=?",
					new String[] { country_code,network_code }, null, null, null);
					cr.moveToFirst();
					if (cr.moveToFirst()) {
						E=new NetworkEntity();
						E._id=cr.getLong(cr.getColumnIndex("_id"));
						E.country_code=cr.getString(cr.getColumnIndex("country_code"));
						E.network_code=cr.getString(cr.getColumnIndex("network_code"));
						E.network_name=cr.getString(cr.getColumnIndex("network_name"));
					}
					cr.close();
		} catch (Exception ex) {
		}
		return E;
	}
}
