/*
 * Shows one provider's details screen and an action bar with map, favorite toggle, add-contact and
 * call actions. onCreate reads the "id", "country_code" and "network_code" extras, loads the
 * provider into E through ProvidersFactory and caches its favorite state before adding the details
 * fragment. onCreateOptionsMenu reloads E and builds the items, and onOptionsItemSelected picks
 * the action by the item title. IsFavorite is shared by the menu icons and the confirm dialog,
 * which writes through FavoritesFactory and re-queries before changing the icon.
 * IsFavoriteProvider reads E.provider_code, so E must be loaded before it runs.
 */
package com.android.jodroider.mednetworks.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.jodroider.mednetworks.db.entities.ProviderEntity;
import com.android.jodroider.mednetworks.db.factories.FavoritesFactory;
import com.android.jodroider.mednetworks.db.factories.ProvidersFactory;

public class ProviderDetailsActivityHost extends SherlockFragmentActivity
{
	
	ActionBar  Bar;
	/**
	 * Provider row loaded by id; every menu action and IsFavoriteProvider read its fields.
	 */
	ProviderEntity E;
	String country_code="";
	String network_code="";
	/**
	 * Cached favorite flag, refreshed before the confirm dialog opens and again after each insert
	 * or delete.
	 */
	boolean IsFavorite=false;
	long id=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so the Sherlock action bar is built with the
		// light theme.
		setTheme(R.style.Theme_Sherlock_Light);

		super.onCreate(savedInstanceState);
		
		Bar = getSupportActionBar();
		Bar.setDisplayHomeAsUpEnabled(true);
		Bar.setTitle(com.galnerio.jeahealth.mednetworks.R.string.Main_Title);
		Bar.setSubtitle(com.galnerio.jeahealth.mednetworks.R.string.Sub_Title);

		ProvidersFactory Fact=new ProvidersFactory(this);
		Fact.open();
		id= getIntent().getLongExtra("id", 0);
		country_code=getIntent().getStringExtra("country_code");
		network_code=getIntent().getStringExtra("network_code");
		// E has to be set before IsFavoriteProvider runs on the next line, because that method
		// reads E.provider_code.
		E=Fact.GetProvider(id);
		Fact.close();
		IsFavoriteProvider();
		// Only on first creation: after a restore the fragment manager brings back the existing
		// fragment, so adding here again would stack a second copy.
		if(savedInstanceState==null)
		{
			ProviderDetailsActivity details=new ProviderDetailsActivity();
			// The fragment gets the same extras, so it shows the same provider id, country and
			// network.
			details.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commit();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The provider is reloaded from the "id" extra each time the menu is built.
		ProvidersFactory Fact=new ProvidersFactory(this);
		Fact.open();
		id= getIntent().getLongExtra("id", 0);
		E=Fact.GetProvider(id);
		Fact.close();
		
		if(E != null)
		{
			// The Map item appears only when both coordinates are nonzero; a provider at latitude
			// 31.5 and longitude 0 gets no Map item.
			if((E.location_latitude != 0) && (E.location_longitude != 0))
				menu.add("Map").setTitle("Map").setIcon(com.galnerio.jeahealth.mednetworks.R.drawable.provider_map).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
			
		// The icon follows the cached state: a provider that is already a favorite shows the
		// remove icon.
		if(IsFavorite)
			menu.add("Favorite").setTitle("Favorite").setIcon(com.galnerio.jeahealth.mednetworks.R.drawable.remove_favorite).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		else 
			menu.add("Favorite").setTitle("Favorite").setIcon(com.galnerio.jeahealth.mednetworks.R.drawable.add_favorite).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add("Contact").setTitle("Contact").setIcon(com.galnerio.jeahealth.mednetworks.R.drawable.add_contact).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add("Call").setTitle("Call").setIcon(com.galnerio.jeahealth.mednetworks.R.drawable.call_provider).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Any title not matched below, such as the home-up arrow, finishes the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getTitle()=="Call")
		{
			// With both numbers present the user picks one from a dialog; otherwise the mobile
			// number is dialed, or the telephone number when mobile is empty, e.g. mobile "" and
			// telephone "0612" gives "tel:0612".
			if (!E.mobile_number.equals("") && !E.telephone_number.equals(""))
			{
				final CharSequence[] items = {E.mobile_number, E.telephone_number };
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Call Options");
		    	builder.setItems(items, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int item)
	    		{
	    			final String  num = "tel:" + items[item].toString();
		    	       Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(num));
		    	       startActivity(intent);
		    		}
		    	});
		    	
		    	final AlertDialog alert = builder.create();
				alert.show(); 
			}
			else
			{
				String num="";
				if(E.mobile_number.equals(""))
					num="tel:" + E.telephone_number;
				else 
					num="tel:" + E.mobile_number;
				
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse(num));
				startActivity(callIntent);
			}
			
		}
		else if(item.getTitle()=="Favorite")
		 {
			
			 // The state is read again just before asking, so the answer acts on the stored value
			 // rather than on the one cached when the menu was built.
			 IsFavoriteProvider();
			
			 AlertDialog.Builder favbuilder = new AlertDialog.Builder(this);
			 favbuilder.setMessage("Are you sure?")
			        .setCancelable(false)
			        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int id) 
			            {
			            	FavoritesFactory F=new FavoritesFactory(ProviderDetailsActivityHost.this);
			            	F.open();
			            	// The Yes answer toggles the row: an existing favorite is deleted, any
			            	// other provider is inserted.
			            	if(IsFavorite)
			            		F.Delete(country_code,network_code, E.provider_code);
			            	else
			            		F.Insert(country_code, network_code, E.provider_code);
							F.close();
							// The icon follows the state stored by the answer.
							IsFavoriteProvider();
							if(IsFavorite)
								item.setIcon(com.galnerio.jeahealth.mednetworks.R.drawable.remove_favorite);
							else
								item.setIcon(com.galnerio.jeahealth.mednetworks.R.drawable.add_favorite);
			            }
			        })
			        .setNegativeButton("No", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			            }
			        });
			 AlertDialog favalert = favbuilder.create();
			 favalert.show();
		 }
		else if(item.getTitle()=="Contact")
		{
		
			// Opens the contacts insert screen prefilled with name and both numbers; the user
			// saves or discards it there.
			Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
			intent.putExtra(ContactsContract.Intents.Insert.NAME, E.name_english);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, E.telephone_number);
			intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, E.mobile_number);
			
			startActivity(intent);

		}
		else if(item.getTitle()=="Map") 
		{
				// The extras use the same keys that ProviderMapActivity reads, and the coordinates
				// are sent as degrees in doubles.
				Intent map_intent=new Intent("android.intent.action.PROVIDERMAPACTIVITY");
				map_intent.putExtra("lat", E.location_latitude);
				map_intent.putExtra("lng", E.location_longitude);
				map_intent.putExtra("provider_name", E.name_arabic);
				map_intent.putExtra("provider_category", E.category_name);
				startActivity(map_intent);
		}
		else 
			finish();
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Opens and closes a FavoritesFactory of its own for each check and stores the result in
	 * IsFavorite.
	 */
	public void IsFavoriteProvider()
	 {
		 FavoritesFactory Fav=new FavoritesFactory(this);
			Fav.open();
			
			IsFavorite=Fav.IsFavorite(country_code, network_code, E.provider_code);
			
			Fav.close();
	 }
	
}
