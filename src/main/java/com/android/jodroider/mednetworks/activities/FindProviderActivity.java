/*
 * Search form fragment for providers. When the activity is created, it wires its buttons, runs the
 * provider database update, then fills the area and category spinners and the name auto-complete
 * from the local database. A search, started by the find button or the keyboard's search action,
 * reads the typed name and the selected spinner items and sends them as extras to
 * ProvidersActivityHost with mode "f". The country and network codes are set in onActivityCreated
 * before any adapter is built, because every query below filters on them. The contact-us button
 * opens ContactUsActivityHost.
 */
package com.android.jodroider.mednetworks.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.android.jodroider.mednetworks.db.factories.AreasFactory;
import com.android.jodroider.mednetworks.db.factories.CategoriesFactory;
import com.android.jodroider.mednetworks.db.factories.ProvidersFactory;
import com.galnerio.jeahealth.mednetworks.R;

public class FindProviderActivity extends	SherlockFragment									 
														implements 	View.OnClickListener,
																	AdapterView.OnItemSelectedListener {
	
	Button FindBtn;
	Button ClearBtn;
	Button ContactUs;
	/**
	 * Created and closed inside SetNamesAdapter, so it is not open outside that method.
	 */
	ProvidersFactory Fact;
	String country_code="";
	String network_code="";
	/**
	 * Filled from the selected SpinItem in PerformSearch; a value of 0 comes from the leading
	 * entry each spinner adapter inserts.
	 */
	long filter_category=0;
	long filter_area   = 0;
	String filter_name="";
	int FirstTime;
	AutoCompleteTextView txt;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up through the host activity, which works because the fragment's view
		// is attached by the time onActivityCreated runs.
		FindBtn = (Button) getActivity().findViewById(R.id.find_provider_find_button);
		FindBtn.setOnClickListener(this);

		ClearBtn = (Button) getActivity().findViewById(R.id.find_provider_clear_text);
		ClearBtn.setOnClickListener(this);

		ContactUs = (Button) getActivity().findViewById(R.id.find_provider_contact_us_button);
		ContactUs.setOnClickListener(this);

		// 01. Get current country and network codes
		country_code="JOR";
		// These must be set before the adapters below, which pass them to each query.
		network_code="001";
		
		// 02. Spinners define
		Spinner AreasSpinner = (Spinner) getActivity().findViewById(R.id.find_provider_area_spinner); 
		Spinner CatSpinner   = (Spinner) getActivity().findViewById(R.id.find_provider_category_spinner);
		txt =(AutoCompleteTextView) getActivity().findViewById(R.id.find_provider_name_edittext);
		
		CatSpinner.setOnItemSelectedListener(this);
		FirstTime = 0;

		//03. Updating all providers
		ProvidersFactory f = new ProvidersFactory(getActivity());
		f.open();
		// The update runs to completion before any adapter is built, so the spinners and names are
		// read after it.
		f.UpdateProvidersDatabase();
		f.close();
		
		//04. Setup Spinner Adapters
		SetAreasAdapter		(AreasSpinner);
		// Areas are filtered by country only; categories by both country and network.
		SetCategoriesAdapter(CatSpinner   );
		
		//05. Setup Names Adapter
		FirstTime = 1;
		SetNamesAdapter();
		
		// The keyboard's search action runs the same search as the find button; returning false
		// for other actions leaves them to the default handling.
		txt.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
	   	      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	   	    	  PerformSearch();
	   	    	  handled = true;
	   	      }
	   	      return handled;
	   	    }
	   	});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the fragment manager attaches the returned view to the
		// container.
		return inflater.inflate(R.layout.find_provider,null,false);
	}
	
	//---------------------------------------------------------------------

	class SpinItem {

	    /**
	     * Spinner entry pairing display text with a numeric id; the ArrayAdapter shows toString(),
	     * so the user sees the text and PerformSearch sends value.
	     */
	    String spinnerText;
	    int    value;

	    public SpinItem(String spinnerText, int value) {

	        this.spinnerText = spinnerText;
	        this.value       = value;
	    }

	    public String getSpinnerText() {
	        return spinnerText;
	    }
	    
	    public int getValue() {
	        return value;
	    }

	    public String toString() {
	        return spinnerText;
	    }
	}

	//---------------------------------------------------------------------
	
    private void SetAreasAdapter(Spinner Spin) {
		// Builds the area list as a value-0 entry at position 0 followed by one entry per cursor
		// row, taking the text from column 3 and the id from column 2; two area rows give three
		// entries, and keeping the first gives filter_area 0.
		AreasFactory AreasFact = new AreasFactory(getActivity());
    	ArrayAdapter<SpinItem> Adpt = new ArrayAdapter<SpinItem>(getActivity() ,R.layout.list_item);
        AreasFact.open();
    	Cursor cursor = AreasFact.GetAreas(country_code);
    	SpinItem I;
    	SpinItem N = new SpinItem("البحث في جميع المناطق",0); 
    	Adpt.insert(N,0);
    	while (cursor.moveToNext()) {          
            // Column indices are positional, so a change in the query's column order changes what
            // is shown and sent.
            I = new SpinItem(cursor.getString(3),cursor.getInt(2)); 
            Adpt.add(I);
        }
    	Spin.setAdapter(Adpt);     
        // The adapter holds SpinItem objects rather than the cursor, so the cursor and the factory
        // can close once the list is built.
        cursor.close();
        AreasFact.close();
	}

    /**
     * Same shape as the areas list, but filtered by country and network and reading the text from
     * column 4 and the id from column 3.
     */
    private void SetCategoriesAdapter(Spinner Spin) {
    	CategoriesFactory CatFact = new CategoriesFactory(getActivity());
    	ArrayAdapter<SpinItem> Adpt = new ArrayAdapter<SpinItem>(getActivity() ,R.layout.list_item);
    	Adpt.clear();
        CatFact.open();
    	Cursor cursor = CatFact.GetCategories(country_code,network_code);
    	SpinItem I;
    	
    	SpinItem N = new SpinItem("البحث في جميع التخصصات",0); 
    	Adpt.insert(N,0);
    	
    	while (cursor.moveToNext()) {          
            I = new SpinItem(cursor.getString(4),cursor.getInt(3)); 
            Adpt.add(I);
    	}
    	Spin.setAdapter(Adpt);     
        cursor.close();
        CatFact.close();
	}

    /**
     * The adapter keeps the names array returned by the factory, so the factory can close right
     * after.
     */
    private void SetNamesAdapter(){
    	
    	Fact = new ProvidersFactory(getActivity());
        Fact.open();
    		
		String[] names = Fact.GetProviderNames(country_code,network_code);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item, names); 
		
		txt.setAdapter(adapter);
		
		
		Fact.close();
    }
    
	//---------------------------------------------------------------------

    @Override
	public void onNothingSelected(AdapterView<?> parent) {}
	
    @Override
	public void onClick(View view) {
		// All three buttons share this listener, set in onActivityCreated.
		switch (view.getId()) {
		case R.id.find_provider_clear_text:
			// Only the name text is cleared; both spinner selections stay as they are.
			txt.setText("");
			break;
		case R.id.find_provider_find_button:
			PerformSearch();
			break;
		case R.id.find_provider_contact_us_button:
			Intent intent = new Intent();
	        intent.setClass(getActivity(), ContactUsActivityHost.class);
	        Log.v("xxxx", "zzzzzz");
	        startActivity(intent);
		break;
		}
	}

    @Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }
    
    //---------------------------------------------------------------------
    
    private void PerformSearch(){
    	// Although created with an action string, the intent becomes explicit once setClass is
    	// called below, so it always starts ProvidersActivityHost.
    	Intent Act = new Intent("android.intent.action.PROVIDERSACTIVITYHOST");
		
    	TextView txt = (TextView)getActivity().findViewById(R.id.find_provider_name_edittext);
    	filter_name = txt.getText().toString();

		Spinner spnirArea = (Spinner)getActivity().findViewById(R.id.find_provider_area_spinner);
		// Never null here, because each spinner adapter holds at least the leading value-0 entry,
		// which a spinner selects by default.
		SpinItem filter_area_item = (SpinItem) spnirArea.getSelectedItem();
		// The int id is widened to long and stored in the extras as a long; area id 7 is sent as
		// 7L.
		filter_area = filter_area_item.getValue();

		Spinner spnirCat = (Spinner)getActivity().findViewById(R.id.find_provider_category_spinner);
		SpinItem filter_category_item = (SpinItem) spnirCat.getSelectedItem();
		filter_category = filter_category_item.getValue();
		
		// "f" marks a form search; the nearest-provider screen sends "n" to the same host instead.
		Act.putExtra("mode","f"); 
		Act.putExtra("country_code",country_code);
		Act.putExtra("network_code",network_code);
		Act.putExtra("filter_name",filter_name);
		Act.putExtra("filter_category",filter_category);
		Act.putExtra("filter_area",filter_area);

		Act.setClass(getActivity(), ProvidersActivityHost.class);
		startActivity(Act);
    }

}
