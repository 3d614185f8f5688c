/*
 * Parses the JSON of an EventExposure with Gson. It checks that id carries the event name and that
 * results has one entry per outcome exposure. Exactly one entry has a full-time result of 1-1, and
 * that entry shows -10 for both matched and unmatched P/L. After clear(), both exposure totals
 * return to 0.
 */
package com.valvavik.exposure;

import com.valvavik.enums.Side;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Assert;
import org.junit.Test;

public class TestEventExposureJSON {

	@Test
	public void testJSONAndClear() {
		EventExposure eventExposure = new EventExposure("e1", EventExposure.FT);
		eventExposure.addBet(new Bet(Side.BACK, 2.0, 10, Bet.STATUS_MATCHED, "HOME"));
		eventExposure.addBet(new Bet(Side.LAY, 3.0, 5, Bet.STATUS_PLACED, "DRAW"));

		JsonObject json = JsonParser.parseString(eventExposure.getEventExposureListAsJSON()).getAsJsonObject();
		Assert.assertEquals("e1", json.get("id").getAsString());
		JsonArray results = json.getAsJsonArray("results");
		// The results array has exactly one element for each OutcomeExposure.
		Assert.assertEquals(eventExposure.getOutcomeExposureList().size(), results.size());
		int draws = 0;
		for (JsonElement element : results) {
			JsonObject result = element.getAsJsonObject();
			// Only the 1-1 entry is checked. The counter afterwards proves that it occurs exactly
			// once.
			if ("1-1".equals(result.get(OutcomeExposure.JSON_FT_RESULT).getAsString())) {
				Assert.assertEquals(-10.0, result.get(OutcomeExposure.JSON_MATCHED_PL).getAsDouble(), 0);
				Assert.assertEquals(-10.0, result.get(OutcomeExposure.JSON_UNMATCHED_PL).getAsDouble(), 0);
				draws++;
			}
		}
		Assert.assertEquals(1, draws);

		// After clear() the bets no longer count in either total.
		eventExposure.clear();
		Assert.assertEquals(0.0, eventExposure.getMatchedExposure(), 0);
		Assert.assertEquals(0.0, eventExposure.getMatchedUnmatchedExposure(), 0);
	}
}
