/*
 * Queries and seeds medical providers in the "DB" database. Providers belong to a country and
 * network through network_providers, which every joined read links on provider_code. Area and
 * category names come from left joins, so providers without a matching area or category still
 * appear, with null names. GetProviders builds a filtered and sorted list, GetNearestProviders
 * sorts by squared distance from a point, and GetProvider loads one row into a ProviderEntity.
 * UpdateProvidersDatabase uses ProviderExists, InsertProvider and InsertNetworkProvider to add a
 * fixed set of providers that are not yet present.
 */
package com.android.jodroider.mednetworks.db.factories;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.android.jodroider.mednetworks.db.entities.ProviderEntity;

public class ProvidersFactory extends SuperFactory {
	public ProvidersFactory(Context c) {
		super(c, "DB");

	}

	public ProvidersFactory open() {
		openMasterDB();
		return this;
	}

	/**
	 * Builds the WHERE clause step by step while args collects the bound values in the same order
	 * as their ? marks. name, sort_by and favorite_ids must be non-null, because equals is called
	 * on them. An empty string or 0 turns the matching filter off.
	 */
	public Cursor GetProviders(String country_code, String network_code,
			String name, long category_code, long area_code, String sort_by,
			String favorite_ids) {
		List<String> args = new ArrayList<String>();
		String filter = "where n.country_code=? and n.network_code=? ";
		args.add(country_code);
		args.add(network_code);
		String order = "order by ";

		if (!name.equals("")) {
			// quotes are doubled so the search text stays inside the SQL literal
			String safeName = name.replace("'", "''");
			// Matches the text anywhere in either name; for input a'b the pattern becomes
			// '%a''b%'.
			filter += " and (p.name_arabic like '%" + safeName
					+ "%' or p.name_english like '%" + safeName + "%')";
		}

		// category_code 0 means no category filter; 34 adds " and (p.category_code='34')",
		// compared as text, and area_code below works the same way.
		if (category_code != 0) {
			filter += " and (p.category_code='" + String.valueOf(category_code)
					+ "')";
		}

		if (area_code != 0) {
			filter += " and (p.area_code='" + String.valueOf(area_code) + "')";
		}

		// favorite_ids has the form GetFavorites produces, such as "'12','34'". Each item is
		// trimmed and unquoted, then bound as its own parameter.
		if (!favorite_ids.equals("")) {
			String placeholders = "";
			for (String fav : favorite_ids.split(",")) {
				String code = fav.trim();
				// Quotes are stripped only when the item has at least two characters and is
				// wrapped on both sides, so "'12'" becomes 12 while a bare 12 is kept as is.
				if (code.length() >= 2 && code.startsWith("'") && code.endsWith("'"))
					code = code.substring(1, code.length() - 1);
				// Adds one ? per item, comma-separated: two items give "?,?" and the clause
				// IN(?,?).
				placeholders += placeholders.equals("") ? "?" : ",?";
				args.add(code);
			}
			filter += " and p.provider_code IN("+placeholders+") ";
			}
		//n = Name
		//a = Area
		//otherwise by category, then name
		if (sort_by.equals("n"))
			order += " p.name_arabic";
		else if (sort_by.equals("a"))
			order += " a.area_name";
		else
			order += " c.category_order, p.name_arabic";

		// filter comes before order in the final text, so for sort_by n the query ends "where ...
		// order by  p.name_arabic". The args array keeps the country, the network, then the
		// favorite codes in placeholder order.
		return mDB
				.rawQuery(
						"select p._id, p.provider_code,p.name_arabic ,p.name_english,p.area_code, a.area_name,p.category_code, c.category_name,p.address_arabic, p.address_english, p.mobile_number,p.telephone_number,p.location_x, p.location_y from providers p inner join network_providers n on p.provider_code=n.provider_code left join areas a on p.area_code=a.area_code left join categories c on p.category_code=c.category_code "
								+ filter + order, args.toArray(new String[args.size()]));
	}

	/**
	 * Returns the network's providers sorted from the point (lat, lng) outward. Only country_code
	 * and network_code are bound; the category and coordinates are written into the SQL text.
	 */
	public Cursor GetNearestProviders(String country_code, String network_code,
			long category_code, double lat, double lng) {
		// location_x <>0 drops providers stored with a zero location. It also drops rows where
		// location_x is NULL, since a comparison with NULL is not true in SQL.
		String filter = "where n.country_code=? and n.network_code=? and p.location_x <>0 ";
		String order = "order by ";

		if (category_code != 0) {
			filter += " and (p.category_code='" + String.valueOf(category_code)
					+ "')";
		}

		// Squared Euclidean distance in coordinate units, with no square root, which orders rows
		// the same as the true distance. For lat 31.95, lng 35.90 and a provider at 31.97, 35.90
		// it is 0.02 squared, or 0.0004.
		String distance = "((" + String.valueOf(lat) + " - p.location_x) * ("
				+ String.valueOf(lat) + "- p.location_x) + ("
				+ String.valueOf(lng) + "- p.location_y) * ("
				+ String.valueOf(lng) + " - p.location_y))";

		order += distance + " asc";

		// The same expression is also selected under the alias distance, so callers can read the
		// value used for sorting.
		return mDB
				.rawQuery(
						"select p._id, p.provider_code,p.name_arabic ,p.name_english,p.area_code, a.area_name,p.category_code, c.category_name,p.address_arabic, p.address_english, p.mobile_number,p.telephone_number,p.location_x, p.location_y, "
								+ distance
								+ " distance from providers p inner join network_providers n on p.provider_code=n.provider_code left join areas a on p.area_code=a.area_code left join categories c on p.category_code=c.category_code "
								+ filter + order, new String[] { country_code, network_code });
	}

	/**
	 * Loads the provider with the given _id, taking country_code from the joined network_providers
	 * row. When several network rows join, the first returned row is used. Returns null when the
	 * provider has no linked row.
	 */
	public ProviderEntity GetProvider(long id) {
		ProviderEntity E = null;

		Cursor cr = mDB
				.rawQuery(
						"select p._id, p.provider_code,p.name_arabic ,p.name_english,p.area_code, a.area_name,p.category_code, c.category_name,p.address_arabic, p.address_english, p.mobile_number,p.telephone_number,p.location_x, p.location_y,n.country_code from providers p inner join network_providers n on p.provider_code=n.provider_code left join areas a on p.area_code=a.area_code left join categories c on p.category_code=c.category_code where p._id="
								+ id, null);
		cr.moveToFirst();
		if (cr.moveToFirst()) {
			E = new ProviderEntity();
			E._id = cr.getLong(cr.getColumnIndex("_id"));
			E.country_code = cr.getString(cr.getColumnIndex("country_code"));
			E.provider_code = cr
					.getString(cr.getColumnIndex("provider_code"));
			E.name_arabic = cr.getString(cr.getColumnIndex("name_arabic"));
			E.name_english = cr.getString(cr.getColumnIndex("name_english"));
			E.category_code = cr
					.getString(cr.getColumnIndex("category_code"));
			E.category_name = cr
					.getString(cr.getColumnIndex("category_name"));
			E.area_code = cr.getString(cr.getColumnIndex("area_code"));
			E.area_name = cr.getString(cr.getColumnIndex("area_name"));
			E.address_arabic = cr.getString(cr
					.getColumnIndex("address_arabic"));
			E.address_english = cr.getString(cr
					.getColumnIndex("address_english"));
			E.mobile_number = cr.getString(cr.getColumnIndex("mobile_number"));
			E.telephone_number = cr.getString(cr
					.getColumnIndex("telephone_number"));
			E.location_latitude = cr.getDouble(cr.getColumnIndex("location_x"));
			E.location_longitude = cr.getDouble(cr
					.getColumnIndex("location_y"));
		}
		cr.close();
		return E;
	}

	/**
	 * Checks only the providers table by code, not whether the provider is linked to any network.
	 */
	public boolean ProviderExists(String Code) {
		Cursor cr = mDB
				.rawQuery(
						"select p.provider_code from providers p where p.provider_code=?",
						new String[] { Code });
		boolean exists = cr.getCount() > 0;
		cr.close();
		return exists;
	}

	/**
	 * Returns one network's names as a flat array twice the row count, alternating Arabic and
	 * English. Three providers give six entries, with indexes 0 and 1 for the first. No rows give
	 * an empty array.
	 */
	public String[] GetProviderNames(String country_code, String network_code) {
		String filter = "where n.country_code=? and n.network_code=?";
		Cursor cr = mDB.rawQuery(
				"select p._id,p.name_arabic,p.name_english from providers p "
						+ "inner join network_providers n on p.provider_code=n.provider_code "
						+ filter, new String[] { country_code, network_code });
		if (cr.getCount() > 0) {
			String[] ss = new String[cr.getCount() * 2];
			int i = 0;
			while (cr.moveToNext()) {
				ss[i] = cr.getString(1);
				i++;
				ss[i] = cr.getString(2);
				i++;
			}
			cr.close();
			return ss;
		} else {
			cr.close();
			return new String[] {};
		}
	}

	/**
	 * Address is written only to address_arabic; address_english and the country are not set here.
	 */
	public void InsertProvider(String ProviderCode, String ArabicName,
			String EngName, String Address, String CategoryCode,
			double X, double Y, String MobileNumber, String Tel,
			String AreaCode) {
		ContentValues values = new ContentValues();
		values.put("provider_code", ProviderCode);
		values.put("name_arabic", ArabicName);
		values.put("name_english", EngName);
		values.put("category_code", CategoryCode);
		values.put("area_code", AreaCode);
		values.put("address_arabic", Address);
		values.put("mobile_number", MobileNumber);
		values.put("telephone_number", Tel);
		// Coordinates are stored only when both are positive, so 0, 0 leaves location_x and
		// location_y unset for this row.
		if (X>0 && Y>0)
		{
			values.put("location_x", X);
			values.put("location_y", Y);
		}
		mDB.insert("providers", null, values);
	}

	/**
	 * Links a provider to the fixed pair of country JOR and network 001, the pair
	 * UpdateProvidersDatabase relies on.
	 */
	public void InsertNetworkProvider(String ProviderCode) {
		ContentValues values = new ContentValues();
		values.put("country_code", "JOR");
		values.put("provider_code", ProviderCode);
		values.put("network_code", "001");
		mDB.insert("network_providers", null, values);
	}

	// Adds the listed providers to network 001 when they are missing
	public void UpdateProvidersDatabase() {
		// Each block inserts the provider and its network link only when the code is absent from
		// providers, so running this again adds nothing. A provider that already exists without a
		// link row stays unlinked.
		if (!ProviderExists("1523")) {
			InsertProvider("1523", "المركز الامريكي لطب وجراحة العيون",
					"American Eye Center",
					"شارع الياسمين", "34", 31.952463, 35.901228,
					"", "064622800", "55");
			InsertNetworkProvider("1523");
		}

		if (!ProviderExists("1524")) {
			// Zero coordinates store no location, which keeps this provider out of
			// GetNearestProviders.
			InsertProvider("1524", "ليلى فارس حداد",
					"Laila Fares Haddad",
					"", "10", 0.0, 0.0,
					"0790000001", "", "2");
			InsertNetworkProvider("1524");
		}

		if (!ProviderExists("1525")) {
			InsertProvider("1525", "كريم منير داود",
					"Karim Munir Dawood",
					"شارع الياسمين", "17", 0.0, 0.0, "0790000002",
					"065550001", "55");
			InsertNetworkProvider("1525");
		}

		if (!ProviderExists("1526")) {
			InsertProvider("1526", "سلمى حنا", "Salma Hanna",
					"بجانب الحديقة العامة", "13", 31.9712407997096,
					35.8979988098145, "", "065550002", "26");
			InsertNetworkProvider("1526");
		}

		if (!ProviderExists("1527")) {
			InsertProvider("1527", "باسل يوسف مراد",
					"Basel Yousef Murad", " شارع الورود", "6",
					0, 0, "", "025550003", "8");
			InsertNetworkProvider("1527");
		}

		if (!ProviderExists("1528")) {
			InsertProvider("1528", "صيدلية بيت العلاج ",
					"Bait Al Elaj Pharmacy",
					"قرب مسجد الفقيه - شارع جبل عرفات", "18",
					31.915068, 35.887324, "", "064205891", "78");
			InsertNetworkProvider("1528");
		}

		if (!ProviderExists("1529")) {
			InsertProvider("1529", "صيدلية نبيل الصلاح", "Nabil Salah Pharmacy",
					"", "18", 0, 0, "", "065622490", "47");
			InsertNetworkProvider("1529");
		}

		if (!ProviderExists("1530")) {
			InsertProvider("1530", "صيدلية زوانه", "Zuwanah Pharmacy", "", "18",
					0, 0, "", "064705607", "75");
			InsertNetworkProvider("1530");
		}

		if (!ProviderExists("1531")) {
			InsertProvider("1531", "صيدلية ايلينا", "Elinna Pharmacy",
					"شارع رفاعة الانصاري - بجانب دائرة المعلومات الجنائية", "34", 0,
					0, "", "065332902", "72");
			InsertNetworkProvider("1531");
		}

		if (!ProviderExists("1532")) {
			InsertProvider("1532", "صيدلية رويال", "Royal Pharmacy",
					"شارع باب الواد ", "18", 0, 0, "", "053982564", "72");
			InsertNetworkProvider("1532");
		}

		if (!ProviderExists("1533")) {
			InsertProvider("1533", "الصيدلية الخماسية", "Al Khomasiah Pharmacy",
					"دوار المنهل * عمارة قصر الجبيهة ", "18", 0, 0, "",
					"065334802", "16");
			InsertNetworkProvider("1533");
		}

		if (!ProviderExists("1534")) {
			InsertProvider("1534", "صيدلية همسه", "Hamsa Pharmacy",
					"شارع المخفر ", "18", 0, 0, "", "032352005", "35");
			InsertNetworkProvider("1534");
		}
	}
}
