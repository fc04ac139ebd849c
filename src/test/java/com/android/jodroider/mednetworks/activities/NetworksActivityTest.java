/*
 * Checks NetworksActivity's two launch paths against the app database. With no default network it
 * lists the one network; picking it starts the find screen by action and stores the default. With
 * a default already saved through SetupFactory, it starts the find screen at once and never sets a
 * list adapter. Robolectric gives each test a fresh application, so the first test starts with no
 * default.
 */
package com.android.jodroider.mednetworks.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.jodroider.mednetworks.db.factories.SetupFactory;
import com.galnerio.jeahealth.mednetworks.R;

/** Jobs 1 and 2: the launcher on a fresh install, then with a saved default network. */
@RunWith(RobolectricTestRunner.class)
public class NetworksActivityTest {

	@Test
	public void firstLaunchListsNetworksAndSavesThePickedOne() {
		NetworksActivity activity = Robolectric.buildActivity(NetworksActivity.class).setup().get();
		ListView list = activity.getListView();
		assertEquals(1, list.getAdapter().getCount());
		// getView with a null convertView inflates a fresh row, so the name can be read without
		// laying out the list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("الشبكة الطبية", ((TextView) row.findViewById(R.id.provider_list_view_name)).getText().toString());

		list.performItemClick(row, 0, list.getItemIdAtPosition(0));

		Intent find = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.intent.action.FINDPROVIDERACTIVITY", find.getAction());
		assertEquals("JOR", find.getStringExtra("country_code"));
		assertEquals("001", find.getStringExtra("network_code"));
		// Resolving the action through the package manager shows that the manifest maps it to
		// FindProviderActivityHost.
		assertEquals(FindProviderActivityHost.class.getName(), activity.getPackageManager().resolveActivity(find, 0).activityInfo.name);
		SetupFactory setup = new SetupFactory(RuntimeEnvironment.getApplication()).open();
		assertNotNull(setup.GetDefaultNetwork());
		setup.close();
	}

	@Test
	public void launchWithSavedDefaultGoesStraightToFindScreen() {
		// The default is saved before the activity is built, so its onCreate already finds it.
		SetupFactory setup = new SetupFactory(RuntimeEnvironment.getApplication()).open();
		setup.UpdateDefaultNetwork("JOR", "001");
		setup.close();

		NetworksActivity activity = Robolectric.buildActivity(NetworksActivity.class).setup().get();

		Intent find = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.intent.action.FINDPROVIDERACTIVITY", find.getAction());
		assertEquals("001", find.getStringExtra("network_code"));
		// No adapter means the list was never filled on this path.
		assertEquals(null, activity.getListAdapter());
	}
}
