/*
 * Runs a LocationService through start, simulated GPS fixes and stop under Robolectric, recording
 * "status data" after start and after the fixes, then the status after stop, one line each.
 */
package jp.ne.obbelor.location;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Does Unity's part while GPS reports -Dfixes="lat,lon ..."; prints status and data.
@RunWith(RobolectricTestRunner.class)
public class LocationServiceExample {
	static String run (String fixes) {
		// Sets the activity Unity would publish before the service is created.
		Activity activity = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		LocationService service = new LocationService();
		service.start();
		String notes = service.getStatus() + " " + service.getLastData() + "\n";
		// Fixes are separated by single spaces, each "lat,lon"; an empty string fails in
		// parseDouble.
		String[] fixList = fixes.split(" ");
		Location[] batch = new Location[fixList.length];
		for (int i = 0; i < batch.length; i++) {
			String[] latLon = fixList[i].split(",");
			batch[i] = new Location(LocationManager.GPS_PROVIDER);
			batch[i].setLatitude(Double.parseDouble(latLon[0]));
			batch[i].setLongitude(Double.parseDouble(latLon[1]));
			// Timestamps fixes one second apart in order, e.g. the second at 1000000000 ns.
			batch[i].setElapsedRealtimeNanos(i * 1000000000L);
		}
		shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(LocationManager.GPS_PROVIDER, batch);
		// Runs pending main-looper tasks so the fixes reach the service before its status is read.
		shadowOf(Looper.getMainLooper()).idle();
		notes += service.getStatus() + " " + service.getLastData() + "\n";
		service.stop();
		return notes + service.getStatus();
	}

	@Test
	public void run () {
		System.out.println(run(System.getProperty("fixes")));
	}
}
