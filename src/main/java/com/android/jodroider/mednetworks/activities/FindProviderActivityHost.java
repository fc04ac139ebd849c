/*
 * Sets the Sherlock light theme, the titles and tab navigation, then adds three tabs whose
 * listeners each swap one fragment instance into the content area. Only the Favorites list gets
 * arguments, built from the launching intent's codes.
 */
package com.android.jodroider.mednetworks.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The find screen: Find, Nearest and Favorites tabs, each showing its fragment in
 * android.R.id.content while selected.
 */
public class FindProviderActivityHost extends SherlockFragmentActivity {

	ActionBar Bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies when the window and action bar
		// are built.
		setTheme(R.style.Theme_Sherlock_Light);
		super.onCreate(savedInstanceState);
		Bar = getSupportActionBar();
		Bar.setTitle(com.galnerio.jeahealth.mednetworks.R.string.Main_Title);
		Bar.setSubtitle(com.galnerio.jeahealth.mednetworks.R.string.Sub_Title);
		Bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		ProvidersActivity favorites = new ProvidersActivity();
		Bundle args = new Bundle();
		args.putString("mode", "v");
		// getStringExtra gives null for a missing extra, so the list would then receive null
		// codes.
		args.putString("country_code", getIntent().getStringExtra("country_code"));
		args.putString("network_code", getIntent().getStringExtra("network_code"));
		favorites.setArguments(args);

		// The order of these calls fixes the navigation indexes 0, 1 and 2 that
		// setSelectedNavigationItem picks in the tests.
		AddTab("Find", new FindProviderActivity());
		AddTab("Nearest", new NearestProviderActivity());
		AddTab("Favorites", favorites);
	}

	private void AddTab(String text, final Fragment fragment) {
		Bar.addTab(Bar.newTab().setText(text).setTabListener(new ActionBar.TabListener() {
			public void onTabSelected(Tab tab, FragmentTransaction ft) {
				// The same fragment object is put back on every selection, so each tab's fragment
				// is built once per activity and reused across tab switches.
				ft.replace(android.R.id.content, fragment);
			}

			// Nothing to undo here, because the next selected tab's replace removes this fragment.
			public void onTabUnselected(Tab tab, FragmentTransaction ft) {}

			public void onTabReselected(Tab tab, FragmentTransaction ft) {}
		}));
	}

}
