// Stand-in for the Maps API v1 add-on (com.google.android.maps), which no registry serves and
// whose map renderer cannot run here: only the members ProviderMapActivity uses, drawing no map.
package com.google.android.maps;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController();

	/**
	 * No apiKey attribute is needed here, unlike the add-on's MapView, which fails to build
	 * without one.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public MapController getController() {
		return mController;
	}

	public void setBuiltInZoomControls(boolean on) {
		// No map is drawn, so there are no zoom controls to show.
	}

	public GeoPoint getMapCenter() {
		return mController.mCenter;
	}

	public int getZoomLevel() {
		return mController.mZoom;
	}
}
