/*
 * Runs a demo in two independent parts that share no state. The first adds three bets to an
 * EventExposure for a full-time event and prints its two exposure figures and its JSON. The second
 * builds an Event and a Match Odds market with three runners, has SoccerOddsSelectionFactoryOld
 * attach a selection to each Odds, and prints the market. The soccer factory singleton is
 * requested before any bet is added.
 */
import com.landarel.Event;
import com.landarel.Odds;
import com.landarel.OddsMarket;
import com.valvavik.enums.Side;
import com.valvavik.exposure.Bet;
import com.valvavik.exposure.EventExposure;
import com.valvavik.oddsselection.SoccerOddsSelectionFactory;
import com.valvavik.oddsselection.SoccerOddsSelectionFactoryOld;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Exposure of three bets on one event, then a Match Odds market of the odds feed mapped to its
 * selections and written as JSON.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// BasicConfigurator gives log4j a console appender. The level set next keeps everything
		// below WARN out of the demo output.
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.WARN);

		// The returned instance is discarded, so this call matters only for what building the
		// singleton does.
		SoccerOddsSelectionFactory.getInstance();
		EventExposure eventExposure = new EventExposure("Alpha v Beta", EventExposure.FT);
		// The bets are a matched back on HOME, a placed (unmatched) lay on DRAW, and a matched
		// back on a goals line, so the two printed exposures can differ.
		eventExposure.addBet(new Bet(Side.BACK, 2.0, 10, Bet.STATUS_MATCHED, "HOME"));
		eventExposure.addBet(new Bet(Side.LAY, 3.0, 5, Bet.STATUS_PLACED, "DRAW"));
		eventExposure.addBet(new Bet(Side.BACK, 1.8, 10, Bet.STATUS_MATCHED, "Over 2.5 Goals"));
		System.out.println("matched exposure: " + eventExposure.getMatchedExposure());
		System.out.println("matched and unmatched exposure: " + eventExposure.getMatchedUnmatchedExposure());
		System.out.println(eventExposure.getEventExposureListAsJSON());

		Event event = new Event();
		event.setName("Alpha v Beta");
		event.setCompetitionId("1");
		event.setStartDate(new Date());
		OddsMarket oddsMarket = new OddsMarket(event);
		oddsMarket.setName("Match Odds");
		oddsMarket.setStatus("OPEN");

		String[] names = { "Alpha", "Beta", "The Draw" };
		double[] prices = { 2.1, 3.6, 3.4 };
		List<Odds> oddsList = new ArrayList<Odds>();
		// Order index and selection id both start at 1, so Alpha gets 1, Beta 2 and The Draw 3.
		for (int i = 0; i < names.length; i++) {
			Odds odds = new Odds();
			odds.setName(names[i]);
			odds.setOrderIndex(i + 1);
			odds.setBfSelectionId(Long.valueOf(i + 1));
			odds.setBestBackPrice(prices[i]);
			odds.setEvent(event);
			odds.setOddsMarket(oddsMarket);
			// The result is ignored because the factory also stores the selection on the Odds
			// itself.
			SoccerOddsSelectionFactoryOld.getInstance().getOddsSelection(odds);
			oddsList.add(odds);
		}
		oddsMarket.setOddsList(oddsList);
		// The argument 2 indents the JSON by two spaces per level.
		System.out.println(oddsMarket.toJSON().toString(2));
	}
}
