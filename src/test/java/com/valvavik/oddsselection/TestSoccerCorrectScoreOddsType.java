package com.valvavik.oddsselection;

import org.junit.Assert;
import org.junit.Test;

public class TestSoccerCorrectScoreOddsType {

	@Test
	public void testGetOrderIdOfEveryId() {
		for (Integer index : SoccerCorrectScoreOddsType.orderIndex2OID.keySet()) {
			String id = SoccerCorrectScoreOddsType.getId(index);
			Assert.assertEquals(index.intValue(), SoccerCorrectScoreOddsType.getOrderId(id));
			Assert.assertEquals(index.intValue(), SoccerCorrectScoreOddsType.getOrderId(id.toLowerCase()));
		}
		Assert.assertEquals(17, SoccerCorrectScoreOddsType.getOrderId("FTHUQ"));
		Assert.assertEquals(20, SoccerCorrectScoreOddsType.getOrderId("FT4:0"));
		Assert.assertEquals(0, SoccerCorrectScoreOddsType.getOrderId("FT10:0"));
	}
}
