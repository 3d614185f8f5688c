/*
 * Tests a MarketExposure limited to market id 1.23 and the HOME, AWAY and DRAW selections. An
 * accepted bet credits its own runner and charges the two others. A bet for another market, with
 * no osid, or with an osid outside the set is refused with ExposureException.
 */
package com.valvavik.exposure;

import com.valvavik.enums.Side;
import com.valvavik.oddsselection.SoccerOutcome;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Assert;
import org.junit.Test;

public class TestMarketExposure {

	MarketExposure marketExposure = new MarketExposure("1.23", new HashSet<String>(Arrays.asList("HOME", "AWAY", "DRAW")));

	@Test
	public void testBetOnRunnerAndSiblings() throws ExposureException {
		// The lower-case "home" is accepted, so the osid check ignores case.
		marketExposure.addBet(bet("1.23", "home"));
		// A back of 10 at 2.5 wins (2.5 - 1) × 10 = 15 on HOME and loses the stake of 10 on either
		// sibling.
		Assert.assertEquals(15.0, marketExposure.getRunnerExposureByOSID("HOME").getMatchedExposure(true), 0);
		Assert.assertEquals(-10.0, marketExposure.getRunnerExposureByOSID("AWAY").getMatchedExposure(true), 0);
		Assert.assertEquals(-10.0, marketExposure.getRunnerExposureByOSID("DRAW").getMatchedExposure(true), 0);
		// The AWAY runner holds no bets of its own, so its P/L for a 0-1 full-time result is 0.
		Assert.assertEquals(0.0, marketExposure.getRunnerExposureByOSID("AWAY").getPL(new SoccerOutcome(0, 0, 0, 1))[0], 0);
	}

	@Test
	public void testRefusedBets() {
		assertRefused(bet("1.24", "HOME"));
		assertRefused(bet("1.23", null));
		assertRefused(bet("1.23", "Over 2.5 Goals"));
	}

	private void assertRefused(Bet bet) {
		try {
			marketExposure.addBet(bet);
			// This line is reached only if addBet accepted the bet.
			Assert.fail("accepted " + bet.mid + " " + bet.osid);
		} catch (ExposureException expected) {
		}
	}

	private Bet bet(String mid, String osid) {
		Bet bet = new Bet(Side.BACK, 2.5, 10, Bet.STATUS_MATCHED, osid);
		bet.mid = mid;
		return bet;
	}
}
