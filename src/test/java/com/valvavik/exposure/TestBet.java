/*
 * Checks Bet.updateExp: a placed 10 at 3.0 gives uexp 20, matched at avg 2.5 gives mexp 15, and s
 * of 0 gives mexp 0.
 */
package com.valvavik.exposure;

import com.valvavik.enums.Side;

import org.junit.Assert;
import org.junit.Test;

public class TestBet {

	@Test
	public void testUpdateExp() {
		Bet bet = new Bet(Side.BACK, 3.0, 10, Bet.STATUS_PLACED, "HOME");
		bet.updateExp();
		Assert.assertEquals(20.0, bet.uexp, 0);

		bet.status = Bet.STATUS_MATCHED;
		bet.avg = 2.5;
		bet.updateExp();
		Assert.assertEquals(15.0, bet.mexp, 0);

		bet.s = 0;
		bet.updateExp();
		Assert.assertEquals(0.0, bet.mexp, 0);
	}
}
