/*
 * Tests that named timers report running until stopped, that explicit spans are recorded, and that
 * stopping an unknown name fails.
 */
package com.valvavik.utils.elapsed;

import org.junit.Assert;
import org.junit.Test;

public class TestTimeElapsedMonitor {

	TimeElapsedMonitor monitor = new TimeElapsedMonitor();

	@Test
	public void testStartStopAndElapsed() {
		monitor.start("x");
		Assert.assertTrue(monitor.get("x").get(0).toString().contains("STILL RUNNING"));
		monitor.stop("x");
		Assert.assertFalse(monitor.get("x").get(0).toString().contains("STILL RUNNING"));

		// Elapsed is end minus start, 25 - 10 = 15 ms.
		monitor.addElapsed("y", 10, 25);
		Assert.assertEquals("y elapsed:15 ms, ", monitor.toString());
	}

	@Test(expected = IllegalArgumentException.class)
	public void testStopWithoutStart() {
		// No timer named "never" was started, so stop throws.
		monitor.stop("never");
	}
}
