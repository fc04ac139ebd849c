/*
 * Checks the queries the lists rely on, straight through the factories. Before each test
 * ProvidersFactory opens and runs its provider update, and after each test it is closed. Results
 * are reduced to the code column so filters, nearest order and favourite restriction can be
 * compared as lists.
 */
package com.android.jodroider.mednetworks.db.factories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the lists rest on: the filters, the nearest order and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class FactoriesTest {

	Context context = RuntimeEnvironment.getApplication();
	ProvidersFactory providers;

	@Before
	public void fillProviders() {
		providers = new ProvidersFactory(context).open();
		// Robolectric starts each test with a fresh database, so this update fills it from empty
		// every time.
		providers.UpdateProvidersDatabase();
	}

	@After
	public void closeProviders() {
		providers.close();
	}

	/**
	 * Collects column 1 of every row, which these tests treat as the provider code, and closes the
	 * cursor.
	 */
	private static List<String> codes(Cursor c) {
		List<String> codes = new ArrayList<String>();
		while (c.moveToNext())
			codes.add(c.getString(1));
		c.close();
		return codes;
	}

	@Test
	public void filtersNarrowTheProviders() {
		// With the JOR and 001 codes and no filter there are 12 providers; category 18 keeps 6;
		// area 55 keeps 1523 and 1525; the Arabic name keeps 1524; a name with an apostrophe
		// returns no rows rather than failing; and network 002 has none.
		assertEquals(12, codes(providers.GetProviders("JOR", "001", "", 0, 0, "c", "")).size());
		assertEquals(6, codes(providers.GetProviders("JOR", "001", "", 18, 0, "c", "")).size());
		assertEquals(List.of("1523", "1525"), codes(providers.GetProviders("JOR", "001", "", 0, 55, "c", "")));
		assertEquals(List.of("1524"), codes(providers.GetProviders("JOR", "001", "ليلى", 0, 0, "c", "")));
		assertEquals(List.of(), codes(providers.GetProviders("JOR", "001", "Al'", 0, 0, "c", "")));
		assertEquals(List.of(), codes(providers.GetProviders("JOR", "002", "", 0, 0, "c", "")));

		// A second update must not duplicate rows, so the count is still 12.
		providers.UpdateProvidersDatabase();
		assertEquals(12, codes(providers.GetProviders("JOR", "001", "", 0, 0, "c", "")).size());
	}

	@Test
	public void nearestListsOnlyLocatedProvidersNearestFirst() {
		// Only three providers are listed, nearest first, so the order changes with the origin;
		// category 13 leaves only 1526.
		assertEquals(List.of("1528", "1523", "1526"), codes(providers.GetNearestProviders("JOR", "001", 0, 31.915, 35.887)));
		assertEquals(List.of("1526", "1523", "1528"), codes(providers.GetNearestProviders("JOR", "001", 0, 31.98, 35.9)));
		assertEquals(List.of("1526"), codes(providers.GetNearestProviders("JOR", "001", 13, 31.915, 35.887)));
	}

	@Test
	public void favoritesAreStoredAndListed() {
		FavoritesFactory favorites = new FavoritesFactory(context).open();
		// With nothing stored, GetFavorites returns an empty string.
		assertEquals("", favorites.GetFavorites("JOR", "001"));
		favorites.Insert("JOR", "001", "1530");
		favorites.Insert("JOR", "001", "1523");
		assertTrue(favorites.IsFavorite("JOR", "001", "1523"));
		String ids = favorites.GetFavorites("JOR", "001");
		// The favourites string is passed as the last argument to restrict GetProviders. The rows
		// come back as 1523 then 1530, not in insertion order.
		assertEquals(List.of("1523", "1530"), codes(providers.GetProviders("JOR", "001", "", 0, 0, "c", ids)));

		favorites.Delete("JOR", "001", "1523");
		assertFalse(favorites.IsFavorite("JOR", "001", "1523"));
		// The string holds each remaining id in single quotes.
		assertEquals("'1530'", favorites.GetFavorites("JOR", "001"));
		favorites.close();
	}
}
