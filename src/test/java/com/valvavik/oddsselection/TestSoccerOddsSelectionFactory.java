/*
 * Tests SoccerOddsSelectionFactory. It covers the outcome registry, case-insensitive lookups by
 * id, market name and order index, lookup of Asian selections by team name, and siblings. It also
 * covers the search for combinations of selections that together cover every outcome, including
 * taking back a choice that leads to a dead end.
 */
package com.valvavik.oddsselection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class TestSoccerOddsSelectionFactory {

	/**
	 * The instance is a singleton, so every test reads the same registry.
	 */
	SoccerOddsSelectionFactory factory = SoccerOddsSelectionFactory.getInstance();

	@Test
	public void testRegistryAndLookups() {
		Assert.assertEquals(3025, factory.getOutcomes().size());
		Assert.assertEquals(9, factory.getNumberOfSupportedOddsMarkets());
		// The lower-case id still finds HOME.
		OddsSelection home = SoccerOddsSelectionFactory.getOddsSelectionById("home");
		Assert.assertEquals("HOME", home.getId());
		// Both the market name and the selection id are matched regardless of case.
		Assert.assertEquals("AWAY", SoccerOddsSelectionFactory.getOddsSelection("match odds", "away").getId());
		// Order index 3 in Match Odds is the draw.
		Assert.assertEquals("DRAW", SoccerOddsSelectionFactory.getOddsSelection("Match Odds", 3).getId());
		Assert.assertEquals(103, SoccerOddsSelectionFactory.getOddsSelections("Correct Score").size());
		// The siblings of HOME are the other match-odds selections, not HOME itself.
		Assert.assertEquals(new HashSet<OddsSelection>(selections("AWAY", "DRAW")), home.siblings);
	}

	@Test
	public void testAsianLookupByTeamPlace() {
		// Beta is the second team of the event name, so it maps to the AWAY side of the handicap.
		Assert.assertEquals("AWAY_-0.5", SoccerOddsSelectionFactory.getOddsSelection("Alpha v Beta", "Asian Handicap", "Beta", -0.5, 0).getId());
		Assert.assertEquals("HOME_1.0", SoccerOddsSelectionFactory.getOddsSelection("Alpha v Beta", "Asian Handicap", "Alpha", 1.0, 0).getId());
		// A team that is not in the event name gives null.
		Assert.assertNull(SoccerOddsSelectionFactory.getOddsSelection("Alpha v Beta", "Asian Handicap", "Gamma", 1.0, 0));
	}

	@Test
	public void testCoveringCombinations() {
		List<OddsSelection> matchOdds = selections("HOME", "AWAY", "DRAW");
		// Home, away and draw together cover every outcome, so they form the only combination.
		Collection<Collection<OddsSelection>> combinations = factory.getOddsSelections(factory.getOutcomes(), matchOdds);
		Assert.assertEquals(1, combinations.size());
		Assert.assertEquals(new HashSet<OddsSelection>(matchOdds), new HashSet<OddsSelection>(combinations.iterator().next()));

		List<OddsSelection> withOverUnder = new ArrayList<OddsSelection>(matchOdds);
		withOverUnder.addAll(selections("Over 2.5 Goals", "Under 2.5 Goals"));
		// Over and under 2.5 cover every outcome on their own, which adds a second combination.
		Assert.assertEquals(2, factory.getOddsSelections(factory.getOutcomes(), withOverUnder).size());

		// Without the draw, no set covers the drawn scores, so the result is empty.
		Assert.assertEquals(0, factory.getOddsSelections(factory.getOutcomes(), selections("HOME", "AWAY")).size());

		// Over 0.5 leaves only 0-0, which no other candidate fits, so the search must take it back
		// and find the match odds.
		combinations = factory.getOddsSelections(factory.getOutcomes(), selections("Over 0.5 Goals", "HOME", "AWAY", "DRAW"));
		Assert.assertEquals(1, combinations.size());
		Assert.assertEquals(new HashSet<OddsSelection>(matchOdds), new HashSet<OddsSelection>(combinations.iterator().next()));
	}

	private List<OddsSelection> selections(String... ids) {
		List<OddsSelection> list = new ArrayList<OddsSelection>();
		for (String id : Arrays.asList(ids)) {
			list.add(SoccerOddsSelectionFactory.getOddsSelectionById(id));
		}
		return list;
	}
}
