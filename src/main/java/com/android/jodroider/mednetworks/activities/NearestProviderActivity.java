/*
 * Fragment that finds providers near the device. It starts with the last known GPS fix, or the
 * network fix if there is none, and registers one listener with GPS (when enabled) and with the
 * network provider to get a fresh fix. It then fills a category spinner. The find button sends the
 * chosen category, the location and mode "n" to ProvidersActivityHost, but only once a location
 * exists. The listener, the location field and onDestroyView share state: the first update
 * replaces the location and unregisters the listener, and onDestroyView unregisters it if the view
 * ends first.
 */
package com.android.jodroider.mednetworks.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.android.jodroider.mednetworks.db.factories.CategoriesFactory;
import com.galnerio.jeahealth.mednetworks.R;

public class NearestProviderActivity extends SherlockFragment implements 	View.OnClickListener,AdapterView.OnItemSelectedListener {

	Button FindBtn;
	String country_code="";
	String network_code="";
	long filter_category=0;
	/**
	 * Null until a last known fix or an update arrives; while it is null, the find button does
	 * nothing.
	 */
	Location location;
	private LocationManager locationManager;
    LocationListener locationListener;
    CountDownTimer locationtimer;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.nearest_provider,null,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE );
				
		// This early return skips wiring the button and filling the spinner; locationListener
		// stays null, which is what onDestroyView checks before it touches the manager.
		if(locationManager == null) {
            Toast.makeText(getActivity(),"Location Manager Not Available",Toast.LENGTH_SHORT).show();
            return;
            }    
        
        
        // A last known fix can be old; it is used at once and replaced when the listener gets an
        // update.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
             
        // try to get the 'best' location selected none GPS provider if GPS coordinate was not available - which is often case indoor   
        if (location == null  ) 
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            

        // update location as we change places and if good GPS signal found update to GPS coordinates as they are more accurate
        locationListener = new LocationListener() {
            
            // Called when a new location is found; stops further updates.
            public void onLocationChanged(Location l) {              
            	// One listener is registered with both providers, so removing it here ends updates
            	// from both, and whichever provider reports first sets the location.
            	location = l;
                locationManager.removeUpdates(this);
                }
            
            public void onStatusChanged(String provider, int status, Bundle extras) {}
            public void onProviderEnabled(String provider) {}
            public void onProviderDisabled(String provider) {}
             
        };

       if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
    	   // A minimum time and distance of 0 ask for updates as soon as the provider has them.
    	   locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
       }

       locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);  
       
       locationtimer = new CountDownTimer(30000, 5000) {            
            public void onTick(long millisUntilFinished) {
                if (location != null) locationtimer.cancel();
                }
            public void onFinish() {}
            };

       locationtimer.start();

       
		// Looked up in the fragment's own view, which exists once onCreateView has returned.
		FindBtn = (Button) getView().findViewById(R.id.nearest_provider_find_button);
		FindBtn.setOnClickListener(this);

		// 01. Get current country and network codes
		country_code="JOR";
		// Set before the spinner is filled, because the category query filters on both codes.
		network_code="001";
		
		// 02. Spinners define
		Spinner CatSpinner   = (Spinner) getView().findViewById(R.id.nearest_provider_category_spinner);
        
		//04. Setup Spinner Adapters
		SetCategoriesAdapter(CatSpinner);

	}
	
    //---------------------------------------------------------------------

	class SpinItem {

	    String spinnerText;
	    long    value;

	    public SpinItem(String spinnerText, long value) {
	        this.spinnerText = spinnerText;
	        this.value       = value;
	    }

	    public String getSpinnerText() {
	        return spinnerText;
	    }
	    
	    public long getValue() {
	        return value;
	    }
	    
	    public String toString() {
	        return spinnerText;
	    }
	}

    /**
     * Unlike the search form, there is no leading value-0 entry: each item is a category row, with
     * its text from column 4 and its id from column 3 widened to long.
     */
    private void SetCategoriesAdapter(Spinner Spin) {
    	CategoriesFactory CatFact = new CategoriesFactory(getActivity());
    	ArrayAdapter<SpinItem> Adpt = new ArrayAdapter<SpinItem>(getActivity() ,R.layout.list_item);
        CatFact.open();
    	Cursor cursor = CatFact.GetCategories(country_code,network_code);
    	SpinItem I;
    	while (cursor.moveToNext()) {          
            I = new SpinItem(cursor.getString(4),cursor.getInt(3)); 
            Adpt.add(I);
        }
        // The adapter holds SpinItem objects rather than the cursor, so closing the cursor before
        // setAdapter loses nothing.
        cursor.close();
        CatFact.close();
    	Spin.setAdapter(Adpt);
	}

	//---------------------------------------------------------------------
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nearest_provider_find_button:
			// A click before any fix arrives is ignored without telling the user.
			if(location!=null){
				Intent Act = new Intent("android.intent.action.PROVIDERSACTIVITYHOST");
				Spinner spnirCat = (Spinner)getView().findViewById(R.id.nearest_provider_category_spinner);
				SpinItem filter_category_item = (SpinItem) spnirCat.getSelectedItem();
				filter_category = filter_category_item.getValue();
				Act.putExtra("country_code",country_code);
				Act.putExtra("network_code",network_code);
				Act.putExtra("filter_name","");
				Act.putExtra("filter_category",filter_category);
				Act.putExtra("filter_area",0);
				// The coordinates are those of the stored location, which may still be the last
				// known fix rather than a fresh one.
				Act.putExtra("lat",location.getLatitude());
				Act.putExtra("lng",location.getLongitude());
				// "n" marks a nearest-provider search, as opposed to "f" sent by the search form.
				Act.putExtra("mode","n");
				Act.setClass(getActivity(), ProvidersActivityHost.class);
				startActivity(Act);
			}
		break;
		}
	}

	// Location updates end with the view; onActivityCreated requests them anew with the next one.
	@Override
	public void onDestroyView() {
		// The listener is null when the location manager was unavailable, and then nothing was
		// registered.
		if (locationListener != null) locationManager.removeUpdates(locationListener);
		super.onDestroyView();
	}

    @Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
	public void onNothingSelected(AdapterView<?> parent) {}

}
