/*
 * Wraps Android's location manager for Unity. start subscribes this listener to each enabled
 * provider, and every delivered fix overwrites the last location and sets the status to running.
 * Callers poll getStatus and getLastData for the latest state, and stop unsubscribes.
 */
package jp.ne.obbelor.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Locale;

public class LocationService implements LocationListener {
	private LocationManager m_LocationManager;
	private Location m_LastLocation;
	private final long MIN_TIME_MS = 500;
	private final float MIN_DISTANCE_M = 10;

	private final int STATUS_STOPPED = 0;
	private final int STATUS_INITIALIZING = 1;
	private final int STATUS_RUNNING = 2;
	private final int STATUS_FAILED = 3;
	/**
	 * Status codes: 0 stopped, 1 initializing (subscribed with no fix yet), 2 running, 3 failed.
	 */
	private int m_Status = STATUS_STOPPED;

	public int getStatus () {
		return m_Status;
	}

	public String getLastData () {
		if (m_LastLocation == null) { return null; }
		double latitude = m_LastLocation.getLatitude();
		double longitude = m_LastLocation.getLongitude();
		// The fixed locale keeps a period as the decimal separator so the JSON stays valid, and %f
		// prints six decimal places.
		return String.format(Locale.JAPAN, "{\"latitude\":%f,\"longitude\":%f}", latitude, longitude);
	}

	public void start () {
		m_LocationManager = (LocationManager)UnityPlayer.currentActivity.getSystemService(Context.LOCATION_SERVICE);
		if (m_LocationManager == null) {
			m_Status = STATUS_FAILED;
			return;
		}

		// Passing true returns only providers that are currently enabled.
		List<String> providers = m_LocationManager.getProviders(true);
		if (providers.isEmpty()) {
			m_Status = STATUS_FAILED;
			return;
		}

		m_Status = STATUS_INITIALIZING;
		// All providers share one listener, so the fix that arrives last from any provider wins.
		for (String provider : providers) {
			m_LocationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
		}
	}

	public void stop () {
		if (m_LocationManager != null) {
			// m_LastLocation is kept after stopping, so getLastData still returns the previous
			// fix.
			m_LocationManager.removeUpdates(this);
			m_LocationManager = null;
		}
		m_Status = STATUS_STOPPED;
	}

	@Override
	public void onLocationChanged (Location location) {
		m_LastLocation = location;
		m_Status = STATUS_RUNNING;
	}

	@Override
	public void onLocationChanged (List<Location> locationList) {
		// For a batched delivery, only the final element of the list is kept.
		m_LastLocation = locationList.get (locationList.size() - 1);
		m_Status = STATUS_RUNNING;
	}
}
