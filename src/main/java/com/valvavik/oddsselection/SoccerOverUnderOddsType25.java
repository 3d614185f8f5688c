/*
 * Under and Over selections for the fixed 2.5 goal line, judged on full-time goal totals.
 */
package com.valvavik.oddsselection;

import com.valvavik.enums.Side;

import java.util.Set;

public class SoccerOverUnderOddsType25 extends OddsSelection {

	public static final String ODDS_MARKET = "Over/Under 2.5 Goals";
	public static final String ODDS_MARKET_SHORT = "OU2.5";
	public static final int UNDER_INDEX = 1;
	public static final int OVER_INDEX = 2;
	public static final String UNDER25 = "Under 2.5 Goals";
	public static final String OVER25 = "Over 2.5 Goals";
	public static final String UNDER25_SHORT = "U2.5";
	public static final String OVER25_SHORT = "O2.5";

	public SoccerOverUnderOddsType25(int orderIndex, Set<IOutcome> outComes) {
		super(ODDS_MARKET, orderIndex, outComes, null);
	}

	@Override
	public boolean supported(IOutcome outcome) {
		if (!(outcome instanceof SoccerOutcome))
			return false;
		boolean myOver = orderIndex > 1;
		SoccerOutcome soccerOutcome = (SoccerOutcome) outcome;
		double sumScore = soccerOutcome.homeFT + soccerOutcome.awayFT;
		// Totals are whole numbers, so every outcome falls in exactly one selection: FT 2:1 sums
		// to 3 and is Over, while FT 1:1 sums to 2 and is Under.
		return (myOver && 2.5 < sumScore) || (!myOver && 2.5 > sumScore);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public String getId() {
		return orderIndex > 1 ? OVER25 : UNDER25;
	}

	@Override
	public double getWinValue(SoccerOutcome soccerOutcome, double price,
			double stake, Side side) {
		return getExcludedWinValue(soccerOutcome, price, stake, side);
	}

	public static boolean isOddsMarket(String oddsMarketName) {
		return ODDS_MARKET.equalsIgnoreCase(oddsMarketName);
	}

	@Override
	public String getName(String name) {
		// Returns the market name rather than the selection's; the argument is ignored.
		return oddsMarketName;
	}
}
