package com.valvavik.oddsselection;

import org.junit.Assert;
import org.junit.Test;

public class TestSoccerOddsSelectionFactoryNew {

	@Test
	public void testRegistryUpToFourGoals() {
		Assert.assertEquals(225, SoccerOddsSelectionFactoryNew.getInstance().getOutcomes().size());
		Assert.assertEquals("FT2:1", SoccerOddsSelectionFactoryNew.getOddsSelectionById("FT2:1").getId());
	}
}
