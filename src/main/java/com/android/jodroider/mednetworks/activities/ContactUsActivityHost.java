/*
 * Activity that hosts the contact-us fragment full screen under a light themed action bar with up
 * navigation, title and subtitle.
 */
package com.android.jodroider.mednetworks.activities;

import android.os.Bundle;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public class ContactUsActivityHost extends SherlockFragmentActivity {
	
	ActionBar Bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so the action bar and window are built
		// with it.
		setTheme(R.style.Theme_Sherlock_Light);
		super.onCreate(savedInstanceState);
		Bar = getSupportActionBar();
		Bar.setDisplayHomeAsUpEnabled(true);
		Bar.setTitle(com.galnerio.jeahealth.mednetworks.R.string.Main_Title);
		Bar.setSubtitle(com.galnerio.jeahealth.mednetworks.R.string.Sub_Title);        
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            ContactUsActivity details = new ContactUsActivity();
            details.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commit();
        }
	}

}
