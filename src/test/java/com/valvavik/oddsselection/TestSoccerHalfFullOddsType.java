package com.valvavik.oddsselection;

import org.junit.Assert;
import org.junit.Test;

public class TestSoccerHalfFullOddsType {

	@Test
	public void testParseSelectionName() {
		String event = "Arsenal v Chelsea";
		Assert.assertEquals("H/H", SoccerHalfFullOddsType.parseSelectionName("Arsenal / Arsenal", event));
		Assert.assertEquals("A/A", SoccerHalfFullOddsType.parseSelectionName("Chelsea / Chelsea", event));
		Assert.assertEquals("H/A", SoccerHalfFullOddsType.parseSelectionName("Arsenal / Chelsea", event));
		Assert.assertEquals("A/H", SoccerHalfFullOddsType.parseSelectionName("Chelsea / Arsenal", event));
		Assert.assertEquals("H/D", SoccerHalfFullOddsType.parseSelectionName("Arsenal / Draw", event));
		Assert.assertEquals("D/A", SoccerHalfFullOddsType.parseSelectionName("Draw / Chelsea", event));
		Assert.assertEquals("D/D", SoccerHalfFullOddsType.parseSelectionName("Draw / Draw", event));
	}
}
