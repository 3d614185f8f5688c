/*
 * Selections for at least n goals, with n from 1 to 7, each labelled as over n − 0.5 goals and
 * judged on the full-time total.
 */
package com.valvavik.oddsselection;

import com.valvavik.enums.Side;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SoccerTotalGoalsType extends OddsSelection {
	public static final String ODDS_MARKET = "Total Goals";
	public static final int OVER_05 = 1;
	public static final int OVER_15 = 2;
	public static final int OVER_25 = 3;
	public static final int OVER_35 = 4;
	public static final int OVER_45 = 5;
	public static final int OVER_55 = 6;
	public static final int OVER_65 = 7;

	public SoccerTotalGoalsType(int orderIndex, Set<IOutcome> outComes) {
		super(ODDS_MARKET, orderIndex, outComes, null);
	}

	@Override
	public boolean supported(IOutcome outcome) {
		if (!(outcome instanceof SoccerOutcome))
			return false;
		SoccerOutcome soccerOutcome = (SoccerOutcome) outcome;
		double sumScore = soccerOutcome.homeFT + soccerOutcome.awayFT;
		// Order index n accepts a full-time total of n or more, e.g. OVER_25 (3) accepts 2:1 but
		// not 1:1.
		return sumScore >= getOrderIndex();
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public String getId() {
		// Order index 3 gives ' TOver 2.5 Goals', leading space included.
		return " TOver " + (orderIndex - 0.5) + " Goals"; 
	}

	public static Collection<OddsSelection> createOddsSelections(
			Set<IOutcome> outComes) {
		// A HashSet, so the seven selections come back in no particular order.
		Collection<OddsSelection> col = new HashSet<OddsSelection>();
		col.add(new SoccerTotalGoalsType(SoccerTotalGoalsType.OVER_05, outComes));
		col.add(new SoccerTotalGoalsType(SoccerTotalGoalsType.OVER_15, outComes));
		col.add(new SoccerTotalGoalsType(SoccerTotalGoalsType.OVER_25, outComes));
		col.add(new SoccerTotalGoalsType(SoccerTotalGoalsType.OVER_35, outComes));
		col.add(new SoccerTotalGoalsType(SoccerTotalGoalsType.OVER_45, outComes));
		col.add(new SoccerTotalGoalsType(SoccerTotalGoalsType.OVER_55, outComes));
		col.add(new SoccerTotalGoalsType(SoccerTotalGoalsType.OVER_65, outComes));
		return col;
	}

	@Override
	public double getWinValue(SoccerOutcome soccerOutcome, double price,
			double stake,
			Side side) {
		return getExcludedWinValue(soccerOutcome, price, stake,
				side);
	}

	@Override
	public String getName(String name) {
		// Returns the shared market name; the argument is ignored.
		return oddsMarketName;
	}
}
