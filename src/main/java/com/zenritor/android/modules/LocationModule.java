/*
 * Tracks device location through LocationManager. The constructor subscribes to network and GPS
 * updates, onLocationChanged caches the first fix and unsubscribes, and getLocation returns that
 * cached fix or else a last-known one. Once any location is returned, updates stop, so later calls
 * keep returning the cached value or whatever the providers last stored.
 */
package com.zenritor.android.modules;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/***
 * A simple module to handle the device location.
 */
public class LocationModule implements LocationListener { 
	Context context; 
	LocationManager locationManager;
	private Location lastLocation = null;
	
	public LocationModule(Context context)  { 
		this.context = context; 
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		// Zero minimum time and distance request every update, and both providers report to this
		// same listener.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this); 
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,     0, 0, this); 
	}
	
	public Location getLocation() { 
		//Location Manager retrieves the last known location from both the GPS or Network Provider
		Location gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		//Set the new toReturn to be the last Known if it exists, then GPS then NETWORK 
		//This is so we return the most recent change from onLocationChanged()
		Location toReturn = lastLocation != null ? lastLocation :				 
							gpsLoc != null ? gpsLoc : netLoc;
		
		// When the location has been fetched we remove the updates
		if (toReturn != null) { 
			// Precedence is the cached fix, then GPS, then network. When none is available,
			// nothing is removed and null is returned.
			locationManager.removeUpdates(this); 
		}
		
		return toReturn; 
	}
	
	@Override
	public void onLocationChanged(Location location) { 
		lastLocation = location;
		locationManager.removeUpdates(this); 
	}
	
	@Override 
	public void onStatusChanged(String provider, int status, Bundle extras) { 
	}
	
	@Override 
	public void onProviderEnabled(String provider) { 
	}
	
	@Override 
	public void onProviderDisabled(String provider) { 
	}    
}
