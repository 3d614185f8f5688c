/*
 * Tests match-odds parsing. A team name maps to HOME or AWAY by its place in the event name, and
 * The Draw maps to DRAW. getOddsIndex needs exactly one position.
 */
package com.valvavik.oddsselection;

import org.junit.Assert;
import org.junit.Test;

public class TestSoccerMatchOddsType {

	@Test
	public void testParseSelectionName() {
		Assert.assertEquals("HOME", SoccerMatchOddsType.parseSelectionName("Arsenal", "Arsenal v Chelsea"));
		Assert.assertEquals("AWAY", SoccerMatchOddsType.parseSelectionName("Chelsea", "Arsenal v Chelsea"));
		Assert.assertEquals("DRAW", SoccerMatchOddsType.parseSelectionName("The Draw", "Arsenal v Chelsea"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void testOddsIndexRefusesTwoPositions() {
		// This assert passes. Only the next call, with two positions found, must throw.
		Assert.assertEquals(SoccerMatchOddsType.ODDSTYPE_AWAY_INDEX, SoccerMatchOddsType.getOddsIndex(-1, -1, 4));
		SoccerMatchOddsType.getOddsIndex(0, 5, -1);
	}
}
