/*
 * Tests EventExposureMap, which holds one RunnerExposure per OddsSelection. Adding a bet also
 * creates runners for the other selections of the bet's market and feeds them sibling totals.
 * removeBet takes those totals back out. getMarketMatchedMin picks the runner with the lowest
 * matched exposure in a selection's market. merge adds into runners that already exist and adopts
 * the other map's runner where none exists.
 */
package com.valvavik.exposure;

import com.valvavik.enums.Side;
import com.valvavik.oddsselection.OddsSelection;
import com.valvavik.oddsselection.SoccerOddsSelectionFactory;

import org.junit.Assert;
import org.junit.Test;

public class TestEventExposureMap {

	/**
	 * Each test gets a fresh map, because JUnit builds a new instance per test.
	 */
	EventExposureMap map = new EventExposureMap(EventExposureMap.FT);

	@Test
	public void testMatchedExposureIsTheWorstOutcome() {
		// Every map lists the outcomes in one order, so of a back and a lay one wins on the first.
		for (Side side : Side.values()) {
			// A fresh map for each side keeps the back result from leaking into the lay check.
			EventExposureMap sideMap = new EventExposureMap(EventExposureMap.FT);
			sideMap.addBet(new Bet(side, 2.0, 10, Bet.STATUS_MATCHED, "AWAY"));
			Assert.assertEquals(-10.0, sideMap.getMatchedExposure(), 0);
		}
	}

	@Test
	public void testRemoveBetTakesItOutOfTheSiblings() {
		Bet bet = new Bet(Side.BACK, 2.0, 10, Bet.STATUS_MATCHED, "HOME");
		map.addBet(bet);
		map.removeBet(bet);
		RunnerExposure draw = map.get(SoccerOddsSelectionFactory.getOddsSelectionById("DRAW"));
		// Removing the only bet leaves the DRAW runner in the map, with its sibling back total
		// back at 0.
		Assert.assertEquals(0.0, draw.siblingMatchedBack, 0);
		Assert.assertEquals(0.0, draw.getMatchedExposure(true), 0);
	}

	@Test
	public void testRunnersOfTheMarket() {
		OddsSelection home = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
		OddsSelection away = SoccerOddsSelectionFactory.getOddsSelectionById("AWAY");
		map.addBet(new Bet(Side.BACK, 2.0, 10, Bet.STATUS_MATCHED, "HOME"));
		// One HOME bet yields three entries: HOME and its AWAY and DRAW siblings.
		Assert.assertEquals(3, map.size());
		Assert.assertTrue(map.containsKey(away));
		Assert.assertTrue(map.containsKey(SoccerOddsSelectionFactory.getOddsSelectionById("DRAW")));
		// Four price:size pairs are joined by the separator. Only the last one carries this bet's
		// 2.0 and 10.
		Assert.assertEquals("0.0:0.0|0.0:0.0|0.0:0.0|2.0:10.0", EventExposureMap.getExpStr(map.get(home), "|"));

		map.addBet(new Bet(Side.BACK, 2.0, 5, Bet.STATUS_MATCHED, "DRAW"));
		// Each runner's matched exposure is its profit if it wins. AWAY then sits at -10 - 5 =
		// -15, against -5 for DRAW and 5 for HOME.
		Assert.assertSame(map.get(away), map.getMarketMatchedMin(home));
		OddsSelection over = SoccerOddsSelectionFactory.getOddsSelectionById("Over 2.5 Goals");
		// The goals selection has no bets, so the minimum in its market is 0.
		Assert.assertEquals(0.0, map.getMarketMatchedMin(over).getMatchedExposure(true), 0);
	}

	@Test
	public void testMerge() {
		OddsSelection home = SoccerOddsSelectionFactory.getOddsSelectionById("HOME");
		OddsSelection over = SoccerOddsSelectionFactory.getOddsSelectionById("Over 2.5 Goals");
		map.addBet(new Bet(Side.BACK, 2.0, 10, Bet.STATUS_MATCHED, "HOME"));
		EventExposureMap other = new EventExposureMap(EventExposureMap.FT);
		other.addBet(new Bet(Side.LAY, 2.0, 10, Bet.STATUS_MATCHED, "HOME"));
		other.addBet(new Bet(Side.BACK, 1.8, 10, Bet.STATUS_MATCHED, "Over 2.5 Goals"));
		map.merge(other);
		// Back and lay sizes from the two maps add up in the same HOME runner.
		Assert.assertEquals(10.0, map.get(home).sizeMatchedBack, 0);
		Assert.assertEquals(10.0, map.get(home).sizeMatchedLay, 0);
		// The map had no runner for the goals line, so merge takes the other map's object itself,
		// not a copy.
		Assert.assertSame(other.get(over), map.get(over));
	}
}
