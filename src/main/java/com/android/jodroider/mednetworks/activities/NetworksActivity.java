/*
 * Launch screen for choosing a network. If the setup store already holds a default network, it
 * opens the find-provider screen with that network's codes at once. Otherwise it lists the
 * networks for "JOR" and, on a tap, saves the chosen one as the default before opening the same
 * screen. Fact is created with the activity, opened in GetDataAdapter and closed in onDestroy, so
 * its cursor stays readable while the list is shown.
 */
package com.android.jodroider.mednetworks.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.android.jodroider.mednetworks.db.entities.NetworkEntity;
import com.android.jodroider.mednetworks.db.factories.NetworksFactory;
import com.android.jodroider.mednetworks.db.factories.SetupFactory;
import com.galnerio.jeahealth.mednetworks.R;

public class NetworksActivity extends SherlockListActivity {

	/**
	 * Kept open for the activity's lifetime, because the CursorAdapter reads rows from its cursor
	 * as the list scrolls.
	 */
	NetworksFactory Fact = new NetworksFactory(this);
	ListView lv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		SetupFactory S = new SetupFactory(this);
		S.open();
		NetworkEntity Default = S.GetDefaultNetwork();
		S.close();
		
		if(Default == null){
			
			GetDataAdapter();
			
			lv = (ListView) findViewById(android.R.id.list);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position ,long id) {
					// A CursorAdapter returns the row's _id column as the item id, so this is the
					// network's row id.
					Long lv_id = lv.getItemIdAtPosition(position);
					
					NetworkEntity E = Fact.GetNetwork(lv_id);
					
					if(E!=null){
						SetupFactory F = new SetupFactory(NetworksActivity.this);
						F.open();
						// Once it is saved, later launches take the default branch and skip the
						// list.
						F.UpdateDefaultNetwork(E.country_code,E.network_code);
						F.close();
						ShowFindProviderActivity(E.country_code,E.network_code);
					}
				}
			});
			
		}else{
			// This activity is not finished, so going back returns to it with no list adapter set.
			ShowFindProviderActivity(Default.country_code,Default.network_code);
		}

	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Fact.close();
    }

    private void GetDataAdapter(){
    	
    	Fact.open();

    	Cursor cr = Fact.GetNetworksByCountry("JOR");
		
		setListAdapter(new CurAdapter(this,cr));
    }
        
	public class CurAdapter extends CursorAdapter{
		private LayoutInflater mInflater;
		
		public CurAdapter(Context context, Cursor c) {
			super(context, c);
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The column is looked up by name, so it does not depend on the query's column order.
		 */
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			((TextView) view.findViewById(R.id.provider_list_view_name)).setText(cursor.getString(cursor.getColumnIndex("network_name")));
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return mInflater.inflate(R.layout.provider_list_view, null);
		}
	}
	
	// ---------------------------------------------------------
	
	private void ShowFindProviderActivity(String country_code, String network_code) {
		// The target is resolved from the action string alone, since no class is set on this
		// intent.
		Intent Act = new Intent("android.intent.action.FINDPROVIDERACTIVITY");
		Act.putExtra("country_code",country_code); 
		Act.putExtra("network_code",network_code); 
		startActivity(Act);
	}
	
}
