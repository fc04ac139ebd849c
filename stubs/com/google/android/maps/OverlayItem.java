// Stand-in for the Maps API v1 add-on (com.google.android.maps), which no registry serves and
// whose map renderer cannot run here: only the members ProviderMapActivity uses, drawing no map.
package com.google.android.maps;

public class OverlayItem {
	/**
	 * No getPoint() exposes this, unlike the add-on's OverlayItem.
	 */
	private final GeoPoint mPoint;
	private final String mTitle;
	private final String mSnippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}
}
