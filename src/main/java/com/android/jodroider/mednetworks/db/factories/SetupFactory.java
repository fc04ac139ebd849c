/*
 * Keeps the default country and network in the setup table of "DB". UpdateDefaultNetwork
 * overwrites the two codes. GetDefaultNetwork reads them back and resolves them to a full
 * NetworkEntity through a NetworksFactory it opens and closes itself. It returns null when setup
 * is empty or no network matches.
 */
package com.android.jodroider.mednetworks.db.factories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.android.jodroider.mednetworks.db.entities.NetworkEntity;

public class SetupFactory extends SuperFactory{
	public SetupFactory(Context c) {
		super(c,"DB");
		
	}
	
	public SetupFactory open()
	{
		openMasterDB();
		return this;
	}
	
	public void UpdateDefaultNetwork(String country_code,String network_code)
	{
		ContentValues cv = new ContentValues(); 
		cv.put("default_country_code", country_code); 
		cv.put("default_network_code", network_code); 
		// A null where clause updates every setup row; with no rows, nothing is stored.
		mDB.update("setup", cv,null,null);
	}
	
	public NetworkEntity GetDefaultNetwork()
	{
		NetworkEntity E=null;
		Cursor cr=mDB.query("setup", new String[] { "_id","default_country_code", "default_network_code" }, null,
				null, null, null, null);
		cr.moveToFirst();
		if (cr.moveToFirst()) {
			// A second factory is opened only for this lookup and closed right after.
			NetworksFactory F=new NetworksFactory(mContext);
			F.open();
			E=F.GetNetwork(cr.getString(cr.getColumnIndex("default_country_code")),cr.getString(cr.getColumnIndex("default_network_code")));
			F.close();
		}
		cr.close();
		return E;
	}
}
