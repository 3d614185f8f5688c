/*
 * Tests RunnerExposure. Matched back prices are averaged by stake. Unmatched exposure takes the
 * larger of the back stake and the lay liability. Sibling totals sum every other runner's matched
 * sizes. A bet without a side is refused.
 */
package com.valvavik.exposure;

import com.valvavik.enums.Side;
import com.valvavik.oddsselection.SoccerOddsSelectionFactory;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class TestRunnerExposure {

	@Test
	public void testStakeWeightedAverage() {
		RunnerExposure home = runner("HOME");
		home.addBet(new Bet(Side.BACK, 1.5, 10, Bet.STATUS_MATCHED, "HOME"));
		home.addBet(new Bet(Side.BACK, 2.0, 10, Bet.STATUS_MATCHED, "HOME"));
		// (1.5 × 10 + 2.0 × 10) / 20 = 1.75.
		Assert.assertEquals(1.75, home.priceAvgMatchedBack, 0);
	}

	@Test
	public void testUnmatchedExposureIsTheLargerSide() {
		RunnerExposure home = runner("HOME");
		home.addBet(new Bet(Side.BACK, 3.0, 10, Bet.STATUS_PLACED, "HOME"));
		home.addBet(new Bet(Side.LAY, 3.0, 4, Bet.STATUS_PLACED, "HOME"));
		// The back stake of 10 beats the lay liability (3.0 - 1) × 4 = 8.
		Assert.assertEquals(10.0, home.getUnmatchedExp(), 0);
		home.addBet(new Bet(Side.LAY, 3.0, 2, Bet.STATUS_PLACED, "HOME"));
		// A further lay of 2 raises the lay liability to (3.0 - 1) × 6 = 12, which now beats the
		// back stake of 10.
		Assert.assertEquals(12.0, home.getUnmatchedExp(), 0);
	}

	@Test
	public void testSiblingMatchedSumsTheOthers() {
		RunnerExposure home = runner("HOME");
		home.addBet(new Bet(Side.BACK, 2.0, 10, Bet.STATUS_MATCHED, "HOME"));
		RunnerExposure away = runner("AWAY");
		away.addBet(new Bet(Side.LAY, 2.0, 4, Bet.STATUS_MATCHED, "AWAY"));
		RunnerExposure draw = runner("DRAW");
		draw.addBet(new Bet(Side.BACK, 2.0, 3, Bet.STATUS_MATCHED, "DRAW"));
		// The list includes draw itself, but only home's back of 10 and away's lay of 4 are
		// summed.
		draw.setSiblingMatched(Arrays.asList(home, away, draw));
		Assert.assertEquals(10.0, draw.siblingMatchedBack, 0);
		Assert.assertEquals(4.0, draw.siblingMatchedLay, 0);
	}

	@Test(expected = IllegalArgumentException.class)
	public void testBetWithoutSide() {
		// A null side makes addBet throw IllegalArgumentException.
		runner("HOME").addBet(new Bet(null, 2.0, 10, Bet.STATUS_MATCHED, "HOME"));
	}

	private RunnerExposure runner(String id) {
		return new RunnerExposure(SoccerOddsSelectionFactory.getOddsSelectionById(id));
	}
}
