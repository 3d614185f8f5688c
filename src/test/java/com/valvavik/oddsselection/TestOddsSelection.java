/*
 * Tests OddsSelection P/L on Asian lines, and equality of over/under selections built separately
 * with the same index and line.
 */
package com.valvavik.oddsselection;

import com.valvavik.enums.Side;
import com.valvavik.exposure.Bet;

import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class TestOddsSelection {

	@Test
	public void testAsianPLPushAndHalfLoss() {
		// The full-time score is 1-1, a draw.
		SoccerOutcome draw = new SoccerOutcome(0, 0, 1, 1);
		Bet bet = new Bet(Side.BACK, 2.0, 10, Bet.STATUS_MATCHED, "HOME_0.0");
		// A level handicap on a draw returns the stake, so P/L is 0.
		Assert.assertEquals(0.0, SoccerOddsSelectionFactory.getOddsSelectionById("HOME_0.0").getPL(draw, bet)[0], 0);
		// The quarter line splits the 10 between 0 and -0.5. One half is returned and the other
		// half loses 5.
		Assert.assertEquals(-5.0, SoccerOddsSelectionFactory.getOddsSelectionById("HOME_-0.25").getPL(draw, bet)[0], 0);
	}

	@Test
	public void testEqualsComparesMarketNameText() {
		Set<IOutcome> outcomes = new HashSet<IOutcome>();
		OddsSelection over1 = new SoccerOverUnderOddsType(2, 2.5, outcomes);
		OddsSelection over2 = new SoccerOverUnderOddsType(2, 2.5, outcomes);
		// Equal selections must also share a hashCode, or hashed sets would keep both.
		Assert.assertEquals(over1.hashCode(), over2.hashCode());
		Assert.assertTrue(over1.equals(over2));
		Assert.assertFalse(over1.equals(new SoccerOverUnderOddsType(1, 2.5, outcomes)));
	}
}
