/*
 * Holds one match result as half-time and full-time goals per side, along with the selections
 * recorded against it.
 */
package com.valvavik.oddsselection;

import java.util.HashSet;
import java.util.Set;

public class SoccerOutcome implements IOutcome {
	public int homeHT = 0;
	public int awayHT = 0;
	public int homeFT = 0;
	public int awayFT = 0;
	public Set<OddsSelection> selectionSet = new HashSet<OddsSelection>();

	public SoccerOutcome(int ahomeHT, int aawayHT, int ahomeFT, int aawayFT) {
		// Full-time goals cannot be below half-time goals, so e.g. HT 2:0 FT 1:0 is refused; the
		// factory relies on this to skip impossible scores.
		if (ahomeHT > ahomeFT || aawayHT > aawayFT)
			throw new IllegalArgumentException("N/A");
		this.homeHT = ahomeHT;
		this.awayHT = aawayHT;
		this.homeFT = ahomeFT;
		this.awayFT = aawayFT;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("HT:" + homeHT + ":" + awayHT);
		buffer.append(" FT:" + homeFT + ":" + awayFT);
		return buffer.toString();
	}

	@Override
	public void addSelection(OddsSelection oddsSelection) {
		selectionSet.add(oddsSelection);
	}

	@Override
	public String getWinSelectionId() {
		// Decided on full-time goals only: HT 1:0 FT 1:1 gives the third id.
		if (homeFT > awayFT)
			return "Match Odds1";
		if (homeFT < awayFT)
			return "Match Odds2";
		return "Match Odds3";
	}
}
