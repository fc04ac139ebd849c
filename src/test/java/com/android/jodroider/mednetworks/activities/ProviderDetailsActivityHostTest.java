/*
 * Exercises the details screen's action bar items and the map they open. Each test first fills the
 * providers table, then opens details for a row id with the JOR and 001 codes. It feeds a RoboMenu
 * through onCreatePanelMenu and picks items by title through onMenuItemSelected, as the system
 * would. Dialog answers are given with button clicks followed by a looper idle, and the outcome is
 * checked in the favourites table, in started intents, or in the stub map's overlays.
 */
package com.android.jodroider.mednetworks.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.android.jodroider.mednetworks.db.factories.FavoritesFactory;
import com.android.jodroider.mednetworks.db.factories.ProvidersFactory;
import com.galnerio.jeahealth.mednetworks.R;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/** Jobs 9 and 10: the details action bar items, and the map that the Map item opens. */
@RunWith(RobolectricTestRunner.class)
public class ProviderDetailsActivityHostTest {

	/**
	 * This is kept so that recreate() can rebuild the activity in the middle of a test.
	 */
	ActivityController<ProviderDetailsActivityHost> controller;
	ProviderDetailsActivityHost host;
	RoboMenu menu;

	@Before
	public void fillProviders() {
		ProvidersFactory providers = new ProvidersFactory(RuntimeEnvironment.getApplication()).open();
		// Every test needs the provider rows, because details are opened by row id.
		providers.UpdateProvidersDatabase();
		providers.close();
	}

	/** Opens the details of the provider with this row id, with its action bar items. */
	private void open(long id) {
		Intent intent = new Intent();
		intent.putExtra("country_code", "JOR");
		intent.putExtra("network_code", "001");
		intent.putExtra("id", id);
		controller = Robolectric.buildActivity(ProviderDetailsActivityHost.class, intent).setup();
		showMenu();
	}

	private void showMenu() {
		// The controller's current activity is read each time, so after recreate() host and menu
		// refer to the new instance.
		host = controller.get();
		menu = new RoboMenu(host);
		host.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
	}

	/**
	 * Returns the last item whose title matches exactly. When none matches it selects nothing and
	 * returns null, which assertNull(select("Map")) relies on.
	 */
	private MenuItem select(String title) {
		MenuItem item = null;
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().equals(title))
				item = menu.getItem(i);
		if (item != null)
			host.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		return item;
	}

	private void answer(int button) {
		// The looper is idled after the click so that work the click posts has finished before the
		// database is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean isFavorite() {
		FavoritesFactory favorites = new FavoritesFactory(host).open();
		// Code 1525 is the provider these tests open as row id 3.
		boolean stored = favorites.IsFavorite("JOR", "001", "1525");
		favorites.close();
		return stored;
	}

	@Test
	public void favoriteFollowsTheAnswerAndItsIconTheStoredState() {
		open(3);
		// Each Favorite tap asks first. The negative answer stores nothing, and each positive
		// answer flips the stored state.
		MenuItem favorite = select("Favorite");
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(isFavorite());

		select("Favorite");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(isFavorite());
		// The icon shows what the next tap does: remove while stored, add once removed.
		assertEquals(R.drawable.remove_favorite, shadowOf(favorite.getIcon()).getCreatedFromResId());

		select("Favorite");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(isFavorite());
		assertEquals(R.drawable.add_favorite, shadowOf(favorite.getIcon()).getCreatedFromResId());

		// After a rotation the answer is still stored under the network's codes.
		controller.recreate();
		showMenu();
		select("Favorite");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(isFavorite());
	}

	@Test
	public void callAndContactUseTheProvidersNumbers() {
		open(3);
		// Row 3 offers no Map item.
		assertNull(select("Map"));
		select("Call");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Row 3 has two numbers, so Call asks which to dial; item 0 is the mobile number.
		shadowOf(ask).clickOnItem(0);
		assertEquals("tel:0790000002", shadowOf(host).getNextStartedActivity().getDataString());

		select("Contact");
		Intent contact = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, contact.getAction());
		// The contact insert carries the landline as PHONE and the mobile as SECONDARY_PHONE.
		assertEquals("Karim Munir Dawood", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("065550001", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		assertEquals("0790000002", contact.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));

		open(1);
		select("Call");
		Intent call = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Row 1 has a single number, so Call dials at once with ACTION_CALL and no dialog.
		assertEquals("tel:064622800", call.getDataString());
	}

	@Test
	public void mapShowsOneMarkerAtTheProvider() {
		open(1);
		select("Map");
		Intent map = shadowOf(host).getNextStartedActivity();
		// Resolving the intent confirms that the manifest sends it to ProviderMapActivity.
		assertEquals(ProviderMapActivity.class.getName(), host.getPackageManager().resolveActivity(map, 0).activityInfo.name);
		ProviderMapActivity shown = Robolectric.buildActivity(ProviderMapActivity.class, map).setup().get();

		MapView view = (MapView) shown.findViewById(R.id.mapView);
		// Coordinates are in microdegrees: 31952463 is latitude 31.952463 multiplied by 1,000,000.
		assertEquals(31952463, view.getMapCenter().getLatitudeE6());
		assertEquals(35901228, view.getMapCenter().getLongitudeE6());
		assertEquals(14, view.getZoomLevel());
		assertEquals(1, view.getOverlays().size());
		ProviderMapActivity.ProviderOverlay marker = (ProviderMapActivity.ProviderOverlay) view.getOverlays().get(0);
		assertEquals(1, marker.size());
		OverlayItem item = marker.getItem(0);
		assertEquals("المركز الامريكي لطب وجراحة العيون", item.getTitle());

		// onTap is called directly because the stub map sends no touches. The toast is expected to
		// join title and snippet with a comma.
		marker.onTap(0);
		assertEquals(item.getTitle() + "," + item.getSnippet(), ShadowToast.getTextOfLatestToast());
		assertEquals("مراكز طبية", item.getSnippet());
	}
}
