/*
 * Exercises the providers list in mode "f" under Robolectric. Each test fills the providers table,
 * builds ProvidersActivityHost from an intent carrying the codes and the filter extras the find
 * screen sends, and idles the looper so the list fragment has rows. Rows are read through text(),
 * which FindProviderActivityHostTest also uses. Clicks are followed into the started details
 * intent or the call intent and dialog.
 */
package com.android.jodroider.mednetworks.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.android.jodroider.mednetworks.db.factories.ProvidersFactory;
import com.galnerio.jeahealth.mednetworks.R;

/** Jobs 4, 7 and 8: the list in mode "f", a row's call button, and a row's details. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersActivityTest {

	/** The text a row shows in one of its views, or null where that view is hidden. */
	static String text(ListView list, int position, int id) {
		// getView with no convertView inflates a fresh row, so the visibility read is the
		// adapter's own choice for that position.
		TextView view = (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	@Before
	public void fillProviders() {
		ProvidersFactory providers = new ProvidersFactory(RuntimeEnvironment.getApplication()).open();
		providers.UpdateProvidersDatabase();
		providers.close();
	}

	private ProvidersActivityHost find(String name, long category, long area) {
		Intent intent = new Intent("android.intent.action.PROVIDERSACTIVITYHOST");
		intent.putExtra("mode", "f");
		intent.putExtra("country_code", "JOR");
		intent.putExtra("network_code", "001");
		intent.putExtra("filter_name", name);
		intent.putExtra("filter_category", category);
		intent.putExtra("filter_area", area);
		// setup() runs the activity to resumed, and the looper idle lets the added list fragment
		// build its views.
		ProvidersActivityHost host = Robolectric.buildActivity(ProvidersActivityHost.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return host;
	}

	@Test
	public void filteredRowsOpenTheirDetails() {
		// Name "Pharmacy", category 18 and area 72 together leave one row.
		ProvidersActivityHost host = find("Pharmacy", 18, 72);
		ListView list = (ListView) host.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("صيدلية رويال", text(list, 0, R.id.provider_list_view_name));
		assertEquals("صيدليات", text(list, 0, R.id.provider_list_view_category));
		assertEquals("وسط البلد شارع باب الواد ", text(list, 0, R.id.provider_list_view_address));
		// Here the first row's separator is hidden, unlike the first row of the favourites list.
		assertEquals(null, text(list, 0, R.id.separator));

		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Intent details = shadowOf(host).getNextStartedActivity();
		assertEquals(ProviderDetailsActivityHost.class.getName(), details.getComponent().getClassName());
		// The details screen is built from the intent the row click started, so the extras it
		// reads are the ones the list sent.
		ProviderDetailsActivityHost shown = Robolectric.buildActivity(ProviderDetailsActivityHost.class, details).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Royal Pharmacy", ((TextView) shown.findViewById(R.id.provider_details_name_english_textview)).getText().toString());
		assertEquals("053982564", ((TextView) shown.findViewById(R.id.provider_details_telephone_number_textview)).getText().toString());
		assertEquals("وسط البلد", ((TextView) shown.findViewById(R.id.provider_details_area_name_textview)).getText().toString());
	}

	@Test
	public void callButtonDialsOneNumberAndAsksBetweenTwo() {
		// An empty name and category 0 leave only the area filter; FactoriesTest shows area 55
		// holds codes 1523 and 1525, in that order.
		ProvidersActivityHost host = find("", 0, 55);
		ListView list = (ListView) host.findViewById(android.R.id.list);
		assertEquals("المركز الامريكي لطب وجراحة العيون", text(list, 0, R.id.provider_list_view_name));

		// The first row has one number, so its call button dials at once.
		list.getChildAt(0).findViewById(R.id.provider_list_view_call).performClick();
		Intent call = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:064622800", call.getDataString());

		list.getChildAt(1).findViewById(R.id.provider_list_view_call).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The second row has two numbers, so a choice dialog opens with the mobile first, and item
		// 1 dials the landline.
		assertEquals("0790000002", shadowOf(ask).getItems()[0].toString());
		shadowOf(ask).clickOnItem(1);
		assertEquals("tel:065550001", shadowOf(host).getNextStartedActivity().getDataString());
	}
}
