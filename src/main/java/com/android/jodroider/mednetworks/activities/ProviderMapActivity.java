/*
 * Shows a single provider as a marker on a map. onCreate takes latitude and longitude in degrees
 * from the extras and converts them to the integer microdegrees GeoPoint expects. It wraps the
 * point, name and category in one OverlayItem, adds it to a ProviderOverlay, then centers and
 * zooms the map on it. ProviderOverlay keeps its items in a list that the base class reads through
 * size and createItem once populate has run, and tapping the marker shows a toast.
 */
package com.android.jodroider.mednetworks.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.galnerio.jeahealth.mednetworks.R;

import java.util.ArrayList;
import java.util.List;

public class ProviderMapActivity extends MapActivity
{
	MapView mapView;
    MapController mc;
    /**
     * Coordinates in microdegrees, as GeoPoint takes them.
     */
    int lat,lng;
    String provider_name,provider_category;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.provider_map);

        mapView = (MapView) findViewById(R.id.mapView);
        
        // Coordinates are converted to microdegrees for GeoPoint
        double l= getIntent().getDoubleExtra("lat", 0) * 1E6;
        double g =getIntent().getDoubleExtra("lng", 0) * 1E6;
        
        // The cast truncates toward zero, e.g. 31.5 becomes 31500000.0 and then 31500000; missing
        // extras give the point 0,0.
        lat=(int)l;
        lng=(int)g;
        provider_name=getIntent().getStringExtra("provider_name");
        provider_category=getIntent().getStringExtra("provider_category");
       
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.ic_favorite_selected);
        ProviderOverlay itemizedoverlay = new ProviderOverlay(drawable, this);
        
                GeoPoint point = new GeoPoint(lat, lng);
                OverlayItem overlayitem = new OverlayItem(point, provider_name, provider_category);
                itemizedoverlay.addOverlay(overlayitem);
        
        mapOverlays.add(itemizedoverlay);
        
        mc = mapView.getController();
        mapView.setBuiltInZoomControls(true);
        // animateTo starts a move, setCenter then places the point at the center at once, and zoom
        // level 14 is applied.
        mc.animateTo(point);
        mc.setCenter(point); 
        mc.setZoom(14);
              
        mapView.invalidate();
       
    }

    @Override
    protected boolean isRouteDisplayed() {
        // No route is drawn on this map; MapActivity requires this answer.
        return false;
    }
    
    protected class  ProviderOverlay extends ItemizedOverlay<OverlayItem> {

        private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

        private Context mContext;

        public ProviderOverlay(Drawable defaultMarker, Context context)
        {
            // boundCenterBottom sets the marker bounds so that the bottom center of the drawable
            // sits on the point.
            super(boundCenterBottom(defaultMarker));
            mContext = context;
        }
        /**
         * The base class calls this for each index below size() when populate runs.
         */
        protected OverlayItem createItem(int i)
        {          
            return mOverlays.get(i);
        }

        public int size()
        {
            return mOverlays.size();
        }

        @Override
        protected boolean onTap(int index) {
            OverlayItem item = mOverlays.get(index);
            // The toast joins the item's title (provider name) and snippet (category) with a
            // comma.
            Toast.makeText(getBaseContext(), item.getTitle() + "," + item.getSnippet(), Toast.LENGTH_SHORT).show();
            return true;
        }
        
        public void addOverlay(OverlayItem overlay)
        {
            mOverlays.add(overlay);
            // populate must follow each add so the base class reads the list again and draws the
            // new item.
            populate();
        }
    }

}
