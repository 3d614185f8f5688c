/*
 * SoccerOutcome refuses a half-time score above the full-time score, here 2-0 against 1-0.
 */
package com.valvavik.oddsselection;

import org.junit.Test;

public class TestSoccerOutcome {

	@Test(expected = IllegalArgumentException.class)
	public void testRefusesHalfTimeAboveFullTime() {
		new SoccerOutcome(2, 0, 1, 0);
	}
}
