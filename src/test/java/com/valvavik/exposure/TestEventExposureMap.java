package com.valvavik.exposure;

import com.valvavik.enums.Side;
import com.valvavik.oddsselection.SoccerOddsSelectionFactory;

import org.junit.Assert;
import org.junit.Test;

public class TestEventExposureMap {

	EventExposureMap map = new EventExposureMap(EventExposureMap.FT);

	@Test
	public void testMatchedExposureIsTheWorstOutcome() {
		// Every map lists the outcomes in one order, so of a back and a lay one wins on the first.
		for (Side side : Side.values()) {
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
		Assert.assertEquals(0.0, draw.siblingMatchedBack, 0);
		Assert.assertEquals(0.0, draw.getMatchedExposure(true), 0);
	}
}
