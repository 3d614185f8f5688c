/*
 * Tests the correct-score helpers. Scores outside the quoted grid go to unquoted home, draw or
 * away buckets, and a missing id returns null. Ids parse back to score pairs, and every order
 * index maps to an id and back, whether or not the id is lower-cased.
 */
package com.valvavik.oddsselection;

import org.junit.Assert;
import org.junit.Test;

public class TestSoccerCorrectScoreOddsType {

	@Test
	public void testUnquotedBuckets() {
		// 5-2, 4-4 and 2-5 fall into the home, draw and away unquoted buckets, while 2-1 keeps its
		// own id.
		Assert.assertEquals("FTHUQ", SoccerCorrectScoreOddsType.createFTidUQ(new SoccerOutcome(0, 0, 5, 2)));
		Assert.assertEquals("FTDUQ", SoccerCorrectScoreOddsType.createFTidUQ(new SoccerOutcome(0, 0, 4, 4)));
		Assert.assertEquals("FTAUQ", SoccerCorrectScoreOddsType.createFTidUQ(new SoccerOutcome(0, 0, 2, 5)));
		Assert.assertEquals("FT2:1", SoccerCorrectScoreOddsType.createFTidUQ(new SoccerOutcome(0, 0, 2, 1)));
		Assert.assertFalse(SoccerCorrectScoreOddsType.isUnquoted(SoccerOddsSelectionFactory.getOddsSelectionById("FT3:3")));
		Assert.assertTrue(SoccerCorrectScoreOddsType.isUnquoted(SoccerOddsSelectionFactory.getOddsSelectionById("FTHUQ")));
	}

	@Test
	public void testIdsAndScores() {
		// No id exists for a 10-0 score, so null comes back.
		Assert.assertNull(SoccerCorrectScoreOddsType.getOID(10, 0));
		Assert.assertArrayEquals(new int[] { 2, 1 }, SoccerCorrectScoreOddsType.getScoreFromOID("FT2:1"));
	}

	@Test
	public void testGetOrderIdOfEveryId() {
		// Round-trips each registered index through its id, also in lower case, so getOrderId
		// ignores case.
		for (Integer index : SoccerCorrectScoreOddsType.orderIndex2OID.keySet()) {
			String id = SoccerCorrectScoreOddsType.getId(index);
			Assert.assertEquals(index.intValue(), SoccerCorrectScoreOddsType.getOrderId(id));
			Assert.assertEquals(index.intValue(), SoccerCorrectScoreOddsType.getOrderId(id.toLowerCase()));
		}
		Assert.assertEquals(17, SoccerCorrectScoreOddsType.getOrderId("FTHUQ"));
		Assert.assertEquals(20, SoccerCorrectScoreOddsType.getOrderId("FT4:0"));
		// An id outside the grid gives 0, not an exception.
		Assert.assertEquals(0, SoccerCorrectScoreOddsType.getOrderId("FT10:0"));
	}
}
