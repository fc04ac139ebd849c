/*
 * Fragment that only inflates the contact_us layout; it reads no arguments and keeps no state, so
 * a host just adds it to a container and the layout does the rest.
 */
package com.android.jodroider.mednetworks.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.galnerio.jeahealth.mednetworks.R;

public class ContactUsActivity	extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.contact_us,null,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
