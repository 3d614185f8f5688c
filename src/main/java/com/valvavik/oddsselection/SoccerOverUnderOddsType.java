/*
 * Under and Over selections for a configurable goal line. The market name and ids are built by
 * putting the line into '%d%' templates, e.g. 1.5 gives 'Over/Under 1.5 Goals' and 'Over 1.5
 * Goals'.
 */
package com.valvavik.oddsselection;

import com.valvavik.enums.Side;

import java.util.HashSet;
import java.util.Set;

public class SoccerOverUnderOddsType extends OddsSelection {
	public String ODDS_MARKET = "Over/Under %d% Goals";
	public String ODDS_MARKET_SHORT = "OU%d%";
	public static final int UNDER_INDEX = 1;
	public static final int OVER_INDEX = 2;
	public String UNDER_ID = "Under %d% Goals";
	public String OVER_ID = "Over %d% Goals";

	public double overundergoal = 2.5;

	public SoccerOverUnderOddsType(int orderIndex, double overundergoal,
			Set<IOutcome> outComes) {
		super("Over/Under %d% Goals".replaceAll("%d%", "" + overundergoal), orderIndex,
				new HashSet<IOutcome>(), null);
		OVER_ID = OVER_ID.replaceAll("%d%", "" + overundergoal);
		UNDER_ID = UNDER_ID.replaceAll("%d%", "" + overundergoal);
		this.overundergoal = overundergoal;
		// Order index 1 is Under and any larger index is Over, as in getId and supported.
		id = orderIndex > 1 ? OVER_ID : UNDER_ID;
		addOutcomes(outComes);
	}

	public static String getUnderName(double d) {
		return "Under %d% Goals".replace("%d%", ""+d); 
	}

	public static String getOverName(double d) {
		return "Over %d% Goals".replace("%d%", ""+d); 
	}

	@Override
	public boolean supported(IOutcome outcome) {
		if (!(outcome instanceof SoccerOutcome))
			return false;
		boolean myOver = orderIndex > 1;
		SoccerOutcome soccerOutcome = (SoccerOutcome) outcome;
		double sumScore = soccerOutcome.homeFT + soccerOutcome.awayFT;
		// Both comparisons are strict, so with a whole-number line such as 2.0 a total of exactly
		// 2 falls in neither selection.
		return (myOver && overundergoal < sumScore)
				|| (!myOver && overundergoal > sumScore);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public String getId() {
		return orderIndex > 1 ? OVER_ID : UNDER_ID;
	}

	@Override
	public double getWinValue(SoccerOutcome soccerOutcome, double price,
			double stake, Side side) {
		return getExcludedWinValue(soccerOutcome, price, stake, side);
	}

	@Override
	public String getName(String event) {
		if (orderIndex == UNDER_INDEX)
			return UNDER_ID;
		return OVER_ID;
	}

	public static String getOverId(double d) {
		return getOverName(d);
	}

	public static String getUnderId(double d) {
		return getUnderName(d);
	}

	/**
	 * Case-sensitive test for both words, which a name such as 'Over/Under 2.5 Goals' passes.
	 */
	public static boolean contains(OddsSelection oddsSelection) {
		if (oddsSelection == null)
			return false;
		if (oddsSelection.oddsMarketName != null
				&& oddsSelection.oddsMarketName.contains("Over")
				&& oddsSelection.oddsMarketName.contains("Under"))
			return true;
		return false;
	}

	public static double getOverUnderValueFromOID(String oid) {
		if (oid == null)
			return 0;
		int index = oid.indexOf(".");
		if (index <= 0)
			return 0;
		// Takes one character on each side of the first point, e.g. 'Over 2.5 Goals' gives 2.5; no
		// point, or a point at the start, gives 0.
		String d = oid.substring(index - 1, index + 2);
		return Double.parseDouble(d);
	}
}
