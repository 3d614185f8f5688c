/*
 * Tests over/under lines: the line is parsed from the id, and a result of three goals is checked
 * against the 2.5 and 3.0 lines.
 */
package com.valvavik.oddsselection;

import java.util.HashSet;

import org.junit.Assert;
import org.junit.Test;

public class TestSoccerOverUnderOddsType {

	@Test
	public void testLines() {
		Assert.assertEquals(2.5, SoccerOverUnderOddsType.getOverUnderValueFromOID("Over 2.5 Goals"), 0);
		// The last two arguments are the full-time score, 2-1, so three goals.
		SoccerOutcome threeGoals = new SoccerOutcome(0, 0, 2, 1);
		Assert.assertTrue(SoccerOddsSelectionFactory.getOddsSelectionById("Over 2.5 Goals").supported(threeGoals));
		// On the whole line of 3.0, three goals is neither over nor under, so neither side
		// supports it.
		Assert.assertFalse(new SoccerOverUnderOddsType(SoccerOverUnderOddsType.OVER_INDEX, 3.0, new HashSet<IOutcome>()).supported(threeGoals));
		Assert.assertFalse(new SoccerOverUnderOddsType(SoccerOverUnderOddsType.UNDER_INDEX, 3.0, new HashSet<IOutcome>()).supported(threeGoals));
	}
}
