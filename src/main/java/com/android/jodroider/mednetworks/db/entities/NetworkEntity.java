/*
 * Holder for one networks row, filled by NetworksFactory.GetNetwork.
 */
package com.android.jodroider.mednetworks.db.entities;

public class NetworkEntity {
	public Long _id;
	public String country_code;
	public String network_code;
	public String network_name;
}
