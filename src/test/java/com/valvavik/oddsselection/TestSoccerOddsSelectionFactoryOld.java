/*
 * Tests how SoccerOddsSelectionFactoryOld maps feed Odds to selections. It uses the market name
 * with the order index, adds the handicap for Asian markets, and uses the selection id for winner
 * markets. It also checks which markets the factory keeps as supported.
 */
package com.valvavik.oddsselection;

import com.landarel.Odds;
import com.landarel.OddsMarket;

import org.junit.Assert;
import org.junit.Test;

public class TestSoccerOddsSelectionFactoryOld {

	SoccerOddsSelectionFactoryOld factory = SoccerOddsSelectionFactoryOld.getInstance();

	@Test
	public void testFeedOddsToSelections() {
		Assert.assertEquals(225, factory.getOutcomes().size());
		Assert.assertEquals(5, factory.getNumberOfSupportedOddsMarkets());

		Odds away = odds(market("Match Odds"), 2, null);
		// Besides returning the selection, the factory stores it on the Odds, as the next line
		// shows.
		Assert.assertEquals("AWAY", factory.getOddsSelection(away).getId());
		Assert.assertEquals("AWAY", away.getOddsSelection().getId());

		OddsMarket asian = market("Asian Handicap");
		// On the Asian market, order index 1 maps to HOME and 2 to AWAY at the given handicap.
		Assert.assertEquals("HOME_-0.5", factory.getOddsSelection(odds(asian, 1, -0.5)).getId());
		Assert.assertEquals("AWAY_-0.5", factory.getOddsSelection(odds(asian, 2, -0.5)).getId());

		Odds winner = odds(market("Winner 2027"), 1, null);
		winner.setBfSelectionId(77L);
		// Winner markets build the id from the selection id.
		Assert.assertEquals("winner_77", factory.getOddsSelection(winner).getId());

		// An Odds with no market gives null.
		Assert.assertNull(factory.getOddsSelection(new Odds()));
	}

	@Test
	public void testSupportedMarkets() {
		OddsMarket matchOdds = market("Match Odds");
		OddsMarket asian = market("Asian Handicap");
		// The unsupported Goal Lines market is dropped, and the rest keep their input order as the
		// same objects.
		OddsMarket[] supported = factory.getSupportedMarkets(new OddsMarket[] { matchOdds, market("Goal Lines"), asian });
		Assert.assertEquals(2, supported.length);
		Assert.assertSame(matchOdds, supported[0]);
		Assert.assertSame(asian, supported[1]);
	}

	private OddsMarket market(String name) {
		OddsMarket oddsMarket = new OddsMarket();
		oddsMarket.setName(name);
		return oddsMarket;
	}

	private Odds odds(OddsMarket oddsMarket, int orderIndex, Double handicap) {
		Odds odds = new Odds();
		odds.setOddsMarket(oddsMarket);
		odds.setOrderIndex(orderIndex);
		odds.setHandicap(handicap);
		return odds;
	}
}
