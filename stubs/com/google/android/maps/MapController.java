// Stand-in for the Maps API v1 add-on (com.google.android.maps), which no registry serves and
// whose map renderer cannot run here: only the members ProviderMapActivity uses, drawing no map.
package com.google.android.maps;

/** Keeps the centre and zoom level it is given; there is no map to move. */
public class MapController {
	GeoPoint mCenter;
	int mZoom = 1;

	public void animateTo(GeoPoint point) {
		mCenter = point;
	}

	public void setCenter(GeoPoint point) {
		mCenter = point;
	}

	/**
	 * No clamping here: any level is kept and returned, whereas the add-on limits zoom to its
	 * supported range.
	 */
	public int setZoom(int zoomLevel) {
		mZoom = zoomLevel;
		return mZoom;
	}
}
