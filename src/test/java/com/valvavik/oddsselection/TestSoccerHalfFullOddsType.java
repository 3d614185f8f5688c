/*
 * Tests the half-time/full-time parsing. A runner name of the form "part / part" is read against
 * the two teams of the event name and turned into H, D or A codes for the half and the full.
 * getOddsIndex turns positions found in a name into one of the nine index constants.
 */
package com.valvavik.oddsselection;

import org.junit.Assert;
import org.junit.Test;

public class TestSoccerHalfFullOddsType {

	@Test
	public void testParseSelectionName() {
		String event = "Arsenal v Chelsea";
		// A team name matching the first team of the event gives H, and one matching the second
		// gives A.
		Assert.assertEquals("H/H", SoccerHalfFullOddsType.parseSelectionName("Arsenal / Arsenal", event));
		Assert.assertEquals("A/A", SoccerHalfFullOddsType.parseSelectionName("Chelsea / Chelsea", event));
		Assert.assertEquals("H/A", SoccerHalfFullOddsType.parseSelectionName("Arsenal / Chelsea", event));
		Assert.assertEquals("A/H", SoccerHalfFullOddsType.parseSelectionName("Chelsea / Arsenal", event));
		Assert.assertEquals("H/D", SoccerHalfFullOddsType.parseSelectionName("Arsenal / Draw", event));
		Assert.assertEquals("D/A", SoccerHalfFullOddsType.parseSelectionName("Draw / Chelsea", event));
		Assert.assertEquals("D/D", SoccerHalfFullOddsType.parseSelectionName("Draw / Draw", event));
	}

	@Test
	public void testOddsIndex() {
		// In these cases -1 marks a part not found, and the smaller position comes first: (0, 5,
		// -1) is H/D and (5, -1, 0) is A/H.
		Assert.assertEquals(SoccerHalfFullOddsType.ODDSTYPE_HD_INDEX, SoccerHalfFullOddsType.getOddsIndex(0, 5, -1));
		Assert.assertEquals(SoccerHalfFullOddsType.ODDSTYPE_AH_INDEX, SoccerHalfFullOddsType.getOddsIndex(5, -1, 0));
		try {
			// Three found positions cannot form a half/full pair, so this call must throw.
			SoccerHalfFullOddsType.getOddsIndex(0, 1, 2);
			Assert.fail("all three present");
		} catch (IllegalArgumentException expected) {
		}
	}
}
