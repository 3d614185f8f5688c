/*
 * Tests SoccerOddsSelectionFactoryNew. Its registry holds 225 outcomes, and its combination search
 * must back out of the Over 0.5 Goals dead end to return only the match-odds cover.
 */
package com.valvavik.oddsselection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class TestSoccerOddsSelectionFactoryNew {

	@Test
	public void testRegistryUpToFourGoals() {
		Assert.assertEquals(225, SoccerOddsSelectionFactoryNew.getInstance().getOutcomes().size());
		Assert.assertEquals("FT2:1", SoccerOddsSelectionFactoryNew.getOddsSelectionById("FT2:1").getId());
	}

	@Test
	public void testCoverBehindADeadEnd() {
		SoccerOddsSelectionFactoryNew factory = SoccerOddsSelectionFactoryNew.getInstance();
		List<OddsSelection> matchOdds = new ArrayList<OddsSelection>();
		for (String id : Arrays.asList("HOME", "AWAY", "DRAW")) {
			matchOdds.add(SoccerOddsSelectionFactoryNew.getOddsSelectionById(id));
		}
		List<OddsSelection> selections = new ArrayList<OddsSelection>(matchOdds);
		selections.add(SoccerOddsSelectionFactoryNew.getOddsSelectionById("Over 0.5 Goals"));
		// Over 0.5 fits with no other selection here, so the only combination left is home, away
		// and draw.
		Collection<Collection<OddsSelection>> combinations = factory.getOddsSelections(factory.getOutcomes(), selections);
		Assert.assertEquals(1, combinations.size());
		Assert.assertEquals(new HashSet<OddsSelection>(matchOdds), new HashSet<OddsSelection>(combinations.iterator().next()));
	}
}
