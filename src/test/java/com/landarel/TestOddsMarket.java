/*
 * Tests OddsMarket around one event and a Match Odds market that the constructor sets up. The
 * tests cover merging fresh odds into the market's list, looking up runner names by selection id,
 * the keys of the market JSON and the JSON of each odds, and the checks on market kind by name.
 * JUnit builds a new instance for each test, so the name changes in one test do not leak into
 * another.
 */
package com.landarel;

import com.valvavik.oddsselection.SoccerOddsSelectionFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assert;
import org.junit.Test;

public class TestOddsMarket {

	Event event = new Event();
	OddsMarket oddsMarket = new OddsMarket(event);

	public TestOddsMarket() {
		event.setName("Alpha v Beta");
		event.setCompetitionId("c1");
		event.setStartDate(new Date(0));
		oddsMarket.setName("Match Odds");
		oddsMarket.setBfMarketId("1.23");
		oddsMarket.setStatus("OPEN");
	}

	@Test
	public void testOddsListUpdates() {
		Odds home = odds("Alpha", "HOME", 2.0, 11L);
		// The list is a mutable copy because updateOddsList adds to it. A list from Arrays.asList
		// alone has a fixed size.
		oddsMarket.setOddsList(new ArrayList<Odds>(Arrays.asList(home)));

		Odds newHome = odds("Alpha", "HOME", 2.2, 11L);
		Odds away = odds("Beta", "AWAY", 3.5, 12L);
		// The first odds matches home, so home keeps its place and takes the 2.2 price. Away is
		// appended. The odds without a selection is left out.
		oddsMarket.updateOddsList(Arrays.asList(newHome, away, odds("Nobody", null, 9.0, 13L)));
		Assert.assertEquals(Arrays.asList(home, away), oddsMarket.getOddsList());
		Assert.assertEquals(2.2, home.getBestBackPrice(), 0);

		// Updating from an empty market leaves both odds in place.
		oddsMarket.update(new OddsMarket());
		Assert.assertEquals(2, oddsMarket.getOddsList().size());
		Assert.assertEquals("Beta", oddsMarket.getRunnerNameBySelection(12L));
		// An unknown selection id yields an empty string, not null.
		Assert.assertEquals("", oddsMarket.getRunnerNameBySelection(99L));

		// With no list set, updateOddsList keeps the given odds objects themselves.
		oddsMarket.setOddsList(null);
		Odds draw = odds("The Draw", "DRAW", 3.4, 13L);
		oddsMarket.updateOddsList(Arrays.asList(newHome, draw));
		Assert.assertEquals(Arrays.asList(newHome, draw), oddsMarket.getOddsList());
	}

	@Test
	public void testToJSON() {
		oddsMarket.setOddsList(Arrays.asList(odds("Alpha", "HOME", 2.0, 11L)));
		JSONObject json = oddsMarket.toJSON();
		Assert.assertEquals("Match Odds", json.getString("name"));
		Assert.assertEquals("1.23", json.getString("id"));
		Assert.assertEquals("Alpha v Beta", json.getString("event"));
		Assert.assertEquals("OPEN", json.getString("status"));
		JSONArray odds = json.getJSONArray("odds");
		Assert.assertEquals(1, odds.length());
		JSONObject home = odds.getJSONObject(0);
		Assert.assertEquals("Alpha", home.getString("name"));
		Assert.assertEquals(2.0, home.getDouble("bb"), 0);
		// The helper sets the lay price 0.1 above the back price, so 2.0 gives 2.1.
		Assert.assertEquals(2.1, home.getDouble("bl"), 0);
		Assert.assertEquals("HOME", home.getString("osid"));
		Assert.assertEquals("Alpha v Beta", home.getString("event"));
		Assert.assertEquals("c1", home.getString("compid"));
		// The start is Date.toString of the event's start date, so both sides use the default time
		// zone.
		Assert.assertEquals(new Date(0).toString(), home.getString("start"));
		Assert.assertEquals("Match Odds", home.getString("market"));
		Assert.assertEquals("OPEN", home.getString("status"));
		Assert.assertEquals(11L, home.getLong("bfid"));

		// Without an event, the "event" key is omitted rather than written as null.
		oddsMarket.setEvent(null);
		Assert.assertFalse(oddsMarket.toJSON().has("event"));
	}

	@Test
	public void testMarketKinds() {
		Assert.assertTrue(oddsMarket.isMatchOdds());
		// The lower-case name still passes isCorrectScore, so the name checks ignore case.
		oddsMarket.setName("correct score");
		Assert.assertTrue(oddsMarket.isCorrectScore());
		Assert.assertFalse(oddsMarket.isMatchOdds());
		oddsMarket.setName("Asian Handicap");
		Assert.assertTrue(oddsMarket.isAsian());
		Assert.assertFalse(oddsMarket.isWinner());
		oddsMarket.setName("Winner 2027");
		Assert.assertTrue(oddsMarket.isWinner());
	}

	/**
	 * A null osid leaves the Odds without a selection, which updateOddsList then drops.
	 */
	private Odds odds(String name, String osid, double price, Long bfSelectionId) {
		Odds odds = new Odds();
		odds.setName(name);
		odds.setBestBackPrice(price);
		odds.setBestLayPrice(price + 0.1);
		odds.setBfSelectionId(bfSelectionId);
		odds.setEvent(event);
		odds.setOddsMarket(oddsMarket);
		odds.setOddsSelection(osid == null ? null : SoccerOddsSelectionFactory.getOddsSelectionById(osid));
		return odds;
	}
}
