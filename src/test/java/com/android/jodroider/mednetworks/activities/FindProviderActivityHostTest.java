/*
 * Exercises the find screen under Robolectric. Each test builds FindProviderActivityHost from the
 * intent the launcher sends (the action plus codes JOR and 001), selects a tab by index, and idles
 * the main looper so that the tab's fragment has views. Results are read back as started intents,
 * spinner and adapter contents, registered location listeners and list rows.
 */
package com.android.jodroider.mednetworks.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.android.jodroider.mednetworks.db.factories.FavoritesFactory;
import com.galnerio.jeahealth.mednetworks.R;

/** Jobs 3, 5, 6 and 11: the find screen's tabs, opened as the launcher opens them. */
@RunWith(RobolectricTestRunner.class)
public class FindProviderActivityHostTest {

	/**
	 * Every call builds a fresh activity, so a later call in the same test sees whatever the
	 * database holds by then.
	 */
	private FindProviderActivityHost open(int tab) {
		Intent intent = new Intent("android.intent.action.FINDPROVIDERACTIVITY");
		intent.putExtra("country_code", "JOR");
		intent.putExtra("network_code", "001");
		FindProviderActivityHost host = Robolectric.buildActivity(FindProviderActivityHost.class, intent).setup().get();
		host.getSupportActionBar().setSelectedNavigationItem(tab);
		// Selecting a tab commits a fragment transaction that runs only when the main looper is
		// idled; without this, findViewById would miss the tab's views.
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}

	@Test
	public void findSendsTheFiltersToTheProvidersList() {
		FindProviderActivityHost host = open(0);
		Spinner areas = (Spinner) host.findViewById(R.id.find_provider_area_spinner);
		Spinner categories = (Spinner) host.findViewById(R.id.find_provider_category_spinner);
		assertEquals("البحث في جميع المناطق", areas.getItemAtPosition(0).toString());
		assertEquals("جبل عمان", areas.getItemAtPosition(1).toString());
		assertEquals("البحث في جميع التخصصات", categories.getItemAtPosition(0).toString());
		assertEquals(7, categories.getCount());
		AutoCompleteTextView name = (AutoCompleteTextView) host.findViewById(R.id.find_provider_name_edittext);
		// The name field is expected to offer 24 suggestions for this network.
		assertEquals(24, name.getAdapter().getCount());

		name.setText("Pharmacy");
		// Position 6 of the seven categories is expected to send category id 18, and the untouched
		// area spinner sends id 0, so a spinner position and the id it sends differ.
		categories.setSelection(6);
		host.findViewById(R.id.find_provider_find_button).performClick();
		Intent search = shadowOf(host).getNextStartedActivity();
		assertEquals(ProvidersActivityHost.class.getName(), search.getComponent().getClassName());
		assertEquals("f", search.getStringExtra("mode"));
		assertEquals("Pharmacy", search.getStringExtra("filter_name"));
		assertEquals(18L, search.getLongExtra("filter_category", -1));
		assertEquals(0L, search.getLongExtra("filter_area", -1));

		host.findViewById(R.id.find_provider_clear_text).performClick();
		assertEquals("", name.getText().toString());
		// The keyboard's search action is expected to start the same search as the Find button,
		// here with the cleared name.
		name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("", shadowOf(host).getNextStartedActivity().getStringExtra("filter_name"));

		host.findViewById(R.id.find_provider_contact_us_button).performClick();
		Intent contact = shadowOf(host).getNextStartedActivity();
		assertEquals(ContactUsActivityHost.class.getName(), contact.getComponent().getClassName());
		// The contact screen is built from the very intent that was started, so its title and text
		// come from that launch.
		ContactUsActivityHost contactUs = Robolectric.buildActivity(ContactUsActivityHost.class, contact).setup().get();
		assertEquals(contactUs.getString(R.string.Main_Title), contactUs.getSupportActionBar().getTitle());
		shadowOf(Looper.getMainLooper()).idle();
		// The text is expected as the first child of the root view of the content fragment.
		ViewGroup page = (ViewGroup) contactUs.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
		TextView shown = (TextView) page.getChildAt(0);
		assertEquals(contactUs.getString(R.string.contact_us_text), shown.getText().toString());
	}

	@Test
	public void nearestSendsTheLocationOnlyWhenKnown() {
		FindProviderActivityHost host = open(1);
		host.findViewById(R.id.nearest_provider_find_button).performClick();
		// No location is known yet, so pressing the button starts nothing.
		assertNull(shadowOf(host).getNextStartedActivity());
		// Leaving the tab stops the location updates that it asked for.
		LocationManager manager = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
		// Opening the Nearest tab registered at least one listener, and switching to Find must
		// remove all of them.
		assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		host.getSupportActionBar().setSelectedNavigationItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

		// Once a network fix is stored, a new host sends it with mode "n" when the button is
		// pressed.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.95);
		here.setLongitude(35.9);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		host = open(1);
		host.findViewById(R.id.nearest_provider_find_button).performClick();
		Intent nearest = shadowOf(host).getNextStartedActivity();
		assertEquals("n", nearest.getStringExtra("mode"));
		assertEquals(31.95, nearest.getDoubleExtra("lat", 0), 0);
		// This test sets no category, so 34 comes from the Nearest tab's own starting selection.
		assertEquals(34L, nearest.getLongExtra("filter_category", -1));
	}

	@Test
	public void favoritesListsTheFavouriteProvidersUnderTheirCategories() {
		// With nothing stored, the Favorites list has no rows.
		ListView empty = (ListView) open(2).findViewById(android.R.id.list);
		assertEquals(0, empty.getAdapter().getCount());

		// The favourites are written through FavoritesFactory with the list's context, and then a
		// new host is opened so that the list reads them.
		FavoritesFactory favorites = new FavoritesFactory(empty.getContext()).open();
		favorites.Insert("JOR", "001", "1528");
		favorites.Insert("JOR", "001", "1523");
		favorites.Insert("JOR", "001", "1530");
		favorites.close();
		ListView list = (ListView) open(2).findViewById(android.R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// American Eye Center (category 34) first, then the two pharmacies under one header.
		assertEquals("مراكز طبية", ProvidersActivityTest.text(list, 0, R.id.separator));
		assertEquals("صيدليات", ProvidersActivityTest.text(list, 1, R.id.separator));
		// The third row shares the pharmacy header, so its separator is hidden and text() returns
		// null.
		assertEquals(null, ProvidersActivityTest.text(list, 2, R.id.separator));
	}
}
