/*
 * Checks the lines LocationServiceExample.run returns when fixes are delivered and when location
 * is switched off.
 */
package jp.ne.obbelor.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
	@Test
	public void fixesReachUnityAndStopEnds () {
		// Status goes 1, 2, 0; data is printed to six decimals, so 35.6812345 becomes 35.681235.
		assertEquals("1 null\n2 {\"latitude\":35.681235,\"longitude\":139.767123}\n0", LocationServiceExample.run("35.6812345,139.7671234"));
		// With two fixes, the second line holds the later one.
		assertEquals("2 {\"latitude\":-33.868800,\"longitude\":151.209300}", LocationServiceExample.run("35.68,139.76 -33.8688,151.2093").split("\n")[1]);
	}

	@Test
	public void startFailsWithLocationOff () {
		// Turns location off on the application's LocationManager, which the run's activity is
		// expected to share.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(false);
		assertEquals("3 null\n3 null\n0", LocationServiceExample.run("35.68,139.76"));
	}
}
