/*
 * Shows an Up button and the titles, then adds a ProvidersActivity list to the content area with
 * the launching intent's extras as its arguments, so the caller's mode and filters decide what it
 * lists.
 */
package com.android.jodroider.mednetworks.activities;

import android.os.Bundle;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Hosts the providers list; the intent's extras (mode and filters) become its arguments.
 */
public class ProvidersActivityHost extends SherlockFragmentActivity {

	ActionBar Bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Sherlock_Light);
		super.onCreate(savedInstanceState);
		Bar = getSupportActionBar();
		Bar.setDisplayHomeAsUpEnabled(true);
		Bar.setTitle(com.galnerio.jeahealth.mednetworks.R.string.Main_Title);
		Bar.setSubtitle(com.galnerio.jeahealth.mednetworks.R.string.Sub_Title);
		// On recreation the fragment manager restores the earlier list, so adding another would
		// stack a second copy over it.
		if (savedInstanceState == null) {
			ProvidersActivity list = new ProvidersActivity();
			list.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		}
	}

}
