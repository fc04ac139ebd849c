/*
 * Fragment that shows one provider's details. It reads the provider id, country code and network
 * code from its arguments, loads the provider through ProvidersFactory and copies the entity's
 * fields into the text views. Arguments have to be set before the fragment reaches
 * onActivityCreated. If no provider matches, the views keep whatever the layout gives them.
 */
package com.android.jodroider.mednetworks.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.android.jodroider.mednetworks.db.entities.ProviderEntity;
import com.android.jodroider.mednetworks.db.factories.ProvidersFactory;
import com.galnerio.jeahealth.mednetworks.R;

public class ProviderDetailsActivity extends SherlockFragment {

	ProviderEntity E;
	
	String country_code="";
	String network_code="";
	long id=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.provider_details,null,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		country_code = getArguments().getString("country_code");
		network_code = getArguments().getString("network_code");
		// A missing id reads as 0.
		id			 = getArguments().getLong("id",0);

		ProvidersFactory Fact = new ProvidersFactory(getActivity());
		Fact.open();
		// The lookup uses only the id; the country and network codes take no part in it.
		E = Fact.GetProvider(id);
		
		// With no match, no view is touched, but the factory is still closed below.
		if(E != null){

			TextView name_arabic = (TextView) getView().findViewById(R.id.provider_details_name_arabic_textview);
			TextView name_english = (TextView) getView().findViewById(R.id.provider_details_name_english_textview);
			TextView address_arabic = (TextView) getView().findViewById(R.id.provider_details_address_arabic_textview);
			TextView mobile_number = (TextView) getView().findViewById(R.id.provider_details_mobile_number_textview);
			TextView telephone_number = (TextView) getView().findViewById(R.id.provider_details_telephone_number_textview);
			TextView area_name = (TextView) getView().findViewById(R.id.provider_details_area_name_textview);
			TextView category_name = (TextView) getView().findViewById(R.id.provider_details_category_name_textview);

			name_arabic.setText(E.name_arabic);
			name_english.setText(E.name_english);
			address_arabic.setText(E.address_arabic);
			mobile_number.setText(E.mobile_number);
			telephone_number.setText(E.telephone_number);
			area_name.setText(E.area_name);
			category_name.setText(E.category_name);
		}

		// The factory is closed after the fields are copied, whether or not a provider was found.
		Fact.close();
	}
}
