/*
 * Tests the HOME -0.75 Asian selection. The quarter line splits the stake into halves at -0.5 and
 * -1.0 when valuing a result. equalsAsian matches feed odds on both handicap and order index.
 */
package com.valvavik.oddsselection;

import com.landarel.Odds;
import com.valvavik.enums.Side;

import org.junit.Assert;
import org.junit.Test;

public class TestSoccerAsianHcpType {

	SoccerAsianHcpType home075 = (SoccerAsianHcpType) SoccerOddsSelectionFactory.getOddsSelectionById("HOME_-0.75");

	@Test
	public void testQuarterLineWinValue() {
		// A 1-0 win: the -0.5 half wins (2.0 - 1) × 5 = 5, and the -1.0 half is returned.
		Assert.assertEquals(5.0, home075.getWinValue(new SoccerOutcome(0, 0, 1, 0), 2.0, 10, Side.BACK), 0);
		// A 2-0 win clears both lines, so the whole 10 wins 10.
		Assert.assertEquals(10.0, home075.getWinValue(new SoccerOutcome(0, 0, 2, 0), 2.0, 10, Side.BACK), 0);
		// 0-0 loses both halves, so the back loses 10 and the lay wins 10.
		Assert.assertEquals(-10.0, home075.getWinValue(new SoccerOutcome(0, 0, 0, 0), 2.0, 10, Side.BACK), 0);
		Assert.assertEquals(10.0, home075.getWinValue(new SoccerOutcome(0, 0, 0, 0), 2.0, 10, Side.LAY), 0);
	}

	@Test
	public void testEqualsAsian() {
		Odds odds = new Odds();
		odds.setHandicap(-0.75);
		odds.setOrderIndex(1);
		// Order index 1 with handicap -0.75 matches HOME_-0.75.
		Assert.assertTrue(home075.equalsAsian(odds));
		odds.setOrderIndex(2);
		Assert.assertFalse(home075.equalsAsian(odds));
		// Order index 2 with the same handicap matches AWAY_-0.75 instead.
		Assert.assertTrue(((SoccerAsianHcpType) SoccerOddsSelectionFactory.getOddsSelectionById("AWAY_-0.75")).equalsAsian(odds));
		odds.setOrderIndex(1);
		odds.setHandicap(-0.5);
		Assert.assertFalse(home075.equalsAsian(odds));
	}
}
