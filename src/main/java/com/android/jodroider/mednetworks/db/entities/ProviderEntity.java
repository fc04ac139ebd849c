/*
 * Holder for one provider row joined with its area and category names and its network's country
 * code, filled by ProvidersFactory.GetProvider.
 */
package com.android.jodroider.mednetworks.db.entities;

public class ProviderEntity {
	public long _id;
	public String country_code;
	public String provider_code;
	public String name_arabic;
	public String name_english;
	public String address_arabic;
	public String address_english;
	public String category_code;
	public String category_name;
	public String area_code;
	public String area_name;
	public String mobile_number;
	public String telephone_number;
	/**
	 * Filled from location_x, while location_longitude below comes from location_y.
	 */
	public Double location_latitude;
	public Double location_longitude;
}
